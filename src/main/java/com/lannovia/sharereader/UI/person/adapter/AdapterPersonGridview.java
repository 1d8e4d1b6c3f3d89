/*
 * getView reuses a recycled cell and finds its image and text views through the holder stored in
 * its tag. When functionMessage is non-null it takes precedence over the other two lists;
 * otherwise statusList sets the count and items. Each cell gets an icon and a name, either from a
 * PersonCenterFunction's resources or from the matching Drawable and String.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.value.PersonCenterFunction;

import java.util.List;

/**
 * GridView adapter for the person-center entries. Count, items and views come from
 * functionMessage, or from statusList and srcList when it was built with those.
 */
public class AdapterPersonGridview extends BaseAdapter {
    private Context context;
    private List<String> statusList;
    private List<Drawable> srcList;
    private List<PersonCenterFunction> functionMessage;


    /**
     * Stores only statusList and srcList. The list methods read these while functionMessage is
     * null: statusList gives the names and srcList the icons.
     */
    public AdapterPersonGridview(Context context, List<String> statusList, List<Drawable> srcList) {
        this.context = context;
        this.statusList = statusList;
        this.srcList = srcList;
    }

    /**
     * Leaves statusList null, so functionMessage must not be null, or getCount will fail on
     * statusList.
     */
    public AdapterPersonGridview(Context context, List<PersonCenterFunction> functionMessage) {
        this.context = context;
        this.functionMessage = functionMessage;
    }

    @Override
    public int getCount() {
        // With statusList in use, the count comes from statusList alone, so srcList must be at
        // least as long.
        return functionMessage != null ? functionMessage.size() : statusList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a PersonCenterFunction or a String, depending on which constructor was used.
        return functionMessage != null ? functionMessage.get(position) : statusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeFragmentChooseViewHolder viewHolder;
        // A new cell is inflated once and its views are cached in the tag. A recycled cell reads
        // them back from the tag, so every cell's tag must be this holder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_person_gridview, null);
            viewHolder = new HomeFragmentChooseViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.adapter_person_img);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.adapter_person_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeFragmentChooseViewHolder) convertView.getTag();
        }
        // The Drawable and String at the same index form one cell, so srcList and statusList must
        // line up index by index.
        if (functionMessage == null) {
            viewHolder.img.setImageDrawable(srcList.get(position));
            viewHolder.tv.setText(statusList.get(position));
            return convertView;
        }
        viewHolder.img.setImageResource(functionMessage.get(position).getIconRes());
        viewHolder.tv.setText(functionMessage.get(position).getNameRes());
        return convertView;
    }

    /**
     * Static, so it holds only the two cached views and no reference to the adapter.
     */
    public static class HomeFragmentChooseViewHolder {
        ImageView img;
        TextView tv;
    }
}
