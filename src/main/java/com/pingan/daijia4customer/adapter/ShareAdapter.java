/*
 * Feeds a grid of share targets from two fixed parallel arrays, pairing each icon with the name at
 * the same index.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

/**
 * 分享平台网格：图标和名称，顺序同分享对话框。
 */
public class ShareAdapter extends BaseAdapter {
	/**
	 * This array must stay the same length and order as titles. getCount uses titles.length, so a
	 * shorter icons array would throw an index error for the last rows.
	 */
	private final int[] icons = { R.drawable.ic_share_qq, R.drawable.ic_share_qzone, R.drawable.ic_share_wechat,
			R.drawable.ic_share_wxcircle, R.drawable.ic_share_tx, R.drawable.ic_share_sina };
	private final String[] titles = { "QQ好友", "QQ空间", "微信好友", "微信朋友圈", "腾讯微博", "新浪微博" };
	private final Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the display name, not the icon resource id.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dialog_share, null);
		}
		((ImageView) convertView.findViewById(R.id.itemicon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.TextOne)).setText(titles[position]);
		return convertView;
	}
}
