/*
 * Adapts a list of strings for a popup list, building each row in code as a centred TextView
 * instead of inflating a layout.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 代叫司机数量弹窗的列表：每行一段文字。
 */
public class DaiJiaoPopupAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> list;

	public DaiJiaoPopupAdapter(Context context, List<String> list) {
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
		// Recycled rows are the TextViews this method created, so the cast matches them.
		TextView textView = (TextView) convertView;
		// Padding and gravity are set only when a row is first created; recycled rows keep them,
		// and only the text is replaced.
		if (textView == null) {
			textView = new TextView(context);
			// 12 dp converted to pixels: a density of 2.0 gives 24 px, and 1.5 gives 18, because
			// the cast truncates any fraction.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			textView.setGravity(Gravity.CENTER);
		}
		textView.setText(list.get(position));
		return textView;
	}
}
