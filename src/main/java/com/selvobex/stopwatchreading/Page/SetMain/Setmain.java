/*
 * Settings screen with two actions: wiping the app's stored data, and toggling a boolean kept
 * under the key "istext". initView looks up the title bar, the delete text and the switch, then
 * attaches their listeners. The delete path opens a confirmation dialog. Only on confirm does it
 * empty the app's internal files directory through deleteFile, clear two record types, and report
 * completion with a toast. The switch starts from the application's boolean store and writes each
 * change back under the same key.
 */
package com.selvobex.stopwatchreading.Page.SetMain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

public class Setmain extends BaseActivity implements TitleBarView.onItemClickListener{

    private TitleBarView mSetmainTitlebar;
    private TextView mSetmainDelete;
    private MySwitchView mSetmainIstext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setmain);
        // initView looks the views up by id, so setContentView has to run first or the lookups
        // find nothing.
        initView();
    }

    private void initView(){
        mSetmainTitlebar = findViewById(R.id.setmain_titlebar);
        mSetmainDelete = findViewById(R.id.setmain_delete);
        mSetmainIstext = findViewById(R.id.setmain_istext);

        // The activity handles the title-bar callbacks itself; only the back button does anything,
        // and it finishes the screen.
        mSetmainTitlebar.setOnItemClickListener(this);
        mSetmainDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog warns that cleared records cannot be recovered. Cancelling does
                // nothing, so no data is touched unless the user confirms.
                YYSDK.getInstance().showSure(Setmain.this, "清除数据", "是否清除数据？数据清除后，以往的记录都找不回了，请谨慎清除！", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Chu_Loading.getInstance(Setmain.this).show();
                        Chu_Loading.set(0,0,"正在删除...");
                        // File removal is wrapped so that an exception there is printed and the
                        // database clearing below still runs.
                        try {
                            //删除该路径下所有文件
                            deleteFile(StopWatchReadApplication.getContext().getFilesDir());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //清除数据库
                        StopWatchReadApplication.getInstance().deleteAll(Vedio_Photo.class);
                        StopWatchReadApplication.getInstance().deleteAll(Common.class);
                        // The loading indicator is shown and dismissed inside this same callback,
                        // around the synchronous deletion steps.
                        Chu_Loading.getInstance(Setmain.this).dismiss();
                        ToastUtil.success("清理完毕！");
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // The stored flag is read first so the switch opens in the saved state; onChecked then
        // persists each toggle under the same "istext" key.
        boolean istext = StopWatchReadApplication.getInstance().getBooleanData("istext");
        mSetmainIstext.setChecked(istext);
        mSetmainIstext.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }
            @Override
            public void onChecked(boolean checked) {
                StopWatchReadApplication.getInstance().setBooleanData("istext",checked);
            }
        });

    }


    /**
     * 删除某个文件夹下的所有文件（文件夹本身保留）
     * @param file 要清空的文件夹
     */
    public static void deleteFile(File file) {
        // Only regular files are deleted. Subdirectories are emptied by recursion but stay in
        // place, as does the folder passed in. A null or nonexistent path just prints a message.
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            for (File files1 : files) {
                String name = file.getName();
                System.out.println(name);
                //如果是目录（不是文件），递归遍历
                if (files1.isDirectory()) {
                    deleteFile(files1);
                } else {
                    //删除文件
                    files1.delete();
                }
            }
        }else {
            System.out.println("文件删除失败,请检查文件路径是否正确");
        }
    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }
}
