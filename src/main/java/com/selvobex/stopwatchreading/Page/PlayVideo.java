/*
 * Shows still frames taken from a recorded video at each recorded time and lets the user swipe
 * between them. initView loads a Common row by the "videoid" extra, takes the video path from
 * data03 and the time list from data02. For each time it calls op to grab the nearest sync frame
 * and save_pic_op to store it as an image file with a Vedio_Photo row keyed by that id. bitmapList
 * and records are filled in the same order, so one index picks a frame and its matching time, and
 * onTouch moves that index with wraparound. On the back dialog, cancel removes the rows and calls
 * file deletion on the images and the video.
 */
package com.selvobex.stopwatchreading.Page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Tools.Function02;
import com.selvobex.stopwatchreading.Handle.HandleData;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.FileUtils;
import com.selvobex.stopwatchreading.Utils.IdGenerate;
import com.selvobex.stopwatchreading.greenDao.CommonDao;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayVideo extends BaseActivity implements TitleBarView.onItemClickListener, View.OnTouchListener {

    private TitleBarView mVideoLookTitlebar;
    private TextView mVideoLookIndex;
    private TextView mVideoLookRecord;
    private ImageSwitcher mVideoLookShow;
    /**
     * Set first from the "path" extra and replaced by the record's data03 when an id is given; op
     * reads it as the video to open.
     */
    private String path = "";
    private Bitmap bitmap;
    /**
     * Paths of every image written by save_pic_op, kept so the cancel branch of onBackPressed can
     * delete them.
     */
    private List<String> imgpaths = new ArrayList<>();
    /**
     * Zero means no record was passed; initView and the cancel handler both skip their work in
     * that case.
     */
    private long id = 0;
    private Common common;
    /**
     * Parallel to bitmapList: records.get(i) is the time whose frame is bitmapList.get(i).
     */
    private List<String> records;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private String title;
    /**
     * Position of the frame on screen; it starts at 0 to match the frame the view factory shows
     * first.
     */
    private int index;
    private float touchDowmX;
    private float touchUpX;
    /**
     * Milliseconds within which a second back press skips the exit dialog.
     */
    private static final int EXIT_TIMEOUT = 2000;
    private long backPressedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);
        initView();
    }

    private void initView() {
        path = getIntent().getStringExtra("path");

        mVideoLookTitlebar = findViewById(R.id.video_look_titlebar);

        mVideoLookIndex = findViewById(R.id.video_look_index);
        mVideoLookRecord = findViewById(R.id.video_look_record);
        mVideoLookShow = findViewById(R.id.video_look_show);

        // Shown before the database and frame work and dismissed on both the normal and the
        // exception path.
        Chu_Loading.getInstance(this).show();
        try {
            id = getIntent().getLongExtra("videoid", 0);
            if (id != 0) {
                // get(0) throws if the query finds no row; the catch below then dismisses the
                // loader and shows a warning.
                common = (Common) StopWatchReadApplication.getInstance().queryById(Common.class, id, CommonDao.Properties.Id.eq(id)).get(0);
                path = common.getData03();
                title = common.getTitle();
                records = HandleData.stringtoList(common.getData02());
                for (String record :
                        records) {
                    // The seconds value is scaled before rounding, so the fraction is kept. For
                    // example, 2.97 seconds becomes 2970 ms, and op turns that into 2970000 µs.
                    Bitmap bitmap = op(Math.round(Function02.convertTimeToSeconds(record) * 1000));
                    Log.d("测试", "测试在此qqq" + record);
                    bitmapList.add(bitmap);
                    // Each frame is written as soon as it is grabbed, giving one Vedio_Photo row
                    // and one image file per record.
                    save_pic_op(bitmap, id);
                }
                // ImageSwitcher calls makeView for each child it creates, and every new view
                // starts on the first frame with the first record's labels, matching index 0.
                mVideoLookShow.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        ImageView img = new ImageView(PlayVideo.this);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        img.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        img.setImageBitmap(bitmapList.get(0));
                        mVideoLookIndex.setText("第1个记录");
                        mVideoLookRecord.setText("记录的时间：" + records.get(0));
                        return img;
                    }
                });

                mVideoLookTitlebar.setTitle(title);
            }
            // 没有记录 id 时也关掉加载框
            Chu_Loading.getInstance(this).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了！");
        }

        // Listeners are set even when loading failed or no id was given.
        mVideoLookTitlebar.setOnItemClickListener(this);
        mVideoLookShow.setOnTouchListener(this);
    }

    /**
     * A BitmapDrawable returns its own bitmap; a ColorDrawable becomes a new minWidth by minWidth
     * square filled with its color; any other drawable gives null.
     */
    private Bitmap getBitmap(Drawable drawable, int minWidth) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            drawable.getBounds();
            int color = ((ColorDrawable) drawable).getColor();
            bitmap = Bitmap.createBitmap(minWidth, minWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }

        return null;
    }

    /**
     * Writes the bitmap to an app file named by a fresh unique id, then inserts a Vedio_Photo row
     * holding the current time, the owner id as a string and that file path.
     */
    private void save_pic_op(Bitmap bitmap, long id) {
        String imgpath = StopWatchReadApplication.getInstance().saveBitmpToAPPFile(bitmap, IdGenerate.generateUniqueID());
        Vedio_Photo vedio_photo = new Vedio_Photo();
        vedio_photo.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        vedio_photo.setPhotoid(id + "");
        vedio_photo.setImghpath(imgpath);
        imgpaths.add(imgpath);
        StopWatchReadApplication.getInstance().insertData(vedio_photo);
    }

    /**
     * Opens the video at path and returns the key frame nearest the given time;
     * MediaMetadataRetriever returns null when no frame can be found.
     */
    private Bitmap op(long millisecond) throws IOException {
        Bitmap bitmap;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // From API 24 the file is opened through a FileProvider content URI with authority
            // packageName + ".fileprovider"; getUriForFile throws IllegalArgumentException if the
            // file is outside the provider's configured paths.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        StopWatchReadApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider",
                        new File(path));
                mmr.setDataSource(getApplicationContext(), imageUri);
            } else {
                mmr.setDataSource(path, new HashMap<String, String>());
            }

            // getFrameAtTime expects microseconds
            bitmap = mmr.getFrameAtTime(millisecond * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            // 取帧器用完就释放，出错时也一样
            mmr.release();
        }
        return bitmap;
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Rows and images were already stored in initView, so this only confirms and closes.
     */
    @Override
    public void onMenuClick(View v) {
        ToastUtil.success("已经保存了！");
        finish();
    }

    /**
     * A press more than 2000 ms after the last shows the save dialog and stamps the time; a press
     * within 2000 ms finishes at once. For example, a press at 0 ms shows the dialog and one at
     * 1500 ms gives 1500, not above 2000, so it exits.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            YYSDK.getInstance().showSure(this, "退出提示", "是否保存此次记录？", "取消", "保存", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ToastUtil.success("保存成功！");
                    finish();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    // With no record id there is nothing to delete, so the dialog closes and the
                    // activity stays open.
                    if (id != 0) {
                        Set<Long> ids = new HashSet<>();
                        ids.add(id);
                        StopWatchReadApplication.getInstance().deleteById(ids, Vedio_Photo.class, 1);
                        StopWatchReadApplication.getInstance().deleteById(ids, Common.class, 0);
                        for (String imgpath :
                                imgpaths) {
                            FileUtils.delete_File(imgpath);
                        }
                        // data03 holds the video file path, so the source video is removed along
                        // with the frames.
                        FileUtils.delete_File(common.getData03());
                        finish();
                    }
                }
            });
        } else {
            ToastUtil.success("保存成功！");
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on ACTION_DOWN keeps this view receiving the gesture, so the matching
        // ACTION_UP arrives here.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDowmX = motionEvent.getX();
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && !bitmapList.isEmpty()) {
            // 没有取到任何帧时（例如没有记录 id）滑动不翻页
            touchUpX = motionEvent.getX();
            // A move of more than 100 px to the right shows the previous frame, wrapping from the
            // first to the last: with 3 frames, index 0 becomes 3 then 2.
            if (touchUpX - touchDowmX > 100) {
                if (index == 0) {
                    index = bitmapList.size();
                }

                index = index - 1;
                mVideoLookShow.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
                mVideoLookShow.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                mVideoLookShow.setImageDrawable(Function02.convertBitmapToDrawable(bitmapList.get(index)));
                mVideoLookIndex.setText("第" + (index + 1) + "个记录");
                mVideoLookRecord.setText("记录的时间：" + records.get(index));
            } else if (touchDowmX - touchUpX > 100) {
                if (index == bitmapList.size() - 1) {
                    index = 0;
                } else {
                    index = index + 1;
                }
                mVideoLookShow.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                mVideoLookShow.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
                mVideoLookShow.setImageDrawable(Function02.convertBitmapToDrawable(bitmapList.get(index)));
                mVideoLookIndex.setText("第" + (index + 1) + "个记录");
                mVideoLookRecord.setText("记录的时间：" + records.get(index));
            }
        }
        return false;
    }
}
