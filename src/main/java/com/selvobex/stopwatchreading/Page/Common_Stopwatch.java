/*
 * Runs a stopwatch screen with start, pause, resume, lap recording and saving or discarding the
 * run. The start button's label is the state: "开始", "暂停" or "继续" decide what start_op, record_op
 * and stop_op do. While mStart is true, a message loop on mHandler redraws the elapsed time. A lap
 * flagged by record_op is drawn by updateTime on the next tick as a new row in mCommonLine01. A
 * Common record is inserted in the background at start. Later it is either rewritten with a title
 * and a snapshot image of the lap list, or deleted, and symbol tracks whether it was saved.
 */
package com.selvobex.stopwatchreading.Page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chu.mylibrary.Utils01.TimeUtils;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.IdGenerate;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Date;

public class Common_Stopwatch extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    /**
     * Read only by the resume branch of start_op, where now minus tmpTime gives the paused span.
     */
    private long tmpTime;//记录停止时，现在的时间
    private Button mCommonStart;
    private Button mCommonStop;
    private Button mCommonRecord;
    /**
     * Each pause shifts this forward, so currentTime minus mStartTime leaves paused time out.
     */
    private long mStartTime;//记录开始时间。
    private TextView mCommonTime01;
    private TextView mCommonTime02;
    private TitleBarView mCommonTitleBar;
    private LinearLayout mCommonLine01;
    private ScrollView mCommonScrollView1;
    /**
     * Set by record_op and cleared by updateTime once it has added one lap row.
     */
    private boolean mIsRecorded;//是否点击了记录按钮。
    private int recordTimes;//记录次数
    private long currentTime;//当前时间
    /**
     * Moment of the previous lap, shifted forward by every paused span as mStartTime is; zero at
     * start.
     */
    private long lastTime = 0;//上次记录的时间
    // 连续点击退出
    private long backPressedTime; // 上次按下返回键的时间
    private static final int EXIT_TIMEOUT = 2000; // 两次点击的时间间隔
    /**
     * Assigned inside insert_op's background task, so right after a start it may still be null or
     * the previous object. update_op replaces it with a fresh empty Common.
     */
    private Common common;
    private boolean isExit = false;
    private boolean mStart = false;
    /**
     * Set true only by update_op, and set back to false by insert_op and record_op.
     */
    private boolean symbol = false;//判断是否保存
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatch_common);

        init();
    }

    public void init() {
        mCommonTitleBar = findViewById(R.id.common_title_bar);
        mCommonTime01 = findViewById(R.id.common_time01);
        mCommonTime02 = findViewById(R.id.common_time02);
        mCommonLine01 = findViewById(R.id.common_line01);
        mCommonScrollView1 = findViewById(R.id.common_scrollView1);


        mCommonStart = findViewById(R.id.common_start);
        mCommonStop = findViewById(R.id.common_stop);
        mCommonRecord = findViewById(R.id.common_record);
        mCommonStart.setOnClickListener(this);
        mCommonStop.setOnClickListener(this);
        mCommonRecord.setOnClickListener(this);
        mCommonTitleBar.setOnItemClickListener(this);
        // This label is the initial state string that start_op, record_op and stop_op compare
        // against.
        mCommonStart.setText("开始");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_start:
                start_op();
                break;
            case R.id.common_stop:
                stop_op();
                break;
            case R.id.common_record:
                record_op();
                break;
            default:
                break;
        }
    }
    /**
     * 操作数据库
     */

    private void insert_op() {
        // Builds the record on a BackgroundExecutor thread, using the current time and a generated
        // unique ID as its provisional title.
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                common = new Common();
                symbol = false;
                common.setTime(TimeUtils.getCurrentTimeByDate(new Date()));

                common.setTitle(IdGenerate.generateUniqueID());

                StopWatchReadApplication.getInstance().insertData(common);
            }
        });
    }

    /**
     * Sets the title, image path and data04 on the record from insert_op, then calls insertData
     * again with that same object. It then swaps in a new empty Common, so a later delete_op acts
     * on that new object.
     */
    private void update_op(String title,String imgpath) {
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                common.setTitle( title);
                common.setImg1(imgpath);
                common.setData04("普通秒表");
                symbol = true;
                StopWatchReadApplication.getInstance().insertData(common);
                common = new Common();
            }
        });
    }

    /**
     * The toast shows on the calling thread, while the delete runs in the background.
     */
    private void delete_op() {
        ToastUtil.warning("删除");
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                StopWatchReadApplication.getInstance().deleteData(common);
            }
        });
    }

    /**
     * 操作按钮。
     */
    private void record_op() {
        // Acts only while the watch is running, that is, while the label is "暂停". Laps pressed
        // while paused or stopped are ignored.
        if (mCommonStart.getText() =="暂停") {
            mIsRecorded = true;//用于判断按了记录按钮。
            symbol= false;//当有了计时操作，就默认为未保存。

            mHandler.sendEmptyMessage(1);
        }
    }

    private void stop_op() {
            // With at least one lap, this snapshots the lap list, stores the image under a new ID,
            // and renames the record "普通秒表" plus the current time. With no laps, it deletes the
            // record from start_op instead. The lap rows stay on screen until the next start
            // clears them.
            if (recordTimes!=0){
                Bitmap bitmap = HandleFunction01.loadBitmapFromView(mCommonLine01);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the lap list's drawing cache 100 ms after the snapshot.
                        mHandler02.postDelayed(mResetCache, 100);
                    }
                });

                    ToastUtil.success("保存成功！");
                    String imagePath = StopWatchReadApplication.getInstance().saveBitmpToAPPFile(bitmap,IdGenerate.generateUniqueID());
                    update_op("普通秒表"+TimeUtils.getCurrentTimeByDate(new Date()),imagePath);
                Log.d("测试",   "测试w"+"在此"+ StopWatchReadApplication.getInstance().queryAll(Common.class).size());
                // A zero count makes a second stop take the delete branch.
                recordTimes = 0;
            }else {
                delete_op();
            }

        // Resets from both running and paused states. Clearing mStart ends the tick loop at its
        // next message.
        if (mCommonStart.getText() !="开始") {
            mStart = false;
            mCommonStart.setText("开始");
            mCommonTime01.setText("00:00:00");
            mCommonTime02.setText("00");
        }

    }

    private Handler mHandler02 = new Handler();
    /**
     * Turns the lap list's drawing cache off and back on, discarding what the snapshot left
     * cached.
     */
    private Runnable mResetCache = new Runnable() {
        @Override
        public void run() {
            //缓存重置
            mCommonLine01.setDrawingCacheEnabled(false);
            mCommonLine01.setDrawingCacheEnabled(true);

        }
    };


    /**
     * 开始 / 暂停 / 继续
     */
    private void start_op() {
        // Start branch: inserts the record, stamps mStartTime, clears the old lap rows and
        // counters, and kicks off the tick loop.
        if (mCommonStart.getText()=="开始") {
            insert_op();

            mStart = true;
            mStartTime = System.currentTimeMillis();
            mCommonStart.setText("暂停");
            lastTime = 0;    //新开始的时候将上次时间置为 0
            recordTimes = 0; //重新计次为零。
            mCommonLine01.removeAllViewsInLayout();
            mHandler.sendEmptyMessage(1);
        } else if (mCommonStart.getText()=="暂停") {
            mStart = false;
            // Stores the pause moment for the resume branch.
            tmpTime = System.currentTimeMillis();
            mCommonStart.setText("继续");
            // The handler has no case for 0. The loop stops because mStart is false when the
            // pending message 1 arrives.
            mHandler.sendEmptyMessage(0);
        } else {
            mStart = true;
            // Example: start at t=1000, pause at t=5000, resume at t=8000. Then time0 is 3000 and
            // mStartTime becomes 4000, so at t=9000 the display shows 5000 ms. lastTime shifts by
            // the same span, keeping the next split free of the pause.
            long time0 = System.currentTimeMillis() - tmpTime;
            mStartTime = mStartTime + time0;
            lastTime = lastTime + time0;
            mCommonStart.setText("暂停");
            mHandler.sendEmptyMessage(1);
        }
    }



    /**
     * Message 1 redraws and at once resends itself with no delay, so the display updates on every
     * turn of the main looper while mStart holds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (mStart) {
                    updateTime();
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * 动态打印时间
     */

    private void updateTime() {
        // Elapsed time is now minus the pause-adjusted mStartTime.
        currentTime = System.currentTimeMillis();
        long dif = currentTime - mStartTime;
        StringBuilder[] time = getTimeFormat(dif);// 得到时间格式化之后的数据

        mCommonTime01.setText(time[0]); // 设置时-分-秒
        mCommonTime02.setText(time[1]); // 设置百分秒
        if (mIsRecorded) {
            recordTimes++;

            StringBuilder[] subtime;
            // The first split is the total so far, and later splits are the time since the
            // previous lap. Example: laps at 3.25 s and 5.00 s give rows "01 00:00:03.25" and "02
            // 00:00:01.75".
            if(recordTimes==1) {//第一次按记录按钮，时间只管累加
                subtime = getTimeFormat(dif);//使用从开始到现在的总时间
            }else{//第二次按记录按钮，时间拿当前与上次做差
                subtime = getTimeFormat(currentTime - lastTime);
            }

            // Pads counts below 10 to two digits, so 7 becomes "07" and 12 stays "12".
            String tmp = recordTimes<10?"0"+recordTimes:recordTimes+"";//确保0-10数字格式
            // Row layout: the count in orange, the split in small type, then the running total in
            // bold.
            String htmlSpanned = "<font color='orange'>"+tmp+"</font>" + " <small>"+subtime[0].toString()
                                 + "."+subtime[1].toString()+"</small> ";
            Spanned spanned = Html.fromHtml(htmlSpanned
                                 + "<b>"
                                 + time[0].toString()+".<small>"+time[1].toString()+"</small>"
                                + "</b>");//设置字体颜色，大小

            TextView tv = new TextView(this);
            tv.setText(spanned);
            tv.setTextSize(23);
            tv.setTextColor(Color.BLACK);//设置字体颜色为黑色。
            tv.setGravity(Gravity.CENTER);//设置居中。
            // A small blank TextView goes in before each row as a spacer.
            TextView tv01 = new TextView(this);//添加一个空行
            tv01.setText(" ");
            tv01.setTextSize(10);
            mCommonLine01.addView(tv01);//每添加一个时间 ，就换一行。
            mCommonLine01.addView(tv);//添加时间。


            //滑动到最底部
            Runnable scroll1 = new Runnable() {
                @Override
                public void run() {
                    // Posting defers this until after the current message. The offset is the
                    // content height minus the viewport, and the view scrolls only when content
                    // overflows.
                    int offset = mCommonLine01.getMeasuredHeight() - mCommonScrollView1.getHeight(); //计算ScrollView需要滑动的距离。

                    if (offset > 0) {//控制条件
                        mCommonScrollView1.scrollTo(0, offset);
                    }
                }
            };
            mHandler.post(scroll1);
            mIsRecorded = false;
            // The next split is measured from here, and a pause shifts this value forward.
            lastTime = currentTime;//保留上次的时间
        }
    }

    /**
     * get time format by hour/min/sec and hundredths of a second
     *
     * @param time elapsed milliseconds
     * @return [0] = "HH:mm:ss", [1] = two-digit hundredths
     */
    public StringBuilder[] getTimeFormat(long time) {
        // Example: 3,725,430 ms is 3725 s, giving 1 h, 2 min, 5 s and 3725430/10 % 100 = 43
        // hundredths, so the result is "01:02:05" and "43". Hours are not wrapped, so 100 h or
        // more prints three or more digits.
        long durationInSeconds = time / 1000;
        int seconds = (int) (durationInSeconds % 60);
        int minutes = (int) ((durationInSeconds / 60) % 60);
        int hours = (int) (durationInSeconds / 3600);
        int milliseconds = (int) (time / 10 % 100);//百分秒，两位数


        StringBuilder[] timeArr = {new StringBuilder(), new StringBuilder()};

        if (hours < 10) {
            timeArr[0].append('0');
            timeArr[0].append(String.valueOf(hours));
        } else {
            timeArr[0].append(String.valueOf(hours));
        }

        timeArr[0].append(':');

        if (minutes < 10) {
            timeArr[0].append('0');
            timeArr[0].append(String.valueOf(minutes));
        } else {
            timeArr[0].append(String.valueOf(minutes));
        }

        timeArr[0].append(':');

        if (seconds < 10) {
            timeArr[0].append('0');
            timeArr[0].append(String.valueOf(seconds));
        } else {
            timeArr[0].append(String.valueOf(seconds));
        }

        if (milliseconds < 10) {
            timeArr[1].append('0');
            timeArr[1].append(milliseconds);
        } else {
            timeArr[1].append(milliseconds);
        }

        return timeArr;
    }

    @Override
    public void onBackClick(View v) {
        // Leaving through the title bar drops the unsaved record made at start, laps or not,
        // without asking.
        if (!symbol && common != null){
            delete_op();
        }
        finish();

    }


    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // The first press, or any press after 2000 ms, asks to save if there are laps not yet
        // saved. With no laps it deletes the record made at start and exits. If already saved it
        // only records the press time.
        if (currentTime - backPressedTime > EXIT_TIMEOUT) {
            // 第一次按下返回键或超过EXIT_TIMEOUT时间后，记录当前时间
            backPressedTime = currentTime;
            if (!symbol){
                if (recordTimes!=0){
                    // Confirming asks for a title, then snapshots the laps, stores the image,
                    // saves under the typed title and finishes. Cancelling deletes the record and
                    // finishes.
                    YYSDK.getInstance().showSure(Common_Stopwatch.this, "保存记录", "是否保存记录？","取消","确定",true,true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            YYSDK.getInstance().showEdit(Common_Stopwatch.this, "事件名称", "请为此记录起个标题", "",new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    // 在这里处理确定按钮的点击事件
                                     Bitmap bitmap = HandleFunction01.loadBitmapFromView(mCommonLine01);
                                     String imagePath = StopWatchReadApplication.getInstance().saveBitmpToAPPFile(bitmap,IdGenerate.generateUniqueID());
                                     update_op(text ,imagePath);
                                     finish();
                                }
                            });
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // 在这里处理取消按钮的点击事件
                            if (recordTimes!=0){
                                delete_op();
                            }
                            finish();
                        }
                    });

                }else {
                    // 没有计次：开始时建的空记录也删掉
                    if (common != null) {
                        delete_op();
                    }
                    finish();
                }
            }

        } else {
            // 如果在EXIT_TIMEOUT时间内再次按下返回键，退出当前页面，未保存的记录删掉
            if (!symbol && common != null){
                delete_op();
            }
            // A second press within 2000 ms falls through to the default back handling.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the loop stops once the page is gone.
        super.onDestroy();
        // 离开页面时停掉计时刷新
        mHandler.removeMessages(1);
    }
}
