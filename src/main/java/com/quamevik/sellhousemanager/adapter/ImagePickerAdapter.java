/*
 * Shows picked images in a RecyclerView and appends a placeholder ImageItem as an add button while
 * fewer than maxImgCount are picked. setImages copies the caller's list, decides whether the
 * placeholder goes on the end and records that in isAdded. getImages removes it again. Each holder
 * reports a click on the placeholder as -1 and a click on a photo as its own index.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.quamevik.sellhousemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片列表，未选满时最后一格显示添加按钮（点击位置回调为-1）
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * Click position sent for the add button; real images use index 0 and up.
     */
    private static final int IMAGE_ITEM_ADD = -1;
    private int maxImgCount;
    private Context mContext;
    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded;   //是否额外添加了最后一个添加图片

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        // The list is copied, so the placeholder never ends up in the caller's list.
        mData = new ArrayList<>(data);
        // Example: with maxImgCount 9, 3 images give 4 rows, the last being the add button; 9
        // images give 9 rows and no button.
        if (mData.size() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 更新可选上限并刷新
     */
    public void update(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    /**
     * 返回真正已选的图片（不含添加按钮）
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder and returns a new list. Without a placeholder, the
            // internal list itself is returned, so changing that result changes the adapter.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            // The listener is set on every bind, and clickPosition is read at click time, so a
            // rebind changes what a click reports.
            itemView.setOnClickListener(this);
            // Only the last row is the button, and only when isAdded is set; an empty selection
            // therefore shows a single add row.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.ing_add);
                clickPosition = IMAGE_ITEM_ADD;
            } else {
                // Loads the image from its local path with Glide, center-cropped.
                Glide.with(mContext).load(mData.get(position).path).centerCrop().into(iv_img);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setOnItemClickListener is called.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
