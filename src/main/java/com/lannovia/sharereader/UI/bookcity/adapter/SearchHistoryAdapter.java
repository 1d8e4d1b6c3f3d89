/*
 * Displays search history strings and sorts each one by length into one of four view types. All
 * types share one layout and one binding, so the type only matters to RecyclerView's per-type view
 * recycling and to any code that calls getItemViewType.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    /**
     * View type codes returned by getItemViewType; 6 is the fallback for the shortest strings.
     */
    public static final int ROW_NUM_1 = 1;
    public static final int ROW_NUM_2 = 2;
    public static final int ROW_NUM_3 = 3;
    public static final int ROW_NUM_6 = 6;

    private List<String> mList;

    public SearchHistoryAdapter(List<String> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        historyViewHolder.tv_history_title.setText(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        String s = mList.get(position);
        // Length buckets: more than 15 characters gives 1, 3 to 9 gives 2, 10 to 15 gives 3, and 0
        // to 2 falls through to 6. For example, a 12-character entry returns ROW_NUM_3. A null
        // entry throws NullPointerException.
        if (s.length() > 15) {
            return ROW_NUM_1;
        } else if (s.length() >= 3 && s.length() <= 9) {
            return ROW_NUM_2;
        } else if (s.length() > 9 && s.length() <= 15) {
            return ROW_NUM_3;
        }
        return ROW_NUM_6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_search_history, null);
        return new HistoryViewHolder(view);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_history_title;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tv_history_title = (TextView) itemView.findViewById(R.id.tv_history_title);
        }
    }
}
