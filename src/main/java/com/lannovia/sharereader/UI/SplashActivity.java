/*
 * Decides the first screen at launch. Without a stored protocol agreement it creates a
 * ProtocolDialog and, on agree, initialises the application and opens the guide. With the
 * agreement stored it initialises at once and, after a 2000 ms delay, opens the guide on a first
 * launch or the book city otherwise, then finishes.
 */
package com.lannovia.sharereader.UI;

import android.content.Intent;
import android.os.Handler;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.ProtocolDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.utils.SpUtil;

public class SplashActivity extends BaseActivity {
    private Handler handler;

    @Override
    public void initView() {
        hideTitleView();
        handler = new Handler();

        // The agreement flag is read from the "protocol" preferences with a false default, so a
        // fresh install takes the dialog path.
        boolean isAgree = SpUtil.getBoolean("protocol", "isAgree", false);
        if (!isAgree) {
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            protocolDialog.setOnAgreeListener(new ProtocolDialog.OnAgreeListener() {
                @Override
                public void onAgreeClick() {
                    // On this path the application is initialised only after agreement, and the
                    // splash is not finished.
                    MyApplication.getInstance().init();
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            MyApplication.getInstance().init();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag defaults to true, so the guide shows until GuideActivity stores
                    // false.
                    boolean isFirstEnter = SpUtil.getBoolean("guide", "isFirstEnter", true);
                    if (isFirstEnter) {
                        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, BookCityActivity.class);
                        startActivity(intent);
                        handler = null;
                    }
                    finish();
                }
            }, 2000);
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }
}
