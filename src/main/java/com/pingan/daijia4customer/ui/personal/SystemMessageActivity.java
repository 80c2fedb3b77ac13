/*
 * Fetches system messages for the logged-in user and lists them, with a date header per day and a
 * detail screen for long messages. onCreate wires the views and then calls getMessageList once. It
 * posts a JSON body through a MyRequest on the shared Volley queue. Both listeners act only while
 * inCurrentPage is true: they dismiss the loading dialog, and on success they hand the new list to
 * the adapter, while an error or a result that isn't ok shows a toast. SystemMsgAdapter draws rows
 * through ViewHolder, and the row click reads the same msgList the adapter shows.
 */
package com.pingan.daijia4customer.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.SystemMessageDetailActivity;
import com.pingan.daijia4customer.bean.SystemMessageBean;
import com.pingan.daijia4customer.bean.response.SystemMessageResp;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

	private ListView listView;
	private SystemMsgAdapter adapter;
	/**
	 * Starts as the adapter's list and is replaced on each successful response; the click handler
	 * indexes it by position, so it must stay the same list the adapter draws.
	 */
	private List<SystemMessageBean> msgList;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		initView();
		
		getMessageList(UserInfoUtil.getInstance().getLogin());
	}
	
	public void initView(){
		listView = (ListView)findViewById(R.id.lv_message);
		((TextView)findViewById(R.id.center)).setText("系统消息");
		msgList = new ArrayList<SystemMessageBean>();
		adapter = new SystemMsgAdapter(msgList,SystemMessageActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only messages with isLong 1 open the detail screen, getting the content and
				// title as the "detail" and "title" extras.
				if(msgList.get(position).getIsLong()==1){
					Intent intent = new Intent(SystemMessageActivity.this, SystemMessageDetailActivity.class);
					intent.putExtra("detail", msgList.get(position).getMsgContent());
					intent.putExtra("title", msgList.get(position).getMsgTitle());
					startActivity(intent);
				}
			}
		});
		
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	public void getMessageList(String userCode){
		// The body goes to MyRequest as a JSON string, holding the user code and msgType 5.
		JSONObject json = new JSONObject();
		json.put("userCode", userCode);
		json.put("msgType", 5);
		
		// Shown before the request is queued; each listener dismisses it.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "请求中...");
		loadingDialog.show();
		MyRequest<SystemMessageResp> request = new MyRequest<SystemMessageResp>(Request.Method.POST, SystemMessageResp.class, Constant.querySystemMsg, 
				new Response.Listener<SystemMessageResp>() {
					@Override
					public void onResponse(SystemMessageResp result) {
						// inCurrentPage comes from the base class; when it is false the callback
						// does nothing, and the dialog is not dismissed.
						if(inCurrentPage){
							if (loadingDialog != null && loadingDialog.isShowing()) {
				                loadingDialog.dismiss();
				                loadingDialog = null;
				            }
							if(result.isOk()){
								// Assigning msgList and passing the same list to the adapter keeps
								// both pointing at one object.
								msgList = result.getMsgList();
								adapter.notifyDataSetChanged(msgList);
							}else{
								// A result that isn't ok shows the server's message and keeps the
								// previous list.
								ToastUtils.showToast(result.getResMsg());
							}
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						if(inCurrentPage){
							if (loadingDialog != null && loadingDialog.isShowing()) {
				                loadingDialog.dismiss();
				                loadingDialog = null;
				            }
							ToastUtils.showToast("网络异常");
						}
					}
				}, json.toJSONString());
		// Volley runs the request on its own threads and hands both listeners back to the main
		// thread.
		App.sQueue.add(request);
	}
	
	class SystemMsgAdapter extends BaseAdapter{

		private List<SystemMessageBean> dataList;
		private LayoutInflater inflater;
		
		public SystemMsgAdapter(List<SystemMessageBean> dataList, Context mContext) {
			this.dataList = dataList;
			inflater = LayoutInflater.from(mContext);
		}
		
		/**
		 * Swaps in the new list before notifying, so getCount and getView read the new data.
		 */
		public void notifyDataSetChanged(List<SystemMessageBean> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// An exception while binding is printed, and the row view is returned as far as it was
			// set.
			try {
				SystemMessageBean bean = dataList.get(position);
				ViewHolder holder = null;
				// A new row inflates the layout and caches its views in a ViewHolder tag; a
				// recycled row reads them back.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_system_message, null);
					holder = new ViewHolder();
					holder.iv_msg_icon = (ImageView)convertView.findViewById(R.id.iv_msg_icon);
					holder.rl_look_detail = (RelativeLayout)convertView.findViewById(R.id.rl_look_detail);
					holder.rl_detail_line = (RelativeLayout)convertView.findViewById(R.id.rl_detail_line);
					holder.tv_msg_detail = (TextView)convertView.findViewById(R.id.tv_msg_detail);
					holder.tv_msg_title = (TextView)convertView.findViewById(R.id.tv_msg_title);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv_msg_title.setText(bean.getMsgTitle());
				holder.tv_msg_detail.setText(bean.getMsgContent());
				// The time header shows on the first row, and on later rows only when the calendar
				// day differs from the previous row's.
				if(position>0){
					// Compares only the date part of the two creation times; example: two messages
					// from the same day, the second hides its header.
					if(DateTimeUtil.validateDate(DateTimeUtil.validateDateTime(bean.getCreateTime())).equals(DateTimeUtil.validateDate(DateTimeUtil.validateDateTime(dataList.get(position-1).getCreateTime())))){
						holder.tv_time.setVisibility(View.GONE);
					}else{
						holder.tv_time.setVisibility(View.VISIBLE);
					}
				}else{
					holder.tv_time.setVisibility(View.VISIBLE);
				}
				// The time text is set even when hidden, so a recycled row never keeps an older
				// message's time.
				holder.tv_time.setText(DateTimeUtil.str2str(bean.getCreateTime(), DateTimeUtil.chineseDate));
				// The detail link and its divider show only for isLong 1, the same rule the click
				// handler uses.
				if(bean.getIsLong()==1){
					holder.rl_look_detail.setVisibility(View.VISIBLE);
					holder.rl_detail_line.setVisibility(View.VISIBLE);
				}else{
					holder.rl_look_detail.setVisibility(View.GONE);
					holder.rl_detail_line.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder{
		ImageView iv_msg_icon;
		RelativeLayout rl_look_detail;
		RelativeLayout rl_detail_line;
		TextView tv_msg_title;
		TextView tv_msg_detail;
		TextView tv_time;
	}
}
