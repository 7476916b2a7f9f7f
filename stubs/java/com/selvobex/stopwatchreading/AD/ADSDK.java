// 替身：代替本应用的广告入口 ADSDK（广告不重建），只含本应用调用的成员。
package com.selvobex.stopwatchreading.AD;

import android.app.Activity;

/**
 * 广告入口：不显示广告，立即回调失败；另存隐私页面地址与渠道标记
 */
public class ADSDK {

    /** 隐私政策、服务协议页面所在位置，页面在 assets/<appFlag>/ 下 */
    public static String HOST = "file:///android_asset";
    public static String appFlag = "stopwatchreading";
    /** 渠道版本标记，以 "HW" 开头时隐藏打赏按钮 */
    public static String nowCheckVersion = "";
    public static boolean mIsGDT = false;

    private static final ADSDK INSTANCE = new ADSDK();

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 不显示广告，立即回调 result(false)
     */
    public void showAD(Activity activity, boolean isSplash, OnADFinishListener listener) {
        listener.result(false);
    }

    /**
     * 广告结束回调
     */
    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }
}
