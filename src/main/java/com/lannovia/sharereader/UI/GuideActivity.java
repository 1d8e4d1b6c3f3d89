/*
 * Runs a three-page guide built from drawable images in a ViewPager. The activity listens to its
 * own page changes. Once the last page is selected, tapping that page opens BookCityActivity,
 * records in preferences that the guide was seen, and leaves the guide. SplashActivity reads that
 * same flag to decide whether to show this guide again.
 */
package com.lannovia.sharereader.UI;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private List<View> viewList;
    private int[] imageIdArray;//存放引导页的图片

    @Override
    public void initView() {
        hideTitleView();
        vp = (ViewPager) findViewById(R.id.viewpager_guide);

        imageIdArray = new int[]{R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3};
        viewList = new ArrayList<>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Each drawable becomes a full-size ImageView background, cropped to fill, in array order,
        // so each page index matches its array index.
        for (int anImageIdArray : imageIdArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(anImageIdArray);
            viewList.add(imageView);
        }

        GuidePageAdapter adapter = new GuidePageAdapter(viewList);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The click listener is attached only once the last page is reached, so tapping earlier
        // pages does nothing; selecting that page again sets a new listener in place of the old
        // one.
        if (i == viewList.size() - 1) {
            viewList.get(viewList.size() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideActivity.this, BookCityActivity.class);
                    startActivity(intent);
                    // Writing false under "guide"/"isFirstEnter" stops SplashActivity from routing
                    // here on later launches.
                    SpUtil.putBoolean("guide", "isFirstEnter", false);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
