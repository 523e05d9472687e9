/*
 * Builds the home page as one vertical RecyclerView whose rows are sections of a server response.
 * onCreate registers eight adapter delegates, and each one claims a row by the runtime type of the
 * object at that position. onCreate also loads the current city from SharedPreferences.
 * onViewCreated wires the pull-to-refresh layout and makes the first request. getData fetches the
 * page for cityId, and showData flattens the response into an ordered list that replaces the
 * adapter's items. Picking a city in ChooseCityActivity, or pulling to refresh, runs that request
 * again. hpAdapter and cityName must exist before onViewCreated, and smartRefreshLayout must be
 * set before any getData callback arrives.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegatesManager;
import com.quamevik.sellhousemanager.adapter.DelegationRecyclerAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.NewHomePageEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CaseQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.ChooseCityActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.Call;

public class HomePageFragment extends BaseFragment {
	private AdapterDelegatesManager<ArrayList> adapterDelegatesManager;
	private SmartRefreshLayout smartRefreshLayout;
	private String TAG = "HomePageFragment";
	private TextView tvCity;
	private String cityName;
	private HPAdapter hpAdapter;
	/**
	 * Starting value only; initCityInfo overwrites it in both branches.
	 */
	private int cityId = 4;
	private RecyclerView recyclerView;
	private ArrayList<Object> objectArrayList;

	private int scrollY = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapterDelegatesManager = new AdapterDelegatesManager<>();
		adapterDelegatesManager.addDelegate(new OperateActivityAdapterDelegate());
		adapterDelegatesManager.addDelegate(new RecommendedEstateItemDelegate());
		adapterDelegatesManager.addDelegate(new FollowCountVoDelegate(getActivity()));
		adapterDelegatesManager.addDelegate(new MainOrderStatOverDelegate());
		adapterDelegatesManager.addDelegate(new SellToolsDelegate());
		adapterDelegatesManager.addDelegate(new HotActivityDelegate());
		adapterDelegatesManager.addDelegate(new HouseArticleDelegate());
		adapterDelegatesManager.addDelegate(new FunctionAdapterDelegate());
		hpAdapter = new HPAdapter(adapterDelegatesManager);

		initCityInfo();
	}


	/**
	 * Prefers the user-chosen city over the stored default, separately for the name and the id.
	 * The name falls back when the chosen one is empty. The id falls back unless it is positive.
	 * For example, cityIdChoosed absent (-1) and cityId 12 gives 12; cityIdChoosed 7 gives 7
	 * whatever cityId holds. Both reads can end at -1 when neither key exists.
	 */
	private void initCityInfo() {
		String cityNameCho= (String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", "");

		if(!TextUtils.isEmpty(cityNameCho)){
			cityName=cityNameCho;
		}else {
			cityName= (String) SharedPreferenceUtil.getValue(getContext(), "cityName", "");
		}
		int cityIdCho=(int) SharedPreferenceUtil.getValue(getContext(),"cityIdChoosed",-1);
		if(cityIdCho>0){
			cityId=(int) SharedPreferenceUtil.getValue(getContext(),"cityIdChoosed",-1);
		}else {
			cityId=(int) SharedPreferenceUtil.getValue(getContext(),"cityId",-1);
		}


	}


	/**
	 * Both callbacks end the refresh animation, so a pull-to-refresh never stays spinning after
	 * success, server error or network failure.
	 */
	private void getData(int cityId) {
		HttpService.get("/api/v1/plat/main?cityId="+cityId, new NetResponse<NewHomePageEntity>() {
			@Override
			public void onError(Call call, Exception e) {
				smartRefreshLayout.finishRefresh();
				// The fragment may have been detached before the reply arrives; the toast is
				// skipped then, because there is no Context.
				if (getContext() != null) {
					Toast.makeText(getContext(), "获取首页数据失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onResponse(NetResult<NewHomePageEntity> rspHomeModleNetResult) {
				// Only result code 0 counts as success; any other code shows the same failure
				// toast as a network error and leaves the list unchanged.
				if (rspHomeModleNetResult.getCode() == 0) {
					showData(rspHomeModleNetResult.getData());
				}
				else if (getContext() != null) {
					Toast.makeText(getContext(),"获取首页数据失败",Toast.LENGTH_SHORT).show();
				}


				smartRefreshLayout.finishRefresh();
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fg_home_page, container, false);
		tvCity = view.findViewById(R.id.tv_city);
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseCity();
			}
		});
		view.findViewById(R.id.layout_search).setOnClickListener(onSearchClick);
		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// tvCity was found in onCreateView, which runs before this method, so it is non-null here.
		updataCityInfo(cityName);
		recyclerView=  view.findViewById(R.id.recyclerView);
		recyclerView.setAdapter(hpAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getData(cityId);
			}

		});
		getData(cityId);
	}


	private void updataCityInfo(String cityName) {
		tvCity.setText(cityName);
	}


	/**
	 * List order is display order. Each array section is added only when non-empty, while the
	 * follow-count and order-overview objects are always added, even if null. For example, a
	 * response with only articles plus both objects yields three rows: follow count, order
	 * overview, articles. A new list replaces the old one on every call, so a refresh never
	 * appends duplicates.
	 */
	public void showData(NewHomePageEntity newHomePageEntity) {

		objectArrayList = new ArrayList();
		if (!checkArrayEmpty(newHomePageEntity.getActivityApps())) objectArrayList.add(newHomePageEntity.getActivityApps());
		if (checkArrayEmpty(newHomePageEntity.getRecommendedEstateItems())) {
		} else {
			objectArrayList.add(newHomePageEntity.getRecommendedEstateItems());
		}
		if (!checkArrayEmpty(newHomePageEntity.getProductList())) objectArrayList.add(newHomePageEntity.getProductList());


		objectArrayList.add(newHomePageEntity.getFollowCountVo());


		objectArrayList.add(newHomePageEntity.getOrderStatOverviewVo());

		if (checkArrayEmpty(newHomePageEntity.getHouseHelps())) {
		} else {
			objectArrayList.add(newHomePageEntity.getHouseHelps());
		}



		if (checkArrayEmpty(newHomePageEntity.getOperateActivityApps())) {
		} else {
			objectArrayList.add(newHomePageEntity.getOperateActivityApps());
		}
		
		if (checkArrayEmpty(newHomePageEntity.getArticleLists())) {

		} else {
			objectArrayList.add(newHomePageEntity.getArticleLists());

		}
		hpAdapter.setDataItems(objectArrayList);


	}

	/**
	 * Treats null and zero length the same, so a missing section and an empty one both drop out of
	 * the list.
	 */
	private boolean checkArrayEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	private class HPAdapter extends DelegationRecyclerAdapter<ArrayList> {

		public HPAdapter(AdapterDelegatesManager delegatesManager) {
			super(delegatesManager);
		}


		/**
		 * items stays null until the first showData call, and this returns 0 until then so the
		 * RecyclerView can lay out before any data arrives.
		 */
		@Override
		public int getItemCount() {
			Log.d(TAG, "getItemCount() called");
			if (items == null) {
				return 0;
			}
			return items.size();
		}
	}

	private void chooseCity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ChooseCityActivity.class);
		// 1001 is the request code that onActivityResult matches.
		startActivityForResult(intent, 1001);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, data is dereferenced without a null check. A missing cityId extra becomes
		// 0. This method updates only the fields and the label and writes nothing back to
		// SharedPreferences.
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				cityName=data.getStringExtra("cityName");
				cityId=data.getIntExtra("cityId",0);
				updataCityInfo(cityName);
				getData(cityId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener onCityChooseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			chooseCity();
		}
	};


	/**
	 * Opens the case search with the city currently shown, and marks the launch as coming from the
	 * home page through the homeSearch flag.
	 */
	private View.OnClickListener onSearchClick = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putInt("cityId", cityId);
			bundle.putBoolean("homeSearch", true);
			IntentUtils.showActivity(getActivity(), CaseQueryActivity.class, bundle);
		}
	};
}
