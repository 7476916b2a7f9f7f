// 替身：代替 com.chu.mylibrary 的 Chu_Recyle01（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.Enity;

import android.graphics.Bitmap;

/**
 * 横排列表项：图片（位图优先，否则图片资源）、标题、副标题。
 */
public class Chu_Recyle01 {
    private final Bitmap bitmap;
    private final int img;
    private final String t1;
    private final String t2;

    public Chu_Recyle01(int img, String t1, String t2) {
        this(null, img, t1, t2);
    }

    public Chu_Recyle01(Bitmap bitmap, int img, String t1, String t2) {
        this.bitmap = bitmap;
        this.img = img;
        this.t1 = t1;
        this.t2 = t2;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getImg() {
        return img;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}
