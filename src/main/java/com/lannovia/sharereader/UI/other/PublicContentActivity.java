/*
 * Shows server-provided HTML content whose kind is chosen by the type extra. initPresenter
 * requests the content behind a loading dialog. getPublicContent closes the dialog, uses the
 * returned title as the screen title and renders the contents in a WebView, while the error
 * callback only closes the dialog. The presenter's view is detached in onDestroy.
 */
package com.lannovia.sharereader.UI.other;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.model.bean.PublicActivityBean;
import com.lannovia.sharereader.presenter.PublicPresenter;
import com.lannovia.sharereader.view.PublicContentView;

public class PublicContentActivity extends BaseActivity implements PublicContentView {

    private TextView aboutUSTv;
    private PublicPresenter publicPresenter;
    private String type;
    private WebView webView;

    @Override
    public void initPresenter() {
        // type is null when the extra is absent, and it is passed to the presenter unchanged.
        type = getIntent().getStringExtra("type");
        publicPresenter = new PublicPresenter(this);
        showLoadingDialog();
        publicPresenter.getPublicContent(type);
    }

    @Override
    public void initView() {
        aboutUSTv = (TextView) findViewById(R.id.activity_aboutme_tv);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void getPublicContent(PublicActivityBean r) {
        dismissDialog();
        showTitleView(r.getTitle());

        // A fully transparent colour, so the layout background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL, relative links and resources in the HTML have no page address to
        // resolve against.
        webView.loadDataWithBaseURL(null, r.getContents(), "text/html", "utf-8", null);
    }

    @Override
    public void getPublicContentError() {
        dismissDialog();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publicPresenter.detachPublicContentView();
    }

}
