/*
 * In-app browser for the URL in the "url" extra. initViews sets up the ProgressWebView with
 * JavaScript and DOM storage, copies page titles into the title bar and load progress into the
 * view, and routes link clicks. initData then adds a scheme if needed and loads the page. Back
 * first walks the web history before leaving the screen. When a share service is set, activity
 * results are handed to its SSO handler.
 */
package com.aldanor.mooc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.view.ProgressWebView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private UMSocialService shareService;
    private String url, title;

    private ProgressWebView webView;
    private ImageView shareIcon;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        webView = (ProgressWebView) findView(R.id.wv_webview);
        shareIcon = (ImageView) findView(R.id.img_share);
        setClickListenersByIds(R.id.btn_back, R.id.img_share);
        titleText = (TextView) findView(R.id.tv_action_title);
        WebChromeClient webClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titles) {

                super.onReceivedTitle(view, titles);
                titleText.setText(titles);
                // Keeps the latest page title as well as showing it.
                title = titles;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Feeds load progress to the view's own progress display.
                webView.setProgress(newProgress);
            }
        };
        webView.setWebChromeClient(webClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that pass the prefix test open through an ACTION_VIEW intent, and others
                // load in this view. Returning true stops the WebView from following the link
                // itself.
                if (url.startsWith("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (webView != null && webView.canGoBack()
                && keyCode == KeyEvent.KEYCODE_BACK
                && !webView.getUrl().contains(url)) {
            webView.goBack();
            handled = true;
        } else {
            // Back falls through to onBackPressed; returning false leaves every other key to
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.onBackPressed();
            }
            handled = false;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The toolbar back button steps back whenever history allows, without the
                // start-URL check the hardware key uses.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // sso授权回调
        if (shareService != null) {
            // The SSO handler is looked up by the request code of the result.
            UMSsoHandler ssohandler = shareService.getConfig().getSsoHandler(requestCode);
            if (ssohandler != null) {
                ssohandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
