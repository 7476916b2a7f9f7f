package com.selvobex.stopwatchreading.Enity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述:拍照秒表视频中按记录截下的一帧（greenDAO 实体，表 VEDIO__PHOTO）
 */
@Entity
public class Vedio_Photo {

    @Id
    private Long id;
    // 所属 Common 记录的 id（字符串形式）
    private String photoid;
    // 截图文件路径
    private String imghpath;
    // 保存时间
    private String time;

    @Generated(hash = -1613965457)
    public Vedio_Photo(Long id, String photoid, String imghpath, String time) {
        this.id = id;
        this.photoid = photoid;
        this.imghpath = imghpath;
        this.time = time;
    }

    @Generated(hash = -1702328913)
    public Vedio_Photo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhotoid() {
        return this.photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getImghpath() {
        return this.imghpath;
    }

    public void setImghpath(String imghpath) {
        this.imghpath = imghpath;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
