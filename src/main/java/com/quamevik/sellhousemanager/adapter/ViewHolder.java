/*
 * Caches the child views of a list row in a SparseArray kept as the row's tag, so each child that
 * is found is looked up with findViewById once and later calls return the cached view.
 */
package com.quamevik.sellhousemanager.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView通用ViewHolder：在convertView的tag中按id缓存子View
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // Expects the tag to be unset or this cache; any other object stored as the row's tag
        // makes this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
