/*
 * Displays a web page given by the "url" intent extra under a title from the "title" extra, with
 * its own back button in place of the base title bar. initView finds the views and calls
 * initWebView, which configures the WebView and loads the page only when the network is connected
 * and the URL is not blank. Link taps stay inside this WebView, and a page whose SSL check fails
 * is not loaded.
 */
package com.lannovia.sharereader.UI.other;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.utils.SystemState;

public class WebActivity extends BaseActivity {

    private ImageView backImg;
    private TextView  titleTv;
    private WebView webView;

    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        backImg = (ImageView) findViewById(R.id.activity_web_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.activity_web_title_tv);
        webView = (WebView) findViewById(R.id.activity_web_webview);
        initWebView();
    }

    /**
     * 初始WebView
     */
    private void initWebView() {
        // The layout supplies its own back image and title text, so the shared title bar is
        // hidden.
        hideTitleView();
        String url = "";
        String title = "";
        // A missing extra becomes an empty string, so the trim check below never meets null; a
        // blank URL or no connection leaves the WebView empty with no message.
        url = getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        titleTv.setText(title);
        if (SystemState.isNetConnected(this) && url.trim().length() > 0) {
            setWebSetting(webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new webViewClient());
            webView.loadUrl(url);

        }
    }

    private void setWebSetting(WebView myWebView) {
        WebSettings ws = myWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode scale the page to fit the screen width; zoom is enabled
        // but the on-screen zoom buttons are hidden, which leaves pinch zoom.
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setSupportZoom(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }


    class webViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
                // Cancelling aborts the load whenever the certificate check fails.
                handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
