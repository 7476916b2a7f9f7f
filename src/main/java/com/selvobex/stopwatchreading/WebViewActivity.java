/*
 * Full-screen WebView page opened with "title" and "url" intent extras. The title bar shows the
 * title and its back button closes the activity. A loading dialog stays up until a page finishes
 * loading, JavaScript is enabled and clicked links load inside the same WebView.
 */
package com.selvobex.stopwatchreading;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {
    WebView mWebView;
    TitleBarView mIdTitleBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        initView();
        mIdTitleBar.setTitle(mTitle);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View mItem) {
                finish();
            }

            @Override
            public void onMenuClick(View mItem) {
            }

            @Override
            public void onTitleClick(View mItem) {
            }
        });
        // Shown before loading starts and hidden in onPageFinished, which runs again for each
        // later page load.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "加载中");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        // Must run before the title bar or WebView is used in onCreate, since both fields stay
        // null until these lookups.
        mWebView = findViewById(R.id.webView);
    }
}
