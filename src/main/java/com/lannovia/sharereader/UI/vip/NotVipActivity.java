/*
 * Shows the membership benefits to a user who is not yet a member, and offers the same rules link
 * and paid upgrade as MyVipActivity. The intent's "data" extra is a JSON object whose "list" field
 * holds the benefits. handData parses it into mList before the RecyclerView and NotVipAdapter are
 * created, so the adapter starts with the full list. The pay button asks OrderPresenter for an
 * order, and the success or error callback closes the loading dialog and either opens
 * PayVipActivity with the order details or shows a toast.
 */
package com.lannovia.sharereader.UI.vip;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.VipInfo;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.IDetailView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotVipActivity extends BaseActivity implements View.OnClickListener, IDetailView<OrderBean> {

    private RecyclerView mListView;
    private NotVipAdapter mAdapter;

    private ImageView backView;

    private TextView rulesView;
    private TextView payView;

    /**
     * The list object NotVipAdapter is given, filled by handData.
     */
    private List<VipInfo> mList = new ArrayList<>();

    private OrderPresenter orderPresenter;

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its IDetailView<OrderBean>, whose callbacks are
        // getDetailSuccess and getDetailError.
        orderPresenter = new OrderPresenter(this);
    }

    @Override
    public void initView() {
        hideTitleView();

        Intent intent = getIntent();
        String listData = intent.getStringExtra("data");
        // Runs before the adapter exists, so filling mList here needs no notifyDataSetChanged,
        // because the adapter reads the already filled list when it is attached below.
        handData(listData);
        mListView = (RecyclerView) findViewById(R.id.recycleview_nextvip);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotVipAdapter(mList);
        mListView.setAdapter(mAdapter);

        backView = (ImageView) findViewById(R.id.iv_back_title);
        backView.setOnClickListener(this);

        rulesView = (TextView) findViewById(R.id.tv_level_rules);
        rulesView.setOnClickListener(this);
        payView = (TextView) findViewById(R.id.tv_pay);
        payView.setOnClickListener(this);
    }

    /**
     * 源数据处理
     * */
    private void handData(String listData) {
        // Pulls the "list" field out as JSON text, then parses that text as an array of VipInfo.
        String vipListArray = JsonUtil.getFieldValue(listData, "list");
        // The anonymous TypeToken subclass keeps the generic type List<VipInfo>, which a plain
        // class literal cannot express because of type erasure.
        Type listType = new TypeToken<List<VipInfo>>() {
        }.getType();
        List<VipInfo> list = JsonUtil.parseJsonToList(vipListArray, listType);
        // Cleared and refilled in place, so mList stays the one object the adapter is built on.
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_notvip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_title:
                onBackPressed();
                break;
            case R.id.tv_level_rules:
                // Opens the rules page with type "5", the same value MyVipActivity passes.
                startActivity(new Intent(this, PublicContentActivity.class).putExtra("type", "5"));
                break;
            case R.id.tv_pay:
                // The loading dialog stays up until one of the two order callbacks dismisses it;
                // the request uses the app-wide token and the fixed argument "1".
                showLoadingDialog();
                orderPresenter.createOrder(MyApplication.token, "1");
                break;
        }
    }

    @Override
    public void getDetailSuccess(OrderBean orderBean) {
        dismissDialog();
        Intent intent = new Intent(this, PayVipActivity.class);
        // The order fields go to the payment screen under the same keys MyVipActivity uses, with
        // the deadline as "time" and the membership value as "prize".
        intent.putExtra("oid", orderBean.getOid());
        intent.putExtra("time", orderBean.getDeadline());
        intent.putExtra("prize", orderBean.getMembership());
        intent.putExtra("experience", orderBean.getExperience());
        intent.putExtra("experience_is", orderBean.getExperience_is());
        startActivity(intent);
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // On failure the user stays here, and a toast says the order could not be created.
        ToastUtil.show("订单生成失败");
    }
}
