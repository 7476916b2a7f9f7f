/*
 * Runs a two-player chess clock. Each side's remaining seconds start from the stored values "t1_h"
 * and "t2_h", and op01 or op02 hands the running CountDownTimer to side 1 or side 2, cancelling
 * the other. The active side is read back from the panel backgrounds, where border05 marks the
 * running side and border04 an idle one. The Start button's text (开始, 暂停, 继续) serves as the state
 * that onClick branches on. Tapping a panel ends that side's turn and normally counts it; pausing
 * stores the running side in symbol so 继续 resumes it, and reset reloads the stored times.
 */
package com.selvobex.stopwatchreading.Page;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Tools.Function02;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 描述:棋钟计时
 */
public class ChessClock extends BaseActivity implements View.OnClickListener {
    private TitleBarView mChessclockTitlebar;
    private long backPressedTime;
    /**
     * A second back press within 500 ms of the one that opened the exit dialog leaves without
     * asking.
     */
    private static final int EXIT_TIMEOUT = 500;
    private AppCompatTextView mChessclockOp01;
    private TextView mChessclockCountime01;
    private TextView mChessclockTime01;
    private Button mChessclockStart;
    private Button mChessclockSet;
    private Button mChessclockReset;
    private TextView mChessclockCountime02;
    private TextView mChessclockTime02;
    private AppCompatTextView mChessclockOp02;
    private RelativeLayout mChessclockRe01;
    private RelativeLayout mChessclockRe02;
    /**
     * Remaining seconds per side, read when the activity object is built. The onTick handlers keep
     * them current, so a pause or side switch resumes from what is left.
     */
    private int time01 = StopWatchReadApplication.getInstance().getIntData("t1_h");
    private int time02 = StopWatchReadApplication.getInstance().getIntData("t2_h");
    /**
     * Completed turns per side, shown as 点击N次 and cleared only by reset.
     */
    private int count01 = 0;
    private int count02 = 0;
    private CountDownTimer timer01;
    private CountDownTimer timer02;
    private Vibrator mVibrator;
    /**
     * True when side 1 was running at the last pause, false for side 2. 继续 uses it to choose op01
     * or op02.
     */
    private boolean symbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess_clock);
        mVibrator = (Vibrator) StopWatchReadApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {
        mChessclockTitlebar = findViewById(R.id.chessclock_titlebar);
        mChessclockOp01 = findViewById(R.id.chessclock_op01);
        mChessclockCountime01 = findViewById(R.id.chessclock_countime01);
        mChessclockTime01 = findViewById(R.id.chessclock_time01);
        mChessclockStart = findViewById(R.id.chessclock_start);
        mChessclockSet = findViewById(R.id.chessclock_set);
        mChessclockReset = findViewById(R.id.chessclock_reset);
        mChessclockCountime02 = findViewById(R.id.chessclock_countime02);
        mChessclockTime02 = findViewById(R.id.chessclock_time02);
        mChessclockOp02 = findViewById(R.id.chessclock_op02);
        mChessclockRe01 = findViewById(R.id.chessclock_re01);
        mChessclockRe02 = findViewById(R.id.chessclock_re02);
        mChessclockRe01.setOnClickListener(this);
        mChessclockStart.setOnClickListener(this);
        mChessclockSet.setOnClickListener(this);
        mChessclockReset.setOnClickListener(this);
        mChessclockRe02.setOnClickListener(this);
        // Seconds are converted to milliseconds for Function02.getTimeFormat, and only element 0
        // of its result is shown.
        mChessclockTime02.setText("" + Function02.getTimeFormat(time02 * 1000)[0]);
        mChessclockTime01.setText("" + Function02.getTimeFormat(time01 * 1000)[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chessclock_start:
                // The button text is the clock's state: 继续 means paused, 开始 means not yet started
                // or just reset, and 暂停 means running.
                if (mChessclockStart.getText().equals("继续")) {
                    //从暂停处继续当前一方的计时
                    if (symbol) {
                        op01();
                    } else {
                        op02();
                    }
                } else if (mChessclockStart.getText().equals("开始")) {
                    // A fresh start rereads the stored times, so any stored value changed since
                    // the activity opened is used, and side 2 runs first.
                    time01 = StopWatchReadApplication.getInstance().getIntData("t1_h");
                    time02 = StopWatchReadApplication.getInstance().getIntData("t2_h");
                    op02();
                } else if (mChessclockStart.getText().equals("暂停")) {
                    mChessclockStart.setText("继续");
                    if (timer01 != null) {
                        timer01.cancel();
                    }
                    if (timer02 != null) {
                        timer02.cancel();
                    }
                    // The running side is found from whichever panel has the border05 background,
                    // and both panels are then set to border04. This matters because op01 and op02
                    // return at once if their panel already shows border05, so 继续 would otherwise
                    // do nothing.
                    if (mChessclockRe01.getBackground().getConstantState() == getResources().getDrawable(R.drawable.border05).getConstantState()) {
                        symbol = true;
                    } else {
                        symbol = false;
                    }
                    mChessclockRe01.setBackgroundResource(R.drawable.border04);
                    mChessclockRe02.setBackgroundResource(R.drawable.border04);
                }
                break;
            case R.id.chessclock_re01:
                // Panel taps are ignored while paused, so no turn can be made or counted until 继续.
                if(mChessclockStart.getText().equals("继续")){
                    break;
                }
                op02();
                break;
            case R.id.chessclock_re02:
                if(mChessclockStart.getText().equals("继续")){
                    break;
                }
                op01();
                break;
            case R.id.chessclock_set:
                // Timers stop while the settings screen is open. Before the first start no timer
                // exists, so the button keeps 开始.
                if (timer01 != null) {
                    timer01.cancel();
                    mChessclockStart.setText("继续");
                }
                if (timer02 != null) {
                    timer02.cancel();
                    mChessclockStart.setText("继续");
                }
                // 已暂停时两方都空闲，保留暂停时记下的一方
                if (mChessclockRe01.getBackground().getConstantState() == getResources().getDrawable(R.drawable.border05).getConstantState()) {
                    symbol = true;
                } else if (mChessclockRe02.getBackground().getConstantState() == getResources().getDrawable(R.drawable.border05).getConstantState()) {
                    symbol = false;
                }
                mChessclockRe01.setBackgroundResource(R.drawable.border04);
                mChessclockRe02.setBackgroundResource(R.drawable.border04);
                // ToolsSet opens over this screen. The backgrounds were cleared first, so 继续 can
                // reactivate the recorded side on return.
                HandleFunction01.Jump_Common(ChessClock.this, ToolsSet.class);
                break;
            case R.id.chessclock_reset:
                // The timers are cancelled and set to null, so the next op01 or op02 finds no
                // previous timer and counts no turn.
                if (timer01 != null) {
                    timer01.cancel();
                    timer01 = null;
                }
                if (timer02 != null) {
                    timer02.cancel();
                    timer02 = null;
                }
                time01 = StopWatchReadApplication.getInstance().getIntData("t1_h");
                time02 = StopWatchReadApplication.getInstance().getIntData("t2_h");
                count02=0;
                count01=0;
                mChessclockStart.setText("开始");
                StringBuilder[] timeFormat = Function02.getTimeFormat(time01 * 1000);
                mChessclockTime02.setText("" + Function02.getTimeFormat(time02 * 1000)[0]);
                mChessclockTime01.setText("" + timeFormat[0]);
                mChessclockOp01.setText("点击" + count01 + "次");
                mChessclockOp02.setText("点击" + count02 + "次");
                mChessclockRe01.setBackgroundResource(R.drawable.border04);
                mChessclockRe02.setBackgroundResource(R.drawable.border04);
                break;
        }
    }


    private void op02() {
        // Returns early when side 2 is already running, so a repeat tap neither restarts its timer
        // nor counts a turn.
        if (mChessclockRe02.getBackground().getConstantState() == this.getDrawable(R.drawable.border05).getConstantState()) {
            return;
        }
        mChessclockRe01.setBackgroundResource(R.drawable.border04);
        mChessclockRe02.setBackgroundResource(R.drawable.border05);
        // A turn for side 1 is counted only when its timer existed and the clock was running.
        // Resuming from 继续 counts nothing, and if either side has run out, the phone vibrates and
        // warns instead.
        if (timer01 != null) {
            timer01.cancel();
            if (!mChessclockStart.getText().equals("继续")) {
                if (time01 == 0 || time02 == 0) {
                    mVibrator.vibrate(100);
                    ToastUtil.warning("计时时间已到！");
                } else {
                    count01=count01+1;
                    mChessclockOp01.setText("点击" + count01 + "次");
                }
            }
        }
        // Set to 暂停 before the timer is built, which marks the clock as running for later clicks.
        mChessclockStart.setText("暂停");


        if (timer02 != null) {
            timer02.cancel();
        }
        // Starts from the seconds left; onTick keeps time02 at the whole seconds still left
        // (rounded up, so the immediate first tick takes nothing), so a pause keeps the remainder
        // for the next start.
        timer02 = new CountDownTimer(time02 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                StringBuilder[] timeFormat02 = Function02.getTimeFormat(millisUntilFinished);
                mChessclockTime02.setText("" + timeFormat02[0]);
                // Side 2's time is also written to mChessclockCountime01 as 对手时间.
                mChessclockCountime01.setText("对手时间：" + timeFormat02[0]);
                time02 = (int) Math.ceil(millisUntilFinished / 1000.0);
            }

            @Override
            public void onFinish() {
                mChessclockTime02.setText("00:00:00");
                // Zero here makes the next handover warn 计时时间已到 instead of counting a turn.
                time02 = 0;
                mVibrator.vibrate(288);
            }
        }.start();
    }

    private void op01() {
        // Mirror of op02 for side 1: it returns early when side 1 is already active, and a
        // completed turn is credited to side 2's count.
        if (mChessclockRe01.getBackground().getConstantState() == this.getDrawable(R.drawable.border05).getConstantState()) {
            return;
        }
        mChessclockRe01.setBackgroundResource(R.drawable.border05);
        mChessclockRe02.setBackgroundResource(R.drawable.border04);
        if (timer01 != null) {
            timer01.cancel();
        }
        if (timer02 != null) {
            timer02.cancel();
            if (!mChessclockStart.getText().equals("继续")) {
                if (time01 == 0 || time02 == 0) {
                    mVibrator.vibrate(100);
                    ToastUtil.warning("计时时间已到！");
                } else {
                    count02=count02+1;
                    mChessclockOp02.setText("点击" + count02 + "次");
                }
            }
        }
        mChessclockStart.setText("暂停");
        // Uses the same int millisecond conversion and rounded-up remaining seconds as side 2's
        // timer.
        timer01 = new CountDownTimer(time01 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                StringBuilder[] timeFormat = Function02.getTimeFormat(millisUntilFinished);
                mChessclockTime01.setText("" + timeFormat[0]);
                mChessclockCountime02.setText("对手时间：" + timeFormat[0]);
                time01 = (int) Math.ceil(millisUntilFinished / 1000.0);
            }

            @Override
            public void onFinish() {
                mChessclockTime01.setText("00:00:00");
                time01 = 0;
                mVibrator.vibrate(288);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The first press, or one more than 500 ms after the last dialog, asks before leaving. A
        // quicker repeat falls to the else branch and exits directly.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            YYSDK.getInstance().showSure(ChessClock.this, "温馨提示", "是否需要退出？退出后此次记录将重置！", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // A timer is null until its side has run, so each is cancelled only if it exists.
                    try {
                        if (timer02 != null) {
                            timer02.cancel();
                        }
                        if (timer01 != null) {
                            timer01.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChessClock.this.finish();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    // 不退出：计时停下，界面也显示为暂停，点“继续”接着走
                    if (mChessclockStart.getText().equals("暂停")) {
                        // performClick goes through onClick's 暂停 branch, so symbol and the panel
                        // backgrounds are set the same way as for a tapped pause and 继续 resumes
                        // the right side.
                        mChessclockStart.performClick();
                    }
                    try {
                        // These cancels also run when the clock was not running, in which case the
                        // timers are already stopped or null.
                        if (timer02 != null) {
                            timer02.cancel();
                        }
                        if (timer01 != null) {
                            timer01.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // super.onBackPressed does not end this method, so the cancels after it still run and
            // stop any live timer.
            super.onBackPressed();
            try {
                if (timer02 != null) {
                    timer02.cancel();
                }
                if (timer01 != null) {
                    timer01.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
