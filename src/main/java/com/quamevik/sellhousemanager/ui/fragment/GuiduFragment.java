/*
 * Shows one page of the guide pager as a single image stretched with FIT_XY to fill the page.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页中的一页图片
 */
public class GuiduFragment extends Fragment {

    public GuiduFragment() {
    }

    /**
     * The image id is kept in the arguments rather than a field, so it survives when the framework
     * rebuilds the fragment through the empty constructor.
     */
    public GuiduFragment(int imageResId) {
        Bundle bundle = new Bundle();
        bundle.putInt("imageResId", imageResId);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Needs arguments carrying imageResId; the empty constructor alone supplies none.
        imageView.setImageResource(getArguments().getInt("imageResId"));
        return imageView;
    }
}
