/*
 * Robolectric tests for the chess clock screen, driven by clicks and by advancing the main
 * looper's fake clock with wait. Times are stored in seconds under t1_h and t2_h, so 90 and 120
 * show as 00:01:30 and 00:02:00. The tests cover opening from the main list, turn passing with
 * per-side move counts, pause and resume, reset rereading stored times, timeout vibration and the
 * back-key confirm dialog.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Page.ChessClock;
import com.selvobex.stopwatchreading.Page.ToolsSet;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 棋钟：从主界面图块进入，两方倒计时、交棋计步、暂停继续、重置、超时震动、返回确认。
 */
@RunWith(RobolectricTestRunner.class)
public class ChessClockTest {

    @Before
    public void storeTimes() {
        // 玩家1 1分30秒，玩家2 2分
        StopWatchReadApplication.getInstance().setIntgData("t1_h", 90);
        // Runs before each test so every test starts from the same stored times; a test that needs
        // other values overwrites them itself.
        StopWatchReadApplication.getInstance().setIntgData("t2_h", 120);
    }

    @Test
    public void mainTileOpensClockAndTurnsPass() {
        ActivityController<MainActivity> main = TestUtil.startMain();
        TestUtil.stopTicking(main.get());
        main.visible();
        RecyclerView list = main.get().findViewById(R.id.main_list);
        // Position 2 of the main list is the chess clock tile; the click only records an intent,
        // which is then checked and used to build the activity.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChessClock.class.getName(), intent.getComponent().getClassName());

        ChessClock clock = Robolectric.buildActivity(ChessClock.class, intent).setup().get();
        assertEquals("00:01:30", text(clock, R.id.chessclock_time01));
        assertEquals("00:02:00", text(clock, R.id.chessclock_time02));
        // 棋钟不设标题栏回调：不显示点了没反应的“返回”“菜单”
        TitleBarView bar = clock.findViewById(R.id.chessclock_titlebar);
        assertEquals(View.INVISIBLE, bar.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, bar.getChildAt(2).getVisibility());

        // 开始：玩家2先走
        clock.findViewById(R.id.chessclock_start).performClick();
        // One second of fake time runs player 2 only, so 2:00 drops to 1:59 and player 1 stays at
        // 1:30.
        wait(1);
        assertEquals("00:01:59", text(clock, R.id.chessclock_time02));
        assertEquals("00:01:30", text(clock, R.id.chessclock_time01));

        // 玩家2点自己一方：交给玩家1，玩家2记一步
        clock.findViewById(R.id.chessclock_re02).performClick();
        // Two more seconds now run on player 1: 1:30 becomes 1:28 while player 2 holds the 1:59 it
        // had when passing.
        wait(2);
        assertEquals("点击1次", text(clock, R.id.chessclock_op02));
        assertEquals("点击0次", text(clock, R.id.chessclock_op01));
        assertEquals("00:01:28", text(clock, R.id.chessclock_time01));
        assertEquals("00:01:59", text(clock, R.id.chessclock_time02));
        // 交回玩家2：从剩下的 1分59秒接着走，计时器开始时立即的那一跳不扣时间
        clock.findViewById(R.id.chessclock_re01).performClick();
        // idle runs only tasks already due without moving the clock, so restarting player 2 alone
        // must not take a second off.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01:59", text(clock, R.id.chessclock_time02));

        // 设置打开棋钟设置页
        clock.findViewById(R.id.chessclock_set).performClick();
        // getNextStartedActivity removes the intent from the recorded queue, so it can be read
        // only once.
        assertEquals(ToolsSet.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());

        // 返回先问，确定后关闭
        clock.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("是否需要退出？"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets work posted by the button click run before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.isFinishing());
    }

    @Test
    public void pauseResumeAndReset() {
        ChessClock clock = Robolectric.buildActivity(ChessClock.class).setup().get();
        clock.findViewById(R.id.chessclock_start).performClick();
        // Start then a tap on player 2's side hands the move to player 1 at once, so the next
        // second comes off player 1: 1:30 to 1:29.
        clock.findViewById(R.id.chessclock_re02).performClick();
        wait(1);
        assertEquals("00:01:29", text(clock, R.id.chessclock_time01));

        // 暂停：两方都停，点计时区也不动
        clock.findViewById(R.id.chessclock_start).performClick();
        assertEquals("继续", text(clock, R.id.chessclock_start));
        clock.findViewById(R.id.chessclock_re01).performClick();
        // Five seconds pass to prove nothing kept running; any tick would lower the 1:29 checked
        // next.
        wait(5);
        assertEquals("00:01:29", text(clock, R.id.chessclock_time01));
        assertEquals("00:02:00", text(clock, R.id.chessclock_time02));
        assertEquals("点击0次", text(clock, R.id.chessclock_op01));
        // 暂停中打开设置页再回来，也不忘是谁在走
        clock.findViewById(R.id.chessclock_set).performClick();

        // 继续：接着走暂停前的玩家1，不记步
        clock.findViewById(R.id.chessclock_start).performClick();
        wait(1);
        assertEquals("暂停", text(clock, R.id.chessclock_start));
        // Only proves player 1 moved after resuming; player 2's 2:00 and its single move from
        // before the pause must be unchanged.
        assertNotEquals("00:01:29", text(clock, R.id.chessclock_time01));
        assertEquals("00:02:00", text(clock, R.id.chessclock_time02));
        assertEquals("点击1次", text(clock, R.id.chessclock_op02));

        // 重置：重读存的时间（设置页刚改过），步数清零，计时停下
        StopWatchReadApplication.getInstance().setIntgData("t1_h", 60);
        // 60 is stored before the click, so reset has to read storage again rather than reuse the
        // 90 loaded at start; 60 shows as 00:01:00.
        clock.findViewById(R.id.chessclock_reset).performClick();
        wait(3);
        assertEquals("开始", text(clock, R.id.chessclock_start));
        assertEquals("00:01:00", text(clock, R.id.chessclock_time01));
        assertEquals("00:02:00", text(clock, R.id.chessclock_time02));
        assertEquals("点击0次", text(clock, R.id.chessclock_op01));
        assertEquals("点击0次", text(clock, R.id.chessclock_op02));

        // 重置后再开始：还没人走棋，不记步；真交棋才记
        clock.findViewById(R.id.chessclock_start).performClick();
        // Checked right after start, before any time passes; the count stays 0 until a side is
        // tapped.
        assertEquals("点击0次", text(clock, R.id.chessclock_op01));
        clock.findViewById(R.id.chessclock_re02).performClick();
        assertEquals("点击1次", text(clock, R.id.chessclock_op02));
    }

    @Test
    public void backCancelPausesAndConfirmStopsTheRunningClock() throws Exception {
        ChessClock clock = Robolectric.buildActivity(ChessClock.class).setup().get();
        // 先点玩家2一方：只有玩家1的计时器
        clock.findViewById(R.id.chessclock_re02).performClick();
        // Player 2's tap starts player 1 without pressing start; one second takes 1:30 to 1:29.
        wait(1);
        clock.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 取消不退出：计时停下，界面也是暂停，点“继续”玩家1接着走
        assertEquals("继续", text(clock, R.id.chessclock_start));
        clock.findViewById(R.id.chessclock_start).performClick();
        wait(2);
        // Resuming continues from 1:29, and two seconds give 1:27.
        assertEquals("00:01:27", text(clock, R.id.chessclock_time01));

        Thread.sleep(600); // 返回键 0.5 秒内再按是直接退出，这里要的是对话框
        clock.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.isFinishing());
        // 关掉以后玩家1的计时器不再走
        wait(3);
        // Three seconds have passed since closing, yet the time must still read 1:27.
        assertEquals("00:01:27", text(clock, R.id.chessclock_time01));
    }

    @Test
    public void timeUpShowsZeroAndVibrates() {
        // Player 2 gets 2 seconds and moves first after start, so three seconds of fake time run
        // it out.
        StopWatchReadApplication.getInstance().setIntgData("t2_h", 2);
        ChessClock clock = Robolectric.buildActivity(ChessClock.class).setup().get();
        Vibrator vibrator = (Vibrator) clock.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        clock.findViewById(R.id.chessclock_start).performClick();
        wait(3);
        assertEquals("00:00:00", text(clock, R.id.chessclock_time02));
        // 288 ms is the vibration length the clock requests when a side runs out; the shadow
        // reports the last requested duration.
        assertEquals(288, shadowOf(vibrator).getMilliseconds());

        // 时间已到再交棋：短震并提示，不记步
        clock.findViewById(R.id.chessclock_re02).performClick();
        // The tap replaces it with a 100 ms vibration, distinct from the timeout one.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals("计时时间已到！", ShadowToast.getTextOfLatestToast());
        assertEquals("点击0次", text(clock, R.id.chessclock_op02));
    }

    private static void wait(int seconds) {
        // idleFor advances the looper's fake clock and runs each task that falls due, so timer
        // posts fire as in real time without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(ChessClock clock, int id) {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }
}
