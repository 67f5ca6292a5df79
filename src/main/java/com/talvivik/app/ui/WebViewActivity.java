/*
 * In-app browser screen that other screens start with title and url extras, e.g.
 * DCProductDetailsActivity after recording an application.
 */
package com.talvivik.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvivik.app.R;
import com.talvivik.app.ui.base.BaseActivity;

/**
 * Shows the "title" extra and loads the "url" extra in a WebView.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_webview);
        // With a WebViewClient set, the links the page follows load inside this WebView and are
        // not handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
