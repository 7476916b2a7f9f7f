/*
 * Gates app start behind a privacy-agreement dialog, then starts the app's deferred SDK setup,
 * shows an ad and opens MainActivity. The agreement flag is the boolean "data" in the "DataUtil_1"
 * preferences. If it is false, a dialog that cannot be cancelled asks for the checkbox to be
 * ticked: cancel closes the activity without saving, and confirm saves the flag and continues. If
 * the flag is already true, the dialog is skipped. Back and Home key presses are consumed while
 * this screen is up.
 */
package com.selvobex.stopwatchreading.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chu.mylibrary.CustomView.MyTexttview01;
import com.selvobex.stopwatchreading.Utils.LayoutDialogUtil;
import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.MainActivity;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Handle.HandleData;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class FirstActivity extends Activity {

    private static final String TAG = "SplashActivity00";
    private Intent mIntent;
    /**
     * Set on the first confirm with the box ticked and never reset here, so later taps on confirm
     * do nothing.
     */
    private boolean symbol;
    private Dialog mDialog;
    /**
     * Set by the link callback and read by the view's click listener: when set, the next view
     * click only clears it instead of toggling the checkbox, so tapping a link does not also tick
     * the box.
     */
    private boolean idclik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is attached, so this stays first
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showTip();
    }

    private void showTip() {
        // Defaults to false when the key was never written, so a fresh install or a cancelled
        // earlier run shows the dialog.
        if (!getFirstVersionData(this)) {
            // Closes any dialog still held in the field before the field is replaced.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDialog(this, R.layout.dialog_xy_agreement);
            mDialog.setCancelable(false);
            TextView mTextView = mDialog.findViewById(R.id.id_content);
            MyTexttview01 myTexttview = mDialog.findViewById(R.id.msg);
            TextView mCancels = mDialog.findViewById(R.id.tv_cancel);
            TextView mConfirm = mDialog.findViewById(R.id.tv_sure);
            CheckBox mAgreeCheck = mDialog.findViewById(R.id.start_dialog01_check01);
            myTexttview.setT_start(14, 20);
            myTexttview.setT_color(Color.GREEN);

            mTextView.setText("感谢您使用本软件，" +
                    "应国家工信部要求，同时为了更好地保护您的合法权益。" +
                    "请您务必在使用本软件前，" +
                    "认真阅读《服务协议》和《隐私政策》里面的全部条款，" +
                    "建议您在理解条款并接受的情况下才点击同意，" +
                    "一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，" +
                    "该条款内容将构成对您具有法律约束力的法律文件。");
            myTexttview.setNewclick(new MyTexttview01.OnclickColorTextListner() {
                @Override
                public void newTextClick02(String str) {
                }

                @Override
                public void newTextClick(String str) {
                    idclik = true;
                    // Any link text without "服务协议" opens the privacy page, built from ADSDK.HOST,
                    // "/", ADSDK.appFlag and "/private.html".
                    if (str.contains("服务协议")) {
                        HandleFunction01.Jump_web(FirstActivity.this, "《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                    } else {
                        HandleFunction01.Jump_web(FirstActivity.this, "《隐私政策》", ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                    }
                }
            });
            myTexttview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (idclik) {
                        idclik = false;
                    } else {
                        mAgreeCheck.setChecked(!mAgreeCheck.isChecked());
                    }
                }
            });
            // Finishes without writing the flag, so the dialog appears again on the next launch.
            mCancels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    finish();
                }
            });
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters: guard against repeat taps, queue init off the main thread,
                    // save consent, run the application's deferred init, then dismiss and load the
                    // ad.
                    if (mAgreeCheck.isChecked()) {
                        if (symbol) {
                            return;
                        }
                        symbol = true;
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                init();
                            }
                        });
                        // commit writes synchronously, so the flag is on disk before the ad and
                        // MainActivity start.
                        setFirstVersionData(FirstActivity.this, true);
                        StopWatchReadApplication.getInstance().startInit();
                        mDialog.dismiss();
                        loadAD();
                    } else {
                        ToastUtil.warning("请先同意隐私政策！");
                    }
                }
            });
        } else {
            StopWatchReadApplication.getInstance().startInit();
            loadAD();
        }
    }

    private void init() {
        HandleData.add("vip01", 5);
    }

    /**
     * 【加载广告】
     */
    private void loadAD() {
        // The callback ignores isSuccess, so MainActivity opens whether the ad succeeds or fails.
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                jumMain();
            }
        });
    }

    /*** 【跳转至主页】*/
    private void jumMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so neither key reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
            // 拦截返回键和Home键，不做任何事
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFirstVersionData(Context mContext,boolean status) {
        // Mode 0 is private. The same "DataUtil_1" file backs the application's getBooleanData, so
        // getBooleanData("data") reads this flag.
        mContext.getSharedPreferences("DataUtil_1", 0)
                .edit().putBoolean("data",status).commit();
    }
    private boolean getFirstVersionData(Context mContext) {
        SharedPreferences preferences = mContext
                .getSharedPreferences("DataUtil_1", 0);
        return preferences.getBoolean("data", false);
    }
}
