/*
 * Activity base that keeps the application's activity list in step with the lifecycle: each
 * instance registers itself on create and unregisters itself on destroy.
 */
package com.selvobex.stopwatchreading.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvobex.stopwatchreading.StopWatchReadApplication;

/**
 * 描述:页面基类，创建时登记到应用的页面列表，销毁时移除，退出时可一并关闭
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登记当前页面，exit() 时会被 finish
        StopWatchReadApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopWatchReadApplication.getInstance().removeActivity(this);
    }
}
