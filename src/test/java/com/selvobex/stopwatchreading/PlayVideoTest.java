/*
 * Robolectric tests for the PlayVideo screen, which shows one frame per recorded stopwatch time
 * and asks on back press whether to save or cancel. Each test first stores a record with
 * insertRecord, which also registers one frame per mark with ShadowMediaMetadataRetriever under
 * the content Uri that FileProvider gives for the video file. It then starts PlayVideo with the
 * record id in the "videoid" extra. assertShown identifies the frame on screen by its index text,
 * its time text and its bitmap width. swipe drives paging by sending touch events straight to the
 * ImageSwitcher.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.Page.PlayVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * 视频取帧：每条记录时间一帧（图片 + Vedio_Photo 行），左右滑动循环翻看，返回时问保存/取消。
 * 记录同拍照秒表停止时所存（insertData），帧由取帧器替身按视频的 content Uri 给出。
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    /**
     * Index n-1 holds the time that assertShown expects beside the nth frame; insertRecord stores
     * these marks in list form, as in "[00:00:01.23, 00:00:02.50, 00:00:02.97]".
     */
    private static final String[] MARKS = {"00:00:01.23", "00:00:02.50", "00:00:02.97"};
    /** 各记录时间本身的微秒数：帧就放在这里 */
    private static final long[] MARK_US = {1_230_000L, 2_500_000L, 2_970_000L};
    /**
     * setUp recreates this file for each test; its absolute path goes into the record and its Uri
     * is the key for the registered frames.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // The cache must be emptied before insertRecord calls getUriForFile, since each test gets
        // a new files directory.
        TestUtil.clearFileProviderCache();
        // 拍照秒表录下的视频（在 files/Video 目录里）
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Video/VID_test.mp4");
        // The Video folder may not exist yet, and Files.write fails on a missing parent directory.
        video.getParentFile().mkdirs();
        // The file only has to exist: the frames come from the shadow retriever, and the cancel
        // test checks that the file is deleted.
        Files.write(video.toPath(), new byte[64]);
    }

    @Test
    public void framesPerMarkSwipeWrapsAndCancelDeletesAll() {
        // Three marks register frames of width 11, 12 and 13 at 1.23 s, 2.50 s and 2.97 s.
        long id = insertRecord(MARKS);
        // setup() runs the whole lifecycle up to visible, so the first frame must already be on
        // screen when it returns.
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class, playIntent(id)).setup().get();
        assertShown(activity, 1);

        // 每条记录一行 Vedio_Photo 和一张 PNG
        List<Vedio_Photo> rows = StopWatchReadApplication.getInstance().queryAll(Vedio_Photo.class);
        // There is one Vedio_Photo row per mark: three marks give three rows.
        assertEquals(3, rows.size());
        for (Vedio_Photo row : rows) {
            // Each frame row stores the record id as a string, so the rows are tied to that
            // record.
            assertEquals(String.valueOf(id), row.getPhotoid());
            assertTrue(row.getImghpath().endsWith(".png") && new File(row.getImghpath()).exists());
        }

        // 右滑：第一帧往前绕到最后一帧；左滑：最后一帧绕回第一帧，再到第二帧
        swipe(activity, 100, 300);
        assertShown(activity, 3);
        // Moving from 300 to 100 is a leftward swipe, which goes forward; from frame 3 (index 2)
        // it wraps to index 0.
        swipe(activity, 300, 100);
        assertShown(activity, 1);
        swipe(activity, 300, 100);
        assertShown(activity, 2);

        // 返回 → 取消：删记录、帧行、帧图片和视频
        activity.onBackPressed();
        // The negative button is the cancel choice; the deletions are checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work posted by the click finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StopWatchReadApplication.getInstance().queryAll(Common.class).isEmpty());
        assertTrue(StopWatchReadApplication.getInstance().queryAll(Vedio_Photo.class).isEmpty());
        for (Vedio_Photo row : rows) {
            assertFalse(new File(row.getImghpath()).exists());
        }
        // Cancel removes the recorded video as well as the frames.
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSaveKeepsRecordFramesAndVideo() {
        // With a single mark there is one frame, of width 11.
        long id = insertRecord(MARKS[0]);
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class, playIntent(id)).setup().get();
        activity.onBackPressed();
        // The positive button saves; the record, its frame and the video all stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, StopWatchReadApplication.getInstance().queryAll(Common.class).size());
        List<Vedio_Photo> rows = StopWatchReadApplication.getInstance().queryAll(Vedio_Photo.class);
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getImghpath()).exists());
        assertTrue(video.exists());
    }

    @Test
    public void withoutIdClosesLoadingAndSwipeDoesNothing() {
        // No "videoid" extra is given, so no record is loaded and no frames exist.
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class).setup().get();
        // The latest dialog is the loading dialog, and it must be closed even though there was
        // nothing to load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 没有帧：左右滑都不翻页，也不出错
        swipe(activity, 100, 300);
        swipe(activity, 300, 100);
        // Nothing on this path closes the screen on its own.
        assertFalse(activity.isFinishing());
    }

    /** 存一条拍照秒表记录；取帧器在每条记录的时间处有一帧，第 n 帧宽 10+n，用来认出显示的是哪一帧 */
    private long insertRecord(String... marks) {
        Context app = RuntimeEnvironment.getApplication();
        Common common = new Common();
        // The stored time and title are fixed text; the assertions check neither of them.
        common.setTime("2024-01-01 10:00:00");
        common.setTitle("拍照秒表2024-01-01 10:00:00");
        common.setImg1("2131230975");
        common.setData02(Arrays.asList(marks).toString());
        common.setData03(video.getAbsolutePath());
        common.setData04("拍照秒表");
        // insertData returns the new row's id, and playIntent passes that id on.
        long id = StopWatchReadApplication.getInstance().insertData(common);
        // The authority has to match the one PlayVideo uses, because the shadow looks frames up by
        // this Uri and by time in microseconds.
        Uri uri = FileProvider.getUriForFile(app, "com.selvobex.stopwatchreading.fileprovider", video);
        for (int n = 1; n <= marks.length; n++) {
            // Mark n maps to MARK_US[n - 1]. For example, n = 2 gives a 12-pixel-wide bitmap at
            // 2,500,000 µs, which is 00:00:02.50.
            ShadowMediaMetadataRetriever.addFrame(app, uri, MARK_US[n - 1], Bitmap.createBitmap(10 + n, 8, Bitmap.Config.ARGB_8888));
        }
        return id;
    }

    /** 拍照秒表停止后发出的 Intent */
    private static Intent playIntent(long id) {
        // The id travels as a long under "videoid".
        return new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class).putExtra("videoid", id);
    }

    /** 显示的是第 n 帧：序号、时间和图片 */
    private static void assertShown(PlayVideo activity, int n) {
        assertEquals("第" + n + "个记录", ((TextView) activity.findViewById(R.id.video_look_index)).getText().toString());
        assertEquals("记录的时间：" + MARKS[n - 1], ((TextView) activity.findViewById(R.id.video_look_record)).getText().toString());
        // getCurrentView returns the child that the ImageSwitcher is showing now, not the one it
        // will switch to next.
        ImageView shown = (ImageView) ((ImageSwitcher) activity.findViewById(R.id.video_look_show)).getCurrentView();
        // Width 10 + n is the only thing that tells the frames apart, because insertRecord gave
        // the nth frame that width.
        assertEquals(10 + n, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    /** 手指在图片上从 fromX 滑到 toX */
    private static void swipe(PlayVideo activity, float fromX, float toX) {
        ImageSwitcher switcher = activity.findViewById(R.id.video_look_show);
        // Both events use the current uptime as down time, and the up event comes 100 ms later.
        long t = SystemClock.uptimeMillis();
        // Only DOWN and UP are sent, with no MOVE in between, so the direction has to come from
        // fromX and toX alone; y stays at 50.
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
