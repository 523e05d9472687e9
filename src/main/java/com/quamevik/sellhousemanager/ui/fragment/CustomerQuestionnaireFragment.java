/*
 * Loads a questionnaire from the server, shows its questions grouped under category headers in a
 * RecyclerView, and collects the chosen answers into JSON for saving. onCreate picks the request
 * URL from the arguments set by one of the three factory methods and calls getData. On success,
 * getData builds the categories list and records, in hasAnswer, the adapter position of every
 * question that already has answers. MRecycleAdapter turns positions into headers or questions. A
 * tap opens OptionListDialogFragment, and the selection comes back through onItemSelected (or
 * onActivityResult), which updates the entity, hasAnswer and the answered/total counter.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.OptionAnswerEntity;
import com.quamevik.sellhousemanager.bean.rsp.OptionInfoEntity;
import com.quamevik.sellhousemanager.bean.rsp.QuestionList;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;

/**
 * 需求问卷fragment
 * <p>
 * 运行流程：
 * 一、根据customerDemandId或productId获取需求问卷数据
 * 二、改变右上TextView的选择提示
 * 三、显示加载进度条，请求数据
 * 四、根据请求结果
 * (1)没有数据显示NoDataLayout
 * (2)有数据则显示RecycleView渲染
 * (3).选择判空，可提交数据至保存
 */
public class CustomerQuestionnaireFragment extends BaseFragment implements IOptionItemSelectedListener, OnCustomerActivityControl {
    /**
     * Log tag used by the adapter's position lookups.
     */
    private static final String TAG = "QuestionnaireFragment";
    private RecyclerView recyclerView;
    private QuestionList questionList;
    private TextView tvHeadRight;
    private MRecycleAdapter mRecycleAdapter;
    private LoadingHelper loadingHelper;
    /**
     * Adapter positions (not question indexes) of questions whose feed list is non-empty; its size
     * is the answered count shown in the header.
     */
    private ArrayList<Integer> hasAnswer = new ArrayList<>();
    private BaseActivity baseActivity;
    private String message;
    /**
     * Set whenever an answer changes through onItemSelected.
     */
    private boolean isChange;
    private int customerId = 0;
    private int customerDemandId = 0;
    /**
     * Category headers in display order; the adapter derives every position from this list.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Total number of questions across all categories, used as the denominator in the header
     * counter.
     */
    private int qCount = 0;
    /**
     * When true, the opinion endpoint is used and the head layout is hidden.
     */
    private boolean isEidt = false;
    /**
     * Endpoint path chosen in onCreate and reused by the retry listener.
     */
    private String url = "";
    private int productId;
    private boolean isProductId = false;

    /**
     * Questionnaire for a customer demand; onCreate reads both ints back, and a missing key reads
     * as 0.
     */
    public static CustomerQuestionnaireFragment newInstance(int customerId, int customerDemandId) {
        CustomerQuestionnaireFragment customerQuestionnaireFragment = new CustomerQuestionnaireFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("customerDemandId", customerDemandId);
        customerQuestionnaireFragment.setArguments(bundle);
        return customerQuestionnaireFragment;
    }

    /**
     * Questionnaire tied to a product only; the isProductId flag makes onCreate pick the product
     * endpoint.
     */
    public static CustomerQuestionnaireFragment newInstanceWithNoCustomer(int productId) {
        CustomerQuestionnaireFragment customerQuestionnaireFragment = new CustomerQuestionnaireFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        bundle.putBoolean("isProductId", true);

        customerQuestionnaireFragment.setArguments(bundle);
        return customerQuestionnaireFragment;
    }

    /**
     * 新增编辑客户时用到此问卷
     *
     * @param customerId
     * @param customerDemandId
     * @return
     */
    public static CustomerQuestionnaireFragment editInstance(int customerId, int customerDemandId) {
        // Same arguments as newInstance plus the isEidt flag, which switches to the opinion
        // endpoint and hides the head layout.
        CustomerQuestionnaireFragment customerQuestionnaireFragment = new CustomerQuestionnaireFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("customerDemandId", customerDemandId);
        bundle.putBoolean("isEidt", true);
        customerQuestionnaireFragment.setArguments(bundle);
        return customerQuestionnaireFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_customer_questionnaire, container, false);
        initView(inflate);
        // In edit mode this fragment is embedded in another screen, so its own head bar is
        // removed.
        if (isEidt) {
            inflate.findViewById(R.id.layout_head).setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read because both the retry listener and getData depend
        // on it.
        loadingHelper = new LoadingHelper(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            productId = arguments.getInt("productId");
            isProductId = arguments.getBoolean("isProductId", false);
            customerId = arguments.getInt("customerId");
            customerDemandId = arguments.getInt("customerDemandId");
            Log.d(TAG, "onCreate() customerId =" + customerId + " customerDemandId=" + customerDemandId);
            isEidt = arguments.getBoolean("isEidt", false);
            // isEidt is checked first, so an edit instance uses the opinion endpoint even if
            // isProductId were also set.
            if (isEidt) {
                url = "/api/v1/app/question/opinion/" + customerDemandId;
            } else {
                if (isProductId) {
                    //无客户问卷
                    url = "/api/v1/app/question/product/" + productId;
                } else {
                    //拥有意向客问卷
                    url = "/api/v1/app/question/" + customerDemandId;
                }
            }

            // Retrying reuses the stored url, so it repeats exactly the request chosen here.
            loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
                @Override
                public void onRetry() {
                    getData(url);
                }
            });
            getData(url);
            // Clears the right title until data arrives; getData sets it to the save label on
            // success.
            if (baseActivity != null)
                baseActivity.setRightTilteText("");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is kept; for any other host the right-title updates are
        // skipped.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so callbacks that arrive after detach do not touch the old activity.
        baseActivity = null;
    }

    private void getData(String url) {
        // Without a network no request is sent and the net-error view is shown; its retry calls
        // getData again.
        if (!NetUtils.isNetworkAvailable()) {//无网络
            loadingHelper.showNetError(R.id.toolbar);
        } else {//有网络
            loadingHelper.showLoading(R.id.toolbar);
            HttpService.get(url, new NetResponse<QuestionList>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<QuestionList> response) {
                    // The response can arrive after the fragment is detached, in which case it is
                    // ignored.
                    if (getActivity() == null) return;
                    if (response.getCode() == 0) {
                        // Reset before recounting, because qCount feeds both the feature offset
                        // below and the header counter.
                        qCount = 0;
                        questionList = response.getData();
                        if (questionList == null) {
                            loadingHelper.showNoData("暂无问卷数据");
                            if (baseActivity != null)
                                baseActivity.setRightTilteText("");
                        } else {
                            if (baseActivity != null)
                                baseActivity.setRightTilteText(getString(R.string.label_save));
                            //1.合并数据
                            int currentCount = 0;
                            if (questionList.getDemand() != null) {
                                // Position 0 is the demand header, so demand question i sits at
                                // adapter position i + 1.
                                currentCount = 1;
                                qCount += questionList.getDemand().size();

                                categories.add(new Category("意向信息", questionList.getDemand()));
                                ArrayList<OptionInfoEntity> demand = questionList.getDemand();

                                for (int i = 0; i < demand.size(); i++) {
                                    ArrayList<OptionAnswerEntity> feedList = demand.get(i).getFeedList();
                                    if (feedList != null && feedList.size() > 0) {
                                        if (!hasAnswer.contains(i + currentCount))
                                            hasAnswer.add(i + currentCount);
                                    }
                                }
                            }
                            if (questionList.getFeature() != null) {
                                // Offset of the first feature question: skip the demand header and
                                // demand questions, then the feature header. Example: 3 demand
                                // questions give 1 + 3 + 1 = 5 (header at 4). Without demand it is
                                // 0 + 0 + 1 = 1.
                                currentCount = currentCount + qCount + 1;
                                qCount += questionList.getFeature().size();

                                categories.add(new Category("特征信息", questionList.getFeature()));
                                ArrayList<OptionInfoEntity> demand = questionList.getFeature();
                                for (int i = 0; i < demand.size(); i++) {
                                    ArrayList<OptionAnswerEntity> feedList = demand.get(i).getFeedList();
                                    if (feedList != null && feedList.size() > 0) {
                                        // Keys are the same adapter positions that onItemSelected
                                        // later receives, so both sides must use this layout.
                                        if (!hasAnswer.contains(i + currentCount))
                                            hasAnswer.add(i + currentCount);
                                    }
                                }
                            }
                            mRecycleAdapter.notifyDataSetChanged();
                            // Refreshes the counter now that qCount and hasAnswer reflect the
                            // loaded data.
                            updateTvHeadRight(hasAnswer.size());
                            //3.显示数据
                            loadingHelper.closeLoading();
                        }
                    } else {
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        }

    }

    private void initView(View inflate) {
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        tvHeadRight = (TextView) inflate.findViewById(R.id.tv_head_right);
        mRecycleAdapter = new MRecycleAdapter();
        // Shows 0 answered before any data is loaded; qCount is 0 at that point.
        updateTvHeadRight(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mRecycleAdapter);

    }

    /**
     * Formats the answered/total counter and colours the leading characters, as many as size has
     * decimal digits. For example, a size of 12 colours the first two characters, assuming the
     * format string starts with the answered count.
     */
    private void updateTvHeadRight(int size) {
        SpannableString spannableString = new SpannableString(getString(R.string.label_qustion_h_right, size, qCount));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6158")), 0, String.valueOf(size).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHeadRight.setText(spannableString);
    }

    /**
     * index:需求列表在list中的下标
     * dataEntity:选中的数据
     *
     * @param index
     * @param dataEntity
     */
    @Override
    public void onItemSelected(int index, ArrayList<OptionAnswerEntity> dataEntity) {
        // -1 is the default when a result carries no index, so nothing is changed.
        if (index == -1)
            return;
        // index is an adapter position, which getItemobject maps back to the question entity.
        OptionInfoEntity baseInfo = (OptionInfoEntity) mRecycleAdapter.getItemobject(index);
        baseInfo.setFeedList(dataEntity);

        mRecycleAdapter.notifyItemChanged(index);
        if (dataEntity == null || dataEntity.size() == 0) {//没有数据则移除
            // The cast to Object makes this remove the value index, not the element at position
            // index.
            hasAnswer.remove((Object) index);
        } else {
            if (!hasAnswer.contains(index))
                hasAnswer.add(index);
        }
        updateTvHeadRight(hasAnswer.size());
        isChange = true;
    }

    /**
     * 检查关键问题是否全部填写，未填写时提示
     *
     * @return
     */
    @Override
    public boolean checkValidate() {
        // Completion of the required questions is decided by questionList itself; before data
        // loads, validation always fails and shows the toast.
        if (questionList != null && questionList.isKeyAllAnsered()) {
            return true;
        } else {
            VdsAgent.showToast(Toast.makeText(getActivity(), "请填写全部的关键问题", Toast.LENGTH_SHORT));
            return false;
        }
    }

    /**
     * Number of questions with at least one answer, by adapter position.
     */
    public int getAnswerSize() {
        return hasAnswer.size();
    }

    /**
     * Serialises the answer list as a bare JSON array; an empty or missing list yields an empty
     * string.
     */
    public String getParams() {
        ArrayList<OptionAnswerEntity> optionAnswerEntities = questionList.getAnswerList();
        if (optionAnswerEntities == null || optionAnswerEntities.size() == 0) {
            return "";
        }

        return new Gson().toJson(optionAnswerEntities);
    }


    @Override
    public String getContentValue() {
        //获取问卷答案，封装为json
        ArrayList<OptionAnswerEntity> dataList = questionList == null ? null : questionList.getAnswerList();
        if (dataList == null || dataList.size() == 0) {
            return "";
        }


        JsonObject body = new JsonObject();
        body.addProperty("customerDemandId", customerDemandId);
        JsonElement jsonArray = new Gson().toJsonTree(dataList);
        body.add("feedList", jsonArray);

        return body.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with an OK result is treated as an answer selection; the index and
        // list go through the same path as a dialog selection.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                int index = data.getIntExtra("KEY_ITEM_INDEX", -1);
                ArrayList<OptionAnswerEntity> dataList = data.getParcelableArrayListExtra("KEY_ENTITY");
                onItemSelected(index, dataList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分类：标题及其包含的问题条目
     */
    class Category {
        /**
         * Header text shown by MCategoryHolder.
         */
        String title;
        /**
         * Questions under this header; may be null, which counts as zero items.
         */
        ArrayList<OptionInfoEntity> itemInfos;

        public Category(String title, ArrayList<OptionInfoEntity> itemInfos) {
            this.title = title;
            this.itemInfos = itemInfos;
        }

        int getCatogryItemCount() {
            return itemInfos == null ? 0 : itemInfos.size();
        }
    }

    /**
     * Holder for a key-question count and a key-answer count, with plain getters and setters.
     */
    class RspSaveQustion {
        private int isKeyNum;
        private int isKeyAnswerNum;

        public int getIsKeyNum() {
            return isKeyNum;
        }

        public void setIsKeyNum(int isKeyNum) {
            this.isKeyNum = isKeyNum;
        }

        public int getIsKeyAnswerNum() {
            return isKeyAnswerNum;
        }

        public void setIsKeyAnswerNum(int isKeyAnswerNum) {
            this.isKeyAnswerNum = isKeyAnswerNum;
        }
    }


    /**
     * Joins the answers with commas by writing a comma before each one and dropping the first
     * character. For example, answers A and B give ",A,B" and then "A,B". An empty list returns ""
     * before any deletion.
     */
    private String getAnswerString(OptionInfoEntity optionInfoEntity) {
        ArrayList<OptionAnswerEntity> datalist = optionInfoEntity.getFeedList();
        if (datalist == null || datalist.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < datalist.size(); i++) {
            sb.append(",");
            sb.append(datalist.get(i).getAnswer());
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    class MItemHolder extends RecyclerView.ViewHolder {
        ItemSelectedView itemSelectedView;

        public MItemHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be an ItemSelectedView, or this cast fails.
            itemSelectedView = (ItemSelectedView) itemView;
            itemSelectedView.setHintColor(ContextCompat.getColor(CustomerQuestionnaireFragment.this.getContext(), R.color.color_ccc));
            itemSelectedView.setSummaryColor(ContextCompat.getColor(CustomerQuestionnaireFragment.this.getContext(), R.color.font_gray_color));
        }
    }

    class MCategoryHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public MCategoryHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(ContextCompat.getColor(CustomerQuestionnaireFragment.this.getContext(), R.color.comm_background));
            // The header layout's left icon is hidden and its background and title colours are set
            // once per holder.
            itemView.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_catogry_title);
            tvTitle.setTextColor(ContextCompat.getColor(CustomerQuestionnaireFragment.this.getContext(), R.color.font_black_color));
        }
    }

    class MRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * These two values are the only view types the adapter creates holders for.
         */
        final int TYPE_CATEGORY = 0;
        final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == TYPE_CATEGORY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_catogry, parent, false);
                viewHolder = new MCategoryHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_customer_question, parent, false);
                viewHolder = new MItemHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_CATEGORY:
                    MCategoryHolder categoryHolder = (MCategoryHolder) holder;
                    // The layout is: header, then its questions, then the next header.
                    // getItemobject resolves positions on that basis.
                    Category category = (Category) getItemobject(position);
                    categoryHolder.tvTitle.setText(category.title);
                    break;
                case TYPE_ITEM:

                    MItemHolder itemHolder = (MItemHolder) holder;
                    OptionInfoEntity baseInfo = (OptionInfoEntity) getItemobject(position);
                    itemHolder.itemSelectedView.setTitle(baseInfo.getQuestionDesc());
                    // Each question is marked as required or optional according to isKey.
                    itemHolder.itemSelectedView.setHint("请选择(" + (baseInfo.isKey() ? "必填" : "选填") + ")");
                    itemHolder.itemSelectedView.setSummary(getAnswerString(baseInfo));


                    // The position is stored on the view so onClick can find the entity; it is
                    // reset on every bind.
                    itemHolder.itemView.setTag(position);
                    itemHolder.itemView.setOnClickListener(this);
                    break;
            }

        }

        /**
         * 根据列表位置返回对应的分类或问题，位置越界时返回null
         *
         * @param position
         * @return
         */
        private Object getItemobject(int position) {
            Log.d(TAG, "getItemobject() position = [" + position + "]");
            // count holds the position of the current category's header while looping. Example
            // with sizes 3 and 2: headers sit at 0 and 4, and position 5 gives count 7 and index 2
            // - (7 - 5) = 0.
            int count = 0;
            for (int i = 0; i < categories.size(); i++) {
                if (position == count) {// 类别
                    return categories.get(i);
                }
                count++;
                count += categories.get(i).getCatogryItemCount();
                if (position < count) {
                    // count now points one past this category's last question, so the index counts
                    // back from the end.
                    return categories.get(i).itemInfos.get(categories.get(i).getCatogryItemCount() - (count - position));
                }
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            Log.d(TAG, "getItemViewType() called with: " + "position = [" + position + "]");
            // Position 0 is always a header, and with an empty list the super call also returns 0.
            int type = TYPE_CATEGORY;
            if (position != 0) {
                // 第二个分类的标题紧跟在第一个分类的条目之后
                Iterator<Category> iterator = categories.iterator();
                if (iterator.hasNext()) {
                    Category category = iterator.next();
                    // Only the first category's size is used, so headers are recognised at 0 and
                    // at first size + 1; this matches the two-category layout getData builds.
                    int currentPos = category.getCatogryItemCount() + 1;
                    if (position != currentPos) {
                        type = TYPE_ITEM;
                    }
                } else {
                    type = super.getItemViewType(position);
                }
            }
            return type;
        }


        @Override
        public int getItemCount() {
            int count = 0;
            // One row per header plus one per question.
            count += categories.size();
            for (Category category : categories) {
                count += category.getCatogryItemCount();
            }
            return count;
        }

        @Override
        @Instrumented
        public void onClick(View view) {

            VdsAgent.onClick(this, view);
            try {
                // The tag is the position stored in onBindViewHolder; a tag that does not parse is
                // logged and the click ignored.
                int position = Integer.parseInt(view.getTag().toString());
                OptionInfoEntity optioninfo = (OptionInfoEntity) getItemobject(position);
                // The dialog gets the adapter position, the same index onItemSelected uses to look
                // the entity up, and this fragment as its listener.
                OptionListDialogFragment optionListFragment = OptionListDialogFragment.newInstance(optioninfo, position);
                optionListFragment.setSelectedListener(CustomerQuestionnaireFragment.this);
                FragmentManager fragmentManager = getFragmentManager();
                VdsAgent.showDialogFragment(optionListFragment, fragmentManager, "d");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
