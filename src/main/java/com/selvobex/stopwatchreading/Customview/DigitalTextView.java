/*
 * A TextView that sets the monospace typeface in each of its three constructors, so every digit
 * takes the same width whenever the shown time changes.
 */
package com.selvobex.stopwatchreading.Customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述:全屏时钟的数字文字，用等宽字体，跳秒时数字不左右晃动
 */
public class DigitalTextView extends TextView {

    public DigitalTextView(Context context) {
        super(context);
        init();
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the super constructor, so it overrides any typeface applied from XML attributes.
     */
    private void init() {
        setTypeface(Typeface.MONOSPACE);
    }
}
