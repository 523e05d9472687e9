/*
 * Shows the market price chart screen by placing a chart fragment in its layout, and offers a
 * static helper to launch it from any Context.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.MarketPriceChartFragment;

public class MarketPriceActivity extends BaseActivity {
	public static void showMarketPriceDetail(Context activity) {
		Intent intent = new Intent(activity, MarketPriceActivity.class);
		// The Context may not be an Activity, and starting an activity from a non-Activity Context
		// requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_price);
		// Runs on every creation, so a fresh fragment tagged "chart" replaces any restored one.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_market_price, new MarketPriceChartFragment(), "chart").commit();
	}

}
