/*
 * Shows wallet transaction rows. Each row has a title built from the transaction type code plus
 * the order number, a payment status label, a time and an amount. statusSwitch and paySwitch turn
 * the code strings into Chinese labels. A withdrawal that has succeeded shows its update time;
 * every other row shows its creation time.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.MyWalletDetailListBean;

import java.util.List;

public class AdapterMyWalletDetail extends BaseRecyclerAdapter {

    List<MyWalletDetailListBean.ListBean> listBeen;

    public AdapterMyWalletDetail(List listBeen) {
        super(listBeen);
        this.listBeen = listBeen;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyWalletDetailListBean.ListBean listBean = listBeen.get(position);
        MyWalletDetailViewHolder detailViewHolder = (MyWalletDetailViewHolder) holder;
        //title+单号
        detailViewHolder.titleTv.setText(statusSwitch(listBean.getOr_type())+listBean.getOdd());
        detailViewHolder.statusTv.setText(paySwitch(listBean.getPay_is()));
        //处理状态 0 未处理 1 交易成功
        //提现
        if("5".equals(listBean.getOr_type())){
            //交易成功
            if("1".equals(listBean.getPay_is())){
                // Only type "5" with Pay_is "1" uses update_time. Pending withdrawals and all
                // other types use create_time.
                detailViewHolder.timeTv.setText(listBean.getUpdate_time());
            }
            //未处理
            else {
                detailViewHolder.timeTv.setText(listBean.getCreate_time());
            }
        }else {
            detailViewHolder.timeTv.setText(listBean.getCreate_time());
        }
        // The amount is shown exactly as supplied.
        detailViewHolder.prizeTv.setText(listBean.getMoney());
    }
    /**
     * Pay_is must not be null, since a switch on a null String throws NullPointerException. Codes
     * other than "0" and "1" produce an empty label.
     */
    private String paySwitch(String Pay_is) {
        String payStatus = "";
        switch (Pay_is) {
            case "0":
                payStatus = "未处理";
                break;
            case "1":
                payStatus = "交易成功";
                break;
        }
        return payStatus;
    }


    /**
     * Maps type codes "1" to "5" to labels. Any other code gives "", which leaves only the order
     * number in the title. A null code throws NullPointerException in the switch.
     */
    private String statusSwitch(String Or_type) {
        String status = "";
        switch (Or_type) {
            case "1":
                status = "会员费";
                break;
            case "2":
                status = "押金充值";
                break;
            case "3":
                status = "完整购买书籍";
                break;
            case "4":
                status = "破损购买书籍";
                break;
            case "5":
                status = "提现";
                break;
        }
        return status;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so layout parameters from the XML root are not applied by
        // the inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_wallet_detail, null);
        return new MyWalletDetailViewHolder(view);
    }

    public class MyWalletDetailViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView statusTv;
        TextView timeTv;
        TextView prizeTv;

        public MyWalletDetailViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.adapter_mywalletdetail_title_tv);
            statusTv = itemView.findViewById(R.id.adapter_mywalletdetail_status_tv);
            timeTv = itemView.findViewById(R.id.adapter_mywalletdetail_time_tv);
            prizeTv = itemView.findViewById(R.id.adapter_mywalletdetail_prize_tv);
        }
    }

}
