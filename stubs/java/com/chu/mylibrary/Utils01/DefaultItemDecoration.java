// 替身：代替 com.chu.mylibrary 的 DefaultItemDecoration（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线：每项右侧留 dividerWidth、下方留 dividerHeight 的间隙，并用指定颜色填充；
 * excludeViewType 中的视图类型不留间隙。
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerWidth;
    private final int mDividerHeight;
    private final int[] mExcludeViewType;

    public DefaultItemDecoration(int color, int dividerWidth, int dividerHeight, int... excludeViewType) {
        mPaint.setColor(color);
        mDividerWidth = dividerWidth;
        mDividerHeight = dividerHeight;
        mExcludeViewType = excludeViewType;
    }

    private boolean isExcluded(View view, RecyclerView parent) {
        int type = parent.getChildViewHolder(view).getItemViewType();
        for (int t : mExcludeViewType) {
            if (t == type) return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isExcluded(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, mDividerWidth, mDividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isExcluded(child, parent)) continue;
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            //右侧竖条
            c.drawRect(right, top, right + mDividerWidth, bottom + mDividerHeight, mPaint);
            //下方横条
            c.drawRect(left, bottom, right, bottom + mDividerHeight, mPaint);
        }
    }
}
