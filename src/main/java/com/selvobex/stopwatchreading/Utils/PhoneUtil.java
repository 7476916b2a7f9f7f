/*
 * Thin static getters over android.os.Build for the device brand, model and Android release
 * string.
 */
package com.selvobex.stopwatchreading.Utils;

import android.os.Build;

/**
 * 描述:手机信息
 */
public class PhoneUtil {

    /**
     * 手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 安卓系统版本号，例如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
