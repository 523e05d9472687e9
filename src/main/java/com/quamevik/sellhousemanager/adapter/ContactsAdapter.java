/*
 * Feeds a RecyclerView of contacts through the refresh-view library's BaseRecyclerAdapter, one row
 * per ContactsBean in a list shared with the caller. onCreateViewHolder inflates item_contacts and
 * looks up its child views, while getViewHolder builds holders with no lookups. onBindViewHolder
 * draws the gender icon, name and phone, and wires the message and call icons to IntentUtils only
 * when a phone number exists. pullContactsData appends a page and downContactsData swaps in a new
 * list; both redraw everything and ignore null or empty input.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.ContactsBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;

import java.util.List;

public class ContactsAdapter extends BaseRecyclerAdapter<ContactsAdapter.ContactsViewHoler> {

    private Context mContext;
    private List<ContactsBean> contactsList;

    /**
     * Read only during binding, so it must be set before rows are bound; rows bound earlier get no
     * click handlers until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ContactsAdapter(Context context, List<ContactsBean> contactsList) {
        this.mContext = context;
        this.contactsList = contactsList;
    }

    @Override
    public ContactsViewHoler getViewHolder(View view) {
        // Passing false skips every findViewById, so the holder's fields stay null; binding relies
        // on holders built by onCreateViewHolder.
        return new ContactsViewHoler(view,false);
    }

    @Override
    public ContactsViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false);
        ContactsViewHoler vh = new ContactsViewHoler(v,true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHoler holder, final int position, boolean isItem) {
        if (!CollectionUtils.isNullList(contactsList)) {
            // Gender 0 shows the male icon, 1 the female icon, and any other value, e.g. 2, the
            // off icon.
            if (contactsList.get(position).getGender() == 0) {
                holder.ivSex.setImageResource(R.mipmap.book_men);
            } else if (contactsList.get(position).getGender() == 1) {
                holder.ivSex.setImageResource(R.mipmap.book_girl);
            } else {
                holder.ivSex.setImageResource(R.mipmap.book_off);
            }

            holder.tvName.setText(contactsList.get(position).getUserName());

            holder.tvPhone.setText(contactsList.get(position).getPhone());

            // TextUtils.isEmpty treats null and "" alike, so either case takes the greyed,
            // non-clickable branch.
            if (TextUtils.isEmpty(contactsList.get(position).getPhone())) {
                //无电话号码时，电话和短信图标恢复默认图
                holder.ivMessage.setImageResource(R.mipmap.book_message_off);
                holder.ivTell.setImageResource(R.mipmap.book_tel_off);
                holder.ivMessage.setClickable(false);
                holder.ivTell.setClickable(false);
            } else {
                holder.ivMessage.setImageResource(R.mipmap.book_message);
                holder.ivTell.setImageResource(R.mipmap.book_tel);
                // The listeners read the phone from the list again at click time, using the
                // position captured at this bind.
                holder.ivMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.intent2Message(mContext, contactsList.get(position).getPhone() + "", "");
                    }
                });
                holder.ivTell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.intent2Call(mContext, contactsList.get(position).getPhone() + "");
                    }
                });
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, so the callback gets the
                        // row's current place rather than the position from binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false reports the long press as not handled.
                        return false;
                    }
                });
            }
        }

    }


        @Override
    public int getAdapterItemCount() {
        // Counts data rows only; contactsList must not be null here.
        return contactsList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    public Object getItem(int position) {
        return contactsList.get(position);
    }

    public void pullContactsData(List<ContactsBean> newContactsBean) {
        if (!CollectionUtils.isNullList(newContactsBean)) {
            // Appends to the list object given to the constructor, so the caller's list grows as
            // well.
            contactsList.addAll(newContactsBean);
            notifyDataSetChanged();
        }
    }

    public void downContactsData(List<ContactsBean> newContactsBean) {
        if (!CollectionUtils.isNullList(newContactsBean)) {
            // Replaces the reference rather than copying, so later appends go into newContactsBean
            // and the constructor's list is no longer touched.
            contactsList = newContactsBean;
            notifyDataSetChanged();
        }
    }

    public class ContactsViewHoler extends RecyclerView.ViewHolder {

        ImageView ivSex;

        TextView tvName;

        TextView tvPhone;

        ImageView ivMessage;

        ImageView ivTell;

        /**
         * With isItem false none of the five fields are looked up.
         */
        public ContactsViewHoler(View itemView,boolean isItem) {
            super(itemView);

            if (isItem) {
                ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
                ivMessage = (ImageView) itemView.findViewById(R.id.iv_message);
                ivTell = (ImageView) itemView.findViewById(R.id.iv_tel);
            }

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
