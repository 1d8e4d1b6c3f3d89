/*
 * Backs the area list of the address chooser. getCount and getItem read the shared list directly.
 * getView inflates the one-TextView row only when there is no recycled view, then sets the area's
 * name on it.
 */
package com.lannovia.sharereader.UI.bookcity.choosearea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.model.bean.AddressInfo;

import java.util.List;

/**
 * ListView adapter of ChooseAddressActivity: one row per area of the current level (province,
 * city or district), showing its name. It reads the activity's list, which the activity refills
 * in place before calling notifyDataSetChanged.
 */
public class ChooseAddressAdapter extends BaseAdapter {

    private Context context;
    private List<AddressInfo.areaItem> list;

    public ChooseAddressAdapter(Context context, List<AddressInfo.areaItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, because areas carry string ids and the list is
        // refilled for each level.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is a single TextView, so the recycled view is the name view itself.
        if (convertView == null) {
            // Inflated against parent without attaching it, so the ListView adds the row itself
            // and the parent's layout params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_address, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
