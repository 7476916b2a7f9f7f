/*
 * Application singleton that holds the static context and the greenDAO session for the rest of the
 * app. onCreate stores the instance and context, sets up the view and permission SDKs, records the
 * screen size and opens the database. Crash-reporting and analytics setup is deferred to init,
 * reached through startInit, which FirstActivity calls only after consent. The remaining methods
 * are shared helpers: generic entity queries and deletes, "DataUtil_1" preference access, saving
 * bitmaps to internal storage, sharing files or text through the system chooser, and clipboard
 * copying. They depend on the fields onCreate sets.
 */
package com.selvobex.stopwatchreading;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.selvobex.stopwatchreading.greenDao.CommonDao;
import com.selvobex.stopwatchreading.greenDao.DaoMaster;
import com.selvobex.stopwatchreading.greenDao.DaoSession;
import com.selvobex.stopwatchreading.greenDao.Vedio_PhotoDao;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class StopWatchReadApplication extends Application {
    private static final String TAG = "StopWatchReadApplication";
    // 上下文
    private static Context mContext;
    // 数据库
    private DaoSession daoSession;

    //需要用到的变量
    private List<Activity> activityList = new LinkedList<>();
    private static StopWatchReadApplication instance;

    /**
     * Pixel size of the default display, captured once in onCreate; nothing here refreshes the
     * values after that.
     */
    public static int mHeight, mWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        mContext = getApplicationContext();
        YYSDK.getInstance().init(this);
        YYPerUtils.initContext(this);
        setWidthAndHeight();
        initGreenDao();
        Log.d("测试","测试在此初始化");
    }

    /**
     * Catches any exception so a failing SDK setup is logged rather than crashing the caller.
     */
    public void init(){
        try {
            Bugly.init(getApplicationContext(), "", false);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static StopWatchReadApplication getInstance() {
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        try {
            // Finishes each registered activity, then System.exit(0) ends the process, so code
            // after exit() does not run.
            for (Activity activity :activityList) {
                activity.finish();
            }
            System.exit(0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public void CopyToClipboard(String mData) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", mData);
        cmb.setPrimaryClip(mClipData);
    }

    /*** 根据条件查询 */
    public <T> List queryById(Class<T> cls,Long id, WhereCondition whereCondition){
        QueryBuilder<T> builder = getDaoSession().queryBuilder(cls);
        return builder.where(whereCondition).list();
    }

    /*** 通过 流的形式保存图片资源到 包名+files+图片资源名字 中（私有文件）*/
    public String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        FileOutputStream fos = null;
        try {
            // Compresses into memory, copies through a 10-byte buffer into a second in-memory
            // stream, then writes the bytes to the file in one call.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            InputStream bitmapstream = new ByteArrayInputStream(baos.toByteArray());
            // For name "cover" the target is getFilesDir()/cover.png. An existing file is
            // truncated when FileOutputStream opens it.
            File file = new File(getContext().getFilesDir(), name + ".png");
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int count = 0;
            ByteArrayOutputStream bb = new ByteArrayOutputStream();
            while ((count = bitmapstream.read(buffer)) != -1) {
                bb.write(buffer, 0, count);
            }
            byte[] imgByte = bb.toByteArray();
            fos.write(imgByte);
            bb.close();
            bitmapstream.close();

            fos.flush();
            fos.close();

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // 写入出错时也关闭文件
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses as JPEG at quality 50 into getFilesDir()/bookName/timeData.png; for bookName "b"
     * and timeData "t" that is files/b/t.png.
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String timeData, String bookName) {
        FileOutputStream fos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            InputStream bitmapstream = new ByteArrayInputStream(baos.toByteArray());
            File files=new File(getContext().getFilesDir()+"/"+bookName);
            if (!files.exists()){
                // mkdir creates only one level; the mkdirs below also covers missing parents.
                files.mkdir();
            }
            File file = new File(getContext().getFilesDir()+"/"+bookName, timeData + ".png");
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int count = 0;
            ByteArrayOutputStream bb = new ByteArrayOutputStream();
            while ((count = bitmapstream.read(buffer)) != -1) {
                bb.write(buffer, 0, count);
            }
            byte[] imgByte = bb.toByteArray();
            fos.write(imgByte);
            bb.close();
            bitmapstream.close();

            fos.flush();
            fos.close();

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // 写入出错时也关闭文件
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空 某个表里面的所有数据
     *
     * @param cls 表对应的实体类
     */
    public <T> void deleteAll(Class<T> cls) {
        // Removes every row of the table mapped to cls through the session.
        DaoSession session = getDaoSession();
        session.deleteAll(cls);
    }

    /*** 根据 表内的 Id 集合 删除 数据 */
    public <T> boolean deleteById(Set<Long> set, Class<T> cls, int symbol) {
        DaoSession session = getDaoSession();
        QueryBuilder<T> queryBuilder = null;
        // symbol 0 matches CommonDao's Id column; any other value matches Vedio_PhotoDao's
        // Photoid, so cls must be the entity whose table has that column.
        if (symbol == 0) {
            queryBuilder= session.queryBuilder(cls)
                    .where(CommonDao.Properties.Id.in(set));
        } else {
            queryBuilder = session.queryBuilder(cls)
                    .where(Vedio_PhotoDao.Properties.Photoid.in(set));

        }
        DeleteQuery<T> tableDeleteQuery = queryBuilder.buildDelete();
        // Deletes rows in the database without removing matching entities already cached in the
        // session. The method returns true unless an exception propagates.
        tableDeleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 分享图片
     */
    public void Share_img(Context context, String files) {
        // A null or empty path shows an error toast and shares nothing.
        if (TextUtils.isEmpty(files)) {
            ToastUtil.err("分享失败！");
            return;
        }
        //1.获取文件，并转换成Uri
        File file = new File(files);
        Uri uri = Uri.fromFile(file);
        //2.兼容7.0，把path路径转换成Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, context.getPackageName() + ".fileprovider", new File(files));
        }
        //3.创建分享的Intent
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public void setBooleanData(String mKey, boolean data){
        // Every preference helper uses the same private "DataUtil_1" file that FirstActivity
        // writes; missing keys read as false or 0.
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        preferences.edit().putBoolean(mKey, data).commit();
    }

    public boolean getBooleanData(String mKey) {
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        return preferences.getBoolean(mKey, false);
    }

    public Integer getIntegerData(String mKey) {
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        return preferences.getInt(mKey, 0);
    }

    /**
     * A null data value throws when it is unboxed for putInt.
     */
    public void setIntegerData(String mKey, Integer data) {
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mKey, data);
        editor.commit();
    }

    /**
     * 分享多张图片
     */
    public void Share_imgs(Context context, List<String> files) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        // An empty list shows a warning and returns; the list itself must not be null.
        if (files.size() == 0) {
            ToastUtil.warning("没有选择图片");
            return;
        }
        for (String a : files) {

            Uri file = Uri.fromFile(new File(a));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = FileProvider.getUriForFile(mContext, context.getPackageName() + ".fileprovider", new File(a));
            }
            imageUris.add(file);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//发送多张图片
        shareIntent.setType("image/png");//分享文件类型
        // Grants the receiving app read and write access to the content URIs in the stream extra.
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris); //多张
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    public void Share_txt(Context context, String str) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SEND);
        mIntent.putExtra(Intent.EXTRA_TEXT, str);
        mIntent.setType("text/plain");
        // NEW_TASK lets a non-activity context, such as this application, start the chooser.
        context.startActivity(Intent.createChooser(mIntent, "分享标题").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 【初始化数据库】
     */
    private void initGreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade. The
        // database opens on the main thread during onCreate.
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(this, "aserbao3.db");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        daoSession = mDaoMaster.newSession();
    }

    /**
     * 【返回数据库】
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 根据类的名字 查询所有内容
     */
    public <T> List<T> queryAll(Class<T> cls) {
        return daoSession.loadAll(cls);
    }

    public <T> List<T> queryAll(Class<T> cls, Property properties, int type) {
        DaoSession session = getDaoSession();
        QueryBuilder<T> queryBuilder = session.queryBuilder(cls);
        // type 0 sorts ascending by the property; any other value sorts descending.
        return (type == 0 ? queryBuilder.orderAsc(properties) : queryBuilder.orderDesc(properties)).list();

    }

    /**
     * 插入一条记录到表中
     */
    public <T> Long insertData(T data) {
        // insertOrReplace returns the row id; a result of 0 or less comes back as 0, so a caller
        // cannot tell 0 from failure.
        Long insert = getDaoSession().insertOrReplace(data);
        return insert > 0 ? insert : 0;
    }

    public int getIntData(String mkey) {
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        return preferences.getInt(mkey, 0);
    }

    public void setIntgData(String mKey, int data) {
        SharedPreferences preferences = getContext().getSharedPreferences("DataUtil_1", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mKey, data);
        editor.commit();
    }

    public <T> void deleteData(T data) {
        getDaoSession().delete(data);
    }

    /**
     * Public entry to init, used by FirstActivity after consent or when consent already exists.
     */
    public void startInit() {
        init();
    }
}
