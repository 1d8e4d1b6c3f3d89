/*
 * Shows the signed-in user's membership page from a JSON string passed in the starting intent's
 * "data" extra, and lets the user open the level rules or start a paid upgrade. initView binds
 * every view and both lists, then handData parses the JSON into MyVipInfo, refills the two lists
 * the adapters share, and fills the header from the current, previous and next level records. The
 * pay button asks OrderPresenter to create an order. getDetailSuccess then opens PayVipActivity
 * with the order fields, while getDetailError shows a toast, and both close the loading dialog
 * opened on the pay click.
 */
package com.lannovia.sharereader.UI.vip;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyVipInfo;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.VipInfo;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.IDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员
 * */
public class MyVipActivity extends BaseActivity implements View.OnClickListener, IDetailView<OrderBean> {

    /**
     * Horizontal list of level cards built from the parsed rules array through MyVipAdapter.
     */
    private RecyclerView myLevelListView;//用户等级列表
    private MyVipAdapter myVipAdapter;

    /**
     * Vertical list of next-level benefits from rules_next, shown with the same NotVipAdapter that
     * NotVipActivity uses.
     */
    private RecyclerView nextVipListView;//下一级的权益
    private NotVipAdapter nextVipAdapter;

    private TextView userNameView;//用户名字
    private ImageView levleImg;//等级图标
    private ImageView levleProgress;//等级图片样式
    private TextView levelName;//等级名字
    private TextView levelTime;//等级有效时间

    /**
     * Holds next-level credits minus current credits, written by setTvLevelCreditText; blanked
     * when the level id is "9".
     */
    private TextView upLevelNeedView;//升级需要的积分

    /**
     * Cleared only in the "9" branch of handData; for other ids it keeps whatever the layout gives
     * it.
     */
    private TextView levelLeft;//升级提示文字
    /**
     * Written only in the "9" branch of handData.
     */
    private TextView levelRight;//最高等级时显示"您已是最高级别会员"

    private ImageView backView;//返回

    private TextView rulesView;//等级规则
    private TextView payView;//付费

    /**
     * Both lists are handed to the adapters by reference in initView, so handData must clear and
     * refill these same objects rather than assign new ones, or the adapters would keep showing
     * the old lists.
     */
    private List<VipInfo> myLevelList = new ArrayList<>();
    private List<VipInfo> nextLevelList = new ArrayList<>();

    private OrderPresenter orderPresenter;

    /**
     * The three level columns hold the previous, current and next level, each with a name and a
     * credits value; setTextColor tints all six with the current level's colour.
     */
    private TextView vipPreTextView;//上一个等级
    private TextView vipPreCreditsView;//上一个等级的积分

    private TextView vipCurTextView;//当前等级
    private TextView vipCurCreditsViewView;//当前等级的积分

    private TextView vipNextTextView;//下一个等级
    private TextView vipNextCreditsViewView;//下一个等级积分

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its IDetailView<OrderBean>, whose callbacks are
        // getDetailSuccess and getDetailError below.
        orderPresenter = new OrderPresenter(this);
    }

    @Override
    public void initView() {
        hideTitleView();
        Intent intent = getIntent();
        // The whole page arrives as one JSON string; it is parsed only at the end of this method,
        // once every view exists.
        String data = intent.getStringExtra("data");
        myLevelListView = (RecyclerView) findViewById(R.id.recycleview_vip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the level cards scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myLevelListView.setLayoutManager(layoutManager);
        myVipAdapter = new MyVipAdapter(myLevelList);
        myLevelListView.setAdapter(myVipAdapter);

        nextVipListView = (RecyclerView) findViewById(R.id.recycleview_nextvip);
        nextVipListView.setLayoutManager(new LinearLayoutManager(this));
        nextVipAdapter = new NotVipAdapter(nextLevelList);
        nextVipListView.setAdapter(nextVipAdapter);

        userNameView = (TextView) findViewById(R.id.tv_vip_username);
        levleImg = (ImageView) findViewById(R.id.iv_levle_img);
        levleProgress = (ImageView) findViewById(R.id.iv_level_progress);
        levelName = (TextView) findViewById(R.id.tv_level_name);
        levelTime = (TextView) findViewById(R.id.tv_level_time);
        upLevelNeedView = (TextView) findViewById(R.id.tv_level_needcredits);

        levelLeft = (TextView) findViewById(R.id.tv_level_left);
        levelRight = (TextView) findViewById(R.id.tv_level_right);

        backView = (ImageView) findViewById(R.id.iv_back_title);
        backView.setOnClickListener(this);

        rulesView = (TextView) findViewById(R.id.tv_level_rules);
        rulesView.setOnClickListener(this);
        payView = (TextView) findViewById(R.id.tv_pay);
        payView.setOnClickListener(this);

        vipPreTextView = (TextView) findViewById(R.id.tv_vip_pre);
        vipPreCreditsView = (TextView) findViewById(R.id.tv_vip_pre_credits);

        vipCurTextView = (TextView) findViewById(R.id.tv_vip_cur);
        vipCurCreditsViewView = (TextView) findViewById(R.id.tv_vip_cur_credits);

        vipNextTextView = (TextView) findViewById(R.id.tv_vip_next);
        vipNextCreditsViewView = (TextView) findViewById(R.id.tv_vip_next_credits);

        // Must stay last, because handData writes into every view found above and calls
        // notifyDataSetChanged on both adapters, so moving it earlier would reach unset fields.
        handData(data);



    }

    /**
     * 源数据处理
     * */
    private void handData(String data) {
        // The JSON must map onto MyVipInfo with rules, rules_next and a credits object holding
        // current, prev and next records; the rest of this method reads every one of those
        // sections.
        MyVipInfo myVipInfo = JsonUtil.parseJsonToBean(data,MyVipInfo.class);

        // Refilled in place and followed by notifyDataSetChanged, because the adapters were
        // already attached in initView.
        myLevelList.clear();
        myLevelList.addAll(myVipInfo.getRules());
        myVipAdapter.notifyDataSetChanged();

        nextLevelList.clear();
        nextLevelList.addAll(myVipInfo.getRules_next());
        nextVipAdapter.notifyDataSetChanged();

        String nickName = CurrentUserManager.getCurrentUser().getInfo().getNickname();
        String phone = CurrentUserManager.getCurrentUser().getInfo().getPhone();

        // The greeting uses the nickname, or the phone number when the nickname is null or empty,
        // then appends the current credits; for example, with no nickname it reads "您好,<phone>,
        // 您当前的积分为<credits>".
        String userName = "您好,"+(TextUtils.isEmpty(nickName)? phone : nickName)+
                ", 您当前的积分为"+myVipInfo.getCredits().getCurrent().getCurrent_credits();

        userNameView.setText(userName);
        levelName.setText(myVipInfo.getCredits().getCurrent().getCatname());
        levelTime.setText("有效期至 "+(myVipInfo.getCredits().getCurrent().getEnd_time()));

        // Level id "1" to "9" selects the icon, the badge background behind the level name, the
        // progress image and the colour of the level columns. Ids "1" to "8" also fill the
        // needed-credit count. Any other id matches no case, so these views keep what the layout
        // set.
        switch (myVipInfo.getCredits().getCurrent().getId()){
            case "1" :
                levleImg.setImageResource(R.drawable.v1_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v1);
                levleProgress.setImageResource(R.drawable.wantong);
                setTextColor(Color.parseColor("#a9cae9"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "2" :
                levleImg.setImageResource(R.drawable.v2_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v2);
                levleProgress.setImageResource(R.drawable.shutong);
                setTextColor(Color.parseColor("#93a6ae"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "3" :
                levleImg.setImageResource(R.drawable.v3_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v3);
                levleProgress.setImageResource(R.drawable.xiucai);
                setTextColor(Color.parseColor("#99795b"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "4" :
                levleImg.setImageResource(R.drawable.v4_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v4);
                levleProgress.setImageResource(R.drawable.juren);
                setTextColor(Color.parseColor("#cf9e68"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "5" :
                levleImg.setImageResource(R.drawable.v5_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v5);
                levleProgress.setImageResource(R.drawable.jinshi);
                setTextColor(Color.parseColor("#cfd1db"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "6" :
                levleImg.setImageResource(R.drawable.v6_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v6);
                levleProgress.setImageResource(R.drawable.tanhua);
                setTextColor(Color.parseColor("#dcd6d1"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "7" :
                levleImg.setImageResource(R.drawable.v7_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v7);
                levleProgress.setImageResource(R.drawable.bangyan);
                setTextColor(Color.parseColor("#fae271"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "8" :
                levleImg.setImageResource(R.drawable.v8_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v8);
                levleProgress.setImageResource(R.drawable.zhuangyuan);
                setTextColor(Color.parseColor("#ff9278"));
                setTvLevelCreditText(myVipInfo);
                break;
            case "9" :
                levleImg.setImageResource(R.drawable.v9_icon);
                levelName.setBackgroundResource(R.drawable.shape_180_v9);
                levleProgress.setImageResource(R.drawable.hongru);
                setTextColor(Color.parseColor("#e2ca97"));
                // This is the one branch that computes no needed credits: it blanks that count and
                // the left hint, and shows the highest-level message on the right.
                upLevelNeedView.setText("");
                levelLeft.setText("");
                levelRight.setText("您已是最高级别会员");
                break;
        }

        // When the previous level has no name, both of its views become INVISIBLE, which hides
        // them but keeps their space, so the current column does not shift.
        if (!TextUtils.isEmpty(myVipInfo.getCredits().getPrev().getCatname())){
            vipPreTextView.setText(myVipInfo.getCredits().getPrev().getCatname());
            vipPreCreditsView.setText(myVipInfo.getCredits().getPrev().getCredits());
        }else{
            vipPreTextView.setVisibility(View.INVISIBLE);
            vipPreCreditsView.setVisibility(View.INVISIBLE);
        }

        // The next-level column follows the same rule: an empty name hides both of its views but
        // keeps their place.
        if (!TextUtils.isEmpty(myVipInfo.getCredits().getNext().getCatname())){
            vipNextTextView.setText(myVipInfo.getCredits().getNext().getCatname());
            vipNextCreditsViewView.setText(myVipInfo.getCredits().getNext().getCredits());
        }else{
            vipNextTextView.setVisibility(View.INVISIBLE);
            vipNextCreditsViewView.setVisibility(View.INVISIBLE);
        }

        // The current column is always filled, whatever the previous and next records hold.
        vipCurTextView.setText(myVipInfo.getCredits().getCurrent().getCatname());
        vipCurCreditsViewView.setText(myVipInfo.getCredits().getCurrent().getCredits());
    }

    /**
     * Applies one colour to all six level-column text views; each level branch in handData calls
     * it once.
     */
    private void setTextColor(int color){
        vipPreTextView.setTextColor(color);
        vipPreCreditsView.setTextColor(color);

        vipCurTextView.setTextColor(color);
        vipCurCreditsViewView.setTextColor(color);

        vipNextTextView.setTextColor(color);
        vipNextCreditsViewView.setTextColor(color);
    }

    /**
     * 右下角升级需要的积分显示
     * */
    private void setTvLevelCreditText(MyVipInfo info) {
        // Missing values default to "0" so the subtraction still has numbers; otherwise both
        // strings must hold whole numbers for Integer.valueOf. For example, next credits "500" and
        // current credits "320" give needCredit 180, shown as "180".
        String nextCredit = "0";
        String curCredit = "0";
        if (!TextUtils.isEmpty(info.getCredits().getNext().getCredits())){
            nextCredit = info.getCredits().getNext().getCredits();
        }
        if (!TextUtils.isEmpty(info.getCredits().getCurrent().getCurrent_credits())){
            curCredit = info.getCredits().getCurrent().getCurrent_credits();
        }

        int needCredit = Integer.valueOf(nextCredit) - Integer.valueOf(curCredit);

        upLevelNeedView.setText(""+needCredit);
    }

    @Override
    public void onClick(View v) {
        // Handles the three click listeners set in initView, matched by view id.
        switch (v.getId()) {
            case R.id.iv_back_title:
                onBackPressed();
                break;
            case R.id.tv_level_rules:
                // Opens the rules page in PublicContentActivity with type "5", the same value
                // NotVipActivity passes.
                startActivity(new Intent(this, PublicContentActivity.class).putExtra("type", "5"));
                break;
            case R.id.tv_pay:
                // The loading dialog stays up until getDetailSuccess or getDetailError dismisses
                // it. The order is requested with the app-wide token and the fixed argument "1",
                // as in NotVipActivity.
                showLoadingDialog();
                orderPresenter.createOrder(MyApplication.token, "1");
                break;
        }
    }

    @Override
    public void getDetailSuccess(OrderBean orderBean) {
        dismissDialog();
        // Forwards the created order to the payment screen under string keys, where the deadline
        // travels as "time" and the membership value as "prize".
        Intent intent = new Intent(this, PayVipActivity.class);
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
        // On failure the user stays on this page, and a toast says the order could not be created.
        ToastUtil.show("订单生成失败");
    }

    @Override
    public int initLayout() {
        // Layout for this screen; it must contain every id looked up in initView.
        return R.layout.activity_my_vip;
    }
}
