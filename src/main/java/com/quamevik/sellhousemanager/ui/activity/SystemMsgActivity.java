/*
 * Shows a paged, pull-to-refresh list of push messages of one message type, which the caller
 * chooses through jump2Me's intent extras. onCreate reads those extras, sets the screen title,
 * wires the RecyclerView and SmartRefreshLayout, and issues the first request. getData builds a
 * GET URL from the type, the last-message marker, the page counter and the stored user id, then
 * replaces or appends items through the adapter. The activity and its inner adapter share
 * msgEntities and currenPage, so the list contents and paging state live in the activity. Tapping
 * a row opens a web page or a customer or order screen, chosen by message type and gated by the
 * stored case id.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PageDataEntity;
import com.quamevik.sellhousemanager.bean.rsp.SysMsgEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 系统消息的列表页面
 * <p>
 * 1、系统消息
 * 2、客户消息
 * 3、逾期未签约提醒
 * 4、逾期未回款提醒
 * 5、客户动态
 */
public class SystemMsgActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tvTips;
    /**
     * Message type from the launching intent; it picks the title, is sent with every request and
     * decides nothing about individual rows, which use each entity's own type.
     */
    private Integer messageType;
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is absent; sent unchanged as
     * lastMessageId in every page request.
     */
    private Integer lastMessageId;
    /**
     * Sent unchanged as lastTimestamp in every page request; jump2Me stores it under this key.
     */
    private String lastMessageCreateTime;
    private MRvAdapter mRvAdapter;

    /**
     * Backing list owned by the activity and read directly by MRvAdapter; only the adapter's
     * refresh and loadmore methods change it.
     */
    private List<SysMsgEntity> msgEntities = new ArrayList<>();
    /**
     * Page number the next request sends, starting at 1; it advances only after a successful
     * response that reports a next page, so a failed load-more retries the same page.
     */
    private int currenPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        messageType = getIntent().getExtras().getInt("messageType");
        lastMessageId = getIntent().getExtras().getInt("lastMessageId");
        lastMessageCreateTime = getIntent().getExtras().getString("lastMessageCreateTime");
        // Only types 10, 11, 12, 13 and 17 set a title; any other value leaves the title already
        // set.
        switch (messageType) {
            case 10:
                setTitle("系统消息");
                break;
            case 11:
                setTitle("客户消息");
                break;
            case 12:
                setTitle("逾期未签约提醒");
                break;
            case 13:
                setTitle("逾期未回款提醒 ");
                break;
            case 17:
                setTitle("客户动态");
                break;
        }

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRvAdapter = new MRvAdapter();
        recyclerView.setAdapter(mRvAdapter);
        tvTips = (TextView) findView(R.id.tv_tips);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        // Pull-to-refresh restarts at page 1 before requesting, so a refresh after several
        // load-mores fetches the first page again and getData replaces the list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currenPage = 1;
                getData("1");
            }
        });

        // Load-more sends currenPage as the last successful response left it, which already points
        // one past the pages shown.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData("2");
            }
        });

        // The first load uses the refresh path so it replaces the list and sets up paging.
        getData("1");

    }

    /**
     * refreashType "1" replaces the list and any other value appends to it. Example: the first
     * load asks for page 1; if hasNextPage is true currenPage becomes 2, the next load-more asks
     * for page 2, and if that response reports no next page currenPage stays 2 and load-more is
     * switched off.
     */
    private void getData(final String refreashType) {
        // User id comes from shared preferences with an empty default, so an unset id sends an
        // empty userId parameter.
        String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        // Page size is fixed at 20 rows; the page number and markers come from the activity's
        // fields.
        String url = HttpUrl.PUSH_SERVER + "/push/api/v1/messageRequests/byAppAccount?appId=YOUR_APP_ID&lastMessageId=" + lastMessageId + "&lastTimestamp=" + lastMessageCreateTime +
                "&messageType=" + messageType + "&page=" + currenPage + "&rows=20&userId=" + userId;

        HttpService.buildWithHeader(OkHttpUtils.get().url(url)).execute(new NetResponse<PageDataEntity<List<SysMsgEntity>>>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("获取消息列表失败");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(NetResult<PageDataEntity<List<SysMsgEntity>>> result) {
                // A code of 0 counts as success; any other code is handled like a network error.
                if (result.getCode() == 0) {
                    // Null data hides the list and shows the tips view for either refresh type,
                    // leaving the adapter's items untouched.
                    if (result.getData() == null) {//没有消息
                        tvTips.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    } else {
                        List<SysMsgEntity> msgList = result.getData().getItems();
                        if ("1".equals(refreashType)) {
                            // Reset here as well, so paging restarts from page 1's response
                            // whichever path started the request.
                            currenPage = 1;
                            if (!CollectionUtils.isNullList(msgList)) {
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                tvTips.setVisibility(View.GONE);
                                mRvAdapter.refresh(msgList);
                            } else {
                                // An empty first page shows the tips instead of the list; old
                                // items stay in msgEntities but are hidden.
                                tvTips.setVisibility(View.VISIBLE);
                                smartRefreshLayout.setVisibility(View.GONE);
                            }
                            // With no next page, load-more is disabled; otherwise currenPage moves
                            // to the following page and load-more is re-enabled.
                            if (!result.getData().isHasNextPage()) {//最后一页了
                                smartRefreshLayout.setLoadmoreFinished(true);
                            } else {
                                currenPage++;
                                smartRefreshLayout.setLoadmoreFinished(false);
                            }
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // An empty load-more page adds nothing and leaves the list and its
                            // visibility unchanged.
                            if (!CollectionUtils.isNullList(msgList)) {
                                tvTips.setVisibility(View.GONE);
                                mRvAdapter.loadmore(msgList);
                            }
                            if (result.getData().isHasNextPage()) {
                                currenPage++;
                                smartRefreshLayout.setLoadmoreFinished(false);
                            } else {
                                smartRefreshLayout.setLoadmoreFinished(true);
                            }

                            smartRefreshLayout.finishLoadmore();
                        }
                    }

                } else {
                    toastMsg("获取消息列表失败");
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });

    }

    /**
     * Starts this screen; the three extra keys must match the ones onCreate reads.
     */
    public static void jump2Me(FragmentActivity activity, int messageType, int lastMessageId, String lastTimestamp) {
        Intent intent = new Intent(activity, SystemMsgActivity.class);
        intent.putExtra("messageType", messageType);
        intent.putExtra("lastMessageId", lastMessageId);
        intent.putExtra("lastMessageCreateTime", lastTimestamp);
        activity.startActivity(intent);
    }

    /**
     * Adapter over the activity's msgEntities; it keeps no list of its own.
     */
    private class MRvAdapter extends RecyclerView.Adapter<MViewHolder> {

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_msg, parent, false);
            return new MViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            final SysMsgEntity entity = msgEntities.get(position);
            if (entity != null) {
                holder.tv_data.setText(entity.getMessageCreateTime());
                String caseName = entity.getCaseName();
                // Type 11 rows show the plain title; other types put a colored case-name prefix
                // before the title when a case name is present.
                if (entity.getMessageType() == 11) {
                    holder.tv_title.setText(entity.getTitle());//客户消息没有案场名字
                } else {
                    if (!TextUtils.isEmpty(caseName)) {
                        holder.tv_title.setText(getTitleWithCaseName(entity.getTitle(), entity.getCaseName()));
                    } else {
                        holder.tv_title.setText(entity.getTitle());
                    }
                }


                holder.tv_summary.setText(entity.getSummary());
                // The icon view is hidden when there is no cover URL, so a recycled row does not
                // keep an earlier row's image visible.
                if (!TextUtils.isEmpty(entity.getCoverImageUrl())) {
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    Glide.with(getBaseContext()).load(entity.getCoverImageUrl()).into(holder.iv_icon);
                } else {
                    holder.iv_icon.setVisibility(View.GONE);
                }
                // Stored current case id, default 0. Rows whose caseId differs lose the detail
                // entry and their taps only show a toast, except types 10 and 17, whose entry and
                // taps ignore the case id.
                final int currentCaseId = (int) SharedPreferenceUtil.getValue(SystemMsgActivity.this, "caseId", 0);
                final int itemCaseId = entity.getCaseId();
                //非当前案场的消息不显示详情入口
                if (entity.getMessageType() == 11) {
                    //这里是客户消息
                    if (entity.getSubMessageType() == 3) {
                        //不可点击，隐藏详情入口
                        holder.line.setVisibility(View.GONE);
                        holder.tvDetail.setVisibility(View.GONE);
                        holder.itemView.setOnClickListener(null);
                        // Returning here skips the click listener set below; the null listener set
                        // just before clears one left from a recycled row.
                        return;
                    } else {
                        if (currentCaseId != itemCaseId) {
                            // Rows without the detail entry get a fixed 14-pixel top margin on the
                            // summary.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 14, 0, 0);
                            holder.tv_summary.setLayoutParams(lp);
                            holder.line.setVisibility(View.GONE);
                            holder.tvDetail.setVisibility(View.GONE);
                        } else {
                            holder.line.setVisibility(View.VISIBLE);
                            holder.tvDetail.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (entity.getMessageType() == 17) {
                    // Type 17 always shows the detail entry.
                    holder.line.setVisibility(View.VISIBLE);
                    holder.tvDetail.setVisibility(View.VISIBLE);
                } else if (entity.getMessageType() != 10) {
                    if (currentCaseId != itemCaseId) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 14, 0, 0);
                        holder.tv_summary.setLayoutParams(lp);
                        holder.line.setVisibility(View.GONE);
                        holder.tvDetail.setVisibility(View.GONE);
                    } else {
                        holder.line.setVisibility(View.VISIBLE);
                        holder.tvDetail.setVisibility(View.VISIBLE);
                    }
                }

                // The listener captures entity and both case ids at bind time, while the token is
                // read fresh on each tap.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");

                        switch (entity.getMessageType()) {
                            case 10://系统消息
                                try {//拼接登录令牌 xt
                                    String url;
                                    // Content type 3 uses the message content as the URL directly;
                                    // otherwise the detail page URL is built from the message id
                                    // and the UTF-8 encoded token passed as xt.
                                    if (entity.getContentType() == 3) {
                                        url = entity.getContent();
                                    } else {
                                        url = " " + HttpUrl.H5_SERVER + "/platform-h5/#/messageDetail?id=" + entity.getMessageId() + "&xt=" + URLEncoder.encode(token, "utf-8");
                                    }
                                    bundle.putString("url", url);
                                    bundle.putString("title", entity.getTitle());

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                bundle.putInt("message", 1);
                                IntentUtils.showActivity(SystemMsgActivity.this, BannerWebActivity.class, bundle);

                                break;
                            case 11://客户消息
                                // Sub types 1 and 2 open different customer screens, each only
                                // when the message's case matches the current one; sub type 3 does
                                // nothing.
                                if (entity.getSubMessageType() == 1) {
                                    if (currentCaseId != itemCaseId) {
                                        toastMsg("非当前案场，请切换案场查看消息详情");
                                    } else {
                                        bundle.putString("title", "客户分配");
                                        bundle.putInt("fromMessage", 1);
                                        bundle.putInt("processId", entity.getProcessId());
                                        bundle.putInt("followTipsType", 4);
                                        IntentUtils.showActivity(SystemMsgActivity.this, CustomerNotDealActivity.class, bundle);//未处理客户列表

                                    }

                                } else if (entity.getSubMessageType() == 2) {
                                    if (currentCaseId != itemCaseId) {
                                        toastMsg("非当前案场，请切换案场查看消息详情");
                                    } else {
                                        bundle.putString("title", "分配给客户");
                                        bundle.putInt("followTipsType", 1);
                                        bundle.putInt("processId", entity.getProcessId());
                                        bundle.putInt("followTipsType", 4);
                                        bundle.putInt("subMessageType", entity.getSubMessageType());
                                        IntentUtils.showActivity(SystemMsgActivity.this, CustomerDistributionActivity.class, bundle);
                                    }
                                } else if (entity.getSubMessageType() == 3) {//不跳转


                                }
                                break;
                            case 12://逾期未签约
                                // Types 12 and 13 pass the message's order ids, with order types 5
                                // and 6 respectively, to their own order list screens after the
                                // same case check.
                                if (currentCaseId != itemCaseId) {
                                    toastMsg("非当前案场，请切换案场查看消息详情");
                                } else {
                                    bundle.putInt("messageType", 12);
                                    bundle.putInt("orderType", 5);
                                    bundle.putIntArray("orderIds", entity.getOrderIds());
                                    bundle.putString("orderTitle", "逾期未签约");
                                    IntentUtils.showActivity(SystemMsgActivity.this, CustomerSubscriptionActivity.class, bundle);
                                }
                                break;
                            case 13://逾期未回款
                                if (currentCaseId != itemCaseId) {
                                    toastMsg("非当前案场，请切换案场查看消息详情");
                                } else {
                                    bundle.putInt("messageType", 13);
                                    bundle.putInt("orderType", 6);
                                    bundle.putIntArray("orderIds", entity.getOrderIds());
                                    bundle.putString("orderTitle", "逾期未回款");
                                    IntentUtils.showActivity(SystemMsgActivity.this, CustomerSignActivity.class, bundle);
                                }
                                break;
                            case 17://客户动态
                                try {
                                    // The encoded token is appended after an ampersand, so the
                                    // content is expected to already hold a query string.
                                    String url = entity.getContent() + "&xt=" + URLEncoder.encode(token, "utf-8");
                                    bundle.putString("url", url);
                                    bundle.putBoolean("isHiddenTitle", true);//隐藏标题
                                    bundle.putInt("message", 1);
                                    IntentUtils.showActivity(SystemMsgActivity.this, BannerWebActivity.class, bundle);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });

            }
        }

        /**
         * Builds "[ caseName ] " colored across its whole length, followed by the uncolored title.
         * Example: caseName "A" and title "T" give "[ A ] T", with the span covering characters 0
         * to 6.
         */
        private SpannableStringBuilder getTitleWithCaseName(String title, String caseName) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString("[ " + caseName + " ] ");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F15824")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString).append(title);
            return stringBuilder;
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, returning 0 if it is null.
            return msgEntities == null ? 0 : msgEntities.size();
        }

        /**
         * Clears and refills the same list object the activity owns, then rebinds every row.
         */
        public void refresh(List<SysMsgEntity> msgList) {
            msgEntities.clear();
            msgEntities.addAll(msgList);
            notifyDataSetChanged();
        }

        /**
         * Appends the page to the end and rebinds every row rather than notifying an inserted
         * range.
         */
        public void loadmore(List<SysMsgEntity> msgList) {
            msgEntities.addAll(msgList);
            notifyDataSetChanged();
        }

    }

    /**
     * Caches each row's child views once at inflation so binding does not look them up again.
     */
    private class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_data;
        TextView tv_title;
        TextView tv_summary;
        ImageView iv_icon;
        View line;
        TextView tvDetail;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            line = itemView.findViewById(R.id.line);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

}
