// 替身：代替 com.youyi.yypermissionlibrary 的 YYPerUtils（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yypermissionlibrary.SDK;

import android.content.Context;
import android.os.Build;

/**
 * 权限与机型工具
 */
public class YYPerUtils {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    /**
     * 是否小米手机
     */
    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
