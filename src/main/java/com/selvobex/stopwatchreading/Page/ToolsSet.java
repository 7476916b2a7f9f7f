/*
 * Edits two durations, each set with hour, minute and second pickers and stored as total seconds
 * under the keys "t1_h" and "t2_h". init_time sets the ranges and labels and splits each stored
 * total back across its pickers. save_op rebuilds both totals and writes them only when both are
 * nonzero. While the checkbox is checked, a change on any picker is copied to the matching picker
 * of the other duration, so the two stay equal. Back press asks whether to save, and a second
 * press within 2000 ms exits by the default path.
 */
package com.selvobex.stopwatchreading.Page;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class ToolsSet extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mToolsTitlebar;
    private NumberPicker mT1Hours;
    private NumberPicker mT1Minutes;
    private NumberPicker mT1Seconds;
    private LinearLayout mChooseDateLin01;
    /**
     * When checked, links each picker of the first duration to the matching one of the second.
     */
    private CheckBox mToolsIsall;
    private NumberPicker mT2Hours;
    private NumberPicker mT2Minutes;
    private NumberPicker mT2Seconds;
    private LinearLayout mChooseDateLin02;
    /**
     * Milliseconds within which a second back press skips the save dialog.
     */
    private static final int EXIT_TIMEOUT = 2000;
    private long backPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_set);
        init();
    }

    public void init() {
        mToolsTitlebar = findViewById(R.id.tools_titlebar);
        mT1Hours = findViewById(R.id.t1_hours);
        mT1Minutes = findViewById(R.id.t1_minutes);
        mT1Seconds = findViewById(R.id.t1_seconds);
        mChooseDateLin01 = findViewById(R.id.choose_date_lin01);
        mToolsIsall = findViewById(R.id.tools_isall);
        mT2Hours = findViewById(R.id.t2_hours);
        mT2Minutes = findViewById(R.id.t2_minutes);
        mT2Seconds = findViewById(R.id.t2_seconds);
        mChooseDateLin02 = findViewById(R.id.choose_date_lin02);

        mToolsTitlebar.setOnItemClickListener(this);

        // Stored values are loaded before any change listener is attached, so filling the pickers
        // copies nothing across.
        init_time();

        // Checked by default, so the two durations start linked.
        mToolsIsall.setChecked(true);
        // NumberPicker.setValue does not fire the change listener, so copying a value to the
        // paired picker does not bounce back into a loop.
        mT1Seconds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT2Seconds.setValue(newVal);
                }
            }
        });

        mT2Seconds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT1Seconds.setValue(newVal);
                }
            }
        });


        mT1Minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT2Minutes.setValue(newVal);
                }
            }
        });

        mT2Minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT1Minutes.setValue(newVal);
                }
            }
        });


        mT1Hours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT2Hours.setValue(newVal);
                }
            }
        });

        mT2Hours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (mToolsIsall.isChecked()) {
                    mT1Hours.setValue(newVal);
                }
            }
        });
    }

    /**
     * Hours run 0 to 99 and minutes and seconds 0 to 59; each picker shows a two-digit number with
     * its unit.
     */
    private void init_time() {
        mT1Hours.setMinValue(0);
        mT1Hours.setMaxValue(99);

        mT1Minutes.setMinValue(0);
        mT1Minutes.setMaxValue(59);

        mT1Seconds.setMinValue(0);
        mT1Seconds.setMaxValue(59);

        mT2Hours.setMinValue(0);
        mT2Hours.setMaxValue(99);

        mT2Minutes.setMinValue(0);
        mT2Minutes.setMaxValue(59);

        mT2Seconds.setMinValue(0);
        mT2Seconds.setMaxValue(59);

        mT1Seconds.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d秒", i);
            }
        });

        mT2Seconds.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d秒", i);
            }
        });

        mT1Minutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d分", i);
            }
        });

        mT2Minutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d分", i);
            }
        });

        mT1Hours.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d时", i);
            }
        });

        mT2Hours.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d时", i);
            }
        });

        Integer t1_h = StopWatchReadApplication.getInstance().getIntData("t1_h");
        Integer t2_h = StopWatchReadApplication.getInstance().getIntData("t2_h");

        // The stored total is split back into parts: 3725 seconds gives 3725/60/60 = 1 hour,
        // 3725/60%60 = 62%60 = 2 minutes and 3725%60 = 5 seconds.
        mT1Hours.setValue(t1_h/ 60/ 60);
        mT1Minutes.setValue(t1_h / 60 % 60);
        mT1Seconds.setValue(t1_h % 60);

        mT2Hours.setValue(t2_h / 60/ 60);
        mT2Minutes.setValue(t2_h / 60 % 60);
        mT2Seconds.setValue(t2_h % 60);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        save_op();
    }

    /**
     * Reads both durations as total seconds and saves them, or warns and stays open if either is
     * zero.
     */
    private void save_op() {
        // Clearing focus first commits a value still being typed into a picker's text field, so
        // getValue below reads it.
        mT1Hours.clearFocus();
        mT1Minutes.clearFocus();
        mT1Seconds.clearFocus();

        mT2Hours.clearFocus();
        mT2Minutes.clearFocus();
        mT2Seconds.clearFocus();

        // Inverse of the split in init_time: 1 hour, 2 minutes, 5 seconds gives 3600 + 120 + 5 =
        // 3725.
        int t1 = mT1Hours.getValue() * 60 * 60+ mT1Minutes.getValue() * 60 + mT1Seconds.getValue();
        int t2 = mT2Hours.getValue() * 60 * 60+ mT2Minutes.getValue() * 60 + mT2Seconds.getValue();
        // Both totals must be nonzero; otherwise nothing is written and the activity stays open.
        if (t1 != 0 && t2 != 0) {
            StopWatchReadApplication.getInstance().setIntegerData("t1_h", t1);
            StopWatchReadApplication.getInstance().setIntegerData("t2_h", t2);
        } else {
            ToastUtil.warning("时间未设置！");
            return;
        }
        ToastUtil.success("保存成功！");
        finish();
    }

    /**
     * Confirm runs save_op, which keeps the activity open if a duration is zero; cancel closes
     * without saving; a press within 2000 ms of the last skips the dialog.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            YYSDK.getInstance().showSure(this, "温馨提示", "是否需要保存？", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    save_op();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
