// 替身：代替 com.chu.mylibrary 的 TimeUtils（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.Utils01;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。
 */
public class TimeUtils {

    //按 "yyyy-MM-dd HH:mm:ss" 格式化，可按字符串排序
    public static String getCurrentTimeByDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
