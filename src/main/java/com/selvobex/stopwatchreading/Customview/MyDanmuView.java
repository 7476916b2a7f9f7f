/*
 * A LinearLayout that inflates its own row layout into itself and offers one text setter, so a
 * caller adds an instance and pushes a recorded time string into it.
 */
package com.selvobex.stopwatchreading.Customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.stopwatchreading.R;

/**
 * 描述:拍照秒表预览上显示的一条记录（弹幕）
 */
public class MyDanmuView extends LinearLayout {

    private TextView textView;

    public MyDanmuView(Context context) {
        super(context);
        init(context);
    }

    public MyDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true puts the inflated children directly under this layout, which is why
        // findViewById on this finds the text view.
        LayoutInflater.from(context).inflate(R.layout.item_live_danmu, this, true);
        textView = findViewById(R.id.textView10);
    }

    /**
     * 显示记录的时间
     */
    public void setData(String text) {
        textView.setText(text);
    }
}
