/*
 * Robolectric tests for the photo-record viewer. insertRecord writes a record with n frame images
 * through the application, and the viewer is opened either from the history list or by passing the
 * record id as the videoid extra. The tests then check the page count, the index and time labels,
 * the three share menu entries, tap-to-remove and the labelled copies made when the text setting
 * is on. shareFromMenu opens the title bar popup, fires one item and unwraps the chooser. uris and
 * uriOf build the FileProvider Uris the shared Intents are expected to carry.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.Page.History_Look;
import com.selvobex.stopwatchreading.Page.Look.Look_Vedio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照记录：历史记录点一行 → 逐页看各帧和时间，菜单分享当前页、前九张、PDF，点一页将其移出。
 */
@RunWith(RobolectricTestRunner.class)
public class LookVedioTest {

    @Before
    public void clearFileProviderCache() {
        TestUtil.clearFileProviderCache();
    }

    @Test
    public void historyRowOpensPagesSharesAndTapRemovesPage() throws Exception {
        // With three frames, insertRecord gives marks 00:00:01.50, 00:00:02.50 and 00:00:03.50, so
        // page n should show mark n.
        List<String> frames = insertRecord(3);
        // 历史记录里点这一行
        History_Look history = Robolectric.buildActivity(History_Look.class).setup().get();
        ((RecyclerView) history.findViewById(R.id.h_list)).getChildAt(0).performClick();
        // Row 0 is expected to be the record just inserted. The Intent its click starts is
        // replayed to build Look_Vedio, so the viewer gets exactly the extras History_Look put on
        // it.
        Look_Vedio activity = Robolectric.buildActivity(Look_Vedio.class, shadowOf(history).getNextStartedActivity()).setup().get();

        ViewPager pager = activity.findViewById(R.id.l_video_look_show);
        View indicator = activity.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator's private counters are read by reflection; mTotalCount must follow the
        // adapter count.
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "mTotalCount"));
        assertLabels(activity, 1);
        // The page jumps without smooth scrolling, and the looper is then idled so the page-change
        // handling can update the labels. mCurIndex is zero-based while the label is one-based:
        // page index 1 shows 第2个记录.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertLabels(activity, 2);
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mCurIndex"));

        // 分享当前页：第 2 张图片
        Intent send = shareFromMenu(activity, 0);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Item 0 shares only the current page, which is now frames.get(1).
        assertEquals(uriOf(frames.get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // 分享前九张：不足九张时提示并全部分享
        send = shareFromMenu(activity, 1);
        assertEquals("不足九张图片，已全部分享", ShadowToast.getTextOfLatestToast());
        // Item 1 with 3 frames, fewer than nine, shows the toast and still sends all 3 Uris in
        // page order as one ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(uris(frames), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // 分享 pdf：每帧一页
        send = shareFromMenu(activity, 2);
        assertEquals("application/pdf", send.getType());
        File[] pdfs = new File(activity.getFilesDir(), "pdffolder").listFiles();
        // After a single PDF share, the pdffolder directory under the files dir must hold exactly
        // one file, and that file is the one shared.
        assertEquals(1, pdfs.length);
        assertEquals(uriOf(pdfs[0].getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // ISO_8859_1 maps every byte to one char, so the binary PDF can be searched as text
        // without decoding errors.
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // Counting splits on "/Type /Page " with its trailing space skips the "/Type /Pages" tree
        // node, so 3 frames must give exactly 3 page objects.
        assertEquals(3, pdf.split("/Type /Page ").length - 1);

        // 点当前页：它从翻页里移出
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps off-screen pages as children in no fixed order; the visible page is
            // the child whose left edge equals the current scrollX.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "mTotalCount"));
        List<String> left = ReflectionHelpers.getField(activity, "itemList");
        // Removal must drop the middle frame from the backing list and keep frames 0 and 2 in
        // order.
        assertEquals(List.of(frames.get(0), frames.get(2)), left);
        // 序号与时间回到第一页；现在的第二页是原来的第三帧，时间也是它的
        assertLabels(activity, 1);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The second page now shows 00:00:03.50, not 00:00:02.50, so the time marks were trimmed
        // in step with the images rather than looked up by position.
        assertEquals("记录的时间：00:00:03.50", ((TextView) activity.findViewById(R.id.l_video_look_record)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 要真实的图片尺寸和像素
    public void withTextSettingSharesLabelledCopiesAndOnlyFirstNine() {
        // Turning istext on makes the viewer build the labelled copies it later shares instead of
        // the raw frames.
        StopWatchReadApplication.getInstance().setBooleanData("istext", true);
        List<String> frames = insertRecord(10);
        // The record is the only Common row, and its id goes straight into the videoid extra,
        // bypassing the history list.
        long id = StopWatchReadApplication.getInstance().queryAll(Common.class).get(0).getId();
        // Only create() runs here, so the main looper has not idled yet when the menu is tapped.
        ActivityController<Look_Vedio> controller = Robolectric.buildActivity(Look_Vedio.class,
                new Intent(RuntimeEnvironment.getApplication(), Look_Vedio.class).putExtra("videoid", id)).create();
        // 加标题的副本还没做完（主线程还没空转过）：菜单先不分享
        ((android.view.ViewGroup) controller.get().findViewById(R.id.l_video_look_titlebar)).getChildAt(2).performClick();
        assertEquals("图片处理中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The remaining lifecycle steps run only after the early menu tap has been checked.
        Look_Vedio activity = controller.start().postCreate(null).resume().visible().get();
        // 后台给每张图加上标题条
        List<String> labelled = ReflectionHelpers.getField(activity, "tempath");
        // tempath is the live list the activity fills, so polling the held reference sees later
        // additions; with 10 frames it must reach 10 before sharing starts.
        TestUtil.waitFor(() -> labelled.size() == 10);

        // 分享当前页：加标题的副本，高出 60 像素，上方白底黑字，下方是原图
        Intent send = shareFromMenu(activity, 0);
        // The current page's share uses labelled copy 0, not frames.get(0).
        assertEquals(uriOf(labelled.get(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap original = BitmapFactory.decodeFile(frames.get(0));
        Bitmap copy = BitmapFactory.decodeFile(labelled.get(0));
        assertEquals(original.getWidth(), copy.getWidth());
        // A 320x240 frame must become a 320x300 copy: same width, plus a 60-pixel band.
        assertEquals(original.getHeight() + 60, copy.getHeight());
        // 副本存成 JPEG，颜色有少许偏差
        assertTrue(Color.green(copy.getPixel(copy.getWidth() - 2, 50)) > 240);
        int dark = 0;
        // The loop scans the top-left 200x40 block of the band, i % 200 as x and i / 200 as y,
        // which is 8000 pixels, counting those with red under 100 as dark text.
        for (int i = 0; i < 200 * 40; i++) {
            dark += Color.red(copy.getPixel(i % 200, i / 200)) < 100 ? 1 : 0;
        }
        assertTrue("标题条上应有文字", dark > 20);
        // The centre of the picture part sits at y = 60 + 120 = 180 and must not be white, which
        // shows the original was drawn below the band.
        assertNotEquals(Color.WHITE, copy.getPixel(copy.getWidth() / 2, 60 + original.getHeight() / 2));

        // 十张时只分享前九张的副本，不提示
        ShadowToast.reset();
        send = shareFromMenu(activity, 1);
        // With 10 frames exactly the first 9 copies are sent, and since the count is not short, no
        // toast appears.
        assertEquals(uris(labelled.subList(0, 9)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** 一条拍照秒表记录带 n 帧（同 PlayVideo 存帧：saveBitmpToAPPFile + Vedio_Photo 行），返回帧图片路径 */
    private static List<String> insertRecord(int n) {
        // Mark i+1 is formatted with %02d, so n = 10 gives 00:00:10.50. assertLabels builds its
        // text as "00:00:0" + n, so it only fits pages 1 to 9.
        StopWatchReadApplication app = StopWatchReadApplication.getInstance();
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            marks.add(String.format("00:00:%02d.50", i + 1));
        }
        Common common = new Common();
        common.setTime("2024-01-01 10:00:00");
        common.setTitle("拍照秒表2024-01-01 10:00:00");
        common.setImg1("2131230975");
        // data02 holds the marks in List.toString form, such as [00:00:01.50, 00:00:02.50].
        common.setData02(marks.toString());
        common.setData03(new File(app.getFilesDir(), "Video/VID_test.mp4").getPath());
        // data04 tags the record type; PhotoStopwatchTest expects the same value on records the
        // recorder saves.
        common.setData04("拍照秒表");
        // The returned id links each frame row through photoid, stored as a string.
        long id = app.insertData(common);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            // Each frame gets its own colour, rgb(0, 50 + 20i, 200): i = 0 gives a green of 50 and
            // i = 9 gives 230. Color.rgb does not clamp, so green stays within 0–255 only while n
            // is at most 11.
            bitmap.eraseColor(Color.rgb(0, 50 + i * 20, 200));
            // Paths are collected in insertion order, which is the page order the assertions
            // expect.
            String path = app.saveBitmpToAPPFile(bitmap, "frame" + i);
            Vedio_Photo row = new Vedio_Photo();
            row.setPhotoid(id + "");
            row.setImghpath(path);
            row.setTime("2024-01-01 10:00:00");
            app.insertData(row);
            paths.add(path);
        }
        return paths;
    }

    /** 标题栏菜单 → 第 item 项，返回分享选择器里的 Intent */
    private static Intent shareFromMenu(Look_Vedio activity, int item) {
        ((android.view.ViewGroup) activity.findViewById(R.id.l_video_look_titlebar)).getChildAt(2).performClick();
        // The latest popup is the one just opened by the title bar's third child.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the chosen item instead of clicking through
        // the popup's UI.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        // Idling lets any work the share posted to the main thread, such as writing the PDF,
        // finish before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Every share goes through a chooser; the Intent inside EXTRA_INTENT is the actual send.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertLabels(Look_Vedio activity, int n) {
        // The index label is one-based, and the expected time comes from insertRecord's n-th mark.
        assertEquals("第" + n + "个记录", ((TextView) activity.findViewById(R.id.l_video_look_index)).getText().toString());
        assertEquals("记录的时间：00:00:0" + n + ".50", ((TextView) activity.findViewById(R.id.l_video_look_record)).getText().toString());
    }

    private static List<Uri> uris(List<String> paths) {
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(uriOf(path));
        }
        return uris;
    }

    private static Uri uriOf(String path) {
        Context app = RuntimeEnvironment.getApplication();
        // The authority must match the app's provider, or getUriForFile cannot resolve the path.
        return FileProvider.getUriForFile(app, "com.selvobex.stopwatchreading.fileprovider", new File(path));
    }
}
