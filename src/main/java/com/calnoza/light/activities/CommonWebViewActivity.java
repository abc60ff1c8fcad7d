package com.calnoza.light.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnoza.light.R;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page (method is its URL) under a title bar with the given title.
 */
@EActivity(R.layout.activity_common_web_view)
public class CommonWebViewActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String method;

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    WebView webView;

    @Override
    protected void afterView() {
        myTitleBar.getmTitleTextView().setText(title);
        myTitleBar.setNavigationOnClickListener(v -> finish());
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(method);
    }
}
