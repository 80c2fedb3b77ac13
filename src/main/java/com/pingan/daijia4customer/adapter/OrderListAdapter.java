/*
 * Binds a list of OrderBean records to list rows, choosing one of two row layouts by the orderType
 * passed to the constructor: 2 inflates the reserve-order layout and fills it through
 * setReserveOrderType, and 1 inflates the simple layout and fills it through setOrderListType.
 * Each newly inflated row stores its looked-up child views in a ViewHolder as the view's tag, so
 * recycled rows skip findViewById. Binding errors are printed and reported through MobclickAgent,
 * and the row is still returned. update replaces the list and asks the attached list view to
 * redraw.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 订单列表  适配器
 */
public class OrderListAdapter extends BaseAdapter
{
	/**
	 * Rows to show; may be null, in which case getCount reports zero rows.
	 */
	private List<OrderBean> mOrderList;
	private Context mContext;
    /**
     * Selects the row layout for every row: 2 gives reserve rows, 1 gives simple rows, and any
     * other value builds no row, so getView returns convertView unchanged.
     */
    private int orderType;
    /**
     * Built once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater inflater;

    public OrderListAdapter(List<OrderBean> mOrderList, Context context,int orderType)
	{
		this.mOrderList = mOrderList;
		this.mContext = context;
		this.orderType=orderType;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mOrderList!=null?mOrderList.size():0;
	}

	@Override
	public OrderBean getItem(int position)
	{
		// Indexes the list directly, so position must be below getCount.
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			final OrderBean order = getItem(position);
			// 2: 预约订单, 1: 实时订单
			if(orderType==2){
				ViewHolder holder = null;
				if(convertView==null){
					  // Passing the parent with attach false lets the row use the parent's layout
					  // params without being added to it.
					  convertView = inflater.inflate(R.layout.item_order_about, parent, false);
					  holder = new ViewHolder();
					  holder.tvIsComment = (TextView) convertView.findViewById(R.id.tv_is_comment);
					  holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_code);
					  holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
					  holder.tvReserveTime = (TextView) convertView.findViewById(R.id.tv_reserveTime);
					  holder.tvReserveTimeLong = (TextView) convertView.findViewById(R.id.tv_reserve_time_long);
					  holder.tvReserveAddr = (TextView) convertView.findViewById(R.id.tv_reserve_addr);
					  // The layout's original label text and colours are captured once per
					  // inflated row so that setReserveOrderType can reset a recycled label before
					  // its conditional overrides; without the reset, a reused row would keep the
					  // previous order's status text.
					  holder.commentText = holder.tvIsComment.getText();
					  holder.commentColors = holder.tvIsComment.getTextColors();
					  convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				setReserveOrderType(holder, order);
				
			}else if(orderType==1){
				ViewHolder holder = null;
				if(convertView==null){
					convertView = inflater.inflate(R.layout.item_order_simple, parent, false);
					holder = new ViewHolder();
					holder.llBusiness= (LinearLayout) convertView.findViewById(R.id.ll_business);
					holder.tvStartAddr = (TextView) convertView.findViewById(R.id.tv_start_addr);
					holder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
					holder.tvIsComment = (TextView) convertView.findViewById(R.id.tv_is_comment);
					holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_code);
					holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
					holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
					holder.tvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
					holder.tvReserveTime = (TextView) convertView.findViewById(R.id.tv_reserveTime);
					holder.tvReserveTimeLong = (TextView) convertView.findViewById(R.id.tv_reserve_time_long);
					holder.tvReserveAddr = (TextView) convertView.findViewById(R.id.tv_reserve_addr);
					// No original text is captured for this layout because setOrderListType writes
					// tvIsComment's text and colour in every branch.
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				setOrderListType(holder,order);
			}
		}
		catch (Exception e)
		{
			// The exception is swallowed, and whatever convertView holds at this point is returned
			// to the list.
			e.printStackTrace();
			MobclickAgent.reportError(mContext, e);
		}
		return convertView;
	}

	/**
	 *  生活和商务订单合一
	 */
	private void setOrderListType(ViewHolder holder, OrderBean order ){
		// A blank reserve time marks a life order, which hides the business block. Any other value
		// marks a business order, which shows the reserve range, the duration formatted through
		// DateTimeUtil.changeDouble, and fromStreet as the reserve address.
		if(StringUtils.isBlank(order.getReserveTime())){
			holder.llBusiness.setVisibility(View.GONE);
			holder.tvBusiness.setText("生活代驾");
			holder.tvStartAddr.setVisibility(View.VISIBLE);
			holder.ivType.setImageResource(R.drawable.dd_swdd_icon_list);
		}else{
			holder.llBusiness.setVisibility(View.VISIBLE);
			holder.tvStartAddr.setVisibility(View.GONE);
			holder.tvReserveTime.setText("预约时间："+order.getReserveTime()+" - "+order.getReserveEndTime());
			holder.tvReserveTimeLong.setText("预约时长："+DateTimeUtil.changeDouble(order.getReserveTimeLong())+"小时");
			holder.tvReserveAddr.setText("预约地址："+order.getFromStreet());
			holder.tvBusiness.setText("商务代驾");
			holder.ivType.setImageResource(R.drawable.wcdd_body_swdjicon);
		}
		// Written for both kinds, although the view is hidden for business orders.
		holder.tvStartAddr.setText("出发地点："+order.getFromStreet());
		/**
		 * 如果订单的状态小于4，则是正在进行中的订单
		 * 如果订单的状态等于4，并且支付状态为0是未支付的订单
		 * 如果订单的状态小于4就是显示订单正在进行中的话，就没理由再判断可以评价
		 */
		if(order.getStatus()<4)
		{
			holder.tvIsComment.setText("订单进行中");
			holder.tvIsComment.setTextColor(Color.rgb(255,85,0));
		}
		else if(order.getStatus()==4&&0==order.getIsPaid())
		{
			holder.tvIsComment.setText("您还未支付");
			holder.tvIsComment.setTextColor(Color.rgb(255,85,0));
		}
		else if(!StringUtils.isBlank(order.getIsEval()))
		{
			// Reached only for status above 4, or for status 4 with isPaid other than 0; any
			// non-blank isEval counts as evaluated. Example: status 5, paid, blank isEval gives
			// 未评价 in #2370c0.
			holder.tvIsComment.setText("已评价");
			holder.tvIsComment.setTextColor(Color.rgb(137,137,137));
		}
		else
		{
			holder.tvIsComment.setText("未评价");
			holder.tvIsComment.setTextColor(Color.parseColor("#2370c0"));
		}
		/**
		 * 1.先判断订单的支付状态
		 * 2.判断订单金额
		 * 3.判断订单的状态
		 */
		if (0 == order.getIsPaid())
		{
			if (order.getOrdAmount() != 0)
			{
				// An unpaid order with a non-zero amount shows its amount; the status text is used
				// only when the amount is zero.
				holder.tvPayMoney.setText(order.getOrdAmount() + "元");
			}
			else
			{
				// Statuses outside 0–4 clear the money label. Cases 1–3 recolour the
				// status label set above, not the money label.
				switch (order.getStatus())
				{
					case 0:// 派单中
						holder.tvPayMoney.setText("派单中");
						holder.tvPayMoney.setVisibility(View.VISIBLE);
						break;
					case 1:// 已接单
						holder.tvPayMoney.setText("司机已接单");
						holder.tvIsComment.setTextColor(Color.parseColor("#178cd1"));
						holder.tvPayMoney.setVisibility(View.VISIBLE);
						break;
					case 2:// 司机就位
						holder.tvPayMoney.setText("司机已就位");
						holder.tvIsComment.setTextColor(Color.parseColor("#009966"));
						holder.tvPayMoney.setVisibility(View.VISIBLE);
						break;
					case 3:// 代驾中
						holder.tvPayMoney.setText("司机代驾中");
						holder.tvIsComment.setTextColor(Color.parseColor("#f08300"));
						holder.tvPayMoney.setVisibility(View.VISIBLE);
						break;
					case 4:// 待支付状态
						holder.tvPayMoney.setText("未支付");
						holder.tvPayMoney.setVisibility(View.VISIBLE);
						break;
					default:
						holder.tvPayMoney.setText("");
						break;
				}
			}
		}
		else
		{
			// Paid orders show the amount whatever its value.
			holder.tvPayMoney.setText(order.getOrdAmount()+"元");
		}
		// Order code and creation date are filled on every row regardless of status.
		holder.tvOrderId.setText(order.getOrdCode());
		holder.tvStartTime.setText(order.getCreateDate());
		
	}
	
	/**
	 * In the reserve layout, the status label is written only for an unpaid order with a zero
	 * amount. Otherwise tvIsComment keeps the layout's original text and colour.
	 */
	private void setReserveOrderType(ViewHolder holder, OrderBean order){
		holder.tvReserveTime.setText("预约时间："+order.getReserveTime()+" - "+order.getReserveEndTime());
		// The duration is printed as returned, unlike setOrderListType, which formats it with
		// DateTimeUtil.changeDouble.
		holder.tvReserveTimeLong.setText(order.getReserveTimeLong()+"小时");
		// The address comes from getOrdReserveAdress, not fromStreet as in the simple layout.
		holder.tvReserveAddr.setText("预约地址："+order.getOrdReserveAdress());
		holder.tvOrderId.setText(order.getOrdCode());
		holder.tvStartTime.setText(order.getCreateDate());
		// Restoring the captured text and colours first makes each bind start from the layout's
		// defaults.
		holder.tvIsComment.setText(holder.commentText);
		holder.tvIsComment.setTextColor(holder.commentColors);
		
		// Statuses missing from the switch, such as 6, keep the restored defaults. Example:
		// unpaid, amount 0, status 12 gives 司机已出发 in #139afe.
		if(0==order.getIsPaid()&&order.getOrdAmount()==0)	{	
	        switch (order.getStatus())
	        {
	        	case 0:// 派单中
	        		holder.tvIsComment.setText("派单中");
					break;
	        	case 1:// 已接单
	        		holder.tvIsComment.setText("司机已接单");
	        		holder.tvIsComment.setTextColor(Color.parseColor("#178cd1"));
					break;
	        	case 2:// 司机就位
	        		holder.tvIsComment.setText("司机已就位");
	        		holder.tvIsComment.setTextColor(Color.parseColor("#009966"));
					break;
	        	case 3:// 代驾中
	        		holder.tvIsComment.setText("司机代驾中");
	        		holder.tvIsComment.setTextColor(Color.parseColor("#f08300"));
					break;
	        	case 4:// 待支付状态
	        		holder.tvIsComment.setText("未支付");
					break;
	        	case 5:// 已支付
	        		holder.tvIsComment.setText("已支付");
					break;
	        	case 12:// 司机出发
	        		holder.tvIsComment.setText("司机已出发");
	        		holder.tvIsComment.setTextColor(Color.parseColor("#139afe"));
					break;
	        	}
		}
	}
	/**
	 * 刷新数据
	 */
	public void update(List<OrderBean> orderBeans)
	{
		// Only the reference is replaced; passing null makes the list show no rows.
		this.mOrderList = orderBeans;
		notifyDataSetChanged();
	}
	
	/**
	 * One holder type serves both layouts; fields that the reserve layout does not look up stay
	 * null and are read only by setOrderListType.
	 */
	private static final class ViewHolder {
		TextView tvOrderId;
		TextView tvIsComment;
		TextView tvStartAddr;
		TextView tvStartTime;
		TextView tvPayMoney;
		TextView tvBusiness;
		TextView tvReserveTime;
		TextView tvReserveTimeLong;
		TextView tvReserveAddr;
		ImageView ivType;
		LinearLayout llBusiness;
		/**
		 * Filled only for reserve-layout rows, as the defaults that setReserveOrderType restores.
		 */
		CharSequence commentText;
		ColorStateList commentColors;
	}
}
