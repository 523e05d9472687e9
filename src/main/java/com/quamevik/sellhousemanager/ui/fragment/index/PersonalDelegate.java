/*
 * Renders a single list row for a UserCardVo. The row shows the user's name and portrait, with
 * Glide loading the portrait and falling back to a fixed image, plus a QR-code icon and a share
 * icon. The QR-code icon opens MyQrCodeActivity with no extras. The share icon builds a
 * ShareEntity from the same card and shows it in a SharedDialog. The Context given to the
 * constructor is kept and used for image loading, starting the activity and creating the dialog,
 * so it has to stay usable while the list is on screen.
 */
package com.quamevik.sellhousemanager.ui.fragment.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.UserCardVo;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.ui.activity.MyQrCodeActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 个人信息delegte
 */
public class PersonalDelegate extends AdapterDelegate<ArrayList> {

    private Context mContext;

    public PersonalDelegate(Context context) {
        this.mContext = context;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Only positions holding a UserCardVo belong to this delegate. Any other item returns
        // false, and so does null, because instanceof is false for null.
        return items.get(position) instanceof UserCardVo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // adding the view to the RecyclerView.
        View mContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal, parent, false);
        return new PersonalViewHolder(mContentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        final UserCardVo userCardVo = (UserCardVo) items.get(position);
        // If the item is null nothing is bound, so a recycled row keeps whatever it showed before.
        if (null != userCardVo) {
            PersonalViewHolder personalViewHolder = (PersonalViewHolder) holder;
            personalViewHolder.tvName.setText(userCardVo.getUserName());
            // If the portrait URL fails to load, home_card_head is shown instead. centerCrop fills
            // the circular view without distortion.
            Glide.with(mContext).load(userCardVo.getUserHeadPortrait()).
                    error(R.mipmap.home_card_head)
                    .centerCrop().into(personalViewHolder.circlePortrait);
            //二维码按钮点击事件
            personalViewHolder.ivQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to the GrowingIO agent before it is handled.
                    VdsAgent.onClick(this, v);
                    IntentUtils.showActivity(mContext, MyQrCodeActivity.class, (Bundle) null);
                }
            });
            //分享按钮点击
            personalViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener captures the card bound at this moment. Rebinding the holder
                    // replaces the listener, so a recycled row always shares its current card.
                    qrCodeShare(userCardVo);
                }
            });
        }
    }

    /**
     * 分享二维码
     */
    private void qrCodeShare(UserCardVo userCardVo) {
        ShareEntity content = new ShareEntity();
        // The link is the card URL with "&title=share" appended, so a URL ending in "?id=5"
        // becomes "?id=5&title=share".
        content.setShareUrl(userCardVo.getUrl() + "&title=share");
        content.setImageType(1);
        content.setShareContent(userCardVo.getCaseName());
        content.setShareTitle(userCardVo.getUserName());
        content.setImageUrl(userCardVo.getUserHeadPortrait());
        SharedDialog sharedDialog = new SharedDialog(mContext, content);
        // Called before show() so the dialog appears without a title bar.
        sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharedDialog.show();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    private class PersonalViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CircleImageView circlePortrait;
        private ImageView ivQrcode;
        private ImageView ivShare;

        public PersonalViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_username);
            circlePortrait = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            ivQrcode = (ImageView) itemView.findViewById(R.id.iv_qrcode);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
        }
    }

}
