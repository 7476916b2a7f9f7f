/*
 * Tests the launch screen's consent dialog: agreeing works only once the box is ticked, and it
 * stores consent, starts the SDKs, grants 5 credits and opens MainActivity. A later launch shows
 * no dialog and grants nothing more. The second test taps the text and the link spans in the
 * dialog's message: the links open WebViewActivity with a title and an asset URL, and cancel
 * finishes without storing consent.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvobex.stopwatchreading.AD.FirstActivity;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动与同意协议：协议弹窗、勾选、同意后进入主界面，以及书名号链接和取消。
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Credits are the int stored under "vip01"; the tests expect 0 before consent and 5 after it.
     */
    private static int credits() {
        return StopWatchReadApplication.getInstance().getIntData("vip01");
    }

    /** 点文字中覆盖 part 的可点击部分 */
    static void clickPart(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        ClickableSpan[] spans = text.getSpans(at, at + part.length(), ClickableSpan.class);
        spans[0].onClick(view);
    }

    @Test
    public void firstStartAsksConsentThenOpensMain() {
        // Cleared so that the null check below proves initialisation waits for consent.
        Bugly.applicationContext = null; // 静态字段，前面的测试可能已初始化过
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // 没勾选就点同意：提示，弹窗还在，不跳转
        dialog.findViewById(R.id.tv_sure).performClick();
        // The box is unticked, so agreeing is refused with a toast and nothing starts.
        assertEquals("请先同意隐私政策！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(Bugly.applicationContext);

        // 勾选后同意：记下同意，送 5 次，进入主界面
        ((CheckBox) dialog.findViewById(R.id.start_dialog01_check01)).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(StopWatchReadApplication.getInstance().getBooleanData("data"));
        // startInit()：Bugly 与友盟都初始化了
        assertNotNull(Bugly.applicationContext);
        // Log output under the tag "UMConfigure" is taken as proof that the second SDK was
        // initialised.
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        // The credits are stored asynchronously, so the test polls for them.
        TestUtil.waitFor(() -> credits() == 5);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // 再次启动：不再弹窗，直接进入主界面，也不再送次数
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The latest dialog is still the first one, so the second launch showed none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // Credits stay at 5, so they are granted only on first consent.
        assertEquals(5, credits());
    }

    @Test
    public void agreementLinksOpenPagesAndCancelLeaves() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog.findViewById(R.id.msg);
        CheckBox box = dialog.findViewById(R.id.start_dialog01_check01);
        // 点说明文字本身：切换勾选框
        msg.performClick();
        assertTrue(box.isChecked());

        // 点链接：打开页面；随后落到文字上的那次点击不切换勾选框
        clickPart(msg, "《服务协议》");
        // This tap follows a link tap and must leave the box checked, so a link click does not
        // also toggle it.
        msg.performClick();
        assertTrue(box.isChecked());
        Intent server = shadowOf(first).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), server.getComponent().getClassName());
        assertEquals("《服务协议》", server.getStringExtra("title"));
        assertEquals("file:///android_asset/stopwatchreading/server.html", server.getStringExtra("url"));

        clickPart(msg, "《隐私政策》");
        Intent privacy = shadowOf(first).getNextStartedActivity();
        assertEquals("《隐私政策》", privacy.getStringExtra("title"));
        assertEquals("file:///android_asset/stopwatchreading/private.html", privacy.getStringExtra("url"));

        // 取消：关弹窗并离开，不记同意、不送次数，下次启动还会弹窗
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(StopWatchReadApplication.getInstance().getBooleanData("data"));
        assertEquals(0, credits());
        Robolectric.buildActivity(FirstActivity.class).setup();
        // A new launch shows a fresh dialog again, because consent was never stored.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
