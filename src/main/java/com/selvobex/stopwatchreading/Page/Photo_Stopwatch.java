/*
 * Records camera video while a stopwatch runs. The user can pause and resume recording and mark
 * times, and the marks are stored with the video path. Each recording segment gets a freshly
 * opened camera, a new MediaRecorder and its own file; on pause the finished segment becomes the
 * saved video or is appended to it on a background thread. mRecorderState goes from INIT to
 * RECORDING, toggles between RECORDING and PAUSE, and returns to INIT on stop; the UI helpers read
 * it before the caller updates it. One Handler ticks the stopwatch and turns marks into text in
 * records, and another shows those marks as animated rows. Saving inserts a Common row through the
 * application and closes the page, and one stop path opens PlayVideo with the new id.
 */
package com.selvobex.stopwatchreading.Page;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.selvobex.stopwatchreading.Utils.FileUtils;
import com.selvobex.stopwatchreading.Customview.MyDanmuView;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Tools.Function02;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.Permission;
import com.selvobex.stopwatchreading.Utils.VideoUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Photo_Stopwatch extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    /**
     * Window in milliseconds for onBackPressed: a second back press within 2000 ms of the last
     * counted one leaves the page.
     */
    private static final int EXIT_TIMEOUT = 2000;
    //录制状态
    private int mRecorderState;
    /**
     * STATE_INIT holds before a recording starts and after it stops, STATE_RECORDING while a
     * segment is being written, and STATE_PAUSE between segments.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSE = 2;
    private static final String TAG = "Video";
    //视频路径
    private File mVecordFile;
    /**
     * Plain text of each mark, in the order taken; it is cleared when a session starts and after
     * saving, and its toString is what gets stored.
     */
    private List<String> records = new ArrayList<>();
    private long backPressedTime;
    private TitleBarView mVideoTitleBar;
    private Button mRecord;
    private Chronometer mTime;
    private Camera mCamera;
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;
    // 标记是否记录当前时间
    private boolean mIsRecorded;
    private LinearLayout mMyda;
    private ImageView mPause;
    private ImageView mRecordControl;
    private ImageView mPauseRecord;
    private String currentVideoFilePath = "";   //当前视频路径
    private String saveVideoPath = "";      //保存的视频路径
    private Chronometer mRecordTime;
    private SurfaceView mRecordSurfaceView;
    private RelativeLayout mStopRe01;
    private long currentTime;
    private Executor executor = Executors.newFixedThreadPool(1);
    //暂停时刻，用于恢复计时
    private long mPauseTime = 0;
    private Common common;
    //指定视频录制后存储的文件夹名
    private String folder = "/data/user/0/com.selvobex.stopwatchreading/files/Video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatch_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoTitleBar = findViewById(R.id.video_title_bar);
        mVideoTitleBar.setOnItemClickListener(this);
        // Segments and merged videos live in a Video folder under the app's internal files
        // directory; folder is replaced by its absolute path, and every later path is built from
        // it.
        final File videoDir = new File(StopWatchReadApplication.getContext().getFilesDir() + "/" + "Video");
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        folder = videoDir.getAbsolutePath();
        // With permission already held the views are set up at once; otherwise a dialog explains
        // why, and the views are set up only after polling sees the grant.
        if (Permission.isPermissionGranted(this)) {
            Log.i("PERMISSION", "请求权限成功");
            //初始化视图
            initView();
        } else {
            YYSDK.getInstance().showSure(this, "获取录制视频权限、录音权限与存储权限", "为了能正常使用拍照秒表，我们需要获取录制视频权限与存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // After asking through Permission.checkPermission, setlong polls in the
                    // background until the grant shows up, and initView then runs on the UI
                    // thread.
                    Permission.checkPermission(Photo_Stopwatch.this);
                    setlong(new onResultListner() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //初始化视图
                                        initView();
                                        ToastUtil.info("点击开始样式按钮录制视频");
                                    }
                                });
                            }
                        }
                    });

                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.warning("无法正常使用此功能！");
                    // Declining leaves the page two seconds later, after the warning toast has
                    // shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            });

        }

    }

    /**
     * Callback for setlong; the listener given in onCreate acts only on true.
     */
    public interface  onResultListner{
        public void result(boolean bool);
    }
    private onResultListner onResultListner_;
    /**
     * Keeps one listener in onResultListner_ (a second call replaces it) and runs waitForValue on
     * a BackgroundExecutor thread, so the polling never blocks the UI thread.
     */
    public void setlong(final onResultListner onResultListner_) {
        this.onResultListner_ = onResultListner_;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                waitForValue();
            }
        });
    }

    /**
     * Polls every 100 ms on a background thread until the permission is granted, or stops when the
     * page is destroyed. The true result is delivered on the UI thread.
     */
    private void waitForValue() {
        // The grant is checked before each sleep, so it is seen within about 100 ms.
        while (!Permission.isPermissionGranted(this)) {
            // 页面已关闭（例如拒绝了权限后离开）就不再等
            if (isDestroyed()) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Unlike the true result, false is delivered on the background thread itself.
                onResultListner_.result(false);
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResultListner_.result(true);
            }
        });

    }

    /**
     * Shows the marks as rows in mMyda: message 0 adds the next record, 1 fades the oldest row and
     * 2 removes it; init_dara's appearing animation sends 1 and 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        MyDanmuView danmuView = new MyDanmuView(Photo_Stopwatch.this);
                        // index advances only after a row is added; if records has no entry at
                        // index, the exception is caught and nothing changes.
                        danmuView.setData(records.get(index));
                        mMyda.addView(danmuView);
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    //淡出最早的一条
                    mMyda.getChildAt(0).animate().alpha(0f).setDuration(transition.getDuration(2)).start();
                    break;
                case 2:
                    mMyda.removeViewAt(0);
                    break;


            }
        }
    };


    private void initView() {
        surfaceView = findViewById(R.id.record_surfaceView);
        mRecordControl = findViewById(R.id.record_control);
        mRecordTime = findViewById(R.id.time);
        mPauseRecord = findViewById(R.id.pause);
        mRecordControl.setOnClickListener(this);
        mPauseRecord.setOnClickListener(this);
        //暂停按钮设置为不可用
        mPauseRecord.setEnabled(false);
        mRecord = findViewById(R.id.record);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The preview surface is fixed at 320 by 280, whatever the view's size.
        mSurfaceHolder.setFixedSize(320, 280);
        mSurfaceHolder.setKeepScreenOn(true);
        // The camera is opened in surfaceCreated rather than here, because setPreviewDisplay needs
        // a holder whose surface already exists.
        mSurfaceHolder.addCallback(mSurfaceCallBack);
        mRecord.setOnClickListener(this);
        mMyda = findViewById(R.id.myda);
        init_dara();
    }

    private LayoutTransition transition;

    private void init_dara() {
        transition = new LayoutTransition();
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        // Adding the second row fades the first at animation start. Adding the third fades the
        // oldest again and removes it at animation end, leaving the two newest rows. Each later
        // row does the same to the oldest.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mMyda.getChildCount() >= 2) {
                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMyda.getChildCount() >= 3) {
                    handler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        // Removed rows stay at alpha 0 during the disappearing animation, so a faded row does not
        // flash back before it goes.
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder((Object) null, PropertyValuesHolder.ofFloat("alpha", 0, 0))
                .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator2);
        //给容器设置布局动画
        mMyda.setLayoutTransition(transition);
    }


    /**
     * On a recorder error the recorder is reset to idle; the page state is not changed, so a later
     * stop on it throws IllegalStateException and takes that path in stopRecord.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            if (mr != null) {
                try {
                    mr.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 初始化Camera
     */
    private void initCamera() {
        // Each call releases any camera still held, so every segment works with a freshly opened
        // camera and a restarted preview.
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open() opens the first back-facing camera and returns null on a device without
        // one, the case handled below.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(Photo_Stopwatch.this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Preview goes to the same holder that configMediaRecorder later passes to
            // setPreviewDisplay.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * 配置Camera的属性
     */
    private void configCameraParams() {
        Camera.Parameters params = mCamera.getParameters();
        // Any orientation other than landscape counts as portrait and rotates the preview by 90
        // degrees; the recorded file always gets hint 90 in configMediaRecorder.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        // Continuous video focus and the recording hint prepare the camera for recording;
        // stabilization is requested only when the device reports support.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        params.setRecordingHint(true);
        //视频防抖
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        mCamera.setParameters(params);
    }


    private void releaseCamera() {
        if (mCamera != null) {
            // mCamera is set to null after release, so the null checks in initCamera and the other
            // callers see the camera as gone.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Opens a fresh camera and recorder for each segment. Returns false when no camera could be
     * opened or on IOException; other exceptions from prepare or start propagate.
     */
    public boolean startRecord() {
        initCamera();
        // 没有拿到相机（initCamera 已提示）：不录
        if (mCamera == null) {
            return false;
        }
        // The camera must be unlocked before configMediaRecorder hands it to the recorder with
        // setCamera; the stop paths call lock before releasing it.
        mCamera.unlock();
        configMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (IOException e) {

        }
        return false;
    }

    /**
     * 停止录制
     *
     * @return 是否成功停止
     */
    public boolean stopRecord() {
        try {
            // The error listener is dropped first, so a failure during stop does not also run the
            // reset in OnErrorListener.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            startRecord();
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.d("测试", "测试在此错误2");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("测试", "测试在此错误3");
            return false;
        }
        // A successful stop releases the recorder here; a failed one is released when
        // configMediaRecorder replaces it, or when the page is destroyed.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        return true;
    }

    /**
     * 合并视频
     */
    private void mergeRecordVideoFile() {
        // Runs on a new thread so the UI is not blocked; callers go on without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The accumulated file comes first and the newest segment second, so the result
                // keeps recording order.
                String[] videoList = new String[]{saveVideoPath, currentVideoFilePath};
                try {
                    VideoUtils.appendVideo(Photo_Stopwatch.this, folder + "/append.mp4", videoList);
                } catch (IOException e) {
                    e.printStackTrace();
                    // 合并失败：两段都留着，不删新录的一段
                    return;
                }
                File file1 = new File(saveVideoPath);
                File file2 = new File(folder + "/append.mp4");
                // The merged file is renamed onto saveVideoPath, so saveVideoPath names the whole
                // video after every merge.
                file2.renameTo(file1);
                // Once saveVideoPath exists, the append file (if the rename left it) and the
                // merged segment are deleted.
                if (file1.exists()) {
                    file2.delete();
                    new File(currentVideoFilePath).delete();
                }
            }
        }).start();
    }

    /**
     * Ties the camera to the preview surface: it is opened when the surface appears and released
     * when the surface goes.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The surface is fetched and discarded; size changes do not reconfigure the camera.
            mSurfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    //启动计时器，开始计时
    private void refreshControlUI() {
        // Called before mRecorderState changes, so STATE_INIT means a recording is starting and
        // STATE_RECORDING means it is stopping; in STATE_PAUSE neither branch runs.
        if (mRecorderState == STATE_INIT) {
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordControl.setImageResource(R.drawable.over_record);
            mRecordControl.setEnabled(false);
            // The stop control stays disabled for one second after starting, so a stop cannot
            // follow the start at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordControl.setEnabled(true);
                }
            }, 1000);



            mPauseRecord.setVisibility(View.VISIBLE);
            mPauseRecord.setEnabled(true);
        } else if (mRecorderState == STATE_RECORDING) {
            // Clearing mPauseTime keeps an old pause instant from being used by refreshPauseUI
            // later.
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.drawable.start_record);

            mPauseRecord.setVisibility(View.GONE);
            mPauseRecord.setEnabled(false);
        }
    }

    //维护暂停与继续时的计时
    private void refreshPauseUI() {
        // Runs before the state changes: STATE_RECORDING means pausing, STATE_PAUSE means
        // resuming.
        if (mRecorderState == STATE_RECORDING) {
            mPauseRecord.setImageResource(R.drawable.start_record);
            // 暂停计时，并记录当前时间
            mPauseTime = SystemClock.elapsedRealtime();
            mRecordTime.stop();
        } else if (mRecorderState == STATE_PAUSE) {
            mPauseRecord.setImageResource(R.drawable.stop_record);
            // 开始计时，把之前的暂停时间加上
            if (mPauseTime == 0) {
                mRecordTime.setBase(SystemClock.elapsedRealtime());
            }else {
                // Time shown before the pause is mPauseTime minus the old base. Example: base
                // 10000, paused at 25000 (15 s shown), resumed at 40000 gives base 40000 - 15000 =
                // 25000, so the display continues from 15 s.
                mRecordTime.setBase(SystemClock.elapsedRealtime() - (mPauseTime - mRecordTime.getBase()));
            }
            mRecordTime.start();
        }
    }


    @Override
    public void onBackClick(View view) {
        // A non-empty saveVideoPath means at least one segment was finished; both files are
        // removed and no record is saved.
        if (!saveVideoPath.equals("")) {
            try {
                FileUtils.delete_File(currentVideoFilePath);
                FileUtils.delete_File(saveVideoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onClick(View v) {
        // record_control starts or ends the session, pause toggles pause and resume, record takes
        // a mark.
        switch (v.getId()) {
            case R.id.record_control:
                record_control_op();
                break;
            case R.id.pause:
                pause_op();
                break;
            case R.id.record:
                watch_record();
                break;
            default:
                break;
        }

    }

    private boolean symbol = false;

    /**
     * Toggles between recording and pause by ending or starting a segment, freezing and resuming
     * the stopwatch with the video.
     */
    private void pause_op() {
        if (mRecorderState == STATE_RECORDING) {
            //点击暂停后自动对焦
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        mCamera.cancelAutoFocus();
                        Log.d("测试", "测试在此锁2");
                    } else {
                        Log.d("测试", "测试在此锁1");
                    }
                }
            });
            // The stopwatch freezes before the recorder stops; if the stop fails it resumes and
            // the state stays STATE_RECORDING, so the user can try again.
            watch_stop();
            boolean r = stopRecord();
            if (!r) {
                ToastUtil.warning("操作过快！");
                watch_continue();
                return;
            }
            refreshPauseUI();
            // The first finished segment becomes the saved video; each later one is appended to it
            // in the background.
            if ("".equals(saveVideoPath)) {
                saveVideoPath = currentVideoFilePath;
            } else {
                mergeRecordVideoFile();
            }
            mRecorderState = STATE_PAUSE;
        } else if (mRecorderState == STATE_PAUSE) {
            // Resuming adds the paused time back to the stopwatch through watch_continue before a
            // new segment file is created.
            watch_continue();
            // Paths are built as folder + "/" + name, giving a file like
            // ".../files/Video/VID_<time>.mp4".
            currentVideoFilePath = folder + "/" + getVideoName();
            try {
                Function02.createfiles(currentVideoFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If no recorder starts, the state stays STATE_PAUSE.
            if (!startRecord()) {
                return;
            }
            // refreshPauseUI sees STATE_PAUSE and resumes the chronometer before the state becomes
            // STATE_RECORDING.
            refreshPauseUI();
            mRecorderState = STATE_RECORDING;
        }
    }

    /**
     * Starts a session from STATE_INIT, or ends it from STATE_RECORDING or STATE_PAUSE, storing
     * the marks and opening PlayVideo.
     */
    private void record_control_op() {
        if (mRecorderState == STATE_INIT) {
            records.clear();
            // 预览上显示记录的序号也从头开始
            index = 0;
            currentVideoFilePath = folder + "/" + getVideoName();
            // Nothing changes when recording cannot start, so the page stays in STATE_INIT.
            if (!startRecord())
                return;
            refreshControlUI();
            watch_start();
            mRecorderState = STATE_RECORDING;
        } else if (mRecorderState == STATE_RECORDING) {
            Chu_Loading.getInstance(this).show();
            // watch_record takes a final mark at the moment of stopping, so watch_over counts at
            // least one mark here and sets cont to an empty string.
            watch_record();
            watch_over();
            boolean r = stopRecord();
            if (!r) {
                ToastUtil.warning("操作过快！");
                // 停止失败：当作暂停后立即继续，秒表、计时和记录数接着用，重开一段录像
                tmpTime = System.currentTimeMillis();
                // tmpTime and mPauseTime are set to now, so watch_continue and refreshPauseUI in
                // pause_op add no paused time.
                mPauseTime = SystemClock.elapsedRealtime();
                // watch_over just zeroed recordTimes, so it is set back to the number of marks,
                // including the one just taken.
                recordTimes = records.size();
                mRecorderState = STATE_PAUSE;
                pause_op();
                Chu_Loading.getInstance(this).dismiss();
                return;
            }
            // The camera is taken back from the recorder with lock before it is released.
            mCamera.lock();
            releaseCamera();

            // In STATE_RECORDING this stops the chronometer and hides the pause control.
            refreshControlUI();
            if ("".equals(saveVideoPath)) {
                saveVideoPath = currentVideoFilePath;
            } else {
                mergeRecordVideoFile();
            }
            mRecorderState = STATE_INIT;
            // cont holds the no-marks message only when watch_over found no mark; the files are
            // then deleted and nothing is stored.
            if ( cont.equals("没有记录")){
                try {
                    FileUtils.delete_File(saveVideoPath);
                    FileUtils.delete_File(currentVideoFilePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Chu_Loading.getInstance(this).dismiss();
                finish();
                return;
            }
            // records.toString joins the marks as [a, b, ...]; the returned row id is passed to
            // PlayVideo.
            long id = insert_op(saveVideoPath,records.toString());
            // The player opens one second later; the merge thread is not awaited.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    records.clear();
                    Chu_Loading.getInstance(Photo_Stopwatch.this).dismiss();
                    Intent intent2 = new Intent(Photo_Stopwatch.this, PlayVideo.class);
                    intent2.putExtra("videoid", id);
                    startActivity(intent2);
                   finish();

                }
            }, 1000);

        }
        else if (mRecorderState == STATE_PAUSE){
            // When paused, the recorder has already stopped and the last segment was merged at
            // pause, so saving needs no stop.
            Chu_Loading.getInstance(this).show();
            // With the stopwatch stopped, watch_record only shows a warning and adds no mark, so
            // watch_over decides from the marks taken before the pause.
            watch_record();
            watch_over();
            if ( cont.equals("没有记录")){
                try {
                    FileUtils.delete_File(saveVideoPath);
                    FileUtils.delete_File(currentVideoFilePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Chu_Loading.getInstance(this).dismiss();
                finish();
                return;
            }
            // Unlike the recording branch, the player opens at once; the camera opened for the
            // last segment is left to surfaceDestroyed or onDestroy to release.
            long id = insert_op(saveVideoPath,records.toString());
            records.clear();
            Chu_Loading.getInstance(this).dismiss();
            Intent intent2 = new Intent(Photo_Stopwatch.this, PlayVideo.class);
            intent2.putExtra("videoid", id);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * 配置MediaRecorder
     */
    private void configMediaRecorder() {
        // 换新录像机前释放旧的（停止失败时留下的）
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        // Setter order follows MediaRecorder's rules: camera and sources before the output format,
        // encoders and encoding settings after it, and the output file before prepare.
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        //设置错误监听
        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        //从麦克风录音
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置从摄像头采集图像
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        //配置录入文件格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // 设置录制的音频编码单元
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //设置录制的视频编码h264
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The 480P profile supplies only the frame rate and the bitrate threshold; the size is
        // fixed to 352 by 288 below.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        // 44100 is passed as the audio bitrate in bits per second.
        mediaRecorder.setAudioEncodingBitRate(44100);  //设置录制音频的比特率
        // Example: a profile bitrate of 3,000,000 is above 2,097,152 (2 * 1024 * 1024), so
        // 2,097,152 is used; for 1,500,000 it is not, so 1,048,576 is used.
        if (profile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        //录制视频的帧率
        mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        //录制视频的方向与分辨率
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoSize(352, 288);
        //绑定输出路径
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * 视频文件名
     *
     * @return 以当前时间命名的文件名
     */
    private String getVideoName() {

        // The name depends only on the time TimeUtils formats; callers prefix it with folder.
        return "VID_" + TimeUtils.getCurrentTimeByDate(new Date()) + ".mp4";
    }

    /**
     * Stopwatch tick: while mStart is true, message 1 updates the time and queues itself again, so
     * the loop runs as often as the main queue allows and ends on the first message seen after
     * mStart turns false.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mStart) {
                        updateTime();
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
                case 0:
                    break;
                default:

            }
        }

        ;
    };

    /**
     * mStart gates the tick loop and marks; mStartTime is the wall-clock start, moved forward by
     * each pause so that now minus it gives the running time.
     */
    private boolean mStart = false;
    private long mStartTime;
    /**
     * Wall-clock instant of the last pause, used by watch_continue.
     */
    private long tmpTime;
    /**
     * Wall-clock time of the previous mark, used for mark-to-mark intervals.
     */
    private long lastTime = 0;
    /**
     * Marks since watch_start; watch_over zeroes it after using it to decide whether anything was
     * marked.
     */
    private int recordTimes;

    /**
     * 开始时间
     */
    private void watch_start() {
        // Resets the mark count and interval base and starts the tick loop.
        mStart = true;
        mStartTime = System.currentTimeMillis();
        lastTime = 0;
        recordTimes = 0;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 暂停时间
     */
    private void watch_stop() {
        mStart = false;
        // Stores when the pause began; message 0 does nothing, and the tick loop ends because
        // mStart is false.
        tmpTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 继续计时
     */
    private void watch_continue() {
        mStart = true;
        // Example: started at 1000, paused at 6000 (5000 ms run), resumed at 9000: mStartTime
        // becomes 1000 + 3000 = 4000, so at 9000 the stopwatch still reads 5000 ms.
        long timer = System.currentTimeMillis() - tmpTime;
        mStartTime = mStartTime + timer;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Flags a mark and takes it at once through updateTime, which clears mIsRecorded, so a mark
     * taken just before watch_over is counted.
     */
    private void watch_record() {
        // No mark is taken while paused or stopped.
        if (!mStart) {
            ToastUtil.warning("录制视频已暂停！");
            return;
        }
        mIsRecorded = true;  //控制更新ui
        symbol = false;
        updateTime();
    }


    private void watch_over() {
        // A non-zero count clears cont; zero sets it to the no-marks message the stop paths check
        // before saving.
        if (recordTimes != 0) {
            recordTimes = 0;
            cont = "";
        } else {
            ToastUtil.info("没有记录");
            cont = "没有记录";
        }

        // Setting mStart false ends the tick loop and blocks further marks.
        mStart = false;
    }

    /**
     * Result of the last watch_over: empty, or the no-marks message.
     */
    private String cont = "";

    /**
     * Position in records of the next mark to show as a row.
     */
    int index = 0;

    //更新秒表上的时间
    private void updateTime() {
        // Elapsed time is wall-clock now minus the shifted start time.
        currentTime = System.currentTimeMillis();

        long timetemp = currentTime - mStartTime;

        // getTimeFormat returns two parts; the first is shown bold and the second smaller after a
        // dot.
        StringBuilder[] timeStr = Function02.getTimeFormat(timetemp);
        if (mIsRecorded) {
            recordTimes++;
            // The first mark's interval is the whole elapsed time, later ones the gap since the
            // previous mark: marks at 3000 ms and 5500 ms elapsed give 3000 and 2500.
            long interval = (recordTimes != 1) ? (currentTime - lastTime) : timetemp;
            StringBuilder[] intervalStr = Function02.getTimeFormat(interval);
            String timestr = "<b>" + timeStr[0].toString() + ".<small>" + timeStr[1].toString() + "</small></b>";
            Spanned span = Html.fromHtml(timestr);
            final TextView mjuan = new TextView(this);
            mjuan.setText(span);
            mjuan.setTextSize(23);
            mjuan.setTextColor(Color.BLACK);
            mjuan.setGravity(Gravity.CENTER);
            TextView mjuan2 = new TextView(this);
            mjuan2.setText(" ");
            mjuan2.setTextSize(10);
            // The Spanned is stored as plain text, so records keeps none of the HTML tags.
            records.add(span + "");
            // Message 0 shows this mark as a row, reading records at index.
            handler.sendEmptyMessage(0);
            // Clearing the flag makes the next tick a plain update, and lastTime becomes this
            // mark's time.
            mIsRecorded = false;
            lastTime = currentTime;
        }
    }



    /**
     * Builds a Common row: time and title from the current time, the icon resource id as a string,
     * marks in data02, video path in data03, type label in data04; returns the id from insertData.
     */
    private long insert_op(String path,String datas) {
        common = new Common();
        common.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        common.setTitle("拍照秒表" + TimeUtils.getCurrentTimeByDate(new Date()));
        common.setImg1(String.valueOf(R.drawable.photo_stopwatch));
        common.setData02(datas);
        common.setData03(path);
        common.setData04("拍照秒表");
        return StopWatchReadApplication.getInstance().insertData(common);
    }
    /**
     * Deletes the row built by the last insert_op, if there is one.
     */
    private void delete_op() {
        if (common != null) {
            StopWatchReadApplication.getInstance().deleteData(common);
        }
    }



    @Override
    public void onBackPressed() {
        // Example: presses at 0 and 1500 ms leave the page; presses at 0 and 2500 ms are each
        // treated as a first press.
        if (System.currentTimeMillis() - backPressedTime >EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            // With marks taken, the first press asks whether to save; without marks it only arms
            // the second press.
            if (records.size() != 0) {
                YYSDK.getInstance().showSure(this, "是否退出？", "是否要保存此纪录？", "取消", "保存", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveop();

                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling discards both video files, if any segment was finished, and
                        // leaves without saving.
                        if (!saveVideoPath.equals("")){
                            FileUtils.delete_File(currentVideoFilePath);
                            FileUtils.delete_File(saveVideoPath);
                        }
                        finish();
                    }
                });

            }
        }else {
            // Leaving by a second press deletes the saved video file and stores nothing.
            FileUtils.delete_File(saveVideoPath);
            super.onBackPressed();
        }

    }

    /**
     * Same stop-and-save flow as the recording branch of record_control_op (while paused, as the
     * pause branch: nothing left to stop or merge), but it finishes without opening the player.
     */
    private void saveop() {
        Chu_Loading.getInstance(this).show();
        watch_record();
        watch_over();
        // 暂停中录像机已经停了，不必再停
        boolean r = mRecorderState == STATE_PAUSE || stopRecord();
        if (!r) {
            ToastUtil.warning("操作过快！");
            // 停止失败：当作暂停后立即继续，秒表、计时和记录数接着用，重开一段录像
            tmpTime = System.currentTimeMillis();
            mPauseTime = SystemClock.elapsedRealtime();
            recordTimes = records.size();
            mRecorderState = STATE_PAUSE;
            pause_op();
            Chu_Loading.getInstance(this).dismiss();
            return;
        }
        // Runs in both states: the camera unlocked by startRecord for the last segment is locked
        // back and released.
        mCamera.lock();
        releaseCamera();

        // In STATE_PAUSE this does nothing, since refreshControlUI has no branch for it.
        refreshControlUI();
        if ("".equals(saveVideoPath)) {
            saveVideoPath = currentVideoFilePath;
        } else if (mRecorderState == STATE_RECORDING) {
            // 暂停时这一段已经并入
            mergeRecordVideoFile();
        }
        mRecorderState = STATE_INIT;
        if (cont.equals("没有记录")){
            try {
                FileUtils.delete_File(saveVideoPath);
                FileUtils.delete_File(currentVideoFilePath);
            }catch (Exception e){
                e.printStackTrace();
            }
            Chu_Loading.getInstance(Photo_Stopwatch.this).dismiss();
            finish();
            return;
        }

        // Stored as in record_control_op; the page closes one second later without opening the
        // player.
        long id = insert_op(saveVideoPath,records.toString());
        new Handler().postDelayed(() -> {
            records.clear();
            finish();
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Once the page is destroyed, isDestroyed is true, which ends the permission poll in
        // waitForValue.
        super.onDestroy();
        // 离开时还在录像：停下并释放录像机和相机，秒表刷新也停掉
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        releaseCamera();
        mHandler.removeMessages(1);
    }

    /**
     * Another stop-and-save flow: it stores the marks and finishes without the no-marks check and
     * without opening the player.
     */
    private void record_control_op02() {
        if (mRecorderState == STATE_RECORDING) {
            //若是正在录制中，停止录制并保存此次记录
            watch_record();
            watch_over();
            boolean r = stopRecord();
            if (!r) {
                ToastUtil.warning("操作过快！");
                // After a failed stop the state is forced to STATE_PAUSE and the method calls
                // itself, so the pause branch stores what has been saved so far.
                mRecorderState = STATE_PAUSE;
                record_control_op02();
                return;
            }
            mCamera.lock();
            releaseCamera();

            refreshControlUI();
            if ("".equals(saveVideoPath)) {
                saveVideoPath = currentVideoFilePath;
            } else {
                mergeRecordVideoFile();
            }
            mRecorderState = STATE_INIT;
            // The returned id is not used; the page closes one second later.
            insert_op(saveVideoPath,records.toString());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    records.clear();

                    finish();

                }
            }, 1000);

        }
        else if (mRecorderState == STATE_PAUSE) {
            // When paused, no stop or merge is needed, so the record is stored and the page closes
            // at once.
            watch_record();
            watch_over();
            insert_op(saveVideoPath,records.toString());
            records.clear();

            finish();
        }
    }

}
