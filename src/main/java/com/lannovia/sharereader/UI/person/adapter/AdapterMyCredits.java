/*
 * Shows credit history rows, each with the entry's title, creation time and credits value. The
 * list is taken from the constructor and read by position. There are no click handlers and no
 * sliding behaviour.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.MyCreditsBean;

import java.util.List;

public class AdapterMyCredits extends BaseRecyclerAdapter {

    /**
     * The constructor's list, typed as MyCreditsBean.ListBean and read by position.
     */
    List<MyCreditsBean.ListBean> listBeen;

    public AdapterMyCredits(List listBeen) {
        super(listBeen);
        this.listBeen = listBeen;
    }


    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCreditsBean.ListBean listBean = listBeen.get(position);
        MyCreditsViewHolder creditsViewHolder = (MyCreditsViewHolder) holder;
        creditsViewHolder.titleTv.setText(listBean.getTitle());
        creditsViewHolder.timeTv.setText(listBean.getCreate_time());
        // getCredits is passed straight to setText, with no prefix or formatting.
        creditsViewHolder.creditsTv.setText(listBean.getCredits());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so layout parameters from the XML root are not applied by
        // the inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_credits, null);
        return new MyCreditsViewHolder(view);
    }

    public class MyCreditsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView creditsTv;

        public MyCreditsViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.adapter_mycredits_title_tv);
            timeTv = itemView.findViewById(R.id.adapter_mycredits_time_tv);
            creditsTv = itemView.findViewById(R.id.adapter_mycredits_credits_tv);
        }
    }

}
