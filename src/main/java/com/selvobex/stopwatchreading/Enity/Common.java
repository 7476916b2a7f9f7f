package com.selvobex.stopwatchreading.Enity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述:普通秒表与拍照秒表的记录（greenDAO 实体，表 COMMON）
 */
@Entity
public class Common {

    @Id
    private Long id;
    // 标题
    private String title;
    // 保存时间（yyyy-MM-dd HH:mm:ss）
    private String time;
    // 图片路径
    private String img1;
    // 文字备注
    private String data01;
    // 拍照秒表的记录时间列表（List.toString() 的形式）
    private String data02;
    // 视频路径
    private String data03;
    // 类型："普通秒表" 或 "拍照秒表"
    private String data04;

    @Generated(hash = -1340421369)
    public Common(Long id, String title, String time, String img1, String data01, String data02, String data03, String data04) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.img1 = img1;
        this.data01 = data01;
        this.data02 = data02;
        this.data03 = data03;
        this.data04 = data04;
    }

    @Generated(hash = -537476020)
    public Common() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg1() {
        return this.img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getData01() {
        return this.data01;
    }

    public void setData01(String data01) {
        this.data01 = data01;
    }

    public String getData02() {
        return this.data02;
    }

    public void setData02(String data02) {
        this.data02 = data02;
    }

    public String getData03() {
        return this.data03;
    }

    public void setData03(String data03) {
        this.data03 = data03;
    }

    public String getData04() {
        return this.data04;
    }

    public void setData04(String data04) {
        this.data04 = data04;
    }
}
