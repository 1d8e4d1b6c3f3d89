/*
 * Shows a share-campaign page and lets the user share a link through a share board. On setup it
 * asks PublicPresenter for public content "7", and getPublicContent fills the title, header image
 * and rule text from the result. The share button asks SharePresenter for share details when the
 * stored flag equals "1", and opens login otherwise. The details callback then requests storage
 * permission before opening the board, and activity results are forwarded to the Umeng share API
 * so platform callbacks can complete.
 */
package com.lannovia.sharereader.UI.other;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.PublicActivityBean;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.presenter.PublicPresenter;
import com.lannovia.sharereader.presenter.SharePresenter;
import com.lannovia.sharereader.utils.ShareTools;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.PublicContentView;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

public class ShareActivity extends BaseActivity implements PublicContentView {

    private TextView ruleTv;
    private ImageView titleImg;
    private Button   shareBtn;

    private PublicPresenter publicPresenter;
    private SharePresenter  sharePresenter;

    private String bookCityId;
    private String bookId;

    @Override
    public int initLayout() {
        return R.layout.activity_share;
    }

    @Override
    public void initPresenter() {
        publicPresenter = new PublicPresenter(this);
        // Sharing goes ahead only once permission is granted; a denied request or a detail error
        // leaves the screen unchanged with no message.
        sharePresenter = new SharePresenter(new IDetailView<ShareBean>() {
            @Override
            public void getDetailSuccess(final ShareBean shareBean) {
                // Request code 8 identifies this permission request; the board opens only from
                // onPermissionGranted, using the share URL, thumbnail and description from the
                // returned ShareBean.
                XPermissionUtils.requestPermissions(ShareActivity.this, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        new ShareTools().shareBoard(ShareActivity.this, shareBean.getShare_url(),
                                "享读驿站", shareBean.getThumb(), shareBean.getDescription());
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {

                    }
                });

            }

            @Override
            public void getDetailError() {

            }
        });
        publicPresenter.getPublicContent("7");
    }

    @Override
    public void initView() {
        showTitleView("分享");
        // Either extra may be absent, in which case a null id is passed on to the share request.
        bookId = getIntent().getStringExtra("bookId");
        bookCityId = getIntent().getStringExtra("bookCityId");

        ruleTv = (TextView) findViewById(R.id.activity_share_rule_tv);
        titleImg = (ImageView) findViewById(R.id.activity_share_title_img);
        shareBtn = (Button) findViewById(R.id.activity_share_share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal side means a missing stored value counts as not "1"
                // and sends the user to login.
                if("1".equals(SpUtil.getString("is_bank_phone"))){
                    sharePresenter.share("2", MyApplication.token, bookId, bookCityId);
                }else{
                    // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed for startActivity to accept the launch.
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    @Override
    public void getPublicContent(PublicActivityBean bean) {
        // Replaces the "分享" title set in initView with the title from the fetched content.
        showTitleView(bean.getTitle());
        ImageManager.loadUrlImage2(titleImg, bean.getThumb());
        // The contents are rendered as rich text into the rule view, bound to this activity.
        RichText.from(bean.getContents()).bind(this).into(ruleTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share flow reports back through this activity's results, so they are passed on
        // to it after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publicPresenter.detachPublicContentView();
    }

    @Override
    public void getPublicContentError() {

    }
}
