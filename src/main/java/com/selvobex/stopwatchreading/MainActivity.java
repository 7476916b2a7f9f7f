/*
 * Runs the app's home screen: a live clock showing the time elapsed since today's local midnight,
 * a two-column grid of timer tools, and a side drawer of settings rows. onCreate calls init, which
 * wires the drawer through init_set, builds the tool grid and sends the first handler message;
 * each message then calls updateTime and queues the next until onDestroy removes them. Tapping a
 * tool checks the "vip01" value kept by HandleData, and a negative result routes through an ad
 * whose callback adds to that value before the page opens. onResume decides on every return
 * whether the reward button is shown.
 */
package com.selvobex.stopwatchreading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.MyTexttview01;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Enity.Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.chu.mylibrary.adapter.Recyle_Adapter01;
import com.selvobex.stopwatchreading.AD.ADSDK;
import com.selvobex.stopwatchreading.Enity.Custom_Enums;
import com.selvobex.stopwatchreading.Handle.HandleFunction01;
import com.selvobex.stopwatchreading.Page.ChessClock;
import com.selvobex.stopwatchreading.Page.Common_Stopwatch;
import com.selvobex.stopwatchreading.Page.FullScreen;
import com.selvobex.stopwatchreading.Page.History_Look;
import com.selvobex.stopwatchreading.Page.Photo_Stopwatch;
import com.selvobex.stopwatchreading.Page.SetMain.Setmain;
import com.selvobex.stopwatchreading.Tools.Function02;
import com.selvobex.stopwatchreading.Handle.HandleData;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.RandomUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Serves as the click listener for two plain views, the drawer's set_b1 button and the full-screen
 * icon, and also receives the title bar's title, back and menu taps.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mMainTitlebar;
    private RecyclerView mMainList;
    private DrawerLayout mMainDrawerLayout;
    private TextView mMainTime;
    private TextView mMainMillSecond;
    /**
     * Settings entries in Set_Enity declaration order; a row's position in the drawer list equals
     * its index here, which the switch in init_set depends on.
     */
    private List<Custom_Enums.Set_Enity> list;
    private RecyclerView mSetItems;
    private Button mSetB1;
    private ImageView mMainFullscreen;
    private MyTexttview01 mHomeTips;
    /**
     * Assigned near the end of init, so it is already set when onResume changes its visibility.
     */
    private ImageView mReward;
    // Refreshes the clock on every message and immediately queues the next one
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateTime();
                // Each message queues the next one with no delay, so the clock redraws as often as
                // the main looper reaches it. The loop keeps running while the activity is in the
                // background and is removed in onDestroy.
                mHandler.sendEmptyMessage(1);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

    }

    public void init() {
        mMainTitlebar = findViewById(R.id.main_titlebar);
        mMainList = findViewById(R.id.main_list);
        mMainDrawerLayout = findViewById(R.id.main_drawer_layout);
        mMainTime = findViewById(R.id.main_time);
        mMainMillSecond = findViewById(R.id.main_millSecond);
        mMainFullscreen = findViewById(R.id.main_fullscreen);
        mHomeTips = findViewById(R.id.home_tips);
        init_set();

        mMainTitlebar.setOnItemClickListener(this);
        // Two columns of tool tiles; the decoration adds transparent gaps of 8 dp each, converted
        // to pixels by dp.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mMainList.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent),
                dp(8), dp(8), 99);
        mMainList.addItemDecoration(itemDecoration);
        // 提示栏已被点“知道了”关闭过（"tips01" 为 true）时不再显示。
        boolean tips01 = StopWatchReadApplication.getInstance().getBooleanData("tips01");
        if (tips01) {
            mHomeTips.setVisibility(View.GONE);
        }
        mHomeTips.setNewclick(new MyTexttview01.OnclickColorTextListner() {
            @Override
            public void newTextClick(String str) {
                if (str.contains("知道了")) {
                    mHomeTips.setVisibility(View.GONE);
                    // Saving the flag is what keeps the tip hidden on later launches through the
                    // check above; taps on any other text leave it showing.
                    StopWatchReadApplication.getInstance().setBooleanData("tips01", true);
                }
            }

            @Override
            public void newTextClick02(String str) {

            }
        });
        // One tile per Function_en constant, in declaration order; the click switch below maps
        // only positions 0, 1 and 2 to pages, so a tile at position 3 or later opens nothing.
        List<Recyle01> list = Arrays.stream(Custom_Enums.Function_en.values()).
                map(function_en -> new Recyle01(function_en.getT1(), function_en.getImgs(), 1l))
                .collect(Collectors.toList());
        Recyle_Adapter01 mAdapter = new Recyle_Adapter01(this, list, true, R.drawable.bianhua01);
        mMainList.setAdapter(mAdapter);
        mAdapter.set_linsize(110);
        mAdapter.setColor(Color.WHITE);

        mMainList.setAdapter(mAdapter);
        mAdapter.setClick(new Recyle_Adapter01.onRecyle01Listner() {
            @Override
            public void click(int position) {
                // A negative result from HandleData.subtract for "vip01" puts an ad in front of
                // the page; any other result opens the page at once with the same position
                // mapping.
                if (HandleData.subtract("vip01") < 0) {
                    ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isReward) {
                            ToastUtil.info("感谢支持！");
                            // Runs once the ad finishes, regardless of isReward: it adds an amount
                            // from RandomUtil.getRandomNum(1, 3) to "vip01" and then navigates
                            // exactly as the else branch does.
                            HandleData.add("vip01", RandomUtil.getRandomNum(1, 3));
                            switch (position) {
                                case 0:
                                    HandleFunction01.Jump_Common(MainActivity.this, Common_Stopwatch.class);
                                    break;
                                case 1:
                                    HandleFunction01.Jump_Common(MainActivity.this, Photo_Stopwatch.class);
                                    break;
                                case 2:
                                    HandleFunction01.Jump_Common(MainActivity.this, ChessClock.class);
                                    break;
                            }
                        }
                    });
                } else {
                    switch (position) {
                        case 0:
                            HandleFunction01.Jump_Common(MainActivity.this, Common_Stopwatch.class);
                            break;
                        case 1:
                            HandleFunction01.Jump_Common(MainActivity.this, Photo_Stopwatch.class);
                            break;
                        case 2:
                            HandleFunction01.Jump_Common(MainActivity.this, ChessClock.class);
                            break;
                    }
                }

            }

            @Override
            public void longclick() {
                // A long press hands the same tile list back to the adapter through setData.
                mAdapter.setData(list, false, false);
            }

            @Override
            public void checkclick(boolean ischeck, int position) {

            }
        });
        // Starts the clock loop; from here handleMessage keeps it going by queuing each next
        // message itself.
        mHandler.sendEmptyMessage(1);
        mMainFullscreen.setOnClickListener(this);

        mReward = findViewById(R.id.reward);
        mReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward button adds a fixed 5 to "vip01" after the ad, against the 1-to-3
                // amount given when a tool tap goes through an ad.
                ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isReward) {
                        ToastUtil.info("感谢支持！");
                        HandleData.add("vip01", 5);
                    }
                });

            }
        });
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating toward zero; at
     * density 2.75, dp(8) is 22.0 and returns 22, and at density 1.5 it returns 12.
     */
    private int dp(int f) {
        return (int) (f * (getResources().getDisplayMetrics().density));
    }

    /**
     * Builds the drawer's single-column list from Set_Enity; each Chu_Recyle01 receives the
     * entry's icon, its title and an empty third value.
     */
    private void init_set() {
        mSetItems = findViewById(R.id.set_items);
        mSetB1 = findViewById(R.id.set_b1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mSetItems.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent),
                dp(8), dp(8), 99);
        mSetItems.addItemDecoration(itemDecoration);
        mSetItems.setLayoutManager(gridLayoutManager);
        list = Arrays.asList(Custom_Enums.Set_Enity.values());
        List<Chu_Recyle01> set_list = list.stream().map(set_enity -> new Chu_Recyle01(set_enity.getImgs(), set_enity.getT1(), ""))
                .collect(Collectors.toList());
        Chu_Recyle_Adapter01 mSet_Adapter = new Chu_Recyle_Adapter01(this, set_list, true, R.drawable.bianhua01);
        mSetItems.setAdapter(mSet_Adapter);
        mSet_Adapter.set_linsize(50);
        mSet_Adapter.textcolor(Color.WHITE, Color.WHITE);
        mSet_Adapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // Positions follow Set_Enity declaration order, so reordering those constants
                // changes which action each row triggers.
                switch (position) {
                    case 0:
                        //反馈
                        HandleFunction01.feedback(MainActivity.this);
                        break;
                    case 1:
                        // With ADSDK.mIsGDT set, the update row only shows a toast and never calls
                        // go_new.
                        if (ADSDK.mIsGDT) {
                            ToastUtil.info("当前是最新版本了");
                        } else {
                            HandleFunction01.go_new(MainActivity.this);
                        }
                        break;
                    case 2:
                        // The page address is built as HOST + "/" + appFlag + "/private.html". The
                        // terms page below differs only in the file name.
                        HandleFunction01.Jump_web(MainActivity.this, "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                        break;
                    case 3:
                        HandleFunction01.Jump_web(MainActivity.this, "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(MainActivity.this);
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                        break;
                    case 6:
                        startActivity(new Intent(MainActivity.this, Setmain.class));
                        break;
                }
            }

            @Override
            public void longclick() {

            }

            @Override
            public void checkclick(boolean ischeck, int position) {

            }
        });
        mSetB1.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_b1:
                StopWatchReadApplication.getInstance().exit();
                break;
            case R.id.main_fullscreen:
                //全屏显示
                startActivity(new Intent(this, FullScreen.class));

                break;


        }

    }

    private void feedback() {
        // Shows a two-button dialog; confirming copies the address shown in its message to the
        // clipboard and toasts success, while cancelling does nothing.
        YYSDK.getInstance().showSure(this, "联系我们", "我们的邮箱：support@mail.example", "取消", "复制邮箱", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                StopWatchReadApplication.getInstance().CopyToClipboard("support@mail.example");
                ToastUtil.success("复制成功！");
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        // On this screen the title bar's back button opens the side drawer from the start edge
        // instead of leaving the activity.
        mMainDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onMenuClick(View view) {
        // The title bar's menu button opens the History_Look page.
        HandleFunction01.Jump_Common(this, History_Look.class);
    }

    /**
     * Measures milliseconds from today's local midnight to now; at 13:05:07.250 that is 47,107,250
     * ms. Function02.getTimeFormat turns the count into two parts, the first shown in mMainTime
     * and the second in mMainMillSecond.
     */
    private void updateTime() {
        LocalDateTime now = LocalDateTime.now();
        StringBuilder[] time = Function02.getTimeFormat(Duration.between(
                now.withHour(0).withMinute(0).withSecond(0).withNano(0), now).toMillis());
        mMainTime.setText(time[0]);
        mMainMillSecond.setText(time[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时停掉时钟刷新，不再持有这个页面
        mHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume: the reward button is hidden when ADSDK.mIsGDT is set or
        // ADSDK.nowCheckVersion starts with "HW", and shown otherwise; nowCheckVersion must be
        // non-null whenever mIsGDT is false, or startsWith throws.
        if (ADSDK.mIsGDT) {
            mReward.setVisibility(View.GONE);
        } else {
            Log.d("测试", "测试在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mReward.setVisibility(View.GONE);
            } else {
                mReward.setVisibility(View.VISIBLE);
            }
        }
    }
}
