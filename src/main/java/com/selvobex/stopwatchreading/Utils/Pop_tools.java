/*
 * Builds a PopupMenu from plain strings and routes a click to a callback supplied by the caller.
 */
package com.selvobex.stopwatchreading.Utils;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * 描述:弹出菜单
 */
public class Pop_tools {

    /**
     * 在 anchor 处弹出菜单，每个字符串一项；点中某项时交给 onpoptener
     *
     * @param gravity 菜单相对 anchor 的对齐方式（调用处传 5，即 Gravity.RIGHT）
     */
    public static void showPopupMenu(Context context, View anchor, String[] items, int gravity, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor, gravity);
        for (String item : items) {
            // Items get no ids, so the callback can tell them apart only by title.
            popupMenu.getMenu().add(item);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // isitem is always true here; returning true marks the click as consumed.
                onpoptener.result(true, item);
                return true;
            }
        });
        popupMenu.show();
    }

    public interface Onpoptener {
        void result(boolean isitem, MenuItem item);
    }
}
