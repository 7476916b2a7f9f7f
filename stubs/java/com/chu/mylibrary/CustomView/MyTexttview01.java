// 替身：代替 com.chu.mylibrary 的 MyTexttview01（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字中《…》部分可点击的 TextView：按 setT_color 的颜色显示、无下划线，
 * 点击时把整段（含书名号）交给 OnclickColorTextListner.newTextClick。
 */
public class MyTexttview01 extends TextView {

    /** 彩色文字点击回调 */
    public interface OnclickColorTextListner {
        void newTextClick(String str);

        void newTextClick02(String str);
    }

    private OnclickColorTextListner mListener;
    private int mColor = Color.BLUE;
    //额外着色的区间，-1 表示没有
    private int mStart = -1;
    private int mEnd = -1;

    public MyTexttview01(Context context) {
        super(context);
    }

    public MyTexttview01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewclick(OnclickColorTextListner listener) {
        mListener = listener;
        buildSpans();
    }

    public void setT_color(int color) {
        mColor = color;
        buildSpans();
    }

    public void setT_start(int start, int end) {
        mStart = start;
        mEnd = end;
        buildSpans();
    }

    //按当前文字重新生成着色和点击区域
    private void buildSpans() {
        String text = getText().toString();
        SpannableString ss = new SpannableString(text);
        if (mStart >= 0 && mStart < mEnd && mEnd <= text.length()) {
            ss.setSpan(new ForegroundColorSpan(mColor), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int from = 0;
        while (true) {
            int s = text.indexOf('《', from);
            if (s < 0) break;
            int e = text.indexOf('》', s + 1);
            if (e < 0) break;
            final String part = text.substring(s, e + 1);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.newTextClick(part);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mColor);
                    ds.setUnderlineText(false);
                }
            }, s, e + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = e + 1;
        }
        setText(ss);
        //点击链接后，视图自己的 OnClickListener 仍会在随后收到点击
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
