/*
 * Supplies grid cells from three parallel sources indexed by position: icon resource ids, title
 * string resource ids and badge strings. getCount takes the cell count from the titles array, so a
 * non-empty icon array or badge list needs at least that many entries. getView inflates or reuses
 * a cell, then fills each field only when its source holds a usable value.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private int[] iconIdList;
    private int[] titleList;
    private List<String> badgeList;

    public GridAdapter(Context context, int[] icon, int[] titles, List<String> badge) {
        mContext = context;
        iconIdList = icon;
        titleList = titles;
        badgeList = badge;
    }

    @Override
    public int getCount() {
        // A null titleList throws here, since the count reads its length.
        return titleList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than any item data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored in the view's tag, so the lookups below run once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_data_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvIcon = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);
            holder.tvHidden = (TextView) convertView.findViewById(R.id.tv_hidden);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (iconIdList != null && iconIdList.length > 0) {
            // An id of 0 or less is skipped, leaving whatever image the view already shows.
            if (iconIdList[position] > 0) {
                holder.ivIcon.setImageResource(iconIdList[position]);
            }
        }
        if (titleList != null && titleList.length > 0) {
            if (titleList[position] > 0) {
                holder.tvIcon.setText(titleList[position]);
            }
        }
        if (badgeList != null && badgeList.size() > 0) {
            // A null or empty badge is skipped, keeping the view's existing text.
            if (!TextUtils.isEmpty(badgeList.get(position))) {
                holder.tvBadge.setText(badgeList.get(position));
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvIcon;
        TextView tvBadge;
        TextView tvHidden;
    }
}
