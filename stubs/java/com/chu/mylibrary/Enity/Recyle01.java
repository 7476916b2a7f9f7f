// 替身：代替 com.chu.mylibrary 的 Recyle01（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.Enity;

/**
 * 宫格列表项：标题、图片资源和编号。
 */
public class Recyle01 {
    private final String t1;
    private final int img;
    private final long id;

    public Recyle01(String t1, int img, long id) {
        this.t1 = t1;
        this.img = img;
        this.id = id;
    }

    public String getT1() {
        return t1;
    }

    public int getImg() {
        return img;
    }
}
