/*
 * Shows a paged, pull-to-refresh list of the logged-in user's signed orders and lets the user
 * filter it by audit status, by collection (payment) status, and by the values returned from an
 * advanced search screen. Two loaders feed the same list. getOrderByIds runs when the screen was
 * opened with a nonzero messageType and a set of order ids; getOrderSigneds runs otherwise. Both
 * loaders share currenPage, which their success handlers advance only when the server reports
 * another page. They also share isLoddinged, which limits the full-screen loading view to the
 * first request. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * patches the collection status of the row last tapped whenever a DATA_REFRESH broadcast arrives.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.NewOrderAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.OrderData;
import com.quamevik.sellhousemanager.bean.OrderInfo;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.takePic.TypeConversionUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.quamevik.sellhousemanager.widget.SupportPopupWindow;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 签约列表
 */
public class CustomerSignActivity extends BaseActivity {
	/**
	 * Order type read from the launching intent's extras. getOrderSigneds sends it only when
	 * nonzero, getOrderByIds always sends it, and the advanced search screen receives it as a
	 * starting value.
	 */
	private int orderType;
	/**
	 * Screen title from the extras. When it is empty, the toolbar shows a fallback title and the
	 * empty-list tip uses defaultTitle instead.
	 */
	private String title;
	private RecyclerView recyclerView;
	/**
	 * Backing list handed to NewOrderAdapter when the adapter is created. The refresh receiver
	 * reads the row at mPosition from this list.
	 */
	private List<OrderItems> orderList = new ArrayList<OrderItems>();
	private XRefreshView xRefreshView;
	private NewOrderAdapter orderAdapter;
	// 当前页默认从1开始
	private int currenPage = 1;
	// 客户等级
	private int level = 0;
	// 公客，私客
	private int shared = 2;
	// 审核状态0-4
	private int auditStatus = 0;
	// 关系
	private int relation = 2;
	/**
	 * The filter popup currently shown, or null after a touch on its background has closed it.
	 * showSelectPop dismisses any open popup before creating a new one.
	 */
	private SupportPopupWindow popupWindow;
	// 选择列表
	private RecyclerView mSelectRv;
	/**
	 * Option list shared by the audit-status and collection-status popups. Each popup refills it
	 * before showing, and the loaders fill it with the audit-status labels on the first successful
	 * response if it is still empty.
	 */
	private List<PopSelectBean> mSelectData = new ArrayList<PopSelectBean>();
	/**
	 * Option list backing the level popup that setSelectRvDataLevel builds.
	 */
	private List<PopSelectBean> mSelectData2 = new ArrayList<PopSelectBean>();
	private TextView tvFollow;
	/**
	 * Adapter for whichever popup list was built last. It is replaced each time a popup is built,
	 * and the click handlers call notifyDataSetChanged through this field.
	 */
	private NotDealSelectPopAdapter notDealSelectPopAdapter;

	// 开始和结束时间
	private String auditBeginDate;
	/**
	 * Together with auditBeginDate, set only from the advanced search result. Each date is sent as
	 * startSignDate or endSignDate, and only when it is non-empty.
	 */
	private String auditEndDate;
	private RelativeLayout llTips;
	private TextView tvTips;
	/**
	 * Labels for the level popup, indexed by the same positions that setSelectRvDataLevel converts
	 * into level values.
	 */
	private String[] options = { "全部", "我的关注", "A", "B", "C", "D" };
	/**
	 * Audit-status labels. The chosen index is sent directly as auditStatus; for example, picking
	 * index 2 sends auditStatus 2.
	 */
	private String[] statusOptions = {"全部状态", "审核中", "已审核", "退单中", "更名中"};
	// 默认
	private String defaultTitle = "签约";
	/**
	 * Collection-status labels. The chosen index becomes receiveStatus, so index 0 sends 0 and
	 * index 4 sends 4.
	 */
	private String[] repaymentsOptions = { "回款状态", "未回款", "逾期未回款", "回款中", "已全款" };
	private TextView tvRepay;
	// 回款状态 0-4
	private int receiveStatus;
	private TextView mTvTotalNum;

	// 消息类型，非0时按orderIds查询
	private int messageType;
	/**
	 * Order ids from the extras. getOrderByIds sends them comma-joined, and only while messageType
	 * is nonzero.
	 */
	private int[] orderIds;
	/**
	 * Request code for the advanced search screen. onActivityResult applies filters only for
	 * results that carry this code.
	 */
	public static final int SIGN_SEARCH = 0x126;
	private LinearLayout llSearch;
	private TextView tvAdd,tvSearch;

	private DataRefreshBroadcastReceiver dataRefreshBroadcastReceiver;
	/**
	 * Intent action the refresh receiver listens for.
	 */
	public static final String DATA_REFRESH = "com.quamevik.datarefresh";
	/**
	 * Adapter position of the last tapped row. The broadcast receiver updates the order at this
	 * index, so the list must still hold the same order there when the broadcast arrives.
	 */
	private int mPosition;
	private RelativeLayout mStateLayout;
	/**
	 * Becomes true after the first response or error from either loader. From then on, onBefore
	 * skips the full-screen loading view and progress is left to the refresh header and footer.
	 */
	private boolean isLoddinged;
    /**
     * Shows the loading, network-error, server-error and no-data states. Its retry listener, set
     * just below, reloads page 1.
     */
    private LoadingHelper loadingHelper;
    private RelativeLayout toolbarSearch;

	/**
	 * Reads the launch extras before initView, because initView uses title and messageType to pick
	 * the first loader. Then it wires the listeners and registers the refresh receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_order_common);
		// With no extras, orderType and messageType stay 0, so the screen loads through
		// getOrderSigneds with no order-type filter.
		if (getIntent().getExtras() != null) {
			orderType = getIntent().getExtras().getInt("orderType");
			title = getIntent().getExtras().getString("orderTitle");
			messageType = getIntent().getExtras().getInt("messageType");
			orderIds = getIntent().getExtras().getIntArray("orderIds");
		}
		loadingHelper = new LoadingHelper(this);
		loadingHelper
				.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
					@Override
					public void onRetry() {
						// Retry restarts from the first page and repeats whichever loader matches
						// the launch mode, using the current filters.
						currenPage = 1;
						if (messageType != 0) {
							getOrderByIds("1", auditStatus, orderIds,
									receiveStatus);
						} else {
							getOrderSigneds("1", level, auditStatus, shared,
									relation, orderType, auditBeginDate,
									auditEndDate, receiveStatus);

						}
					}
				});
		
		initView();
		// Must follow initView, since it attaches listeners to the views and the adapter that
		// initView creates.
		ininEvent();
		// 注册广播
		registerDataRefreshBroadcastReceiver();

	}

	/**
	 * Binds the views, falls back to a fixed title when none was passed, sets up the list and its
	 * pull-to-refresh callbacks, then starts the first page-1 load for the launch mode.
	 */
	private void initView() {
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle("签约单");
		}
		toolbarSearch = (RelativeLayout) findViewById(R.id.toolbar_search);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		llTips = (RelativeLayout) findViewById(R.id.ll_tips);		
		tvTips = (TextView) findViewById(R.id.tv_tips);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		tvAdd.setVisibility(View.GONE);
		llSearch = (LinearLayout) findViewById(R.id.layout_search);
		// 状态栏
		initStatusBar();
		recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
		orderAdapter = new NewOrderAdapter(
				CustomerSignActivity.this, orderList, 3);

		// 设置固定大小
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(orderAdapter);

		LinearLayoutManager llm = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llm);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		// Load-more is enabled up front; each page-1 response then turns it off or on according to
		// hasNextPage.
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(500);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
		orderAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
		xRefreshView
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-down restarts paging. The loader requests page 1 and, if another
						// page exists, advances currenPage to 2.
						currenPage = 1;
						if (messageType != 0) {
							getOrderByIds("1", auditStatus, orderIds,
									receiveStatus);
						} else {
							getOrderSigneds("1", level, auditStatus, shared,
									relation, orderType, auditBeginDate,
									auditEndDate, receiveStatus);
						}
					}

					@Override
					public void onLoadMore(boolean isSlience) {
						// Load-more does not touch currenPage; it requests the page the previous
						// success left there. For example, after a first page with more data
						// currenPage is 2, and a successful page 2 that has more raises it to 3.
						if (messageType != 0) {
							getOrderByIds("2", auditStatus, orderIds,
									receiveStatus);
						} else {
							getOrderSigneds("2", level, auditStatus, shared,
									relation, orderType, auditBeginDate,
									auditEndDate, receiveStatus);
						}
					}
				});

		// 获取数据
		if (messageType != 0) {
			// Opened from a message: the search toolbar and its divider are hidden, and only the
			// listed orders are loaded.
			toolbarSearch.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
			getOrderByIds("1", auditStatus, orderIds, receiveStatus);
		} else {
			getOrderSigneds("1", level, auditStatus, shared, relation,
					orderType, auditBeginDate, auditEndDate, receiveStatus);
		}
	}

	/**
	 * Sets the starting labels and down chevron on the filter triggers and makes the
	 * collection-status trigger visible.
	 */
	private void initStatusBar() {
		tvFollow = (TextView) findViewById(R.id.tv_follow);
		tvFollow.setText("全部状态");
		setTextRightImg(tvFollow, R.mipmap.ico_chevron);
		
	    mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);

		tvRepay = (TextView) findViewById(R.id.tv_repay);
		tvRepay.setText("回款状态");
		tvRepay.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts an icon to the right of a text view. showSelectPop uses it to flip the chevron up while
	 * a popup is open and back down when it closes.
	 */
	private void setTextRightImg(TextView mTv, int resourseId) {
		// 设置文本区域右侧显示图片
		Drawable drawable = getResources().getDrawable(resourseId);
		// The bounds come from the drawable's minimum size, so the icon keeps its natural
		// dimensions.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight()); // 这一步必须要做,否则不会显示.
		mTv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 根据ID获取客户信息
	 * 
	 * @param refreashType
	 * @param auditStatus
	 *            审核状态[0全部1审核中2已审核3退单中4更名中]
	 * @param orderIds
	 * @param receiveStatus
	 */
	private void getOrderByIds(final String refreashType, int auditStatus,
			int[] orderIds, int receiveStatus) {
		// Without a connection, no request is sent and the network-error state with its retry
		// action is shown.
		if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {

		HashMap<String, String> params = new HashMap<String, String>();
		// The page number comes from currenPage, not from refreashType. refreashType only decides
		// how the response is merged and which refresh indicator stops. Each page holds 20 rows.
		params.put("page", currenPage + "");
		params.put("rows", "20");
		String userId = (String) SharedPreferenceUtil.getValue(
				CustomerSignActivity.this, "userId", "");
		params.put("userId", userId);
		// The level filter is always sent as 0 in this mode.
		params.put("customerLevel", "0");
		params.put("auditStatus", auditStatus + "");
		params.put("orderType", orderType + "");
		params.put("orderIds", TypeConversionUtil.joinWithCommas(orderIds));
		params.put("receiveStatus", receiveStatus + "");
		HttpService.get("/api/v1/app/orderSigneds/byOrderIds", params, new NetResponse<OrderData>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				if (!isLoddinged) {
                    loadingHelper.showLoading(R.id.toolbar);
                }
			}

			@Override
			public void onError(Call call, Exception e) {
				// refreashType "1" marks a page-1 reload, so the pull-down header is stopped. Any
				// other value came from load-more, so the footer is stopped instead.
				if ("1".equals(refreashType)) {
					xRefreshView.stopRefresh();
				} else {
					xRefreshView.stopLoadMore();
				}
				isLoddinged = true;
                loadingHelper.showServerError();
			}

			@Override
			public void onResponse(NetResult<OrderData> response) {
				isLoddinged = true;
				// Code 0 is success. Any other code stops the active indicator and shows the
				// server's message as the no-data state.
				if (response.getCode() == 0) {
					// The empty-list tip is prepared before the data is inspected, so it is ready
					// if the page turns out empty.
					if (!TextUtils.isEmpty(title)) {
						tvTips.setText("暂无" + title + "的客户");
					} else {
						tvTips.setText("暂无" + defaultTitle + "的客户");
					}
					OrderData orderData = response.getData();
					if (orderData != null) {
						OrderInfo orderInfo = orderData.getList();
						mTvTotalNum.setText("总数："
								+ orderData.getList().getTotalCount());
						// Fills the shared popup options with the audit-status labels on the first
						// successful load, when no popup has filled them yet.
						if (mSelectData.size() == 0) {
							resetSelectData();
						}
						xRefreshView.setVisibility(View.VISIBLE);
						// Page 1 replaces the adapter contents, and load-more appends to them. An
						// empty first page hides the list and shows the tip.
						if ("1".equals(refreashType)) {
							List<OrderItems> orderInfoList = orderInfo
									.getItems();
							if (!CollectionUtils.isNullList(orderInfoList)) {
								llTips.setVisibility(View.GONE);
								orderAdapter.downCustomerData(orderInfoList);
							} else {
								xRefreshView.setVisibility(View.GONE);
								llTips.setVisibility(View.VISIBLE);
							}
							// When more pages exist, currenPage advances and the footer's finished
							// state is cleared so the next load-more fetches the following page.
							// Otherwise load-more is switched off.
							if (!orderData.getList().isHasNextPage()) {
								xRefreshView.setPullLoadEnable(false);
							} else {
								xRefreshView.setPullLoadEnable(true);
								currenPage++;
								xRefreshView.setLoadComplete(false);
							}
							xRefreshView.stopRefresh();

						} else {
							// 更多数据
							List<OrderItems> orderInfoList2 = orderInfo
									.getItems();
							llTips.setVisibility(View.GONE);
							orderAdapter.pullCustomerData(orderInfoList2);
							// With more pages left, the page counter advances and the footer
							// stops. On the last page, the footer is marked complete and
							// currenPage stays where it is.
							if (orderInfo.isHasNextPage()) {
								currenPage++;
								xRefreshView.stopLoadMore();
							} else {
								xRefreshView.setLoadComplete(true);
							}

						}

					} else {
						// A success with no data body is shown the same way as an empty list.
						xRefreshView.setVisibility(View.GONE);
						llTips.setVisibility(View.VISIBLE);
						xRefreshView.stopRefresh();
					}
					loadingHelper.closeLoading();
				} else {
					if ("1".equals(refreashType)) {
						xRefreshView.stopRefresh();
					} else {
						xRefreshView.stopLoadMore();
					}
					loadingHelper.showNoData(response.getMsg());
				}

			}

			});
		}
	}
	

	/**
	 * Loads one page of signed orders using the filters passed in, with the same paging and
	 * display rules as getOrderByIds. Callers pass the current field values, so a filter change
	 * must update its field before the call.
	 */
	private void getOrderSigneds(final String refreashType, int customerLevel,
								 int auditStatus, int shared, int relation, int orderType,
								 String auditBeginDate, String auditEndDate, int receiveStatus) {
		if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
		        HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", currenPage + "");
		params.put("rows", "20");
		String userId = (String) SharedPreferenceUtil.getValue(
				CustomerSignActivity.this, "userId", "");
		params.put("userId", userId);
		// Level and audit status are always sent, with 0 meaning no filter; both branches produce
		// the same text for 0.
		if (customerLevel != 0) {
			params.put("customerLevel", customerLevel + "");
		} else {
			params.put("customerLevel", "0");
		}
		if (auditStatus != 0) {
			params.put("auditStatus", auditStatus + "");
		} else {
			params.put("auditStatus", "0");
		}


		// A shared value of 2 is the default and means no filter, so the parameter is left out. An
		// orderType of 0 is likewise left out.
		if (shared != 2) {
			params.put("shared", shared + "");
		}
		if (orderType != 0) {
			params.put("orderType", orderType + "");
		}

		// receiveStatus is always sent; 0 is the first collection-status option.
		params.put("receiveStatus", receiveStatus + "");

		if (!TextUtils.isEmpty(auditBeginDate)) {
			params.put("startSignDate", auditBeginDate);
		}
		if (!TextUtils.isEmpty(auditEndDate)) {
			params.put("endSignDate", auditEndDate);
		}

		HttpService.get("/api/v1/app/orderSigneds", params,new NetResponse<OrderData>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						if (!isLoddinged) {
                            loadingHelper.showLoading(R.id.toolbar);
                        }
					}

					@Override
					public void onError(Call call, Exception e) {
						if ("1".equals(refreashType)) {
							xRefreshView.stopRefresh();
						} else {
							xRefreshView.stopLoadMore();
						}
						isLoddinged = true;
                        loadingHelper.showServerError();
					}

					@Override
					public void onResponse(NetResult<OrderData> response) {

						isLoddinged = true;
						if (response.getCode() == 0) {
							if (!TextUtils.isEmpty(title)) {
								tvTips.setText("暂无" + title + "的客户");
							} else {
								tvTips.setText("暂无" + defaultTitle + "的客户");
							}
							OrderData orderData = response.getData();
							if (orderData != null) {
								OrderInfo orderInfo = orderData.getList();
								// From here on, handling matches getOrderByIds: total count,
								// first-load popup options, then replace or append and move the
								// page counter.
								mTvTotalNum.setText("总数 : "
										+ orderData.getList().getTotalCount());
								if (mSelectData.size() == 0) {
									resetSelectData();
								}
								xRefreshView.setVisibility(View.VISIBLE);
								if ("1".equals(refreashType)) {
									List<OrderItems> orderInfoList = orderInfo
											.getItems();
									if (!CollectionUtils
											.isNullList(orderInfoList)) {
										llTips.setVisibility(View.GONE);
										orderAdapter
												.downCustomerData(orderInfoList);
									} else {
										xRefreshView.setVisibility(View.GONE);
										llTips.setVisibility(View.VISIBLE);
									}
									if (!orderData.getList()
											.isHasNextPage()) {
										xRefreshView.setPullLoadEnable(false);
									} else {
										xRefreshView.setPullLoadEnable(true);
										currenPage++;
										xRefreshView.setLoadComplete(false);
									}

									xRefreshView.stopRefresh();

								} else {
									// 更多数据
									List<OrderItems> orderInfoList2 = orderInfo
											.getItems();
									llTips.setVisibility(View.GONE);
									orderAdapter
											.pullCustomerData(orderInfoList2);
									if (orderInfo.isHasNextPage()) {

										currenPage++;
										xRefreshView.stopLoadMore();
									} else {
										xRefreshView.setLoadComplete(true);
									}

								}

							} else {
								xRefreshView.setVisibility(View.GONE);
								llTips.setVisibility(View.VISIBLE);
								xRefreshView.stopRefresh();
							}
							loadingHelper.closeLoading();
						} else {
							if ("1".equals(refreashType)) {
								xRefreshView.stopRefresh();
							} else {
								xRefreshView.stopLoadMore();
							}
							loadingHelper.showNoData(response.getMsg());
						}

					}

					});
		}
	}

	/**
	 * Rebuilds the shared popup list with the audit-status labels, marking only the first as
	 * chosen. It clears first because both popups write to the same list.
	 */
	private void resetSelectData() {
		mSelectData.clear();
		for (int i = 0; i < statusOptions.length; i++) {
			if (i == 0) {
				insertSelectData(statusOptions[0], true, mSelectData);
			} else {
				insertSelectData(statusOptions[i], false, mSelectData);
			}
		}
	}

	/**
	 * Same rebuild with the collection-status labels, so popup positions line up with the
	 * repaymentsOptions indices the click handler uses.
	 */
	private void setRStatusData() {
		mSelectData.clear();
		for (int i = 0; i < repaymentsOptions.length; i++) {
			if (i == 0) {
				insertSelectData(repaymentsOptions[0], true, mSelectData);
			} else {
				insertSelectData(repaymentsOptions[i], false, mSelectData);
			}
		}
	}

	/**
	 * 插入选择条目数据
	 * 
	 * @param content
	 * @param isChoosed
	 * @param mSelectData
	 */
	private void insertSelectData(String content, boolean isChoosed,
			List<PopSelectBean> mSelectData) {
		// The flag marks the entry the popup highlights.
		PopSelectBean bean = new PopSelectBean(content, isChoosed);
		mSelectData.add(bean);
	}

	private void ininEvent() {
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				showActivity(OrderQueryActivity.class,bundle);
			}
		});
		llSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Bundle bundle = new Bundle();
				// Passes the current filters so the search screen can start from them. The chosen
				// filters come back in onActivityResult under SIGN_SEARCH.
				bundle.putInt("auditStatus", auditStatus);
				bundle.putInt("orderType", orderType);
				bundle.putInt("shared", shared);
				bundle.putInt("relation", relation);

				bundle.putString("auditBeginDate", auditBeginDate);
				bundle.putString("auditEndDate", auditEndDate);
				showActivityForResult(CustomerOrderSeniorSearchActivity.class, bundle, SIGN_SEARCH);
			}
		});
		orderAdapter.setOnItemClickLitener(new NewOrderAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tapped position is kept so a later refresh broadcast updates this row.
				mPosition = position;
				// Opens the detail screen in its signed-order mode for this row's order id.
				OrderItems orderItems = (OrderItems) orderAdapter.getItem(position);
				OrderDetailActivity.showWithCustomerInfo(CustomerSignActivity.this, OrderDetailBaseVo.ORDER_SIGNED, orderItems.getOrderId());
			}

			@Override
			public void onItemLongClick(View view, int position) {
				// 点击不做任何反应
			}
		});
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Type 0 selects audit status and type 1 selects collection status; the popup's
				// click handler uses it to choose which field and label to change.
				showSelectPop(tvFollow, 0);
			}
		});
		tvRepay.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showSelectPop(tvRepay, 1);
			}
		});
	}

	/**
	 * Opens a full-screen, focusable dropdown under the filter bar, with the chevron pointing up
	 * until it closes. The view id of the tapped trigger decides which option list and click
	 * handler are built.
	 */
	private void showSelectPop(final TextView mTv, final int type) {
		setTextRightImg(mTv, R.mipmap.ico_chevron_up);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.layout_customer_not_deal_pop, null, false);
		mSelectRv = (RecyclerView) popupWindow_view
				.findViewById(R.id.rv_select_pop);
		// The follow trigger gets audit statuses and the repay trigger gets collection statuses.
		// Each refills mSelectData first, so options left over from the other popup are not shown.
		if (mTv.getId() == R.id.tv_all) {
			setSelectRvDataLevel(mSelectRv, type);

		} else if (mTv.getId() == R.id.tv_follow) {
			resetSelectData();
			setSelectRvData(mSelectRv, type);
		} else if (mTv.getId() == R.id.tv_repay) {
			setRStatusData();
			setSelectRvData(mSelectRv, type);
		}
		popupWindow = new SupportPopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.showAsDropDown(findViewById(R.id.layout_select));
		// Any touch that reaches the popup's root view closes it. Returning false lets the touch
		// continue to be handled normally.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// Restores the down chevron however the popup closes: by a touch, an item choice, or
		// replacement by a new popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTextRightImg(mTv, R.mipmap.ico_chevron);
			}
		});
	}

	/**
	 * 初始化选择列表
	 * 
	 * @param recyclerView
	 */
	private void initSelectRecylerView(RecyclerView recyclerView) {
		// Shared setup for a popup list. It must run after notDealSelectPopAdapter has been
		// replaced, because it attaches whatever that field holds.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(notDealSelectPopAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		RecycleViewDivider divider = new RecycleViewDivider(this,
				LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(
				R.color.split_line_color));
		recyclerView.addItemDecoration(divider);
	}

	/**
	 * Builds the level popup over mSelectData2. A tap marks only that entry chosen, closes the
	 * popup, turns the position into level (or into receiveStatus when type is 1), and calls
	 * getOrderSigneds with refresh type "1" and the current currenPage. Level positions map 0 to
	 * 0, 1 to 5, and 2 through 5 onto 1 through 4; for example, tapping position 3 sets level 2.
	 */
	private void setSelectRvDataLevel(RecyclerView recyclerView, final int type) {
		notDealSelectPopAdapter = new NotDealSelectPopAdapter(this,
				mSelectData2);
		notDealSelectPopAdapter
				.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, final int position) {
						// 修改选择数据状态
						for (int i = 0; i < mSelectData2.size(); i++) {
							if (i == position) {
								mSelectData2.get(position).isChoosed = true;
							} else {
								mSelectData2.get(i).isChoosed = false;
							}
						}
						notDealSelectPopAdapter.notifyDataSetChanged();
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						if (type == 1) {
							tvRepay.setText(repaymentsOptions[position]);
							switch (position) {
							case 0:
								receiveStatus = 0;
								break;
							case 1:
								receiveStatus = 1;
								break;
							case 2:
								receiveStatus = 2;
								break;
							case 3:
								receiveStatus = 3;
								break;
							case 4:
								receiveStatus = 4;
								break;
							}
						} else {
							switch (position) {
							case 0:
								level = 0;
								break;

							case 1:
								level = 5;
								break;

							case 2:
								level = 1;
								break;

							case 3:
								level = 2;
								break;

							case 4:
								level = 3;
								break;

							case 5:
								level = 4;
								break;
							}
						}
						getOrderSigneds("1", level, auditStatus, shared,
								relation, orderType, auditBeginDate,
								auditEndDate, receiveStatus);

					}

					@Override
					public void onItemLongClick(View view, int position) {
						// 点击不做任何反应
					}
				});
		initSelectRecylerView(recyclerView);
	}

	/**
	 * Builds the audit-status or collection-status popup over mSelectData. A tap marks only that
	 * entry chosen, closes the popup, and copies the position straight into receiveStatus (type 1)
	 * or auditStatus (otherwise) while relabelling the trigger. It then reloads with the loader
	 * for the launch mode. For example, tapping position 3 in the status popup sets auditStatus to
	 * 3 and the label to statusOptions[3].
	 */
	private void setSelectRvData(RecyclerView recyclerView, final int type) {
		notDealSelectPopAdapter = new NotDealSelectPopAdapter(this,
				mSelectData);
		notDealSelectPopAdapter
				.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, final int position) {
						// 修改选择数据状态
						for (int i = 0; i < mSelectData.size(); i++) {
							if (i == position) {
								mSelectData.get(position).isChoosed = true;
							} else {
								mSelectData.get(i).isChoosed = false;
							}
						}
						notDealSelectPopAdapter.notifyDataSetChanged();
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						if (type == 1) {
							tvRepay.setText(repaymentsOptions[position]);
							switch (position) {
							case 0:
								receiveStatus = 0;
								break;
							case 1:
								receiveStatus = 1;
								break;
							case 2:
								receiveStatus = 2;
								break;
							case 3:
								receiveStatus = 3;
								break;
							case 4:
								receiveStatus = 4;
								break;
							}
						} else {
							tvFollow.setText(statusOptions[position]);
							auditStatus = position;
						}
						// Paging restarts so the filtered list begins again at page 1, not at the
						// page the old filter had reached.
						currenPage = 1;
						if (messageType != 0) {
							getOrderByIds("1", auditStatus, orderIds,
									receiveStatus);
						} else {
							getOrderSigneds("1", level, auditStatus, shared,
									relation, orderType, auditBeginDate,
									auditEndDate, receiveStatus);
						}

					}

					@Override
					public void onItemLongClick(View view, int position) {
						// 点击不做任何反应
					}
				});
		initSelectRecylerView(recyclerView);
	}


	/**
	 * Applies advanced search results. The returned audit status, relation, shared value and dates
	 * replace the current ones, level and receiveStatus are kept, and page 1 is reloaded through
	 * getOrderSigneds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A result without an intent carries no filters, so nothing changes.
			if (data == null) {
				return;
			}

			Bundle bundle = data.getExtras();

			switch (requestCode) {
			case SIGN_SEARCH:

				// Missing keys read as 0, and missing dates as null; in that case shared takes 0
				// rather than 2.
				auditStatus = bundle.getInt("auditStatus");
				relation = bundle.getInt("relation");
				shared = bundle.getInt("shared");
				auditBeginDate = bundle.getString("auditBeginDate");
				auditEndDate = bundle.getString("auditEndDate");
				currenPage = 1;
				getOrderSigneds("1", level, auditStatus, shared, relation,
						orderType, auditBeginDate, auditEndDate, receiveStatus);

				break;
			default:
				break;
			}

		}

	}

	// 注册Receiver
	private void registerDataRefreshBroadcastReceiver() {
		dataRefreshBroadcastReceiver = new DataRefreshBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DATA_REFRESH);
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from this app reach it; earlier versions take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(dataRefreshBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dataRefreshBroadcastReceiver, intentFilter);
		}
	}

	// 反注册Recevier
	private void unRegisterDataRefreshBroadcastReceiver() {
		// Skips unregistering when no receiver object was created.
		if (dataRefreshBroadcastReceiver != null) {
			unregisterReceiver(dataRefreshBroadcastReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterDataRefreshBroadcastReceiver();
	}

	/**
	 * 接收订单列表刷新
	 */
	private class DataRefreshBroadcastReceiver extends BroadcastReceiver {
		/**
		 * On a broadcast with extras, copies the receiveStatus extra onto the order at mPosition
		 * and asks the adapter to redraw that one row. An intent without extras is ignored, and a
		 * missing receiveStatus extra reads as 0.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getExtras() != null) {
				// 根据点击位置修改回款状态
				int receiveStatus = intent.getExtras().getInt("receiveStatus");
				orderList.get(mPosition).setReceiveStatus(receiveStatus);
				orderAdapter.updateItemData(mPosition);
			}

		}
	}
}
