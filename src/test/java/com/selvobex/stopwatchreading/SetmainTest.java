/*
 * Robolectric tests for the settings page, Setmain, which is opened the way a user reaches it.
 * open() starts MainActivity without idling and opens the drawer from the title bar. It lays out
 * the drawer list, clicks the settings item and captures the Intent that this sends. It then stops
 * the main screen's refresh loop before building Setmain from that Intent. One test fills the
 * files folder and both tables, confirms "清除数据" and checks that everything is empty. The other
 * toggles the "istext" switch and reopens the page to see the stored value.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.Page.SetMain.Setmain;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * 设置：从主界面抽屉的“设置”进入；清除数据、“istext”开关。
 */
@RunWith(RobolectricTestRunner.class)
public class SetmainTest {

    /**
     * open() sets this field, so the switch test can build a second Setmain from the same Intent.
     */
    private Intent intent;

    @Test
    public void clearDataEmptiesFilesFolderAndBothTables() throws IOException {
        StopWatchReadApplication app = StopWatchReadApplication.getInstance();
        File files = app.getFilesDir();
        File sub = new File(files, "book");
        sub.mkdirs();
        // createNewFile returns false when a file already exists, so both files must be created
        // fresh by this test.
        assertTrue(new File(files, "a.png").createNewFile() && new File(sub, "b.png").createNewFile());
        // Adds one Common row and one Vedio_Photo row below, so that the clearing of each table is
        // checked separately.
        app.insertData(new Common(null, "晨跑", "2024-05-02 08:00:00", null, null, null, null, "普通秒表"));
        app.insertData(new Vedio_Photo(null, "1", null, null));
        Setmain page = open();

        page.findViewById(R.id.setmain_delete).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must carry the title "清除数据" before its positive button is pressed.
        assertEquals("清除数据", shadowOf(sure).getTitle().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle so that the clearing and the toast posted by the click have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("清理完毕！", ShadowToast.getTextOfLatestToast());
        // 文件全删，文件夹留着
        assertFalse(new File(files, "a.png").exists() || new File(sub, "b.png").exists());
        assertTrue(app.queryAll(Common.class).isEmpty());
        assertTrue(app.queryAll(Vedio_Photo.class).isEmpty());
    }

    @Test
    public void switchStoresIstextAndShowsItOnReopen() {
        Setmain page = open();
        Switch istext = page.findViewById(R.id.setmain_istext);
        // Nothing stored "istext" earlier in this test, so the switch starts unchecked.
        assertFalse(istext.isChecked());
        // One click both toggles the switch and writes the new state under "istext".
        istext.performClick();
        assertTrue(StopWatchReadApplication.getInstance().getBooleanData("istext"));

        // A new Setmain instance has to read the stored true value to show the switch as checked.
        page = Robolectric.buildActivity(Setmain.class, intent).setup().get();
        istext = page.findViewById(R.id.setmain_istext);
        assertTrue(istext.isChecked());
        istext.performClick();
        assertFalse(StopWatchReadApplication.getInstance().getBooleanData("istext"));
    }

    /** 主界面标题栏“返回”打开抽屉，点最后一项“设置”，用它发出的 Intent 打开设置页。 */
    private Setmain open() {
        MainActivity main = TestUtil.startMain().get();
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getChildAt(0).performClick();
        RecyclerView items = main.findViewById(R.id.set_items);
        // The main screen never reached visible(), so the RecyclerView has no child views until it
        // is measured and laid out by hand.
        TestUtil.layOut(items);
        // Child 6, the seventh item, is the settings entry.
        items.getChildAt(6).performClick();
        // getNextStartedActivity removes the Intent it returns from the queue of started
        // activities, so it is read once and kept.
        intent = shadowOf(main).getNextStartedActivity();
        // Setmain's setup() idles the main looper, which would never finish while the main screen
        // keeps reposting its refresh message.
        TestUtil.stopTicking(main);
        assertEquals(Setmain.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Setmain.class, intent).setup().get();
    }
}
