/*
 * Drives the plain stopwatch screen under Robolectric: it is reached by tapping the first tile on
 * MainActivity and then started. The screen times with the real clock and keeps posting refresh
 * messages while running, so the helpers sleep real time and run main-looper tasks one at a time;
 * idle() is used only once the watch is paused. Lap rows are split into index, split time and
 * total time, and cs turns times into hundredths of a second so they can be compared within one
 * hundredth. Records are read back after clearing the DAO cache, so assertions see what was
 * actually stored.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Page.Common_Stopwatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 普通秒表：从主界面“普通秒表”宫格进入，开始、记录、暂停、继续、停止与返回保存。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonStopwatchTest {

    /**
     * Kept so a test can drive the lifecycle itself, as leavingWhileRunningStopsTicking does; page
     * is its activity, and both are set by openAndStart, which every test calls first.
     */
    private ActivityController<Common_Stopwatch> controller;
    private Common_Stopwatch page;

    @Test
    public void lapsPauseResumeAndStopSaveRecordWithPicture() {
        openAndStart();
        // 应用用真实时钟计时：两次记录之间真的等一会儿
        String[] lap1 = lap(1);
        String[] lap2 = lap(2);
        // 计次行：序号、本次用时、总时间；第一次用时即总时间，之后为与上次之差
        assertEquals("01 02", lap1[0] + " " + lap2[0]);
        assertEquals(lap1[1], lap1[2]);
        // The second split must equal the difference of the two totals, allowing one hundredth for
        // rounding: totals of 10 and 21 hundredths need a split of 11 give or take 1.
        assertTrue(Math.abs(cs(lap2[1]) - (cs(lap2[2]) - cs(lap1[2]))) <= 1);
        // lap sleeps 100 ms before each record, so the second split is at least 10 hundredths.
        assertTrue(cs(lap2[1]) >= 10);

        // 暂停期间的时间不计入
        click(R.id.common_start);
        assertEquals("继续", text(page.findViewById(R.id.common_start)));
        // Idling is possible here only because the watch is paused; this drains pending refreshes
        // so the dial holds the paused value.
        shadowOf(Looper.getMainLooper()).idle();
        long paused = cs(shown());
        // Sleeps 50 hundredths while paused; after resume and one refresh, the dial must have
        // moved less than 25, so the pause was not counted.
        sleep(500);
        click(R.id.common_start);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(cs(shown()) - paused < 25);
        // 暂停后的一次用时也不含暂停的时间
        String[] lap3 = lap(3);
        // Same difference check as the second lap, now across the pause, so the paused time is
        // also kept out of the split.
        assertTrue(Math.abs(cs(lap3[1]) - (cs(lap3[2]) - cs(lap2[2]))) <= 1);

        click(R.id.common_stop);
        // Stop finishes the record asynchronously; the record made at start exists already, so the
        // test waits for its type label to be written.
        TestUtil.waitFor(() -> "普通秒表".equals(records().get(0).getData04()));
        assertEquals("开始", text(page.findViewById(R.id.common_start)));
        // Still exactly one record: stopping updated the record created at start instead of adding
        // another.
        assertEquals(1, records().size());
        assertTrue(records().get(0).getTitle().startsWith("普通秒表"));
        // 计次列表的截图真的写成了 PNG
        Bitmap png = BitmapFactory.decodeFile(records().get(0).getImg1());
        // The lap-list screenshot is as wide as the width held in StopWatchReadApplication.mWidth.
        assertEquals(StopWatchReadApplication.mWidth, png.getWidth());
        assertTrue(png.getHeight() > 0);
    }

    @Test
    public void stopWithoutLapLeavesNoRecord() {
        openAndStart();
        click(R.id.common_stop);
        // With no laps, stopping removes the record made at start and writes no PNG into the files
        // directory.
        TestUtil.waitFor(() -> records().isEmpty());
        assertEquals(0, page.getFilesDir().listFiles(f -> f.getName().endsWith(".png")).length);
    }

    @Test
    public void leavingWhileRunningStopsTicking() {
        openAndStart();
        controller.pause().stop().destroy();
        // The private handler is read by reflection; after destroy it must hold no pending message
        // with what == 1.
        assertFalse(ReflectionHelpers.<Handler>getField(page, "mHandler").hasMessages(1));
    }

    @Test
    public void backWithLapsAsksToSaveUnderTitle() {
        openAndStart();
        lap(1);
        // Pauses first so that the following idle() calls can finish.
        click(R.id.common_start);
        shadowOf(Looper.getMainLooper()).idle();

        // With laps present, back asks "保存记录"; its positive button opens a second dialog whose
        // EditText takes the event name.
        page.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存记录", shadowOf(ask).getTitle().toString());
        press(ask);
        AlertDialog title = ShadowAlertDialog.getLatestAlertDialog(); // 事件名称
        ((EditText) title.findViewById(android.R.id.edit)).setText("午间跑步");
        press(title);

        // The entered name replaces the default title; the activity finishes once saving is done.
        TestUtil.waitFor(() -> "午间跑步".equals(records().get(0).getTitle()));
        assertTrue(page.isFinishing());
        assertEquals(1, records().size());
        assertEquals("普通秒表", records().get(0).getData04());
        assertTrue(new File(records().get(0).getImg1()).isFile());
    }

    /** 主界面点“普通秒表”宫格进入，点“开始”并等开始时建的记录写好。 */
    private void openAndStart() {
        MainActivity main = TestUtil.startMain().get();
        RecyclerView tiles = main.findViewById(R.id.main_list);
        TestUtil.layOut(tiles);
        // Child 0 of the laid-out grid must be the plain stopwatch tile, which the class-name
        // assertion below checks.
        tiles.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TestUtil.stopTicking(main);
        assertEquals(Common_Stopwatch.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(Common_Stopwatch.class, intent).setup();
        page = controller.get();
        click(R.id.common_start);
        // Starting inserts a record in the background, and the main looper never idles while the
        // watch runs, so waitTicking polls instead.
        waitTicking(() -> records().size() == 1);
    }

    /** 等 0.1 秒点“记录”，跑刷新消息直到第 n 行出现，返回 [序号, 用时, 总时间]。 */
    private String[] lap(int n) {
        sleep(100);
        click(R.id.common_record);
        LinearLayout laps = page.findViewById(R.id.common_line01);
        // Each lap adds two children, a spacer and a row, so lap n needs 2n children and its row
        // is child 2n-1; for n = 2 the loop waits for 4 children and reads child 3. At most 10
        // tasks are run.
        for (int i = 0; i < 10 && laps.getChildCount() < 2 * n; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(2 * n, laps.getChildCount()); // 每次记录：空行 + 计次行
        String row = text(laps.getChildAt(2 * n - 1));
        // A row is "NN HH:MM:SS.CC HH:MM:SS.CC", so splitting on spaces yields the three fields.
        assertTrue(row, row.matches("\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d"));
        return row.split(" ");
    }

    /** 表盘上的时间 */
    private String shown() {
        // The dial splits its time across two views; joining them with "." gives the "H:M:S.CC"
        // form that cs parses.
        return text(page.findViewById(R.id.common_time01)) + "." + text(page.findViewById(R.id.common_time02));
    }

    /** "时:分:秒.百分秒" 换成百分秒 */
    private static long cs(String time) {
        String[] p = time.split("[:.]");
        // "00:01:02.34" becomes ((0*60+1)*60+2)*100+34 = 6234 hundredths.
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 100 + Long.parseLong(p[3]);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** 计时中主线程不会空闲：一次跑一条消息，等后台线程。 */
    private static void waitTicking(BooleanSupplier condition) {
        // Five-second deadline; between checks it runs one looper task and sleeps 20 ms so
        // background threads can progress.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("等待超时", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            sleep(20);
        }
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so that whatever the button posts, such as the next dialog, runs before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** 先清掉 greenDAO 的对象缓存，读到的才是库里真存的 */
    private static List<Common> records() {
        StopWatchReadApplication.getInstance().getDaoSession().clear();
        return StopWatchReadApplication.getInstance().queryAll(Common.class);
    }
}
