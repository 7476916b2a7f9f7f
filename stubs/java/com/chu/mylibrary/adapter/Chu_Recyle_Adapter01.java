// 替身：代替 com.chu.mylibrary 的 Chu_Recyle_Adapter01（该库不在任何仓库中），只含本应用调用的成员。
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 横排列表适配器：每项为 图片 + 标题/副标题 + 勾选框（仅勾选模式显示），
 * 点击、长按和用户勾选通过 onChu_Recyle01Listner 按位置回调。
 */
public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.Holder> {

    /** 列表项回调 */
    public interface onChu_Recyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean ischeck, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView sub;
        final CheckBox check;

        Holder(View itemView, ImageView image, TextView title, TextView sub, CheckBox check) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.sub = sub;
            this.check = check;
        }
    }

    private final Context mContext;
    private List<Chu_Recyle01> mList;
    //为 true 时列表项可点击、可长按
    private final boolean mClickable;
    private final int mBackground;
    private boolean mShowCheck;
    private final Set<Integer> mChecked = new HashSet<>();
    //列表项高度（dp），0 表示自适应
    private int mLineSize;
    private int mTitleColor = 0xFFFFFFFF;
    private int mSubColor = 0xFFE0E0E0;
    private onChu_Recyle01Listner mListener;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean clickable, int background) {
        mContext = context;
        mList = list;
        mClickable = clickable;
        mBackground = background;
    }

    public void setClick(onChu_Recyle01Listner listener) {
        mListener = listener;
    }

    public void set_linsize(int dp) {
        mLineSize = dp;
        notifyDataSetChanged();
    }

    public void textcolor(int titleColor, int subColor) {
        mTitleColor = titleColor;
        mSubColor = subColor;
        notifyDataSetChanged();
    }

    /** 替换数据并设置勾选模式：showCheck 显示勾选框，checkAll 全选或全不选（不回调） */
    public void setData(List<Chu_Recyle01> list, boolean showCheck, boolean checkAll) {
        mList = list;
        mShowCheck = showCheck;
        mChecked.clear();
        if (checkAll) {
            for (int i = 0; i < list.size(); i++) {
                mChecked.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /** 替换数据，保持当前勾选模式（本应用第二个参数只传空串） */
    public void setData(List<Chu_Recyle01> list, String flag) {
        mList = list;
        mChecked.removeIf(p -> p >= list.size());
        notifyDataSetChanged();
    }

    private int dp(float v) {
        return (int) (v * mContext.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(12), dp(6), dp(12), dp(6));
        item.setBackgroundResource(mBackground);
        item.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(image, new LinearLayout.LayoutParams(dp(56), dp(56)));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textsLp.leftMargin = dp(12);
        item.addView(texts, textsLp);

        TextView title = new TextView(mContext);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);

        TextView sub = new TextView(mContext);
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sub.setSingleLine(true);
        texts.addView(sub);

        CheckBox check = new CheckBox(mContext);
        item.addView(check, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Holder holder = new Holder(item, image, title, sub, check);
        if (mClickable) {
            item.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.click(pos);
                }
            });
            //长按进入勾选模式：显示勾选框，再回调 longclick
            item.setOnLongClickListener(v -> {
                mShowCheck = true;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.longclick();
                }
                return true;
            });
        }
        //只有用户点勾选框才回调，绑定时设置状态不回调
        check.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            boolean checked = check.isChecked();
            if (checked) {
                mChecked.add(pos);
            } else {
                mChecked.remove(pos);
            }
            if (mListener != null) {
                mListener.checkclick(checked, pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Chu_Recyle01 data = mList.get(position);

        ViewGroup.LayoutParams itemLp = holder.itemView.getLayoutParams();
        itemLp.height = mLineSize > 0 ? dp(mLineSize) : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(itemLp);

        int imgSize = mLineSize > 0 ? dp(mLineSize * 0.6f) : dp(56);
        ViewGroup.LayoutParams imgLp = holder.image.getLayoutParams();
        imgLp.width = imgSize;
        imgLp.height = imgSize;
        holder.image.setLayoutParams(imgLp);
        if (data.getBitmap() != null) {
            holder.image.setImageBitmap(data.getBitmap());
            holder.image.setVisibility(View.VISIBLE);
        } else if (data.getImg() != 0) {
            holder.image.setImageResource(data.getImg());
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setImageDrawable(null);
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(data.getT1());
        holder.title.setTextColor(mTitleColor);
        holder.sub.setText(data.getT2());
        holder.sub.setTextColor(mSubColor);
        holder.sub.setVisibility(TextUtils.isEmpty(data.getT2()) ? View.GONE : View.VISIBLE);

        holder.check.setVisibility(mShowCheck ? View.VISIBLE : View.GONE);
        holder.check.setChecked(mChecked.contains(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
