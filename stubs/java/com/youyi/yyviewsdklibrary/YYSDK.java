// 替身：代替 com.youyi.yyviewsdklibrary 的 YYSDK（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;

/**
 * 对话框工具：确认框、输入框、个人信息收集清单与第三方信息共享清单
 */
public class YYSDK {

    private static final YYSDK INSTANCE = new YYSDK();
    private Application mApplication;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 存下应用上下文（ToastUtil 用它显示吐司）
     */
    public void init(Application application) {
        mApplication = application;
    }

    /**
     * 取 init 存下的应用上下文（供 ToastUtil 使用）
     */
    public Context getContext() {
        return mApplication;
    }

    /**
     * 确认框：确认按钮回调 onConfirm，取消按钮（showCancel 时才有）回调 onCancel
     */
    public void showSure(Context context, String title, String message, String cancelText, String confirmText,
                         boolean cancelable, boolean showCancel,
                         final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmListener.onConfirm();
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancelListener.onCancel();
                }
            });
        }
        builder.show();
    }

    /**
     * 输入框：确定时把输入的文字交给 onConfirm，取消只关闭
     */
    public void showEdit(Context context, String title, String hint, String text, final OnInputConfirmListener listener) {
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 个人信息收集清单
     */
    public void jumpShareList(Context context) {
        String message = "1. 设备品牌与型号：" + Build.BRAND + " " + Build.MODEL + "\n"
                + "用途：问题反馈与崩溃分析\n\n"
                + "2. 相机与麦克风（拍照秒表录像）\n"
                + "用途：拍照秒表录制视频、截取画面\n\n"
                + "3. 存储（保存记录图片与视频）\n"
                + "用途：在应用私有目录中保存记录";
        new AlertDialog.Builder(context)
                .setTitle("个人信息收集清单")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * 第三方信息共享清单
     */
    public void jumpShareSDK(Context context) {
        String message = "1. 腾讯 Bugly 崩溃上报\n"
                + "共享信息：设备型号、系统版本、崩溃日志\n\n"
                + "2. 友盟 UMeng 统计\n"
                + "共享信息：设备标识、使用统计";
        new AlertDialog.Builder(context)
                .setTitle("第三方信息共享清单")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }
}
