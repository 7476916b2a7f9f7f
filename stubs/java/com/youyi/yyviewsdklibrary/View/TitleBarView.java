// 替身：代替 com.youyi.yyviewsdklibrary 的 TitleBarView（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左边“返回”，中间标题，右边“菜单”，点击各自回调；没设回调的页面不显示“返回”“菜单”
 */
public class TitleBarView extends LinearLayout {

    private TextView mBack;
    private TextView mTitle;
    private TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        mBack = new TextView(context);
        mBack.setText("返回");
        mBack.setTextColor(Color.WHITE);
        mBack.setPadding(pad, pad, pad, pad);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mMenu = new TextView(context);
        mMenu.setText("菜单");
        mMenu.setTextColor(Color.WHITE);
        mMenu.setPadding(pad, pad, pad, pad);
        addView(mMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBack.setVisibility(INVISIBLE);
        mMenu.setVisibility(INVISIBLE);

        // 标题取布局里的 android:text
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = ta.getText(0);
            ta.recycle();
            if (text != null) {
                mTitle.setText(text);
            }
        }

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        mMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
        mBack.setVisibility(listener != null ? VISIBLE : INVISIBLE);
        mMenu.setVisibility(listener != null ? VISIBLE : INVISIBLE);
    }

    /**
     * 标题栏点击回调
     */
    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }
}
