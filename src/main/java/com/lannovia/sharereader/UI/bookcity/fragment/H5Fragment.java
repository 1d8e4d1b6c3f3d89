/*
 * Shows the content string passed in at creation as rich text, with images loaded by
 * DefaultImageGetter, inside a scroll view that it hands to its HeaderViewPagerFragment base
 * through getScrollableView. Nothing is fetched, so initPresenter is empty.
 */
package com.lannovia.sharereader.UI.bookcity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.widget.headerviewpager.HeaderViewPagerFragment;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

public class H5Fragment extends HeaderViewPagerFragment {

    private View view;
    private ScrollView scrollview_h;
    private TextView mWebView;

    public static Fragment getInstance(String content) {

        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }





    @Override
    public View initLayout() {
        view = View.inflate(getActivity(), R.layout.activity_h5, null);
        return view;
    }

    @Override
    public void initView() {

        scrollview_h = (ScrollView) view.findViewById(R.id.scrollview_h);

        mWebView = (TextView) view.findViewById(R.id.tv_h5);
        // Reads content from the arguments set by getInstance, so the fragment has to be made
        // there; bind(this) ties this rendering to the fragment as its tag.
        RichText.from(getArguments().getString("content")).imageGetter(new DefaultImageGetter())
                .bind(this) .into(mWebView);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public View getScrollableView() {

        return scrollview_h;
    }
}
