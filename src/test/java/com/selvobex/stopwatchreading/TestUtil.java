/*
 * Static helpers shared by the Robolectric tests. They let tests start screens whose refresh loop
 * keeps reposting to the main thread, and stop that loop before the main looper is idled. They
 * also lay out views that were never shown and reset FileProvider's static root cache. waitFor
 * polls for work done off the main thread.
 */
package com.selvobex.stopwatchreading;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * 测试辅助：主界面和全屏时钟的刷新消息不带延迟地不断重发，主线程队列永远不空，
 * Robolectric 的 setup()/idle() 会一直跑下去。所以先不做 visible()，要空转主线程前先停掉刷新。
 */
public final class TestUtil {
    /**
     * The private constructor allows no instances; every member is static.
     */
    private TestUtil() {
    }

    /** 创建并恢复界面，但不做会空转主线程的 visible()。 */
    public static <T extends android.app.Activity> ActivityController<T> resumeWithoutIdle(ActivityController<T> controller) {
        // This runs the lifecycle through resume but skips visible(), which would idle the main
        // looper.
        return controller.create().start().postCreate(null).resume();
    }

    public static ActivityController<MainActivity> startMain() {
        return resumeWithoutIdle(Robolectric.buildActivity(MainActivity.class));
    }

    /** 停掉界面里名为 mHandler 的刷新循环（消息 1），之后主线程才能空转。 */
    public static void stopTicking(Object activity) {
        // ReflectionHelpers reads the field even when it is private; the object passed in must
        // declare a field named mHandler.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        // Only messages with what == 1 are removed; any other messages on the handler stay queued.
        handler.removeMessages(1);
    }

    /** 界面没有显示出来时，自己给列表测量、排版，子项才会生成。 */
    public static void layOut(View view) {
        // EXACTLY specs force a 1080 × 3000 size whatever the content asks for, so enough list
        // rows are bound to reach later items.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
    }

    /** FileProvider 把根目录缓存在静态表里，而每个测试的 files 目录不同：用到它的测试先清掉。 */
    public static void clearFileProviderCache() {
        // The static field is read by its AndroidX name, sCache. Clearing the map makes the next
        // getUriForFile rebuild its roots from the current files directory.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** 等后台线程（BackgroundExecutor）把事做完：反复空转主线程，直到条件成立，最多 5 秒。 */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 5 seconds in nanoseconds; nanoTime is used because it is not affected by
        // changes to the wall clock.
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            // Idle first, so results that the background thread posted to the main thread are
            // delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that turns true on the
            // last pass still succeeds.
            if (System.nanoTime() > end) {
                throw new AssertionError("等待超时");
            }
            try {
                // The 20 ms pause gives the background thread time to run between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
