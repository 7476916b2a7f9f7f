/*
 * Builds the runtime permission list for the camera stopwatch and checks it against what the
 * activity already holds; both public methods go through getMissing, so the check and the request
 * always cover the same set.
 */
package com.selvobex.stopwatchreading.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:拍照秒表需要的相机、录音权限（Android 9 及以下还要存储权限）
 */
public class Permission {

    /**
     * Sent with the request; the activity's permission result callback receives this same code
     * back.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * 需要的权限是否都已授予
     */
    public static boolean isPermissionGranted(Activity activity) {
        return getMissing(activity).isEmpty();
    }

    /**
     * 申请尚未授予的权限
     */
    public static void checkPermission(Activity activity) {
        List<String> missing = getMissing(activity);
        if (!missing.isEmpty()) {
            // Only missing permissions are requested, so granted ones are not asked again; the
            // outcome arrives later in the activity's callback, not when this returns.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 列出还没有授予的权限
     */
    private static List<String> getMissing(Activity activity) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Android 10 起写应用私有目录不再需要存储权限
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
