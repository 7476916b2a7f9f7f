/*
 * Builds and immediately shows untitled dialogs from a layout resource: one centered, one anchored
 * to the bottom, and one centered as a system overlay window. Each sizes its window to wrap the
 * content, leaves the soft-input state unchanged, and uses R.drawable.ic_launcher_foreground as
 * the window background. Setup errors are caught and printed, and the Dialog is returned
 * regardless, so a caller may receive one that was never shown.
 */
package com.selvobex.stopwatchreading.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.selvobex.stopwatchreading.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class LayoutDialogUtil {
    private static Dialog dialog;
    private static Intent intent;
    //创建中间Dialog
    public static Dialog createDialog(Context context, @LayoutRes int layout) {

        Dialog dialog = new Dialog(context);
        try {
            // requestWindowFeature must come before setContentView; Android throws if a feature is
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

            window.setBackgroundDrawableResource(R.drawable.ic_launcher_foreground);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Width and height written into lp take effect only through the setAttributes call
            // that follows; gravity is applied directly on the window.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }


    //创建底部Dialog
    public static Dialog createButtomDialog(Context context, @LayoutRes int layout) {

        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(R.drawable.ic_launcher_foreground);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The only difference from createDialog is the gravity, which pins the window to the
            // bottom edge.
            window.setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    //创建系统悬浮窗Dialog（需悬浮窗权限）
    public static Dialog createSysDailog(Context context,int layout){
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(R.drawable.ic_launcher_foreground);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 (API 26) onward;
            // older releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            // Showing an overlay window without the overlay permission throws, which lands here
            // and shows a toast asking the user to enable the floating-ball permission.
            e.printStackTrace();
            ToastUtil.warning("请先打开悬浮球权限！");
        }
        return dialog;
    }

}
