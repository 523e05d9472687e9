/*
 * Presents a server-loaded city list and hands the picked city back to the caller as result extras
 * cityName and cityId, then finishes. The launcher's queryType extra shapes both ends. With 1, the
 * list is requested with selectType=0 and picks are returned without being stored. With any other
 * value, the plain list is used and the pick is also saved under cityNameChoosed and cityIdChoosed
 * in shared preferences. The header shows the saved choice, or the stored cityName when none was
 * saved, and tapping it returns that city.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CityListAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CityBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ChooseCityActivity extends BaseActivity {

    TextView currentCityTv;
    CityListAdapter mAdapter;
    RecyclerView recyclerView;
    List<CityBean> citys = new ArrayList<CityBean>();
    /**
     * 0 when the extra is absent; only the value 1 changes behaviour.
     */
    private int queryType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        queryType = getIntent().getIntExtra("queryType",0);
        initView();
        initData();
    }

    private void initView() {
        setTitle("选择城市");
        setLeftTitleVisible(true);
        currentCityTv = (TextView) findViewById(R.id.tv_current_city);
        // An empty saved name counts as no choice, so the header falls back to the cityName
        // preference.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getApplicationContext(), "cityNameChoosed", ""))) {
            currentCityTv.setText((String) SharedPreferenceUtil.getValue(getApplicationContext(), "cityNameChoosed", ""));
        } else {
            currentCityTv.setText((String) SharedPreferenceUtil.getValue(getApplicationContext(), "cityName", ""));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_all_city);
        mAdapter = new CityListAdapter(this, citys);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        mAdapter.setOnItemClickLitener(new CityListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("item_click", "item_click");
                // For queryType 1 the pick goes only to the caller. Otherwise it is also stored,
                // and CaseQueryActivity reads cityIdChoosed when it is started without a cityId
                // extra.
                if (queryType!=1){
                    SharedPreferenceUtil.setValue(ChooseCityActivity.this,"cityNameChoosed",citys.get(position).cityName);
                    SharedPreferenceUtil.setValue(ChooseCityActivity.this,"cityIdChoosed",citys.get(position).cityId);
                }
                backToActivity(citys.get(position).cityName, citys.get(position).cityId);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        currentCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The id key follows the same rule as the header text: cityIdChoosed when a chosen
                // name is saved, else cityId. The returned name and id therefore always come from
                // the same pair of preferences.
                boolean chosen = !TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getApplicationContext(), "cityNameChoosed", ""));
                backToActivity(currentCityTv.getText().toString(), (int) SharedPreferenceUtil
                        .getValue(getApplicationContext(), chosen ? "cityIdChoosed" : "cityId", 0));
            }
        });
    }


    /**
     * Sets RESULT_OK with both extras and closes; CaseQueryActivity's onActivityResult reads them
     * back for request 1002.
     */
    private void backToActivity(String mCityName, int mCityId) {
        Intent intent = new Intent();
        intent.putExtra("cityName", mCityName);
        intent.putExtra("cityId", mCityId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void test() {
        for (int i = 0; i < 10; i++) {
            CityBean cityBean = new CityBean(i, "上海");
            citys.add(cityBean);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void initData() {
        getCityList();
    }

    private void getCityList() {
        String url;
        // Type 1 adds selectType=0 to the query string; other types fetch the path without it.
        if (queryType==1){
            url = "/api/v1/address/city?selectType=0";
        }else {
            url = "/api/v1/address/city";
        }
        HttpService.get(url, new NetResponse<ArrayList<CityBean>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request only hides the loading indicator and logs, so the screen stays
                // with an empty list.
                hideLoading();
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(NetResult<ArrayList<CityBean>> response) {
                hideLoading();
                // Results are appended to citys, which starts empty because getCityList runs once
                // from onCreate.
                if (response != null) {
                    citys.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


}
