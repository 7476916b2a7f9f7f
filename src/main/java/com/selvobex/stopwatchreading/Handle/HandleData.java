package com.selvobex.stopwatchreading.Handle;

import com.selvobex.stopwatchreading.StopWatchReadApplication;

/**
 * 描述:处理数据
 */
public class HandleData {

    /**
     * 获取次数并且全局统计
     */
    public static int count(String countName) {
        // Returns the count as it was before this call's increment, or 0 if storing the new count
        // throws.
        int count = StopWatchReadApplication.getInstance().getIntData(countName);
        try {
            StopWatchReadApplication.getInstance().setIntgData(countName, count + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return count;
    }
}
