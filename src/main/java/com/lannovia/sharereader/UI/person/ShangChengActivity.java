/*
 * Shows the activity_shang_cheng layout, with no presenter and no view setup of its own.
 */
package com.lannovia.sharereader.UI.person;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;

public class ShangChengActivity extends BaseActivity {
    @Override
    public int initLayout() {
        return R.layout.activity_shang_cheng;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }
}
