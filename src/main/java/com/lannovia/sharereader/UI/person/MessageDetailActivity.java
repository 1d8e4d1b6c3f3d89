/*
 * Shows one message passed in through the launching Intent's "id", "title", "content" and "time"
 * extras, and lets the user delete it. The title bar's right-hand button opens a confirmation
 * dialog. Confirming hands the id and the app token to MessageActivePresenter, which reports back
 * through the CommenView callbacks. On success a toast is shown and the screen closes. The
 * presenter is built in initPresenter and detached in onDestroy.
 */
package com.lannovia.sharereader.UI.person;

import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.presenter.MessageActivePresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.CommenView;

/**
 * 消息详情
 */

public class MessageDetailActivity extends BaseActivity implements CommenView {

    private MessageActivePresenter activePresenter;
    private TextView titleTv, contentTv, timeTv;

    @Override
    public int initLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initPresenter() {
        activePresenter = new MessageActivePresenter(this);
    }

    @Override
    public void initView() {
        // id is final because the anonymous dialog callback below reads it when the user confirms,
        // which can be long after initView has returned.
        final String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String time = getIntent().getStringExtra("time");

        showTitleView("详情");
        setTitleRightText("删除");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeDialog.showDeleteNoticeDialog(MessageDetailActivity.this, R.drawable.notice_tishi,
                        "您确定要删除该消息吗？",
                        "确定", new NoticeDialog.DialogIknowClickInterface() {
                            @Override
                            public void bottonBtnIknowClick() {
                                // The deletion request is sent only from this confirm callback,
                                // never straight from the title-bar click.
                                activePresenter.deleteMessage(MyApplication.token, id);
                            }
                        });
            }
        });

        titleTv = (TextView) findViewById(R.id.activity_message_detail_title_tv);
        contentTv = (TextView) findViewById(R.id.activity_message_detail_content_tv);
        timeTv = (TextView) findViewById(R.id.activity_message_detail_time_tv);

        titleTv.setText(title);
        contentTv.setText(content);
        timeTv.setText(time);
    }

    @Override
    public void commenSuccess() {
        ToastUtil.show("删除成功");
        // Finishing returns the user to the previous screen, so the deleted message is no longer
        // on view here.
        finish();
    }

    /**
     * On a failed delete nothing happens and the screen stays open.
     */
    @Override
    public void commenError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activePresenter.detachView(this);
    }
}
