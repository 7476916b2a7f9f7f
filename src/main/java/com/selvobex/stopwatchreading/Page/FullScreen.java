/*
 * Shows the time of day full screen, with the screen kept on, as milliseconds since local midnight
 * split into two parts by Function02.getTimeFormat. A handler loop started in init redraws it on
 * every turn of the main looper until onDestroy removes the pending message. Tapping the root
 * layout once shows a warning; a second tap within 2000 ms closes the page.
 */
package com.selvobex.stopwatchreading.Page;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.selvobex.stopwatchreading.Customview.DigitalTextView;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.Tools.Function02;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.time.Duration;
import java.time.LocalDateTime;

public class FullScreen extends BaseActivity {

    private DigitalTextView mFullT1;
    private TextView mFullT2;
    private RelativeLayout mFull;
    // 连续点击退出
    private long backPressedTime; // 上次点击的时间
    private static final int EXIT_TIMEOUT = 2000; // 两次点击的时间间隔
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_screen);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
    }

    /**
     * Marked for API 26 because updateTime uses java.time.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void init() {
         mFullT1 = findViewById(R.id.full_t1);
         mFullT2 = findViewById(R.id.full_t2);
        mFull = findViewById(R.id.full);
        // Starts a tick loop that reposts itself with no delay on every turn of the main looper;
        // onDestroy removes it.
        mHandler.sendEmptyMessage(1);


        mFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The first tap, or any tap after 2000 ms, only records its time and warns. A tap
                // inside the window finishes.
                if (currentTime - backPressedTime > EXIT_TIMEOUT) {
                    // 第一次点击或超过EXIT_TIMEOUT时间后，记录当前时间
                    backPressedTime = currentTime;

                    // 提示用户再次点击才能退出
                    ToastUtil.warning("再点击一次即可退出！");
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * There is no running flag, so only removeMessages in onDestroy ends this loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                updateTime();
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void updateTime() {
        LocalDateTime currentTime = LocalDateTime.now();
        // Midnight of the same local date. Example: at 13:05:09.470 the duration is 47,109,470 ms.
        LocalDateTime startOfDay = currentTime.withHour(0).withMinute(0).withSecond(0).withNano(0);

        Duration duration = Duration.between(startOfDay, currentTime);
        long elapsedTimeInMillis = duration.toMillis();

        // The two parts go to the two views as returned.
        StringBuilder[] timeArr = Function02.getTimeFormat(elapsedTimeInMillis);
        mFullT1.setText(timeArr[0]);
        mFullT2.setText(timeArr[1]);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock loop when the page closes.
        super.onDestroy();
        // 关闭页面时停掉时钟刷新
        mHandler.removeMessages(1);
    }

}
