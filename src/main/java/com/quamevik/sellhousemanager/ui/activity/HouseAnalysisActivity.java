/*
 * Fetches one house-stock analysis from the server and shows it as summary figures plus a tabbed
 * list of buildings per property type. onCreate starts the request. A successful reply fills the
 * text views, adds one tab per key of the reply's back map, attaches the tab listener and builds
 * the list adapter from the first key. The reply is kept in a field so that switching tabs swaps
 * the adapter's list without another request. A loading helper shows the network, server and
 * no-data states and re-runs the fetch on retry.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.BuildingAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.AptAnalysisVo;
import com.quamevik.sellhousemanager.bean.NewBuilding;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.Call;

public class HouseAnalysisActivity extends BaseActivity {

    /**
     * The last successful reply; the tab listener reads its back map, so tab switches rely on the
     * callback having set it.
     */
    private AptAnalysisVo aptAnalysisVo;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private BuildingAdapter buildingAdapter;

    private TextView tvTotalArea,tvSellArea,tvSoldTotalPrice,tvAssets,tvTotal,tvSoldCount,tvSaleCount;
    /**
     * Tab labels indexed by property type minus one: key "1" takes the first label and "8" the
     * last, and only keys 1 to 8 have a label in these eight entries.
     */
    private String[] titles={"住宅","公寓","别墅","商业","储藏室","地下室","车库","车位"};

    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_analysis);
        loadingHelper=new LoadingHelper(this);
        // Retrying from the error view runs the same fetch again.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getAptAnalysisData();
            }
        });
        getAptAnalysisData();
        initView();
    }

    private void initView() {
        tabLayout=findView(R.id.tablayout);
        tvTotalArea=findView(R.id.tv_totalArea);
        tvAssets=findView(R.id.tv_assets);
        tvSellArea=findView(R.id.tv_sellArea);
        tvSoldTotalPrice=findView(R.id.tv_soldTotalPrice);
        tvTotal=findView(R.id.tv_total);
        tvSoldCount=findView(R.id.tv_soldCount);
        tvSaleCount=findView(R.id.tv_saleCount);
        recyclerView=findView(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Called from the response callback only after the tabs exist; each tab's tag holds its
     * integer type.
     */
    private void initEvent() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was stored as an int, so this cast unboxes it; each case turns the type
                // back into the string key "1" to "8" to fetch that type's building list.
                int type= (int) tab.getTag();
                switch (type){
                    case 1:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("1").
                                getList());
                        break;
                    case 2:
                        // Only types 2 and 3 record a statistics event before swapping the list;
                        // the other cases only swap it.
                        StatisticsUtil.businessEvent(HouseAnalysisActivity.this,"首页","客户管理-房源分析-公寓");
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("2").
                                getList());
                        break;
                    case 3:
                        StatisticsUtil.businessEvent(HouseAnalysisActivity.this,"首页","客户管理-房源分析-别墅");
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("3").
                                getList());
                        break;
                    case 4:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("4").
                                getList());
                        break;
                    case 5:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("5").
                                getList());
                        break;
                    case 6:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("6").
                                getList());
                        break;
                    case 7:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("7").
                                getList());
                        break;
                    case 8:
                        buildingAdapter.refrashBuildingInfoData(aptAnalysisVo.getBackMap().get("8").
                                getList());
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getAptAnalysisData() {
        // With no network the request is not sent; the error view is shown with the toolbar id,
        // and the retry listener takes over.
        if(!NetUtils.isNetworkAvailable()){
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HttpService.get("/api/v1/plat/workSpace/aptAnalysis", new NetResponse<AptAnalysisVo>() {

            @Override
            public void onError(Call call, Exception e) {
                // On a transport failure the server-error state is shown and the fields stay as
                // they were.
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<AptAnalysisVo> response) {
                loadingHelper.closeLoading();
                // A non-zero code only closes the loading view and leaves the screen as it was.
                if(response.getCode()==0){
                    aptAnalysisVo=response.getData();
                    if (aptAnalysisVo!=null) {
                        // Each amount is made into a string and parsed again as a double, then
                        // formatted with grouping and two decimals, e.g. 1234.5 becomes "1,234.50"
                        // and 0 becomes "0.00".
                        tvTotalArea.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble("" + aptAnalysisVo.getHouseAptAnalysis().getCaseTotalArea())));
                        tvSellArea.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble("" + aptAnalysisVo.getHouseAptAnalysis().getSoldTotalArea())));
                        tvSoldTotalPrice.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble("" + aptAnalysisVo.getHouseAptAnalysis().getSoldTotalPrice())));
                        tvAssets.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble("" + aptAnalysisVo.getHouseAptAnalysis().getEstimateTotalPrice())));
                        tvTotal.setText(aptAnalysisVo.getCaseSaleInfo().getAllCount() + "");
                        tvSaleCount.setText(aptAnalysisVo.getCaseSaleInfo().getSaleCount() + "");
                        tvSoldCount.setText(aptAnalysisVo.getCaseSaleInfo().getSoldCount() + "");

                        // Tabs are built only when the map has entries; an entry whose key string
                        // is empty gets no tab.
                        if (aptAnalysisVo.getBackMap() != null && aptAnalysisVo.getBackMap().size() > 0){
                            for(Map.Entry<Object,NewBuilding> entry:aptAnalysisVo.getBackMap().entrySet()){
                                if (TextUtils.isEmpty(entry.getKey().toString())) {
                                    continue;
                                }
                                // Worked example: key "3" gives type 3, label titles[2] and tag 3,
                                // which the listener later maps back to get("3").
                                int type=Integer.valueOf(entry.getKey().toString());
                                TabLayout.Tab tab=tabLayout.newTab().setText(titles[type-1]);
                                tab.setTag(type);
                                tabLayout.addTab(tab);
                            }
                            // The listener is attached after every addTab call, so the selection a
                            // TabLayout makes when its first tab is added does not trigger it.
                            initEvent();
                        }

                        // The first list comes from the first key in the map's key-set order, the
                        // same order in which the tabs were added, so it matches the first tab.
                        Object[] keys=aptAnalysisVo.getBackMap() == null ? null : aptAnalysisVo.getBackMap().keySet().toArray();
                        if (keys !=null && keys.length>0 && aptAnalysisVo.getBackMap().
                                get(keys[0]).getList() != null){
                            // The adapter is created only here; later tab changes pass it a new
                            // list through its refresh method rather than replacing it.
                            buildingAdapter=new BuildingAdapter(HouseAnalysisActivity.this,
                                    aptAnalysisVo.getBackMap().get(keys[0]).getList());
                            recyclerView.setAdapter(buildingAdapter);
                        }
                    }else{
                        // A success code with no data shows the no-data state with the server's
                        // message.
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            }
        });
    }
}
