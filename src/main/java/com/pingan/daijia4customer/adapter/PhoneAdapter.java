/*
 * Shows the phone numbers from a list of PhoneBean items, one per row, using the item_phone_list
 * layout.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.PhoneBean;

import java.util.List;

/**
 * 最近使用的电话号码列表。
 */
public class PhoneAdapter extends BaseAdapter {
	private final Context context;
	private final List<PhoneBean> list;

	public PhoneAdapter(Context context, List<PhoneBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; a recycled row keeps its layout and just gets new text,
		// although the number's view is looked up again on every bind because no holder is kept.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_phone_list, null);
		}
		((TextView) convertView.findViewById(R.id.item_phonelist_phone)).setText(list.get(position).getPhone());
		return convertView;
	}
}
