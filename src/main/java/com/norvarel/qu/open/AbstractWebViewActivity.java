/*
 * Hosts a single WebView created in code, which loads the URL passed under Const.WEBVIEW_URL. Back
 * walks the WebView's history, and the WebView is destroyed along with the Activity.
 */
package com.norvarel.qu.open;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.bridge.Const;

/**
 * H5 容器：打开 intent 中 Const.WEBVIEW_URL 传入的网页
 */
public abstract class AbstractWebViewActivity extends Activity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(Const.WEBVIEW_URL);
        // A missing or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pages through the WebView history first and leaves the Activity only when there is
        // no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
