/*
 * Static helpers for stopwatch display: formatting elapsed milliseconds as clock text, parsing
 * clock text back into seconds, creating a file on demand, and wrapping a bitmap as a drawable.
 */
package com.selvobex.stopwatchreading.Tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class Function02 {


    /**
     * Information：文件不存在时创建，返回其绝对路径
     */

    public static String createfiles(String MaxPhotopath) throws IOException {
        File maxFile = new File(MaxPhotopath);
        // An empty file is created only when none exists. File.createNewFile does not create
        // parent folders, so a missing parent makes it throw IOException.
        if (!maxFile.exists()){
            maxFile.createNewFile();
        }
        return maxFile.getAbsolutePath();
    }


    public static StringBuilder[] getTimeFormat(long time){
        // Splits milliseconds into hours, minutes, seconds and hundredths. For example, 3723456 ms
        // gives hh=1, mi=2, se=3 and log=372345%100=45, so the result is ["01:02:03", "45"]. Hours
        // are not wrapped at 24 and are padded only below 10.
        long second = time/1000;
        int se = (int) (second%60); // 秒
        int mi = (int) ((second/60)%60); // 分钟
        int hh = (int) (second/3600); // 小时
        int log = (int) ((time/10%100)); // 百分秒：2位
        StringBuilder[] stringBuilder = new StringBuilder[2];
        stringBuilder[0] = new StringBuilder();
        stringBuilder[1] = new StringBuilder();
        if(hh<10){
            stringBuilder[0].append('0');
            stringBuilder[0].append(String.valueOf(hh));
        }else {
            stringBuilder[0].append(String.valueOf(hh));
        }
        stringBuilder[0].append(':');
        if(mi<10){
            stringBuilder[0].append('0');
            stringBuilder[0].append(String.valueOf(mi));
        }else {
            stringBuilder[0].append(String.valueOf(mi));
        }
        stringBuilder[0].append(':');
        if(se<10){
            stringBuilder[0].append('0');
            stringBuilder[0].append(String.valueOf(se));
        }else {
            stringBuilder[0].append(String.valueOf(se));
        }
        if(log<10){
            stringBuilder[1].append('0');
            stringBuilder[1].append(log);
        }else {
            stringBuilder[1].append(log);
        }
        return stringBuilder;
    }

    public static double convertTimeToSeconds(String time) {
        // Expects at least three colon-separated fields, with spaces ignored. "01:02:03.45" yields
        // 3600+120+3.45=3723.45; fewer fields or non-numeric text throw.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].replace(" ","")) * 3600 + Integer.parseInt(parts[1].replace(" ","")) * 60
                + Double.parseDouble(parts[2].replace(" ",""));
    }


    public static Drawable convertBitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

}
