/*
 * Shows the customers chosen so far as ListView rows with name, phone and, when their answers are
 * incomplete, a progress label and an edit icon. The list is held by reference and read on every
 * getCount, getItem and getView call. updateCustomerData swaps in a new list and asks the ListView
 * to redraw. Taps on a row's remove or edit icon pass only the row position to the listener the
 * host has registered.
 */
package com.quamevik.sellhousemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevik.sellhousemanager.bean.Customer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CustomerChooseCusSelectedAdapter extends BaseAdapter
{
	//传递过来的list
	private List<Customer> mSelectCustomerList;
	private Context mContext;
	/**
	 * Both click handlers call their listener without a null check, so the host has to register
	 * both listeners before rows can be tapped.
	 */
	public OnRemoveClickListener onRemoveClickListener;
	public OnEditClickListener onEditClickListener;

	public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener)
	{
		this.onRemoveClickListener = onRemoveClickListener;
	}

	public void setOnEditClickListener(OnEditClickListener onEditClickListener)
	{
		this.onEditClickListener = onEditClickListener;
	}

	public CustomerChooseCusSelectedAdapter(Context context, List<Customer> selectCustomerList)
	{
		this.mSelectCustomerList = selectCustomerList;
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		return mSelectCustomerList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, but the child views are looked up again on every call because
		// no holder is kept.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_selected, parent, false);
		}
		Customer customer = (Customer) getItem(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
		TextView tvPerfectDegree = (TextView) convertView.findViewById(R.id.tv_perfect_degree);
		View imgRemove = convertView.findViewById(R.id.img_remove);
		View imgEdit = convertView.findViewById(R.id.img_edit_customer);
		tvTel.setText(customer.getPhone());
		tvName.setText(customer.getName());
		// The label and edit icon appear only while fewer opinions than questions exist. For
		// example, 3 opinions of 5 questions shows "资料待完善(3/5)", while 5 of 5 hides both views.
		if (customer.getOpinionCount() < customer.getQuestionCount())
		{
			tvPerfectDegree.setVisibility(View.VISIBLE);
			imgEdit.setVisibility(View.VISIBLE);
			tvPerfectDegree.setText("资料待完善(" + customer.getOpinionCount() + "/" + customer.getQuestionCount() + ")");
		}
		else
		{
			tvPerfectDegree.setVisibility(View.GONE);
			imgEdit.setVisibility(View.GONE);
		}
		// Click listeners are set again on every bind so that a recycled row reports its current
		// position, not the one it had before.
		imgRemove.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				onRemoveClickListener.onRemoveClick(position);
			}
		});

		imgEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				onEditClickListener.onEditClick(position);
			}
		});
		return convertView;
	}

	@Override
	public Object getItem(int position)
	{
		return mSelectCustomerList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	/**
	 * 更新客户数据
	 * @param customerList 客户集合
	 */
	public void updateCustomerData(List<Customer> customerList)
	{
		// Keeps the caller's list itself rather than a copy, so later changes the caller makes to
		// it show up on the next redraw.
		this.mSelectCustomerList = customerList;
		notifyDataSetChanged();
	}

	public interface OnRemoveClickListener
	{
		void onRemoveClick(int position);
	}

	public interface OnEditClickListener
	{
		void onEditClick(int position);
	}
}
