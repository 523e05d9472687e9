/*
 * Shows a card with a case's QR code, the broker's portrait, name and an optional position line,
 * and lets the user share or save it. A newInstance factory puts a CaseScanImageVo into the
 * arguments, onCreate reads it back, onCreateView binds the views, and onViewCreated fills them
 * and attaches a long-press menu. That bean is the one piece of state used by every later step:
 * the loaded images, the texts, the share data and the save action all read from it.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.bean.UserCardVo;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.ScreenShotsUtil;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.quamevik.sellhousemanager.widget.ActionSheetDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class QrcodeFragment extends BaseFragment {

    private ImageView ivQrCode;

    private CircleImageView civPortrait;

    private TextView tvCaseName;

    private TextView tvUserName;

    private TextView tvPosition;

    private CaseScanImageVo caseScanImageVo;

    private CardView cardView;

    /**
     * Copies the user card's case name, user name, portrait and URL into a new CaseScanImageVo, so
     * both factories store the same parcelable type under the same "caseScanImageVo" key. QrName
     * is not set here, so the position line depends on whatever the new bean returns for it.
     */
    public static QrcodeFragment newInstance(UserCardVo userCardVo) {
        QrcodeFragment fragment = new QrcodeFragment();
        Bundle args = new Bundle();
        CaseScanImageVo caseScanImageVo = new CaseScanImageVo();
        caseScanImageVo.setCaseName(userCardVo.getCaseName());
        caseScanImageVo.setBrokerName(userCardVo.getUserName());
        caseScanImageVo.setHeadImgUrl(userCardVo.getUserHeadPortrait());
        caseScanImageVo.setQrCodeUrl(userCardVo.getUrl());
        args.putParcelable("caseScanImageVo", caseScanImageVo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the given bean unchanged under the key that onCreate reads back.
     */
    public static QrcodeFragment newInstance(CaseScanImageVo caseScanImageVo) {
        QrcodeFragment fragment = new QrcodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("caseScanImageVo", caseScanImageVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The bean is read before super.onCreate. Without arguments caseScanImageVo stays null,
        // and onViewCreated uses it without a null check, so the fragment has to be built through
        // one of the newInstance factories.
        if (getArguments() != null) {
            caseScanImageVo = getArguments().getParcelable("caseScanImageVo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ivQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        civPortrait = (CircleImageView)view.findViewById(R.id.iv_portrait);
        tvCaseName = (TextView)view.findViewById(R.id.tv_caseName);
        tvUserName = (TextView)view.findViewById(R.id.tv_userName);
        tvPosition = (TextView)view.findViewById(R.id.tv_position);
        cardView = (CardView) view.findViewById(R.id.cardView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the portrait has an error fallback (home_card_head). The QR image load has none.
        Glide.with(getActivity()).load(caseScanImageVo.getHeadImgUrl()).error(R.mipmap.home_card_head).centerCrop().into(civPortrait);
        Glide.with(getActivity()).load(caseScanImageVo.getQrCodeUrl()).centerCrop().into(ivQrCode);
        tvCaseName.setText(caseScanImageVo.getCaseName());
        tvUserName.setText(caseScanImageVo.getBrokerName());
        // The position text is shown only when QrName is non-empty. Otherwise GONE hides the view
        // and frees its space in the layout.
        if(!TextUtils.isEmpty(caseScanImageVo.getQrName())){
            tvPosition.setText(caseScanImageVo.getQrName());

        }else{
            tvPosition.setVisibility(View.GONE);
        }

        // A long press anywhere on the card opens a two-item action sheet, "分享" (share) and "保存图片"
        // (save picture).
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ActionSheetDialog(getActivity())
                        .builder()
                        .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShareEntity shareEntity = new ShareEntity();
                                        // The literal is appended with no check on the URL's form,
                                        // so a QR URL such as x?id=5 becomes x?id=5&title=share.
                                        // The case name becomes the share content and the broker
                                        // name the title.
                                        shareEntity.setShareUrl(caseScanImageVo.getQrCodeUrl()+"&title=share");
                                        shareEntity.setImageType(1);
                                        shareEntity.setShareContent(caseScanImageVo.getCaseName());
                                        shareEntity.setShareTitle(caseScanImageVo.getBrokerName());

                                        shareEntity.setImageUrl(caseScanImageVo.getHeadImgUrl());
                                        SharedDialog sharedDialog = new SharedDialog(getActivity(),shareEntity);
                                        // requestWindowFeature has to be called before the dialog
                                        // is shown, so this line must stay ahead of show().
                                        sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sharedDialog.show();
                                    }
                                })
                        .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        if (cardView != null){
                                            // The bitmap is taken from the card view itself, so
                                            // the saved file matches what is on screen. If the
                                            // bitmap comes back null, nothing is saved and no
                                            // toast appears.
                                            Bitmap bitmap = ScreenShotsUtil.takeViewShot(cardView);
                                            if (bitmap != null) {
                                                File file = PictureUtil
                                                        .getImageDirectoryPath(getActivity());
                                                // The boolean from savePic picks the toast: "保存成功"
                                                // (saved) or "保存失败" (save failed).
                                                // VdsAgent.showToast is given the toast to display.
                                                boolean isSuccess = ScreenShotsUtil.savePic(bitmap,
                                                        file, getActivity());
                                                if (isSuccess) {
                                                    VdsAgent.showToast(Toast.makeText(getActivity(),"保存成功",Toast.LENGTH_SHORT));
                                                } else {
                                                    VdsAgent.showToast(Toast.makeText(getActivity(),"保存失败",Toast.LENGTH_SHORT));
                                                }
                                            }
                                        }
                                    }
                                }).show();
                // Returning false reports the long click as not consumed, even though the action
                // sheet has already been shown.
                return false;
            }
        });
    }
}
