package com.lannovia.sharereader.UI.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.widget.CustomViewpager;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

/**
 * 显示富文本内容的Fragment
 */
public class FragmentContent extends BaseFragment {

    private View view;
    private String content;
    private TextView aboutUSTv;
    private CustomViewpager viewPager;

    /**
     * The pager comes in through the constructor, not the arguments, so only content is kept in
     * the Bundle.
     */
    public FragmentContent(CustomViewpager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The system recreates the fragment (after a rotation or a process restore) through this one,
     * without a pager; the screen then builds new pages through getInstance.
     */
    public FragmentContent() {
    }

    public static FragmentContent getInstance(CustomViewpager viewPager, String content) {
        FragmentContent fragmentContent = new FragmentContent(viewPager);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragmentContent.setArguments(bundle);
        return fragmentContent;
    }

    @Override
    public View initLayout() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_about_us, null);
        // Hands the inflated view to the pager, when it was given one, as the object for position
        // 1, which ties this fragment to that slot.
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, 1);
        }
        return view;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        content = getArguments().getString("content");
        aboutUSTv = ((TextView) view.findViewById(R.id.activity_aboutme_tv));
        // Content is read from the arguments at this point, after initLayout has inflated the
        // view.
        RichText.from(content).imageGetter(new DefaultImageGetter()).bind(this).into(aboutUSTv);
    }

}
