/*
 * Robolectric tests for the photo stopwatch recorder. They cover the permission request, starting
 * the camera preview and MediaRecorder, marking times, pausing into a new recording segment,
 * stopping into a saved Common record and releasing everything on exit. Before each test a back
 * camera and a 480P camcorder profile are registered with Robolectric shadows. Each test then
 * grants or requests CAMERA and RECORD_AUDIO and calls surfaceCreated, so the activity's
 * SurfaceHolder callbacks run before recording starts. The stopwatch keeps reposting messages, so
 * step() advances the system clock and runs a fixed number of looper tasks instead of idling.
 * Recorder and handler state are read from private fields by reflection.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Handle.HandleData;
import com.selvobex.stopwatchreading.Page.Photo_Stopwatch;
import com.selvobex.stopwatchreading.Page.PlayVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * 拍照秒表：主界面格子 → 申请权限 → 录像、记录、暂停继续、停止保存并打开 PlayVideo。
 * 设备替身：后置摄像头、480P 录像配置、预览画面回调、视频帧。
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStopwatchTest {

    @Before
    public void device() {
        TestUtil.clearFileProviderCache();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as facing back.
        ShadowCamera.addCameraInfo(0, info);
        // The 480P profile for camera 0 records 720x480 at 30 fps into MPEG_4 with H264 video and
        // mono AAC audio.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2500000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
    }

    @Test
    public void recordMarksPauseResumeStopSavesAndOpensPlayVideo() throws Exception {
        Photo_Stopwatch activity = openFromMainTile();
        // 没有权限：先说明，点确定后申请相机和录音权限
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        View control = activity.findViewById(R.id.record_control);
        // The record control has no click listener until the permissions are granted.
        assertNull(shadowOf(control).getOnClickListener());
        // 用户允许后界面才接好
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Granting alone does not notify the activity, so the test polls until it has wired the
        // control.
        TestUtil.waitFor(() -> shadowOf(control).getOnClickListener() != null);
        assertEquals("点击开始样式按钮录制视频", ShadowToast.getTextOfLatestToast());
        // Recording needs the preview surface, so the holder callbacks are fired by hand.
        surfaceCreated(activity);

        // 开始：相机预览、录像机在录、秒表在走
        control.performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertTrue(shadowOf(shadowOf(recorder).getCamera()).isPreviewing());
        assertTrue(((Handler) ReflectionHelpers.getField(activity, "mHandler")).hasMessages(1));
        // The first segment's path is kept, because the saved record must point to it and the
        // second segment must differ from it.
        String firstSegment = shadowOf(recorder).getOutputPath();

        // 记录两次：预览上出现两条时间
        step(300);
        activity.findViewById(R.id.record).performClick();
        step(300);
        activity.findViewById(R.id.record).performClick();
        step(100);
        ViewGroup rows = activity.findViewById(R.id.myda);
        assertEquals(2, rows.getChildCount());
        String mark1 = ((TextView) rows.getChildAt(0).findViewById(R.id.textView10)).getText().toString();
        String mark2 = ((TextView) rows.getChildAt(1).findViewById(R.id.textView10)).getText().toString();
        // Marks take the fixed form 00:00:ss.cc.
        assertTrue(mark1, mark1.matches("00:00:\\d\\d\\.\\d\\d"));

        // 暂停再继续：录第二段（文件名按秒取，先等到下一秒）
        waitNextSecond();
        View pause = activity.findViewById(R.id.pause);
        pause.performClick();
        // Pausing releases the current recorder, and resuming puts a new one in the same field.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        step(300);
        pause.performClick();
        MediaRecorder recorder2 = ReflectionHelpers.getField(activity, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder2).getState());
        assertFalse(firstSegment.equals(shadowOf(recorder2).getOutputPath()));

        // 停止（开始 1 秒后才可点）：第二段交给 VideoUtils 并入第一段（替身录像机不写文件，合并失败由应用吞掉），
        // 停止的一下也记一条时间；记录里存三条时间和第一段的路径，1 秒后打开 PlayVideo
        step(500);
        assertTrue(control.isEnabled());
        control.performClick();
        // Saving happens at stop, and the PlayVideo start is delayed 1 s, so idling 1000 ms makes
        // it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        List<Common> saved = StopWatchReadApplication.getInstance().queryAll(Common.class);
        assertEquals(1, saved.size());
        Common record = saved.get(0);
        assertEquals("拍照秒表", record.getData04());
        List<String> marks = HandleData.stringtoList(record.getData02());
        assertEquals(List.of(mark1, mark2), marks.subList(0, 2));
        assertEquals(3, marks.size());
        // Marks have a fixed width, so string order matches time order, and the stop mark must
        // come after mark2.
        assertTrue(marks.get(2).compareTo(mark2) > 0);
        assertEquals(firstSegment, record.getData03());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), next.getComponent().getClassName());
        assertEquals((long) record.getId(), next.getLongExtra("videoid", 0));
        assertTrue(activity.isFinishing());

        // PlayVideo 按视频的 content Uri 在每条记录本身的毫秒处取帧，显示第一帧和第一条时间（取帧器交回副本，用宽度认出）
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.selvobex.stopwatchreading.fileprovider", new File(firstSegment));
        for (String mark : new String[]{marks.get(2), mark2, mark1}) {
            // Each frame is registered at its mark's time in microseconds: "00:00:00.30" keeps
            // "00.30" after substring(6), which is 0.30 s, 300 ms, 300000 µs. They go in reverse
            // order, with width 37 only for mark1, so a width of 37 proves the first frame was
            // fetched at mark1's own time.
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri,
                    Math.round(Double.parseDouble(mark.substring(6)) * 1000) * 1000, Bitmap.createBitmap(mark.equals(mark1) ? 37 : 38, 23, Bitmap.Config.ARGB_8888));
        }
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, next).setup().get();
        assertEquals("第1个记录", ((TextView) play.findViewById(R.id.video_look_index)).getText().toString());
        assertEquals("记录的时间：" + mark1, ((TextView) play.findViewById(R.id.video_look_record)).getText().toString());
        ImageView shown = (ImageView) ((ImageSwitcher) play.findViewById(R.id.video_look_show)).getCurrentView();
        assertEquals(37, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void stopWhilePausedWithoutMarksSavesNothingAndDeletesVideo() throws Exception {
        // 权限已给：直接进入界面
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Photo_Stopwatch activity = Robolectric.buildActivity(Photo_Stopwatch.class).setup().get();
        surfaceCreated(activity);
        View control = activity.findViewById(R.id.record_control);
        control.performClick();
        String video = shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "mediaRecorder")).getOutputPath();
        // Bytes are written at the recorder's output path so a video file exists to be deleted.
        Files.write(new File(video).toPath(), new byte[64]); // 录像机写出的文件（设备替身）
        // After 1100 ms stop is enabled.
        step(1100);
        // 暂停中停止：停止的一下不算记录，一条也没有
        activity.findViewById(R.id.pause).performClick();
        control.performClick();
        assertEquals("没有记录", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(video).exists());
        assertTrue(StopWatchReadApplication.getInstance().queryAll(Common.class).isEmpty());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedStopKeepsRecordingAndBackSaveWhilePausedStores() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Photo_Stopwatch activity = Robolectric.buildActivity(Photo_Stopwatch.class).setup().get();
        surfaceCreated(activity);
        View control = activity.findViewById(R.id.record_control);
        control.performClick();
        step(300);
        activity.findViewById(R.id.record).performClick();
        // 设备替身：停得太快时，录像机的 stop 抛出异常
        ReflectionHelpers.setField(activity, "mediaRecorder", new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        });
        // The 1100 ms step enables stop, and the click then hits the throwing stop.
        step(1100);
        control.performClick();
        // 停止失败：提示后接着录，新的录像机在录，秒表在走
        assertEquals("操作过快！", ShadowToast.getTextOfLatestToast());
        MediaRecorder again = ReflectionHelpers.getField(activity, "mediaRecorder");
        // After the failure the activity puts a new, running recorder in the field.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(again).getState());
        assertTrue(((Handler) ReflectionHelpers.getField(activity, "mHandler")).hasMessages(1));

        // 暂停中按返回、选“保存”：存下记录，1 秒后关闭
        activity.findViewById(R.id.pause).performClick();
        activity.onBackPressed();
        // Back while paused asks whether to save, and the positive button saves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // step(0) runs pending tasks without moving the clock; the next 1000 ms step reaches the
        // delayed close.
        step(0);
        step(1000);
        List<Common> saved = StopWatchReadApplication.getInstance().queryAll(Common.class);
        assertEquals(1, saved.size());
        // The saved path is that of the recorder started after the failed stop.
        assertEquals(shadowOf(again).getOutputPath(), saved.get(0).getData03());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhileRecordingReleasesRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<Photo_Stopwatch> controller = Robolectric.buildActivity(Photo_Stopwatch.class).setup();
        Photo_Stopwatch activity = controller.get();
        surfaceCreated(activity);
        activity.findViewById(R.id.record_control).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        // 录像中连按两次返回离开：录像机释放，秒表不再刷新
        activity.onBackPressed();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(((Handler) ReflectionHelpers.getField(activity, "mHandler")).hasMessages(1));
    }

    /** 主界面点第 2 个格子（拍照秒表），用它发出的 Intent 建出拍照秒表界面 */
    private static Photo_Stopwatch openFromMainTile() {
        // Five credits let the tile open the screen by spending one, without the ad path.
        StopWatchReadApplication.getInstance().setIntgData("vip01", 5);
        ActivityController<MainActivity> main = TestUtil.startMain();
        TestUtil.stopTicking(main.get());
        main.visible();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.get().findViewById(R.id.main_list)).getChildAt(1).performClick();
        return Robolectric.buildActivity(Photo_Stopwatch.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** 设备：预览画面建好 */
    private static void surfaceCreated(Photo_Stopwatch activity) {
        SurfaceView view = activity.findViewById(R.id.record_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Every callback the activity registered gets surfaceCreated, then surfaceChanged with
        // format 0 and 320x280.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 280);
        }
    }

    /** 假时钟前进 ms 毫秒，再逐条运行主线程消息（秒表循环一直重发，不能 idle） */
    private static void step(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // Running 30 tasks is a fixed budget; tasks posted for later than the new clock time stay
        // queued.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void waitNextSecond() throws InterruptedException {
        // 文件名用的是真实时间（new Date()）
        long second = new Date().getTime() / 1000;
        // Polls every 20 ms until the epoch second changes.
        while (new Date().getTime() / 1000 == second) {
            Thread.sleep(20);
        }
    }
}
