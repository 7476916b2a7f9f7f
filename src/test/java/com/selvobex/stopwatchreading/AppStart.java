/*
 * Robolectric run of the startup path: it sets up the first activity, ticks the agreement checkbox
 * in the dialog it opened, confirms, and builds MainActivity from the intent that was started. It
 * then steps the main looper until the clock text changes, prints the time, stops the ticking and
 * prints every text under the main list.
 */
package com.selvobex.stopwatchreading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvobex.stopwatchreading.AD.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动应用（README 的启动命令）：从启动页开始，勾选并同意协议，进入主界面，打印主界面显示的内容。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.start_dialog01_check01)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        ActivityController<MainActivity> controller = TestUtil.resumeWithoutIdle(Robolectric.buildActivity(MainActivity.class, next));
        MainActivity main = controller.get();
        TextView time = main.findViewById(R.id.main_time);
        TextView ms = main.findViewById(R.id.main_millSecond);
        // 跑主线程消息，直到时钟刷新过一次
        for (int i = 0; i < 500 && "00:00:00".contentEquals(time.getText()); i++) {
            // At most 500 tasks run; if the text still reads 00:00:00 after that, the loop ends
            // and the unchanged value is printed.
            shadowOf(main.getMainLooper()).runOneTask();
        }
        System.out.println("主界面时钟：" + time.getText() + "." + ms.getText());
        TestUtil.stopTicking(main);
        // The list is laid out only once the activity is visible, so its texts are read after this
        // call.
        controller.visible();
        System.out.println("功能：" + texts(main.findViewById(R.id.main_list)));
    }

    private static String texts(View view) {
        // Depth first: a TextView contributes its text plus a space, a group joins its children in
        // order, and any other view adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
