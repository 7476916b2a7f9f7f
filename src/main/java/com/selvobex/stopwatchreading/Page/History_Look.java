/*
 * Shows saved stopwatch records as a one-column list of thumbnails and lets the user open, filter,
 * sort and delete them. Records are loaded as Common rows into list01, and setlist derives the
 * adapter rows h_list01 from them, so the two lists must be rebuilt together to keep row positions
 * aligned. A long press opens a selection mode, and the checked ids are split between ids and
 * ids02 by the Data04 value. delete_op removes those rows and their files on a background thread,
 * then reloads the list on the UI thread. The spinner, the sort menu and onResume each replace the
 * rows shown.
 */
package com.selvobex.stopwatchreading.Page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.Page.Look.Look_Common;
import com.selvobex.stopwatchreading.Page.Look.Look_Vedio;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.FileUtils;
import com.selvobex.stopwatchreading.Utils.Pop_tools;
import com.selvobex.stopwatchreading.greenDao.CommonDao;
import com.selvobex.stopwatchreading.greenDao.Vedio_PhotoDao;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Serves as its own click listener for the selection buttons, its own title bar listener and its
 * own spinner listener, all wired in op.
 */
public class History_Look extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener, AdapterView.OnItemSelectedListener {

    private Spinner mHDown;
    private TitleBarView mHTitleBar;
    private RecyclerView mHList;
    private RelativeLayout mHRelative01;
    private Button mHDelete;
    /**
     * Adapter rows, where row i is built from list01.get(i); the adapter callbacks index list01
     * with the row position, so both lists must share order and length.
     */
    private List<Chu_Recyle01> h_list01 = new ArrayList<>();
    /**
     * Records currently shown, after setlist has dropped those without an image.
     */
    private List<Common> list01 = new ArrayList<>();
    private LinearLayout mHLin1;
    private Button mHAll;
    private Button mHCancel;
    private Chu_Recyle_Adapter01 mAdapter;
    private Set<Long> ids = new HashSet<>();  //选中的普通秒表记录ID
    private Set<Long> ids02 = new HashSet<>();  //选中的拍照秒表记录ID
    private Button mHCancel02;
    /**
     * True while selection mode is open, so a second long press does not replay the slide-in
     * animation; it is reset whenever the bar is hidden.
     */
    private boolean islong;
    /**
     * Stays false until the first onResume, which follows onCreate, so only returns from other
     * screens refresh the list.
     */
    private boolean symbol;
    /**
     * Lets the first onItemSelected call, which the spinner makes when it is first laid out, pass
     * without reloading data.
     */
    private boolean symbol02;
    /**
     * Window in milliseconds within which a second back press leaves the screen without closing
     * selection mode first.
     */
    private static final int EXIT_TIMEOUT = 2000;
    private long backPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_look);
        init();
    }

    public void init() {
        mHTitleBar = findViewById(R.id.h_title_bar);
        mHDelete = findViewById(R.id.h_delete);
        mHDown = findViewById(R.id.h_down);
        mHRelative01 = findViewById(R.id.h_relative01);
        mHList = findViewById(R.id.h_list);
        mHAll = findViewById(R.id.h_all);
        mHCancel02 = findViewById(R.id.h_cancel02);
        mHCancel = findViewById(R.id.h_cancel);
        mHLin1 = findViewById(R.id.h_lin1);
        op();
    }

    private void op() {
        mHDelete.setOnClickListener(this);
        mHAll.setOnClickListener(this);
        mHCancel02.setOnClickListener(this);
        mHCancel.setOnClickListener(this);
        // Loads every record on the calling thread before the adapter exists, so the first list is
        // built synchronously.
        list01 = StopWatchReadApplication.getInstance().queryAll(Common.class);
        setlist();
        Log.d("测试", "测试w在此" + list01.size());
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mHList.setLayoutManager(mLayoutManager);
        // Transparent 8 dp spacing between rows; dp(8) on a device with density 2.0 gives 16
        // pixels.
        DefaultItemDecoration mDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent), dp(8), dp(8), 99);
        mHList.addItemDecoration(mDecoration);
        mAdapter = new Chu_Recyle_Adapter01(this, h_list01, true, R.drawable.bianhua01);
        mHList.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int posisition) {
                // Uses contains, so any Data04 value holding the photo stopwatch text opens
                // Look_Vedio with the id under "videoid"; every other record opens Look_Common
                // with the id under "h_stopwatchid".
                if (list01.get(posisition).getData04().contains("拍照秒表")) {
                    Intent intent = new Intent(History_Look.this, Look_Vedio.class);
                    intent.putExtra("videoid", list01.get(posisition).getId());
                    History_Look.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(History_Look.this, Look_Common.class);
                    intent.putExtra("h_stopwatchid", list01.get(posisition).getId());
                    History_Look.this.startActivity(intent);
                }
            }

            @Override
            public void checkclick(boolean check, int posision) {
                // A checked row goes into ids02 when Data04 equals the photo stopwatch text
                // exactly, and into ids otherwise. Unchecking removes the same id, and removing an
                // id that is not present changes nothing because both are sets.
                if (check) {
                    if (list01.get(posision).getData04().equals("拍照秒表")) {
                        ids02.add(list01.get(posision).getId());
                    } else {
                        ids.add(list01.get(posision).getId());
                    }
                } else {
                    if (list01.get(posision).getData04().equals("拍照秒表")) {
                        ids02.remove(list01.get(posision).getId());
                    } else {
                        ids.remove(list01.get(posision).getId());
                    }
                }


            }

            @Override
            public void longclick() {
                if (islong) return;
                islong = true;
                // Slides the bar from one full own height below its resting place up to that
                // place, over 400 ms.
                final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                ctrlAnimation.setDuration(400);
                // The bar and the delete button appear 500 ms after the long press and then
                // animate in.
                mHLin1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHLin1.setVisibility(View.VISIBLE);
                        mHDelete.setVisibility(View.VISIBLE);
                        mHLin1.startAnimation(ctrlAnimation);
                    }
                }, 500);
            }
        });
        mHTitleBar.setOnItemClickListener(this);
        mHDown.setOnItemSelectedListener(this);

    }

    /**
     * Converts dp to pixels by truncating density times value; for density 2.75 and value 8 this
     * yields 22.
     */
    private int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);

    }

    private void setlist() {
        // Drops records without an image first, so list01 and h_list01 keep the same order and
        // length; the filter on the next line then removes nothing.
        list01 = list01.stream().filter(common -> common.getImg1() != null).collect(Collectors.toList());

        // Decodes each record's image into a bitmap row with its title and time; this runs
        // wherever setlist is called, including background threads started from the sort menu.
        h_list01 = list01.stream().filter(common -> common.getImg1() != null).map(common -> new Chu_Recyle01(HandleFunction01.convertBitmapTo(common.getImg1()), 0, common.getTitle(), common.getTime())).collect(Collectors.toList());
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.h_all:
                // Select all: ids02 collects the records whose Data04 equals the photo stopwatch
                // text, and ids those equal to the normal stopwatch text; records with any other
                // Data04 stay unselected. The adapter then redraws with both flags true.
                ids02 = list01.stream().filter(x -> x.getData04().equals("拍照秒表")).map(x -> x.getId()).collect(Collectors.toSet());
                ids = list01.stream().filter(x -> x.getData04().equals("普通秒表")).map(x -> x.getId()).collect(Collectors.toSet());
                mAdapter.setData(h_list01, true, true);
                break;
            // Leaves selection mode by clearing both selections and hiding the bar and the delete
            // button. It redraws the rows with both adapter flags false, the same state that
            // change_UiData and onBackPressed restore.
            case R.id.h_cancel:
                ids.clear();
                ids02.clear();
                mHLin1.setVisibility(View.GONE);
                mHDelete.setVisibility(View.GONE);
                mAdapter.setData(h_list01, false, false);
                islong = false;
                break;
            // Clears the selection but stays in selection mode, redrawing the rows with the first
            // flag still true and the second false.
            case R.id.h_cancel02:
                ids.clear();
                ids02.clear();
                mAdapter.setData(h_list01, true, false);
                break;
            case R.id.h_delete:
                delete_op();
                break;

        }
    }

    private void delete_op() {
        // Nothing runs until the user confirms; cancelling leaves the selection as it was.
        YYSDK.getInstance().showSure(this, "删除记录", "是否删除记录？", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Chu_Loading.getInstance(History_Look.this).show();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Database rows go first, but list01 still holds the deleted Common
                        // objects, so their image paths can still be read to remove the files.
                        StopWatchReadApplication.getInstance().deleteById(ids, Common.class, 0);  //删除普通数据库信息
                        List<Common> collect = list01.stream().filter(common -> ids.contains(common.getId())).collect(Collectors.toList());
                        for (Common common : collect) {
                            FileUtils.delete_File(common.getImg1());  //删除对应图片
                        }
                        StopWatchReadApplication.getInstance().deleteById(ids02, Common.class, 0);  //删除多媒体数据库
                        // Only photo records with a non-empty Data02 have their Data03 file and
                        // frame images removed; their Common rows were already deleted above in
                        // every case.
                        List<Common> collect2 = list01.stream().filter(common -> ids02.contains(common.getId())).filter(common -> common.getData02() != null).filter(common -> !common.getData02().isEmpty()).collect(Collectors.toList());
                        for (Common common : collect2) {
                            FileUtils.delete_File(common.getData03());  //删除对应视频
                            // Frame images are looked up by Photoid matching the record id. They
                            // must be read before the Vedio_Photo rows are deleted after this
                            // loop, or their paths would be lost.
                            List<Vedio_Photo> vedio_photos = StopWatchReadApplication.getInstance().queryById(Vedio_Photo.class, common.getId(), Vedio_PhotoDao.Properties.Photoid.eq(common.getId()));
                            for (Vedio_Photo vedio_photo : vedio_photos) {
                                FileUtils.delete_File(vedio_photo.getImghpath());  //删除对应视频列表图切图
                            }
                        }
                        Log.d("测试", "测试在数据1此" + ids02);
                        Log.d("测试", "测试在数据2此" + ids);
                        StopWatchReadApplication.getInstance().deleteById(ids02, Vedio_Photo.class, 1);  //删除对应每一张图片数据库
                        // Both selections are cleared on the background thread before the UI
                        // refresh, so the reloaded list starts with nothing selected.
                        ids.clear();
                        ids02.clear();
                        // Views and the adapter are touched only on the UI thread, after every
                        // deletion has finished.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                change_UiData();
                                ToastUtil.success("删除成功了！");
                                Chu_Loading.getInstance(History_Look.this).dismiss();
                            }
                        });
                    }

                });


            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Closes selection mode and reloads every record from the database, so any spinner filter or
     * sort order is dropped after a delete.
     */
    private void change_UiData() {
        mHLin1.setVisibility(View.GONE);
        mHDelete.setVisibility(View.GONE);
        list01 = StopWatchReadApplication.getInstance().queryAll(Common.class);
        setlist();
        mAdapter.setData(h_list01, false, false);
        islong = false;
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onMenuClick(View v) {
        // Offers two orders by time, and the choice is made by matching the title text of the
        // clicked item.
        Pop_tools.showPopupMenu(this, mHTitleBar, new String[]{"时间正序", "时间倒序"}, 5, new Pop_tools.Onpoptener() {
            @Override
            public void result(boolean isitem, MenuItem item) {
                String name = item.getTitle().toString();
                Chu_Loading.getInstance(History_Look.this).show();
                if (name.equals("时间正序")) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The query and setlist run off the UI thread and replace list01 and
                            // h_list01; the adapter only gets the new rows once back on the UI
                            // thread. The trailing 0 here and 1 in the other branch are the only
                            // difference between the two paths.
                            list01 = StopWatchReadApplication.getInstance().queryAll(Common.class, CommonDao.Properties.Time, 0);
                            setlist();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setData(h_list01,"");
                                    Chu_Loading.getInstance(History_Look.this).dismiss();
                                }
                            });
                        }
                    });


                } else {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            list01 = StopWatchReadApplication.getInstance().queryAll(Common.class, CommonDao.Properties.Time, 1);
                            setlist();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setData(h_list01,"");
                                    Chu_Loading.getInstance(History_Look.this).dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });

    }


    /**
     * A tap on the title itself does nothing.
     */
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the previous one records the time and, if the selection
        // bar is open, only closes selection mode; otherwise the screen exits. For example, a
        // press at 0 ms closes the bar, and a second press at 1500 ms exits.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            if (mHLin1.getVisibility() == View.VISIBLE) {
                mHLin1.setVisibility(View.GONE);
                ids.clear();
                ids02.clear();
                mHDelete.setVisibility(View.GONE);
                mAdapter.setData(h_list01, false, false);
                islong = false;
            } else super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!symbol) {
            symbol = true;
            return;
        }
        // Resets the spinner to its first entry and redraws the current rows without querying the
        // database again.
        mHDown.setSelection(0);
        mAdapter.setData(h_list01, "");
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!symbol02) {
            symbol02 = true;
            return;
        }
        // The filter is chosen by the spinner's item text. The spinner's row id is passed to
        // queryById together with the Data04 condition, and any text other than the two matched
        // values loads every record.
        String s = parent.getSelectedItem().toString();
        if (s.equals("普通")) {
            list01 = StopWatchReadApplication.getInstance().queryById(Common.class, id, CommonDao.Properties.Data04.eq("普通秒表"));
            setlist();
            mAdapter.setData(h_list01, "");
        } else if (s.equals("拍照")) {
            list01 = StopWatchReadApplication.getInstance().queryById(Common.class, id, CommonDao.Properties.Data04.eq("拍照秒表"));
            setlist();
            mAdapter.setData(h_list01, "");
        } else {
            list01 = StopWatchReadApplication.getInstance().queryAll(Common.class);
            setlist();
            mAdapter.setData(h_list01, "");
        }
    }

    /**
     * Clearing the spinner selection leaves the current list unchanged.
     */
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
