/*
 * Robolectric tests for the home screen and what it opens. They cover the running time-of-day
 * clock and the full-screen clock, the feature tiles and the vip01 credit counter they spend, the
 * reward button and its channel-dependent visibility, the tip that stays dismissed, the settings
 * drawer rows, the exit row and the history button. shown() starts MainActivity through TestUtil,
 * stops its clock refresh, then makes it visible so the RecyclerViews lay out. started() reduces
 * the next started Intent to a simple class name. One test changes ADSDK's static channel fields,
 * and they are set back to false and empty after every test.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.AD.ADSDK;
import com.selvobex.stopwatchreading.Page.FullScreen;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.Set;

/**
 * 主界面：时钟、功能宫格与次数、打赏、提示条、设置抽屉、历史入口、全屏时钟。
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetChannel() {
        // These fields are static and outlive each activity, so leaving them set would change
        // reward visibility and update checks in later tests.
        ADSDK.mIsGDT = false;
        ADSDK.nowCheckVersion = "";
    }

    private static StopWatchReadApplication app() {
        return StopWatchReadApplication.getInstance();
    }

    /** 打开主界面，停掉时钟刷新后显示出来（列表才会排版） */
    private static ActivityController<MainActivity> shown() {
        // The clock refresh is stopped before visible(), so later idle calls in the tests can
        // drain the main looper.
        ActivityController<MainActivity> c = TestUtil.startMain();
        TestUtil.stopTicking(c.get());
        return c.visible();
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, which is why shown() makes
        // the activity visible first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** 下一个被打开的界面的类名（简名） */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The short class name may keep its package part, such as .Page.FullScreen; removing
        // everything through the last dot leaves FullScreen.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** 一条条跑主线程消息，直到时钟文字不同于 old（期间让真实时间走一点） */
    private static String tickUntilChanged(TextView time, TextView ms, String old) throws InterruptedException {
        // The loop runs one main-thread task per round, sleeping 2 ms between rounds so the real
        // clock advances, and gives up after 500 rounds.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The hour-minute-second text and the hundredths are joined with a dot into the
            // HH:MM:SS.cc form that assertTimeOfDay checks.
            String now = time.getText() + "." + ms.getText();
            if (!now.equals(old)) {
                return now;
            }
        }
        throw new AssertionError("时钟没有走");
    }

    /** 显示的是当前时刻：HH:MM:SS.百分秒，与现在相差不到 2 秒 */
    private static void assertTimeOfDay(String shown) {
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d\\d"));
        long diff = Math.abs(LocalTime.parse(shown.substring(0, 8)).toSecondOfDay() - LocalTime.now().toSecondOfDay());
        // Comparing seconds of the day, a difference of at least 86398 also passes, which covers
        // midnight wrap: 23:59:59 against 00:00:01 gives 86398.
        assertTrue(shown, diff <= 2 || diff >= 86400 - 2);
    }

    @Test
    public void clockShowsTimeOfDayAndRuns() throws Exception {
        ActivityController<MainActivity> c = TestUtil.startMain();
        MainActivity main = c.get();
        TextView time = main.findViewById(R.id.main_time);
        TextView ms = main.findViewById(R.id.main_millSecond);
        String first = tickUntilChanged(time, ms, "00:00:00.00");
        assertTimeOfDay(first);
        // 百分秒也在走，而不是停在某个数上只跳秒
        assertNotEquals(first.substring(9), tickUntilChanged(time, ms, first).substring(9));
        // 主界面销毁后刷新循环停下，不再持有它
        c.pause().stop().destroy();
        assertFalse(ticking(main));
    }

    private static boolean ticking(Activity activity) {
        // Pending what=1 messages on mHandler mean the refresh loop is still scheduled.
        return ReflectionHelpers.<Handler>getField(activity, "mHandler").hasMessages(1);
    }

    @Test
    public void tilesOpenScreensAndSpendCredits() {
        MainActivity main = shown().get();
        RecyclerView tiles = main.findViewById(R.id.main_list);
        // With 2 credits, tiles 0 and 2 each spend one and leave 0, without any ad toast.
        app().setIntgData("vip01", 2);
        click(tiles, 0);
        assertEquals("Common_Stopwatch", started(main));
        click(tiles, 2);
        assertEquals("ChessClock", started(main));
        assertEquals(0, app().getIntData("vip01"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // 次数用完：先走广告，致谢，补 1–3 次，照样打开
        click(tiles, 1);
        // Tile 1 with 0 credits takes the ad path, thanks the user and still opens the screen.
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        assertEquals("Photo_Stopwatch", started(main));
        int left = app().getIntData("vip01");
        // The spend takes 0 to -1 and the ad adds 1 to 3, so the count must end between 0 and 2.
        assertTrue(String.valueOf(left), left >= 0 && left <= 2);
    }

    @Test
    public void adGivesOneToThreeCredits() {
        RecyclerView tiles = shown().get().findViewById(R.id.main_list);
        Set<Integer> added = new HashSet<>();
        // Sixty rounds make it very unlikely that any of the three outcomes is missed if they come
        // up evenly.
        for (int i = 0; i < 60; i++) {
            app().setIntgData("vip01", 0);
            click(tiles, 0);
            added.add(app().getIntData("vip01") + 1); // 先扣成 -1 再补
        }
        assertEquals(Set.of(1, 2, 3), added);
    }

    @Test
    public void rewardButtonAddsFiveCredits() {
        View reward = shown().get().findViewById(R.id.reward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        // The reward must leave exactly 5 credits and show the same thanks toast as the ad path.
        assertEquals(5, app().getIntData("vip01"));
    }

    @Test
    public void rewardHiddenForGdtOrHuaweiChannel() {
        ActivityController<MainActivity> c = shown();
        View reward = c.get().findViewById(R.id.reward);
        ADSDK.nowCheckVersion = "HW_1.0";
        // Visibility is worked out again on resume, so each static change is followed by pause and
        // resume. HW_1.0 hides the button, XM_1.0 shows it, and mIsGDT true hides it even with
        // XM_1.0.
        c.pause().resume();
        assertEquals(View.GONE, reward.getVisibility());
        ADSDK.nowCheckVersion = "XM_1.0";
        c.pause().resume();
        assertEquals(View.VISIBLE, reward.getVisibility());
        ADSDK.mIsGDT = true;
        c.pause().resume();
        assertEquals(View.GONE, reward.getVisibility());
        // 广点通渠道：检测更新只提示，不去应用市场
        click(c.get().findViewById(R.id.set_items), 1);
        // With mIsGDT set, the update row only shows a toast and starts no activity.
        assertEquals("当前是最新版本了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void homeTipHidesForGoodAfterGotIt() {
        TextView tip = shown().get().findViewById(R.id.home_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        FirstActivityTest.clickPart(tip, "知道了");
        assertEquals(View.GONE, tip.getVisibility());
        // 下次启动仍不显示
        assertEquals(View.GONE, shown().get().findViewById(R.id.home_tips).getVisibility());
    }

    @Test
    public void drawerRowsDoTheirJobs() {
        MainActivity main = shown().get();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getChildAt(0).performClick();
        // 抽屉滑出：LEGACY 图形模式不画帧，这里一帧帧代为推进
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            // Each round advances the clock by 16 ms and drives computeScroll, for at most 1.6 s
            // of clock time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = main.findViewById(R.id.set_items);

        // 问题反馈：确认后复制邮箱并发邮件
        click(rows, 0);
        // The feedback row first asks for confirmation, and only the positive button copies and
        // mails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = main.getSystemService(ClipboardManager.class);
        // The copied text and the mailto data must carry the same address.
        assertEquals("support@feedback.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
        // 检测更新：去应用市场
        click(rows, 1);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is built from the app's own package name.
        assertEquals("market://details?id=com.selvobex.stopwatchreading", market.getDataString());
        // 两个协议页
        click(rows, 2);
        assertPage(shadowOf(main).getNextStartedActivity(), "《隐私政策》", "private.html");
        click(rows, 3);
        assertPage(shadowOf(main).getNextStartedActivity(), "《服务协议》", "server.html");
        // 两个清单
        click(rows, 4);
        assertEquals("个人信息收集清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(rows, 5);
        assertEquals("第三方信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(rows, 6);
        // Row 6 opens the settings screen, after the two list dialogs were checked by their
        // titles.
        assertEquals("Setmain", started(main));
    }

    private static void assertPage(Intent web, String title, String page) {
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        // Both agreement pages open in WebViewActivity with a title and a bundled asset URL under
        // stopwatchreading/.
        assertEquals("file:///android_asset/stopwatchreading/" + page, web.getStringExtra("url"));
    }

    @Test
    public void exitFinishesEveryScreen() {
        MainActivity main = shown().get();
        main.findViewById(R.id.main_fullscreen).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // FullScreen also runs a clock, so it is resumed without idling and its refresh stopped,
        // like the home screen's.
        FullScreen full = TestUtil.resumeWithoutIdle(Robolectric.buildActivity(FullScreen.class, intent)).get();
        TestUtil.stopTicking(full);

        // 挡住 System.exit，让跑测试的 JVM 活下来
        int[] exitStatus = {-1};
        // The replacement manager permits every permission check, but checkExit records the status
        // and throws, so System.exit cannot end the test JVM.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("测试中不退出");
            }
        });
        try {
            main.findViewById(R.id.set_b1).performClick();
        } finally {
            // finally puts the previous manager back even when the click throws.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
        assertTrue(full.isFinishing());
        // exitStatus starts at -1, so 0 proves the exit row called System.exit(0) after finishing
        // both open screens.
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void menuButtonOpensHistory() {
        MainActivity main = shown().get();
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getChildAt(2).performClick();
        assertEquals("History_Look", started(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实字体量宽，才看得出是否折行
    public void fullScreenShowsTimeAndDoubleTapCloses() throws Exception {
        MainActivity main = shown().get();
        main.findViewById(R.id.main_fullscreen).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<FullScreen> fc = TestUtil.resumeWithoutIdle(Robolectric.buildActivity(FullScreen.class, intent));
        FullScreen full = fc.get();
        assertTimeOfDay(tickUntilChanged(full.findViewById(R.id.full_t1), full.findViewById(R.id.full_t2), "00:00:00.00"));

        View screen = full.findViewById(R.id.full);
        // 320dp 宽的竖屏上，时分秒排在一行
        int width = Math.round(320 * full.getResources().getDisplayMetrics().density);
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * width, View.MeasureSpec.EXACTLY));
        assertEquals(1, ((TextView) full.findViewById(R.id.full_t1)).getLineCount());
        screen.performClick();
        // A single tap only warns.
        assertEquals("再点击一次即可退出！", ShadowToast.getTextOfLatestToast());
        // 隔了 2 秒多再点：只是再提示一次（FullScreen 读的是真实时钟）
        Thread.sleep(2100);
        screen.performClick();
        // After more than 2 s the earlier tap no longer counts, so a second warning is shown
        // instead of closing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(full.isFinishing());
        // 2 秒内第二次点：关闭；页面销毁后时钟刷新也停下
        screen.performClick();
        assertTrue(full.isFinishing());
        fc.pause().stop().destroy();
        assertFalse(ticking(full));
    }
}
