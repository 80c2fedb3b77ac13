/*
 * Feeds a list widget with one row per invoice application, reusing inflated rows through a
 * ViewHolder kept in each row's tag. The list given to the constructor is held by reference, so
 * its contents set both the count and the rows, and positions double as item ids.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.invoice.InvoiceBean;

import java.util.List;

/**
 * 申请记录适配器
 */
public class ApplyRecodAdapter extends BaseAdapter {
	/**   显示发票申请列表 */
	private List<InvoiceBean> list;
	private Context context;
	
	public ApplyRecodAdapter(Context context, List<InvoiceBean> list) {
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
		ViewHolder holder;
		// A fresh row is inflated and its six TextViews looked up once; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_applicationsrecord, null);
			holder.mTvApplyMoney = (TextView) convertView.findViewById(R.id.tv_apply_money);
			holder.mTvApplyState = (TextView) convertView.findViewById(R.id.tv_apply_state);
			holder.mTvApplyName = (TextView) convertView.findViewById(R.id.tv_apply_name);
			holder.mTvApplyHeadName = (TextView) convertView.findViewById(R.id.tv_apply_head_name);
			holder.mTvApplyAddressName = (TextView) convertView.findViewById(R.id.tv_apply_address_name);
			holder.mTvApplyDate = (TextView) convertView.findViewById(R.id.tv_apply_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvoiceBean bean = list.get(position);
		String replaceStr = bean.getCreateTime();//申请 时间
		// Keeps the first ten characters of the create time as the shown date; a value shorter
		// than ten characters makes substring throw.
		String dateStr = replaceStr.substring(0, 10);
		
		holder.mTvApplyMoney.setText(bean.getPaQuota() + "元代驾服务费");//申请金额
		//申请状态 1:申请中
		if ("1".equals(bean.getPaState())) {
			holder.mTvApplyState.setText("申请中");
		} else {
			holder.mTvApplyState.setText("申请成功");
		}
		// Shows the receiver's name followed by the mobile number in parentheses.
		holder.mTvApplyName.setText(bean.getPaReceivName() + "(" + bean.getPaReceivMobile() + ")");//联系人姓名
		holder.mTvApplyHeadName.setText(bean.getPaRise());//抬头
		holder.mTvApplyAddressName.setText(bean.getPaReceivAddress());//通讯地址
		holder.mTvApplyDate.setText(dateStr);//申请 时间
		return convertView;
	}
	
	static class ViewHolder {
		/**   申请金额*/
		TextView mTvApplyMoney;
		/**   申请状态*/
		TextView mTvApplyState;
		/**  收件人*/
		TextView mTvApplyName;
		/**   抬头名称*/
		TextView mTvApplyHeadName;
		/**   通讯地址*/
		TextView mTvApplyAddressName;
		/**   申请日期*/
		TextView mTvApplyDate;
	}
}
