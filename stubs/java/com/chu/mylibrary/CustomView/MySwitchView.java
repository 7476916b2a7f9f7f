// 替身：代替 com.chu.mylibrary 的 MySwitchView（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

/**
 * 开关控件：用户点击切换后先回调 onItemClick，再回调 onChecked(新状态)。
 */
public class MySwitchView extends Switch {

    /** 开关点击回调 */
    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean checked);
    }

    private onItemClickListener mListener;

    public MySwitchView(Context context) {
        super(context);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        //父类先切换状态，再通知
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.onItemClick(this);
            mListener.onChecked(isChecked());
        }
        return handled;
    }
}
