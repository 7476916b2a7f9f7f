// 替身：代替 com.youyi.imgsdklibrary 的 ImageBean（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.imgsdklibrary.data;

/**
 * 选中的一张图片
 */
public class ImageBean {

    private final String imagePath;

    public ImageBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
