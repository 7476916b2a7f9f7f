/*
 * Robolectric tests for WebViewActivity. The page is opened with the real Intent that
 * FirstActivity sends when "《隐私政策》" is clicked in its agreement dialog. The test checks the title
 * text, the asset URL loaded into the WebView and that the back control closes the page. A second
 * test checks that both agreement HTML files exist in the app's assets and are not empty.
 */
package com.selvobex.stopwatchreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvobex.stopwatchreading.AD.FirstActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/**
 * 网页页：显示传入的标题，加载传入的地址，返回键关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleLoadsPageAndBackCloses() {
        // 从启动页协议弹窗里点《隐私政策》得到的跳转
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The agreement dialog is the latest dialog once FirstActivity's setup() has run.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        // FirstActivityTest's helper clicks the "《隐私政策》" part of the text, which makes
        // FirstActivity start the web page.
        FirstActivityTest.clickPart(msg, "《隐私政策》");
        Intent intent = shadowOf(first).getNextStartedActivity();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TitleBarView bar = web.findViewById(R.id.id_title_bar);
        // The title bar's child 1 holds the title passed in the Intent.
        assertEquals("《隐私政策》", ((TextView) bar.getChildAt(1)).getText().toString());
        WebView webView = web.findViewById(R.id.webView);
        // The shadow records the last URL given to the WebView; here it points into the app's own
        // assets.
        assertEquals("file:///android_asset/stopwatchreading/private.html", shadowOf(webView).getLastLoadedUrl());

        // The title bar's child 0 is the back control.
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void agreementPagesAreShipped() throws Exception {
        // 两个协议页面的地址都指向应用自带的 assets 文件
        for (String page : new String[]{"private.html", "server.html"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("stopwatchreading/" + page)) {
                // open throws if the asset is missing, and a read of at least 0 means the file has
                // at least one byte.
                assertTrue(in.read() >= 0);
            }
        }
    }
}
