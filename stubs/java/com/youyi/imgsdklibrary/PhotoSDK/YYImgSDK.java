// 替身：代替 com.youyi.imgsdklibrary 的 YYImgSDK（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.imgsdklibrary.PhotoSDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.youyi.imgsdklibrary.data.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片选择：列出 Pictures 与 DCIM 里的图片（新的在前），按文件名选一张
 */
public class YYImgSDK {

    private final Context mContext;

    private YYImgSDK(Context context) {
        mContext = context;
    }

    public static YYImgSDK getInstance(Context context) {
        return new YYImgSDK(context);
    }

    public void chosePic(String title, boolean showCamera, int maxCount, final OnPicListener listener) {
        final List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        if (files.isEmpty()) {
            Toast.makeText(mContext, "没有找到图片", Toast.LENGTH_SHORT).show();
            listener.result(false, "没有找到图片", new ArrayList<ImageBean>());
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            names[i] = files.get(i).getName();
        }
        new AlertDialog.Builder(mContext)
                .setTitle("选择图片")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ImageBean> data = new ArrayList<>();
                        data.add(new ImageBean(files.get(which).getAbsolutePath()));
                        listener.result(true, "", data);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "取消", new ArrayList<ImageBean>());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.result(false, "取消", new ArrayList<ImageBean>());
                    }
                })
                .show();
    }

    /**
     * 递归收集目录下的 png/jpg/jpeg 文件
     */
    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                String name = f.getName().toLowerCase();
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                    out.add(f);
                }
            }
        }
    }

    /**
     * 选图结果回调
     */
    public interface OnPicListener {
        void result(boolean isComplish, String msg, List<ImageBean> data);
    }
}
