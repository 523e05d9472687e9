// Stand-in for ImagePicker fork (com.lzy.imagepicker.ui, not served): shows the images of EXTRA_IMAGE_ITEMS
// from EXTRA_SELECTED_IMAGE_POSITION (a tap shows the next one) under the fork's "extra_type" title, with a
// delete button unless "extra_isDelete" is false. Back returns RESULT_CODE_BACK with the remaining list.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows one image at a time in a single ImageView, where ImagePicker's own preview swipes through
 * a ViewPager. A tap past the last image wraps to the first through the modulo in showCurrent:
 * with 3 images, position 2 becomes 3 % 3 = 0. Delete removes the current image at once, where
 * ImagePicker asks for confirmation first.
 */
public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private String mTitle;
    private TextView mTitleView;
    private ImageView mImageView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        mTitle = getIntent().getStringExtra("extra_type");
        mTitleView = new TextView(this);
        mImageView = new ImageView(this);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition++;
                showCurrent();
            }
        });
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setVisibility(getIntent().getBooleanExtra("extra_isDelete", true) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImageItems.isEmpty()) {
                    mImageItems.remove(mCurrentPosition);
                }
                if (mImageItems.isEmpty()) {
                    onBackPressed();
                } else {
                    showCurrent();
                }
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTitleView);
        root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(delete);
        setContentView(root);
        showCurrent();
    }

    private void showCurrent() {
        if (mImageItems.isEmpty()) {
            mTitleView.setText(mTitle);
            return;
        }
        mCurrentPosition = Math.max(0, mCurrentPosition) % mImageItems.size();
        mTitleView.setText((mTitle == null ? "" : mTitle + " ") + (mCurrentPosition + 1) + "/" + mImageItems.size());
        String path = mImageItems.get(mCurrentPosition).path;
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(this, path, mImageView, 0, 0);
        } else {
            Glide.with(this).load(path).into(mImageView);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        super.onBackPressed();
    }
}
