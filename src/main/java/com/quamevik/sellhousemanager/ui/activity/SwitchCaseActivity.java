/*
 * Lets the user pick the active case from a server-fetched list and stores the choice in shared
 * preferences. onCreate reads the stored caseId and attaches an empty adapter. It then makes the
 * header, empty area and footer close the screen, and requests the list; the response fills
 * caseVolist and refreshes the adapter. Tapping a row saves that case's id, name, city and
 * exclusive-sale flag, may send a refresh broadcast, returns the case name with RESULT_OK and
 * finishes. Both closing paths call finish, which applies a fade transition.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import okhttp3.Call;

public class SwitchCaseActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MRecyclerAdapter mRecyclerAdapter;
    /**
     * 案场列表
     */
    private ArrayList<CaseVo> caseVolist;
    /**
     * 正在被选中的案场id
     */
    private int caseId;

    private View layout_header;
    private View layout_outer_empty;
    private View layout_footer;


    /**
     * Shared by the header, empty area and footer, so a tap outside the list closes the screen
     * without setting a result; the VdsAgent call reports the click to the GrowingIO SDK.
     */
    private View.OnClickListener onOutClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };

    @Override
    protected boolean needTitleBar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_case);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        // -1 is the default when nothing is stored; only a row whose case id equals this value is
        // shown as selected.
        caseId = (int) SharedPreferenceUtil.getValue(this, "caseId", -1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before the request, so the list starts empty: getItemCount
        // returns 0 while caseVolist is null.
        mRecyclerAdapter = new MRecyclerAdapter();
        recyclerView.setAdapter(mRecyclerAdapter);

        layout_header = findView(R.id.layout_header);
        layout_outer_empty = findView(R.id.layout_outer_empty);
        layout_footer = findView(R.id.layout_footer);

        layout_header.setOnClickListener(onOutClickListener);
        layout_outer_empty.setOnClickListener(onOutClickListener);
        layout_footer.setOnClickListener(onOutClickListener);

        HttpService.get("/api/v1/app/brokers/getCaseList", new NetResponse<ArrayList<CaseVo>>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("获取项目列表 onError");
            }

            @Override
            public void onResponse(NetResult<ArrayList<CaseVo>> response) {
                // Code 0 replaces the whole list and redraws it. On a failure code or a network
                // error the list stays as it was and only a toast is shown.
                if (response.getCode() == 0) {
                    caseVolist = response.getData();
                    mRecyclerAdapter.notifyDataSetChanged();
                } else {
                    toastMsg("获取项目列表 失败：" + response.getMsg());
                }
            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the fade replaces the default exit animation for both
        // the outside-tap exit and the row-selection exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The single adapter instance is also the click listener of every row; the position stored as
     * each row's tag tells onClick which case was tapped.
     */
    class MRecyclerAdapter extends RecyclerView.Adapter<MViewHolder> implements View.OnClickListener {

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_tv, parent, false);
            MViewHolder holder = new MViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            CaseVo caseVo = caseVolist.get(position);
            holder.tvTitle.setText(caseVo.getCaseName());

            // Rows are recycled, so both branches are needed: the else clears an icon left over
            // from a previous case. setCompoundDrawables only draws a drawable whose bounds are
            // set, hence setBounds with its minimum size.
            if (caseVo.getHaveCode().intValue() == 1) {
                //带上图标
                Drawable drawable = getResources().getDrawable(R.mipmap.home_card_qr);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvTitle.setCompoundDrawables(null, null, drawable, null);


            } else {
                //不带上图标
                holder.tvTitle.setCompoundDrawables(null, null, null, null);
            }

            // Both branches reset the state for the same recycling reason, so only the row
            // matching the stored caseId appears selected.
            if (caseVo.getCaseId() == caseId) {
                changeTvSelectedState(holder.tvTitle, true);
            } else {
                changeTvSelectedState(holder.tvTitle, false);
            }

            holder.tvTitle.setOnClickListener(this);

            holder.tvTitle.setTag(position);
        }

        @Override
        public int getItemCount() {
            return caseVolist == null ? 0 : caseVolist.size();
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                // The tag is the position set in onBindViewHolder; a tag that fails to parse is
                // caught below and the tap then does nothing more.
                Integer position = Integer.parseInt(v.getTag().toString());
                TextView tv = (TextView) v;
                // Only the tapped row is marked, and other rows are not redrawn because the screen
                // finishes right after.
                changeTvSelectedState(tv, true);
                CaseVo caseVo = caseVolist.get(position);
                SharedPreferenceUtil.setValue(getBaseContext(), "caseId", caseVo.getCaseId());
                // An empty or null name is stored as an empty string, overwriting any name saved
                // for an earlier case.
                if (!TextUtils.isEmpty(caseVo.getCaseName())) {
                    SharedPreferenceUtil.setValue(getBaseContext(), "caseName", caseVo.getCaseName());
                } else {
                    SharedPreferenceUtil.setValue(getBaseContext(), "caseName", "");
                }
                SharedPreferenceUtil.setValue(getBaseContext(), "cityId", caseVo.getCityId());
                // The city name is stored only when it is non-empty; in that case the chosen-city
                // keys are also reset (empty name, id -1) and the refresh broadcast is sent.
                // Otherwise cityName keeps its earlier value while cityId is still overwritten.
                if (!TextUtils.isEmpty(caseVo.getCityName())) {
                    SharedPreferenceUtil.setValue(getBaseContext(), "cityName", caseVo.getCityName());
                    SharedPreferenceUtil.setValue(getBaseContext(), "cityNameChoosed", "");
                    SharedPreferenceUtil.setValue(getBaseContext(), "cityIdChoosed", -1);
                    Intent intent = new Intent();
                    intent.setAction("REFRESH_BROADCAST_RECEIVER");
                    sendBroadcast(intent);
                }
                SharedPreferenceUtil.setValue(getBaseContext(), "isExclusiveSale", caseVo.getIsExclusiveSale());

                /**
                 * GrowingIO 自定义变量
                 */
                GrowingIO growingIO = GrowingIO.getInstance();
                // Records the case name as a GrowingIO custom variable.
                growingIO.setCS3("案场名称", caseVo.getCaseName());


                // Only the case name goes back to the caller; the other fields exist only in the
                // preferences written above.
                Intent intent = new Intent();
                intent.putExtra("caseName", caseVo.getCaseName());
                setResult(RESULT_OK, intent);
                finish();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * 把TextView的状态变成选中/非选中
         *
         * @param selected   true 选中  false反选
         */
        private void changeTvSelectedState(TextView view, boolean selected) {
            view.setSelected(selected);
        }
    }

    class MViewHolder extends RecyclerView.ViewHolder{

        /**
         * This is the row's only view: it shows the case name, the optional QR icon on its right
         * and the selected state, and it carries the position tag.
         */
        private TextView tvTitle;


        public MViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
