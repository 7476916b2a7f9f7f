// 替身：代替友盟统计 com.umeng.commonsdk 的 UMConfigure（统计不重建），只含本应用调用的成员。
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * 友盟初始化：只记日志，不做统计
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Only logs here, unlike Umeng's init, which sets up the SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
