/*
 * Lists driver reviews, building each row in code as a vertical stack of a small five-star bar,
 * the review text and its time. The holder pattern stores the three child views in the row's tag,
 * so a recycled row is refilled directly without another lookup. Each bind reads one DriverComment
 * and copies its three values into the views.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pingan.daijia4customer.bean.DriverComment;

import java.util.List;

/**
 * 司机评价列表：每行星级、评价内容和评价时间。
 */
public class DriverCommentAdapter extends BaseAdapter {
	private final List<DriverComment> list;
	private final Context context;

	public DriverCommentAdapter(List<DriverComment> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// 10 dp converted to pixels; a density of 3.0 gives 30 px on each side.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.score = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
			holder.score.setNumStars(5);
			// Indicator mode makes the bar display-only, so a user cannot change a shown rating by
			// touching it.
			holder.score.setIsIndicator(true);
			holder.content = new TextView(context);
			holder.time = new TextView(context);
			row.addView(holder.score, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.addView(holder.content);
			row.addView(holder.time);
			row.setTag(holder);
			convertView = row;
		} else {
			// Recycled rows come from the branch above, which set a ViewHolder as the row's tag.
			holder = (ViewHolder) convertView.getTag();
		}
		DriverComment comment = list.get(position);
		holder.score.setRating(comment.getEvalStar());
		holder.content.setText(comment.getEvalContent());
		holder.time.setText(comment.getEvalTime());
		return convertView;
	}

	/**
	 * Holds the three child views of one row; it is stored as the row's tag.
	 */
	private static class ViewHolder {
		RatingBar score;
		TextView content;
		TextView time;
	}
}
