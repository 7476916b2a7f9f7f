// 替身：代替 com.youyi.yyviewsdklibrary 的 LoadingDialog（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：一个转圈加文字的小对话框，同一时间只显示一个
 */
public class LoadingDialog {

    /**
     * 显示位置
     */
    public enum DialogType {
        CENTER
    }

    private static Dialog sDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String text) {
        hidden();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        if (type == DialogType.CENTER) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();
        sDialog = dialog;
    }

    /**
     * 关闭当前显示的加载框
     */
    public static void hidden() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
