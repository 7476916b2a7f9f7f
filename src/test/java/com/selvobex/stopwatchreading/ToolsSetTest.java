/*
 * Robolectric tests for ToolsSet, the chess clock time settings. The stored values "t1_h" and
 * "t2_h" are total seconds: the screen splits them across hour, minute and second pickers and
 * saves them back as seconds. userPick changes a picker and fires its change listener the way a
 * user's scroll does. The tests cover the linked "tools_isall" mode and saving from the title bar
 * menu. They also cover the warning when player 1's time is zero, which stores nothing, and the
 * save/cancel dialog on back press.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.selvobex.stopwatchreading.Page.ChessClock;
import com.selvobex.stopwatchreading.Page.ToolsSet;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 棋钟设置：从棋钟的“设置”进入，时分秒选择、两方联动、菜单保存、零时间警告、返回询问保存。
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsSetTest {

    /**
     * Each test instance reads the same application object, so stored values carry over between
     * tests unless storeTimes resets them.
     */
    private final StopWatchReadApplication app = StopWatchReadApplication.getInstance();

    /**
     * Runs before each test, so every test starts from 3725 s and 120 s whatever a previous test
     * saved.
     */
    @Before
    public void storeTimes() {
        // 玩家1 1时2分5秒，玩家2 2分
        app.setIntgData("t1_h", 3725);
        app.setIntgData("t2_h", 120);
    }

    @Test
    public void setFromChessClockSavesBothInSeconds() {
        ChessClock clock = Robolectric.buildActivity(ChessClock.class).setup().get();
        // The settings button on ChessClock starts ToolsSet, and the test reuses that Intent.
        clock.findViewById(R.id.chessclock_set).performClick();
        Intent intent = shadowOf(clock).getNextStartedActivity();
        ToolsSet set = Robolectric.buildActivity(ToolsSet.class, intent).setup().get();

        // 3725 s splits into 1 h, 2 min, 5 s (3600 + 120 + 5), and 120 s into 0 h, 2 min, 0 s.
        assertEquals(1, picker(set, R.id.t1_hours).getValue());
        assertEquals(2, picker(set, R.id.t1_minutes).getValue());
        assertEquals(5, picker(set, R.id.t1_seconds).getValue());
        assertEquals(0, picker(set, R.id.t2_hours).getValue());
        assertEquals(2, picker(set, R.id.t2_minutes).getValue());
        assertEquals(0, picker(set, R.id.t2_seconds).getValue());
        // The tools_isall box is ticked when the screen opens, so changes on one side are copied
        // to the other.
        assertTrue(((CheckBox) set.findViewById(R.id.tools_isall)).isChecked());

        // 勾选时改玩家2的秒，玩家1的秒跟着变
        userPick(picker(set, R.id.t2_seconds), 30);
        // Setting player 2's seconds to 30 also sets player 1's seconds to 30.
        assertEquals(30, picker(set, R.id.t1_seconds).getValue());

        // 标题栏菜单保存：按秒存两方并关闭
        View menu = ((TitleBarView) set.findViewById(R.id.tools_titlebar)).getChildAt(2);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        // Player 1 is 1 h 2 min 30 s = 3750 s and player 2 is 2 min 30 s = 150 s.
        assertEquals(3600 + 120 + 30, (int) app.getIntData("t1_h"));
        assertEquals(120 + 30, (int) app.getIntData("t2_h"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void untickedPickersApartAndZeroTimeNotStored() {
        // Started without an Intent; the pickers still load the stored 3725 s and 120 s.
        ToolsSet set = Robolectric.buildActivity(ToolsSet.class).setup().get();
        ((CheckBox) set.findViewById(R.id.tools_isall)).setChecked(false);
        // 不勾选：各改各的
        userPick(picker(set, R.id.t1_hours), 0);
        userPick(picker(set, R.id.t1_minutes), 0);
        userPick(picker(set, R.id.t1_seconds), 0);
        // Player 2 keeps its 2 minutes because the box is unticked.
        assertEquals(2, picker(set, R.id.t2_minutes).getValue());

        // 玩家1为零：警告，两方都不存
        ((TitleBarView) set.findViewById(R.id.tools_titlebar)).getChildAt(2).performClick();
        // showedToast searches all toasts shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("时间未设置！"));
        // 没存就不说保存成功，也不关页面丢掉改动
        assertFalse(ShadowToast.showedToast("保存成功！"));
        assertFalse(set.isFinishing());
        // Player 1 stays at 3725 s.
        assertEquals(3725, app.getIntData("t1_h"));
        // Player 2 also stays at 120 s, so the zero check blocks the whole save and not only
        // player 1's value.
        assertEquals(120, app.getIntData("t2_h"));
    }

    @Test
    public void backAsksToSave() {
        // 取消：不存就离开
        ToolsSet set = Robolectric.buildActivity(ToolsSet.class).setup().get();
        // The box is ticked by default, so player 2's minutes also become 10.
        userPick(picker(set, R.id.t1_minutes), 10);
        set.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The back press must ask "是否需要保存？" instead of closing at once.
        assertEquals("是否需要保存？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        // Cancel stored nothing, so player 1 is still 3725 s.
        assertEquals(3725, app.getIntData("t1_h"));

        // 确定：保存
        set = Robolectric.buildActivity(ToolsSet.class).setup().get();
        userPick(picker(set, R.id.t1_minutes), 10);
        set.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Player 1 becomes 1 h 10 min 5 s = 4205 s.
        assertEquals(3600 + 600 + 5, app.getIntData("t1_h"));
        // Player 2 becomes 0 h 10 min 0 s = 600 s, which shows that the linked change was saved
        // too.
        assertEquals(600, app.getIntData("t2_h"));
    }

    /** 像用户拨动选择器那样改值：值变了再通知监听。 */
    private static void userPick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static NumberPicker picker(ToolsSet set, int id) {
        return set.findViewById(id);
    }
}
