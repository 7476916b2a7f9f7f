/*
 * Shows one stored Common record (its image, title and text), chosen by the "h_stopwatchid" intent
 * extra, and lets the user toggle the text field, replace the image, share the image or the text,
 * and save. init binds the views and loads the record, and after that, typing or picking an image
 * sets isEdited. The back handling reads isEdited to decide whether to ask about saving. Image
 * picking first passes a storage permission check, and the picker opens either at once or after
 * the permission answer. save_op writes the text and the shown bitmap back on a background thread,
 * then closes the page on the UI thread.
 */
package com.selvobex.stopwatchreading.Page.Look;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.Pop_tools;
import com.selvobex.stopwatchreading.greenDao.CommonDao;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

//通用样式
public class Look_Common extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult, so both places must use the same value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    private ImageView mLCommonImg;
    private TitleBarView mLCommonTitleBar;
    private Button mLCommonEdit;
    private Button mLCommonEditimg;
    private Button mLCommonShare;
    private EditText mLCommonRecord;
    private Common common ;
    /**
     * Set by typing or by picking an image and cleared after a save; onBackPressed asks about
     * saving only while it is true.
     */
    private boolean isEdited;
    /**
     * Time of the last back press that started a prompt or exit, in milliseconds; it starts at 0,
     * so the first press always counts as a fresh press.
     */
    private long backPressedTime;
 private static final int EXIT_TIMEOUT = 2000;
/**
 * share_op matches the popup item titles against these strings by text, so index 0 must stay the
 * image option and index 1 the text option.
 */
private String[] shares={"分享图片","分享文字记录"};
    /**
     * Starts false, so the first tap on the edit button shows the record field and the next tap
     * hides it.
     */
    private boolean symbol;




    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_common);
        init();
    }

    public void init(){

        mLCommonImg = findViewById(R.id.l_common_img);
        mLCommonTitleBar = findViewById(R.id.l_common_title_bar);
        mLCommonEdit = findViewById(R.id.l_common_edit);
        mLCommonEditimg = findViewById(R.id.l_common_editimg);
        mLCommonShare = findViewById(R.id.l_common_share);
        mLCommonRecord = findViewById(R.id.l_common_record);
        mLCommonEdit.setOnClickListener(this);
        mLCommonEditimg.setOnClickListener(this);
        mLCommonShare.setOnClickListener(this);
        init_data();
mLCommonTitleBar.setOnItemClickListener(this);

        // The watcher is added after init_data has filled the field, so loading the stored text
        // does not mark the page as edited.
        mLCommonRecord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEdited=true;
            }
        });
    }

    private void init_data() {
        // An id of 0 (also the default when the extra is absent) means no record, which leaves
        // common null and the views as the layout defines them.
        Long h_stopwatchid = getIntent().getLongExtra("h_stopwatchid", 0);
        if (h_stopwatchid != 0) {
            // Only the first query result is used; the query must return at least one row for this
            // id.
            common   = (Common) StopWatchReadApplication.getInstance().queryById(Common.class,h_stopwatchid, CommonDao.Properties.Id.eq(h_stopwatchid)).get(0);
            mLCommonImg.setImageBitmap(HandleFunction01.convertBitmapTo(common.getImg1()));
            mLCommonTitleBar.setTitle(common.getTitle());
            mLCommonRecord.setText(common.getData01());
            Log.d("测试","测试在ss此"+common.getId());
        }

    }
    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // The title bar's back button always asks about saving, whether or not anything changed.
        Edit_Tips();
    }




    @Override
    public void onMenuClick(View v) {
//保存编辑
        save_op();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_common_edit:
                if (symbol){
                    mLCommonRecord.setVisibility(View.GONE);
                    symbol=false;
                }else {
                    symbol=true;
                    mLCommonRecord.setVisibility(View.VISIBLE);

                }



                break;
            case R.id.l_common_editimg:

                // Only the write permission is checked; when it is granted the picker opens right
                // away.
                verifyStoragePermissions(this);

                break;
            case R.id.l_common_share:
                share_op();
                break;
        }
    }



    private void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            YYSDK.getInstance().showSure(this,"获取读取图片的权限","为了正常使用此功能，我们需要获取读取图片的权限","取消","确定", true, true,  new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // 先向系统申请读取图片的权限，有了答复再打开选图
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

                }
            },new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.warning("没有权限打不开！");
                }
            });


        } else {
choose_op();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to this request code leads to choose_op; grantResults is not read here.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            choose_op();
        }
    }

    private void choose_op() {
        YYImgSDK.getInstance(this).chosePic("",false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isComplish, String msg, List<ImageBean> data) {
                // The new image is only displayed here. It reaches storage only when save_op later
                // reads it back from the ImageView.
                if (isComplish){
                    Log.d("测试","测试在此1");
                    //单选才这样处理
                    if ( data.size() == 1){
                        Bitmap bitmap = HandleFunction01.convertBitmapTo(data.get(0).getImagePath());
                        mLCommonImg.setImageBitmap(bitmap);
                        isEdited=true;
                    }
                }
            }
        });
    }
//分享图片 分享文字记录
    private void share_op() {

Pop_tools.showPopupMenu(this,mLCommonShare, shares,5, new Pop_tools.Onpoptener() {
    @Override
    public void result(boolean isComplish, MenuItem item) {
        // The branch is chosen by the item's title text, matched against the shares array.
        String shareName = item.getTitle().toString();
        if (shareName.equals(shares[0])){//分享图片
            // This shares the stored image path, not an unsaved image picked on this page. Without a
            // record there is no path, and Share_img reports the failure.
            StopWatchReadApplication.getInstance().Share_img(Look_Common.this,common == null ? null : common.getImg1());

        }else  if (shareName.equals(shares[1])){//分享文字记录
            StopWatchReadApplication.getInstance().Share_txt(Look_Common.this,mLCommonRecord.getText().toString());

        }else {
     // Any other title is simply shown as a toast.
     ToastUtil.info(shareName);
        }
    }
});

    }

    private void save_op() {
        Chu_Loading.getInstance(this).show();
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // With no loaded record, nothing is written, but the loader is still dismissed and
                // the page still closes below.
                if (common != null) {
                common.setData01(mLCommonRecord.getText().toString());
                // Only a BitmapDrawable is saved as an image; any other drawable leaves the stored
                // image untouched while the text is still saved.
                Drawable drawable = mLCommonImg.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        //图片命名
                        int i = common.getImg1().lastIndexOf("/");
                        String substring = common.getImg1().substring(i + 1).replace(".png","");

                        StopWatchReadApplication.getInstance().saveBitmpToAPPFile(bitmap,substring);

                }
                // The record holds the new text by now, and isEdited is cleared only after this
                // call returns.
                StopWatchReadApplication.getInstance().insertData(common);
                isEdited=false;
                        Look_Common.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Chu_Loading.getInstance(Look_Common.this).dismiss();
                                finish();
                            }
                        });

                }

                // This runs whether or not a record existed, so the loader is dismissed and the
                // page closed in every case.
                Look_Common.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Chu_Loading.getInstance(Look_Common.this).dismiss();
                        finish();
                    }
                });

            }


        });
    }

    private void Edit_Tips() {
        // Confirm saves and then closes the page through save_op; cancel closes without saving.
        YYSDK.getInstance().showSure(this, "保存编辑", "是否保存编辑？", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                save_op();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
              finish();
            }
        });
    }
//监听返回
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last counted press starts a fresh cycle. For
        // example, a press at t=0 with edits shows the prompt, and a second press at t=1500 gives
        // 1500 ≤ 2000, so the page leaves without asking.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            if (isEdited){
                Edit_Tips();
            }else {
                // With no edits, the first press exits at once.
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

}
