// Stand-in for flowlayout 1.0.x (com.zhy.view.flowlayout, not served): gives TagFlowLayout one view per datum.
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {
    private final T[] mTagDatas;

    /**
     * Unlike the library, which also takes a List, this stub takes only an array.
     */
    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
