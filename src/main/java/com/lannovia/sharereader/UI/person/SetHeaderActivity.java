/*
 * Lets the user pick one picture through the PicSingleSelectActivity base, previews it, and hands
 * its path back. The picker opens at once in initView and again from the title icon.
 * onPictureSelected previews the picture and keeps its path, and onBackPressed returns that path
 * as "picPath" with RESULT_OK.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.PicSingleSelectActivity;

public class SetHeaderActivity extends PicSingleSelectActivity {
    private ImageView headerImg;
    private String picpath;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        showTitleView("头像");
        setTitleRightResource(R.drawable.gengduo);
        // Opens the picker at once, before headerImg is looked up.
        configAndAlter("");
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configAndAlter("");
            }
        });
        headerImg = findViewById(R.id.activity_setheader_img);
    }

    /**
     * 成功获取图片地址
     *
     * @param path     图片地址
     */
    @Override
    protected void onPictureSelected(String path, String fromType) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), path);
        // headerImg is assigned only after configAndAlter runs in initView, so it is checked for
        // null.
        if (headerImg != null) {
            headerImg.setImageDrawable(drawable);
        }
        picpath = path;
    }

    @Override
    public void onBackPressed() {
        // With no picture chosen, the screen closes without setting a result, which
        // PersonDataActivity ignores.
        if (TextUtils.isEmpty(picpath)) {
            finish();
        }else {
            Intent intent = new Intent();
            intent.putExtra("picPath", picpath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_set_header;
    }
}
