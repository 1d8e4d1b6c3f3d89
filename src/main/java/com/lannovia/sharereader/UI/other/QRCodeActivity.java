/*
 * Shows the current user's avatar, nickname, phone and QR code image, and saves the QR code on
 * request. initView fills the profile fields from CurrentUserManager. initPresenter then shows the
 * stored QR code URL if the user info has one, or else fetches it through PersonPresenter, whose
 * result arrives in getString. The right-hand title text asks for storage permission before saving
 * the image at qrcode.
 */
package com.lannovia.sharereader.UI.other;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.DialogUtil;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.ReturnStringView;

public class QRCodeActivity extends BaseActivity implements ReturnStringView {

    private ImageView headerImg;
    private UserInfo.InfoBean userInfo;
    private TextView nameTv;
    private TextView phoneTv;

    private PersonPresenter personPresenter;

    private ImageView scanningImg;
    /**
     * Holds the QR code URL, taken either from the user info or from getString; the save action
     * reads whatever value is here when permission is granted.
     */
    private String qrcode;

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
        // userInfo and scanningImg are assigned in initView, so this method relies on initView
        // having run first.
        if (!TextUtils.isEmpty(userInfo.getQrcode())) {
            qrcode = userInfo.getQrcode();
            ImageManager.loadUrlImage2(scanningImg, qrcode);
        } else {
            showLoadingDialog();
            // The token is read from SpUtil under the key "token".
            personPresenter.getQRCode(SpUtil.getString("token"));
        }
    }

    @Override
    public void initView() {
        showTitleView("我的二维码");

        setTitleRightText("保存图片");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is saved only after write permission is granted. A permanent denial
                // opens a dialog that points to the permission settings, and a one-time denial
                // does nothing.
                XPermissionUtils.requestPermissions(mContext, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                ImageManager.saveImageFile(QRCodeActivity.this, qrcode);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                }
                            }
                        });
            }
        });

        userInfo = CurrentUserManager.getCurrentUser().getInfo();

        headerImg = (ImageView) findViewById(R.id.activity_qrcode_header_img);
        scanningImg = (ImageView) findViewById(R.id.activity_qrcode_qrcode_img);
        nameTv = (TextView) findViewById(R.id.activity_qrcode_name_tv);
        phoneTv = (TextView) findViewById(R.id.activity_qrcode_phone_tv);

        ImageManager.loadHeaderImage(headerImg, userInfo.getHeader(), R.drawable.header_grzx);
        nameTv.setText(userInfo.getNickname());
        phoneTv.setText(userInfo.getPhone());
    }

    @Override
    public void getString(String r) {
        dismissDialog();
        qrcode = r;
        // The returned string is both kept for saving and loaded as the image URL, here through
        // loadUrlImage3 rather than the loadUrlImage2 used for a stored code.
        ImageManager.loadUrlImage3(scanningImg, r);
    }

    @Override
    public void getStringError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachStringView();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_qrcode;
    }
}
