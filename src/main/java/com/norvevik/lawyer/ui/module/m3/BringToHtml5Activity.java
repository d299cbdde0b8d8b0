/*
 * Shows a web page in the app, with the toolbar title and the URL taken from the starting intent's
 * extras.
 */
package com.norvevik.lawyer.ui.module.m3;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;

/**
 * 网页：以 "title" 为标题显示 "url" 的页面。
 */
public class BringToHtml5Activity extends BaseToolbarActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bring_to_html5;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListeners() {
    }
}
