/*
 * Feeds a list view with one row per tracking status string. getCount and getItem read the list
 * handed to the constructor, which is held by reference, so a caller that changes that list must
 * call notifyDataSetChanged. getView inflates a row layout only when no recycled view is offered,
 * caches its child views in a holder stored as the view's tag, and on reuse reads that holder back
 * before setting the row's text and icon.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressRealtimeTrackingAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, which may be null; getCount then reports zero rows.
	 */
	private List<String> mlist = new ArrayList<String>();
	private Context mcontext;

	private LayoutInflater minflater;

	public ExpressRealtimeTrackingAdapter(Context context, List<String> list) {
		this.mcontext = context;
		this.mlist = list;
		this.minflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes when rows before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout params declared on the row's root element are
			// not applied.
			convertView = minflater.inflate(R.layout.express_item_realtimetracking, null);

			holder = new ViewHolder();
			holder.wuliu = (ImageView) convertView.findViewById(R.id.iv_wuliu);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.condition = (TextView) convertView.findViewById(R.id.tv_condition);
			holder.check = (TextView) convertView.findViewById(R.id.tv_check);
			holder.location = (ImageView) convertView.findViewById(R.id.iv_location);
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
			// later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows the status string at its position as given.
		holder.condition.setText(mlist.get(position));
		if (position == 0) {
			holder.wuliu.setImageResource(R.drawable.iconfont_wuliu);
		} else {
			holder.wuliu.setImageResource(R.drawable.iconfont_wuliu);
		}
		return convertView;
	}

	private static final class ViewHolder {
		// 显示图标
		ImageView wuliu;
		// 物流信息
		TextView condition;
		// 检查
		TextView check;
		// 位置
		ImageView location;
		// 分隔线
		View view_line;
	}
}
