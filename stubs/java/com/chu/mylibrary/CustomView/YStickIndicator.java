// 替身：代替 com.chu.mylibrary 的 YStickIndicator（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示器：每页一个圆点排成一行居中，当前页颜色更深。
 */
public class YStickIndicator extends View {

    private static final int COLOR_NORMAL = Color.LTGRAY;
    private static final int COLOR_CURRENT = Color.DKGRAY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotalCount;
    private int mCurIndex;

    public YStickIndicator(Context context) {
        super(context);
    }

    public YStickIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        invalidate();
    }

    public void setCurIndex(int curIndex) {
        mCurIndex = curIndex;
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) dp(12), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotalCount <= 0) return;
        float radius = dp(3);
        float step = dp(12);
        float startX = (getWidth() - (mTotalCount - 1) * step) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mTotalCount; i++) {
            mPaint.setColor(i == mCurIndex ? COLOR_CURRENT : COLOR_NORMAL);
            canvas.drawCircle(startX + i * step, cy, radius, mPaint);
        }
    }
}
