/*
 * Seeds one plain and one photo record, with small placeholder files for the picture, the video
 * and two frames, then opens the history list from the main title bar. The tests check row
 * contents and images, long-press selection mode, select-all and cancel, and deleting every row
 * together with its database entries and files. They also check the type spinner filter and the
 * time-sort popup. Each helper lays the RecyclerView out again before reading it, so its children
 * match the adapter's current data.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.Page.History_Look;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * 历史记录：从主界面标题栏“菜单”进入；列表、长按选择、取消、全选删除，筛选与排序。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryLookTest {

    private History_Look page;
    /**
     * Index 0 is the plain record's picture, 1 the photo record's video, and 2 and 3 its frames.
     */
    private File[] files; // 普通记录的图片、拍照记录的视频和两帧截图

    @Test
    public void listsRecordsSelectsCancelsAndDeletesRowsAndFiles() {
        open();
        assertEquals(2, rows().getChildCount());
        // The later plain record comes first, so the default order is newest first.
        assertEquals("晨跑 2024-05-02 08:00:00", row(0));
        // Only the plain record points at a real PNG, so its row shows a drawable.
        assertNotNull(((ImageView) ((ViewGroup) rows().getChildAt(0)).getChildAt(0)).getDrawable());
        assertEquals("拍照秒表一 2024-05-01 08:00:00", row(1));

        // 长按进入选择，全选后“取消”退出选择
        longPress();
        page.findViewById(R.id.h_all).performClick();
        page.findViewById(R.id.h_cancel).performClick();
        // Cancel after select-all hides the selection bar and the row checkboxes.
        assertEquals(View.GONE, page.findViewById(R.id.h_lin1).getVisibility());
        assertEquals(View.GONE, check(0).getVisibility());

        longPress();
        page.findViewById(R.id.h_all).performClick();
        assertTrue(check(0).getVisibility() == View.VISIBLE && check(0).isChecked() && check(1).isChecked());
        page.findViewById(R.id.h_delete).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除记录", shadowOf(sure).getTitle().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Deletion finishes asynchronously, and the success toast is its signal.
        TestUtil.waitFor(() -> "删除成功了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows().getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.h_lin1).getVisibility());
        assertTrue(StopWatchReadApplication.getInstance().queryAll(Common.class).isEmpty());
        assertTrue(StopWatchReadApplication.getInstance().queryAll(Vedio_Photo.class).isEmpty());
        // 图片、视频、每一帧截图都删掉了
        for (File file : files) {
            assertFalse(file.getName(), file.exists());
        }
    }

    @Test
    public void spinnerFiltersAndMenuSortsByTime() {
        open();
        // Spinner positions: 1 keeps plain records only, 2 keeps photo records only, and 0 shows
        // all of them.
        assertEquals("晨跑", select(1)); // 普通
        assertEquals("拍照秒表一", select(2)); // 拍照
        assertEquals("晨跑,拍照秒表一", select(0)); // 全部
        sort("时间正序");
        // Sorting reloads asynchronously, so the order is polled: ascending puts the earlier photo
        // record first.
        TestUtil.waitFor(() -> "拍照秒表一,晨跑".equals(titles()));
        sort("时间倒序");
        TestUtil.waitFor(() -> "晨跑,拍照秒表一".equals(titles()));
    }

    /** 存普通、拍照各一条记录，从主界面标题栏“菜单”进入历史记录。 */
    private void open() {
        File dir = StopWatchReadApplication.getContext().getFilesDir();
        // Every placeholder is a 4x4 PNG; for the video only the file's existence matters.
        files = new File[]{png(new File(dir, "a.png")), png(new File(dir, "v.mp4")), png(new File(dir, "f1.png")), png(new File(dir, "f2.png"))};
        // The last argument is the type label the list filters on; the fifth becomes the note that
        // getData01 returns elsewhere.
        Common plain = new Common(null, "晨跑", "2024-05-02 08:00:00", files[0].getPath(), "", null, null, "普通秒表");
        // 拍照记录的 img1 不是图片文件（应用里存的是资源号），列表里没有图
        Common photo = new Common(null, "拍照秒表一", "2024-05-01 08:00:00", new File(dir, "no-picture").getPath(), null,
                "[00:00:01.23, 00:00:02.50]", files[1].getPath(), "拍照秒表");
        StopWatchReadApplication app = StopWatchReadApplication.getInstance();
        app.insertData(plain);
        app.insertData(photo);
        for (int i = 2; i < 4; i++) {
            // insertData gives photo its id, and each frame refers to it by that id as a string,
            // so deleting the record can find both frames.
            app.insertData(new Vedio_Photo(null, String.valueOf(photo.getId()), files[i].getPath(), photo.getTime()));
        }

        MainActivity main = TestUtil.startMain().get();
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TestUtil.stopTicking(main);
        page = Robolectric.buildActivity(History_Look.class, intent).setup().get();
    }

    /** 写一张小 PNG（视频文件也用它占位，只需文件存在） */
    private static File png(File file) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** 长按第一行，选择栏 500 毫秒后出现 */
    private void longPress() {
        rows().getChildAt(0).performLongClick();
        // Advances the looper clock by 500 ms so the delayed selection bar appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, page.findViewById(R.id.h_lin1).getVisibility());
    }

    private void sort(String item) {
        ((TitleBarView) page.findViewById(R.id.h_title_bar)).getChildAt(2).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (item.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /** 列表重新布局后返回它，行即子视图 */
    private RecyclerView rows() {
        RecyclerView list = page.findViewById(R.id.h_list);
        TestUtil.layOut(list);
        return list;
    }

    /** 行视图：图片、[标题, 时间]、勾选框；返回“标题 时间” */
    private String row(int row) {
        // Child 1 of a row holds title and time; child 0 is the image and child 2 the checkbox.
        ViewGroup texts = (ViewGroup) ((ViewGroup) rows().getChildAt(row)).getChildAt(1);
        return ((TextView) texts.getChildAt(0)).getText() + " " + ((TextView) texts.getChildAt(1)).getText();
    }

    private String titles() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows().getChildCount(); i++) {
            // Keeps the text before the first space, which works because the seeded titles contain
            // no spaces.
            sb.append(i == 0 ? "" : ",").append(row(i).split(" ")[0]);
        }
        return sb.toString();
    }

    /** 下拉框选第 position 项，返回列表里的标题 */
    private String select(int position) {
        ((Spinner) page.findViewById(R.id.h_down)).setSelection(position);
        // Idles so the spinner's selection callback runs and reloads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return titles();
    }

    private CheckBox check(int row) {
        return (CheckBox) ((ViewGroup) rows().getChildAt(row)).getChildAt(2);
    }
}
