/*
 * Lets the user edit the avatar, nickname and sex of the cached current user, and shows whether
 * identity verification is done. headerUrl and sex hold the pending values. The title's confirm
 * button compares them with the cached ones, then either shows a no-change toast or calls
 * editUserInfo; commenSuccess closes the screen. A new avatar comes back from SetHeaderActivity as
 * a local path under request 1001. PublicPresenter uploads it, and getString stores the returned
 * URL. IDAuthActivity reports verification under request 1002.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.presenter.PublicPresenter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.view.PersonView;
import com.lannovia.sharereader.view.ReturnStringView;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener, ReturnStringView, PersonView {
    private ImageView headerImg;  //头像
    private EditText nameEt;  //昵称
    private RadioGroup radioGroup;  //性别
    private RadioButton womanBtn, manBtn;  //女男
    private TextView idTv;  //手机号
    private ImageView noticeImg;  //警告
    private TextView renzhengTv;  //身份认证

    private PublicPresenter publicPresenter;
    private PersonPresenter personPresenter;

    private Intent intent;
    private UserInfo.InfoBean userInfo;
    /**
     * Pending avatar URL. It is empty, never null, when there is none, so the equals check on
     * confirm cannot throw.
     */
    private String headerUrl;
    /**
     * Pending sex code: "1" for male, "2" for female, or whatever the cache held, empty if none.
     */
    private String sex;

    @Override
    public int initLayout() {
        return R.layout.activity_person_data;
    }

    @Override
    public void initPresenter() {
        publicPresenter = new PublicPresenter(this);
        personPresenter = new PersonPresenter((PersonView) this);
    }

    @Override
    public void initView() {
        userInfo = CurrentUserManager.getCurrentUser().getInfo();
        headerUrl = TextUtils.isEmpty(userInfo.getHeader()) ? "" : userInfo.getHeader();
        sex = !TextUtils.isEmpty(userInfo.getSex()) ? userInfo.getSex() : "";
        showTitleView("个人资料");
        setTitleRightText("确定");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = nameEt.getText().toString();
                // Both sides are normalised the same way, so a null cached header with an empty
                // headerUrl counts as unchanged. The nickname is compared raw, so a null cached
                // nickname never matches and always triggers a save.
                if (headerUrl.equals(TextUtils.isEmpty(userInfo.getHeader()) ? "" : userInfo.getHeader()) &&
                        nickName.equals(userInfo.getNickname()) &&
                        sex.equals(!TextUtils.isEmpty(userInfo.getSex()) ? userInfo.getSex() : "")) {
                    ToastUtil.show("信息未发生改变");
                } else {
                    showLoadingDialog();
                    // The token is read from SpUtil. The last three fields are sent as empty
                    // strings.
                    personPresenter.editUserInfo(SpUtil.getString("token"), headerUrl, nickName, sex, "", "", "");
                }
            }
        });
        headerImg = findViewById(R.id.activity_persondata_header_img);
        headerImg.setOnClickListener(this);
        nameEt = findViewById(R.id.activity_persondata_name_et);
        radioGroup = findViewById(R.id.activity_persondata_group);
        womanBtn = findViewById(R.id.activity_persondata_sexwoman_rb);
        manBtn = findViewById(R.id.activity_persondata_sexman_rb);
        idTv = findViewById(R.id.activity_persondata_id_tv);
        noticeImg = findViewById(R.id.activity_persondata_notice_img);
        renzhengTv = findViewById(R.id.activity_persondata_renzheng_tv);
        renzhengTv.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // The code is taken from the checked button's label text, so changing the labels
                // in the layout would change which code is set; an unmatched label leaves sex as
                // it was.
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                String sexStr = rb.getText().toString();
                switch (sexStr) {
                    case "男":
                        sex = "1";
                        break;
                    case "女":
                        sex = "2";
                        break;
                }
            }
        });

        // The check-change listener is already attached, so setChecked below also rewrites sex,
        // to the same code. A stored sex other than "1" or "2", such as "0", checks no button and
        // keeps sex as stored.
        nameEt.setText(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getHeader())) {
            ImageManager.loadCircleImage(headerImg, userInfo.getHeader());
        }
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            if ("1".equals(userInfo.getSex())) {
                manBtn.setChecked(true);
            } else if ("2".equals(userInfo.getSex())) {
                womanBtn.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(userInfo.getIdcard())) {
            noticeImg.setVisibility(View.GONE);
            renzhengTv.setText("已认证");
        }
        idTv.setText(userInfo.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_persondata_header_img:
                intent = new Intent(this, SetHeaderActivity.class);
                // Request code 1001 marks an avatar pick and is handled in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
            case R.id.activity_persondata_renzheng_tv:
                intent = new Intent(this, IDAuthActivity.class);
                // Request code 1002 marks the identity-verification result.
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results with no data Intent, are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 1001:
                String headerPath = data.getStringExtra("picPath");
                // The loading dialog stays up until getString or getStringError dismisses it after
                // the upload.
                showLoadingDialog();
                publicPresenter.fileUpload(headerPath);
                break;
            case 1002:
                // A missing or false isAuth leaves the "not verified" state on screen.
                if (data.getBooleanExtra("isAuth", false)) {
                    noticeImg.setVisibility(View.GONE);
                    renzhengTv.setText("已认证");
                }
                break;
        }
    }

    @Override
    public void getString(String headerUrl) {
        dismissDialog();
        // Stores the server URL, not the local path, so the confirm check sees a change and
        // editUserInfo sends the uploaded URL.
        this.headerUrl = headerUrl;
        ImageManager.loadCircleImage(headerImg, headerUrl);
    }

    @Override
    public void getStringError() {
        dismissDialog();
    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void commenSuccess() {
        // Closes only after a successful save; onError just dismisses the dialog and keeps the
        // edits on screen.
        dismissDialog();
        finish();
    }

    @Override
    public void onError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached when the screen is destroyed.
        publicPresenter.detachStringView();
        personPresenter.detachView(this);
    }
}
