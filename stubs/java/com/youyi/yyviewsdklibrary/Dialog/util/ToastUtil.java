// 替身：代替 com.youyi.yyviewsdklibrary 的 ToastUtil（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 吐司提示：用 YYSDK.init 存下的应用上下文显示，非主线程时投递到主线程
 */
public class ToastUtil {

    public static void info(String msg) {
        show(msg);
    }

    public static void success(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YYSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
