// 替身：代替 com.chu.mylibrary 的 Chu_Loading（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.ToolsView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中对话框：一个转圈进度条加一行文字。每个 Context 一个实例；
 * set / setBaccolor 设置的样式只用于下一次显示。
 */
public class Chu_Loading {

    private static final String DEFAULT_TEXT = "加载中...";
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_BG_COLOR = Color.WHITE;
    private static final float DEFAULT_TEXT_SIZE = 15f;

    private static final Map<Context, Chu_Loading> sInstances = new WeakHashMap<>();

    //下一次显示用的样式，0 / null 表示用默认值
    private static int sTextColor;
    private static int sTextSize;
    private static String sText;
    private static boolean sUseBgColor;
    private static int sBgColor;

    private final Context mContext;
    private Dialog mDialog;

    private Chu_Loading(Context context) {
        mContext = context;
    }

    public static synchronized Chu_Loading getInstance(Context context) {
        Chu_Loading loading = sInstances.get(context);
        if (loading == null) {
            loading = new Chu_Loading(context);
            sInstances.put(context, loading);
        }
        return loading;
    }

    /** 设置下一次显示的文字颜色、文字大小(sp)和文字 */
    public static void set(int textColor, int textSize, String text) {
        sTextColor = textColor;
        sTextSize = textSize;
        sText = text;
    }

    /** 设置下一次显示的背景颜色，use 为 false 时用默认背景 */
    public static void setBaccolor(boolean use, int color) {
        sUseBgColor = use;
        sBgColor = color;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) return;
        float density = mContext.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        root.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * density);
        bg.setColor(sUseBgColor && sBgColor != 0 ? sBgColor : DEFAULT_BG_COLOR);
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(mContext);
        int size = (int) (32 * density);
        root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(mContext);
        textView.setText(sText != null ? sText : DEFAULT_TEXT);
        textView.setTextColor(sTextColor != 0 ? sTextColor : DEFAULT_TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sTextSize != 0 ? sTextSize : DEFAULT_TEXT_SIZE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (12 * density);
        root.addView(textView, lp);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        //样式只用一次，之后恢复默认
        set(0, 0, null);
        setBaccolor(false, 0);
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
