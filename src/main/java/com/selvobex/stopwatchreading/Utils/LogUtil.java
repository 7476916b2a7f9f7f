/*
 * Debug logging that goes through Log.d only when the app is debuggable, rechecked on every call
 * via DebugUtli.
 */
package com.selvobex.stopwatchreading.Utils;

import android.util.Log;

import com.selvobex.stopwatchreading.StopWatchReadApplication;

public final class LogUtil {
    public static void d(String tag, String msg) {
        if(DebugUtli.isDebugVersion(StopWatchReadApplication.getContext())) Log.d(tag,msg);
    }
}
