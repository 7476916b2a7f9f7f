/*
 * Opens the detail page of one plain stopwatch record the way a user would: the record is seeded
 * with a 6x3 blue PNG and its note, then the path runs main title bar, history list, first row.
 * The tests check the title, the image and the note, editing and saving the note, replacing the
 * picture and saving it on back, and the picture and text share intents. They also cover launching
 * with no record, where the permission request leads to "no pictures" and sharing fails. intent
 * and record are kept so a test can reopen the page or inspect the saved image file.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Page.History_Look;
import com.selvobex.stopwatchreading.Page.Look.Look_Common;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 普通秒表记录详情：从历史记录点一行进入；查看、编辑备注并保存、换图、分享、返回时询问保存。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookCommonTest {

    @Before
    public void clearFileProviderCache() {
        TestUtil.clearFileProviderCache();
    }

    /**
     * The launch Intent for the detail page, reused to reopen the same record after saving.
     */
    private Intent intent;
    private Look_Common page;
    private Common record;

    @Test
    public void showsRecordAndSavesEditedNote() {
        open();
        assertEquals("晨跑", ((TextView) bar().getChildAt(1)).getText().toString());
        // Width 6 comes from the seeded bitmap in open.
        assertEquals(6, image().getWidth());
        EditText note = page.findViewById(R.id.l_common_record);
        assertEquals("第一圈 1分05秒", note.getText().toString());
        // The note editor stays hidden until the edit button is pressed.
        assertEquals(View.GONE, note.getVisibility());
        page.findViewById(R.id.l_common_edit).performClick();
        assertEquals(View.VISIBLE, note.getVisibility());

        note.setText("第二圈 1分10秒");
        // Child 2 of the title bar saves the note and finishes the page.
        bar().getChildAt(2).performClick(); // 标题栏“菜单”保存
        TestUtil.waitFor(() -> page.isFinishing());
        StopWatchReadApplication.getInstance().getDaoSession().clear(); // 清缓存，读库里真存的
        assertEquals("第二圈 1分10秒", StopWatchReadApplication.getInstance().queryAll(Common.class).get(0).getData01());
        // Reopening with the same Intent shows that the saved note is loaded from storage.
        page = Robolectric.buildActivity(Look_Common.class, intent).setup().get();
        assertEquals("第二圈 1分10秒", ((EditText) page.findViewById(R.id.l_common_record)).getText().toString());
    }

    @Test
    public void pickedPictureReplacesImageAndBackAsksToSave() {
        // With write permission granted, choosing a picture needs no rationale dialog; a red 3x2
        // PNG is put in the public Pictures directory to be picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        png(new File(pictures, "red.png"), 3, 2, Color.RED);
        open();

        page.findViewById(R.id.l_common_editimg).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the picker is taken as the red picture; the displayed width of 3 confirms it.
        shadowOf(picker).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, image().getWidth());

        // The picture changed, so back now asks "保存编辑".
        page.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存编辑", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> page.isFinishing());
        // 换上的图片写回了记录自己的图片文件
        Bitmap saved = BitmapFactory.decodeFile(record.getImg1());
        assertEquals(3, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(1, 1));
    }

    @Test
    public void shareOffersPictureAndNoteTextAndBackWithoutEditLeaves() {
        open();
        Intent send = share("分享图片");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The seeded picture lies in the files directory, so the content URI is the file provider
        // authority followed by files/pic.png.
        assertEquals("content://com.selvobex.stopwatchreading.fileprovider/files/pic.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        send = share("分享文字记录");
        assertEquals("第一圈 1分05秒", send.getStringExtra(Intent.EXTRA_TEXT));

        // 没改动时返回直接离开，不询问
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // No dialog was ever shown, because nothing was edited.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutRecordPictureAsksSystemPermissionAndShareFails() {
        // Launched without the Intent from open, so no record is loaded.
        page = Robolectric.buildActivity(Look_Common.class).setup().get();
        // 没有存储权限：说明后向系统申请，有了答复才打开选图（这里没有图片可选）
        page.findViewById(R.id.l_common_editimg).performClick();
        // Without storage permission a rationale dialog comes first, and its positive button asks
        // the system for both storage permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        // Grants both with request code 1, which opens the picker; there are no images, so it
        // shows a toast.
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());

        // 没有记录就没有图片可分享：提示失败，不崩溃
        page.findViewById(R.id.l_common_share).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 is picture sharing; without a record there is no picture, so it reports failure
        // with a toast.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    /** 存一条普通记录，从主界面“菜单”进历史记录，点这一行进入详情。 */
    private void open() {
        File pic = png(new File(StopWatchReadApplication.getContext().getFilesDir(), "pic.png"), 6, 3, Color.BLUE);
        record = new Common(null, "晨跑", "2024-05-02 08:00:00", pic.getPath(), "第一圈 1分05秒", null, null, "普通秒表");
        StopWatchReadApplication.getInstance().insertData(record);

        MainActivity main = TestUtil.startMain().get();
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getChildAt(2).performClick();
        Intent toHistory = shadowOf(main).getNextStartedActivity();
        TestUtil.stopTicking(main);
        History_Look history = Robolectric.buildActivity(History_Look.class, toHistory).setup().get();
        RecyclerView list = history.findViewById(R.id.h_list);
        TestUtil.layOut(list);
        list.getChildAt(0).performClick();
        intent = shadowOf(history).getNextStartedActivity();
        page = Robolectric.buildActivity(Look_Common.class, intent).setup().get();
    }

    private static File png(File file, int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Fills every pixel with color, so the pixel checks after saving can match exactly.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** 点“分享”，在弹出菜单里选 item，返回选择器里包着的分享 Intent */
    private Intent share(String item) {
        page.findViewById(R.id.l_common_share).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (item.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        // Sharing starts a chooser, and the actual send Intent is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private TitleBarView bar() {
        return page.findViewById(R.id.l_common_title_bar);
    }

    private Bitmap image() {
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.l_common_img)).getDrawable()).getBitmap();
    }
}
