/*
 * Static file helpers: one deletes a single path, one removes a directory tree depth first, and
 * one hands a file to other apps through a share chooser, using a content Uri from the app's
 * FileProvider.
 */
package com.selvobex.stopwatchreading.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 描述:文件的删除与分享
 */
public class FileUtils {

    /**
     * 删除单个文件；路径为空或文件不存在时什么也不做
     */
    public static void delete_File(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹及其中的全部内容；文件夹不存在时什么也不做
     */
    public static void deleteDirectory(String path) {
        deleteAll(new File(path));
    }

    /**
     * 先删子项再删自身
     */
    private static void deleteAll(File file) {
        // This check also ends the recursion for a missing path; for a plain file listFiles
        // returns null, so it is deleted directly.
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Runs after the children so a directory is already empty; the boolean result of delete is
        // not checked.
        file.delete();
    }

    /**
     * 通过本应用的 FileProvider 分享文件，pdf 按 application/pdf 发送，其余按任意类型
     */
    public static void shareFile(Context context, String path) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(path.endsWith(".pdf") ? "application/pdf" : "*/*");
        // 让接收的应用能读取这个 content Uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
