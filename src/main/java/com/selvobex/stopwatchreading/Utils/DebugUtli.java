/*
 * Reports whether the running app was built debuggable by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo flags; any exception, such as one from a null context, yields false.
 */
package com.selvobex.stopwatchreading.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    public static boolean  isDebugVersion(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
