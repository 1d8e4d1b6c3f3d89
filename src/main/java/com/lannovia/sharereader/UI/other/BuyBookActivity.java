/*
 * Purchase confirmation screen. It reads the book id, city id, cover URL, title, author and price
 * from intent extras and shows them next to the current user's nickname and phone. Tapping pay
 * first asks for confirmation in a NoticeDialog, then calls BuyBookPresenter.buyBook with the app
 * token. The result comes back through CommenView: commenSuccess shows a success notice and
 * commenError does nothing.
 */
package com.lannovia.sharereader.UI.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.presenter.BuyBookPresenter;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.view.CommenView;

public class BuyBookActivity extends BaseActivity implements CommenView {

    private ImageView headerImg;
    private TextView titleTv;
    private TextView authorTv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView prizeTv;
    private Button payBtn;
    private BuyBookPresenter buyBookPresenter;

    /**
     * Kept as fields because the pay click listener reads them later, when the purchase is
     * confirmed.
     */
    private String bookId;
    private String bookCityId;
    /**
     * The price string is shown unchanged in the price label and in the confirmation text; it is
     * never parsed.
     */
    private String prize;

    @Override
    public int initLayout() {
        return R.layout.activity_buy_book;
    }

    @Override
    public void initPresenter() {
        buyBookPresenter = new BuyBookPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("购买");
        bookId = getIntent().getStringExtra("bookId");
        bookCityId = getIntent().getStringExtra("bookCityId");
        String headerImgUrl = getIntent().getStringExtra("headerImg");
        String titleStr = getIntent().getStringExtra("title");
        String authorStr = getIntent().getStringExtra("author");
        prize = getIntent().getStringExtra("prize");

        headerImg = findViewById(R.id.activity_pay_header_img);
        titleTv = findViewById(R.id.activity_pay_title_tv);
        authorTv = findViewById(R.id.activity_pay_author_tv);
        nameTv = findViewById(R.id.activity_pay_name_tv);
        phoneTv = findViewById(R.id.activity_pay_phone_tv);
        prizeTv = findViewById(R.id.activity_pay_prize_tv);
        payBtn = findViewById(R.id.activity_pay_pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is put straight into the question text. bottonBtnRunTwo sends the
                // purchase request, and bottonBtnRunOne does nothing here.
                NoticeDialog.showGetMoneyDialog(BuyBookActivity.this, R.drawable.goumai, "您确定支付 ￥" + prize + " 购买此书吗？", "", "取消", "购买", new NoticeDialog.DialogSureInThree() {
                    @Override
                    public void bottonBtnRunTwo() {
                        buyBookPresenter.buyBook(MyApplication.token, bookId, bookCityId);
                    }

                    @Override
                    public void bottonBtnRunOne() {

                    }
                });
            }
        });
        ImageManager.loadUrlImage3(headerImg, headerImgUrl);
        titleTv.setText(titleStr);
        authorTv.setText(authorStr);
        // Requires a current user with loaded info; a null from getCurrentUser or getInfo throws
        // NullPointerException here.
        nameTv.setText(CurrentUserManager.getCurrentUser().getInfo().getNickname());
        phoneTv.setText(CurrentUserManager.getCurrentUser().getInfo().getPhone());
        prizeTv.setText(prize);
    }

    @Override
    public void commenSuccess() {
        // Shown only after the presenter reports a successful purchase. A failed purchase reaches
        // commenError, which shows nothing.
        NoticeDialog.showSuccessNoticeDialog(this, R.drawable.notice_right, "恭喜您！购买成功", this);
    }

    @Override
    public void commenError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter when the screen is destroyed.
        buyBookPresenter.detachView(this);
    }
}
