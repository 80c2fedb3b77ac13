/*
 * Shows a tracking list built from four fixed strings through ExpressRealtimeTrackingAdapter, with
 * a bottom row of phone, comment and share buttons that share one click listener. Phone and
 * comment only show a toast. Share also opens a bottom popup holding a grid of six share targets.
 * While that popup is open the window is dimmed and the button row hidden, and it closes through
 * its cancel button, an unhandled touch on the activity, or onDestroy.
 */
package com.pingan.daijia4customer.cityExpress.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ExpressRealtimeTrackingAdapter;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：关于同城快递实时跟踪效果的展示及处理
 * 
 *
 */
public class ExpressRealtimeTrackingActivity extends BaseActivity implements View.OnClickListener {

	private ExpressRealtimeTrackingAdapter adapter;
	private ListView listView;
	private List<String> mlist;
	private Button phone; //电话
	private Button comment; //评论
	private Button share;  //分享
	private GridView grid;
	private Button mBtnShareCancel;
	private RelativeLayout parent;  //根布局
	private LinearLayout llButton;
	/**
	 * Null when no share popup is open. showSharePopwindow sets it, and the dismiss listener and
	 * the close paths reset it, so every close path checks it first.
	 */
	private PopupWindow popupWindow;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_realtimetracking_activity);
		initView();

	}
	private void initView() {
		
		setTitle("实时跟踪");
		parent = (RelativeLayout) findViewById(R.id.ll_parent);
		llButton = (LinearLayout) findViewById(R.id.ll_button);
		listView = (ListView) findViewById(R.id.realtimetracking_listview);
		mlist = new ArrayList<String>();
		mlist.add("1111");
		mlist.add("2222");
		mlist.add("3333");
		mlist.add("4444");
		adapter = new ExpressRealtimeTrackingAdapter(this, mlist);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		
		//初始化控件id号
		phone = (Button) findViewById(R.id.but_phone);
		phone.setOnClickListener(this);
		comment = (Button) findViewById(R.id.but_comment);
		comment.setOnClickListener(this);
		share = (Button) findViewById(R.id.but_share);
		share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_phone:
			//TODO 打电话
			ToastUtils.showToast("电话");
			break;
		case R.id.but_comment:
			//TODO 去评论页面
			ToastUtils.showToast("评论");
			break;
		case R.id.but_share:
			ToastUtils.showToast("分享");
			showSharePopwindow();
			break;
			
		// The cancel button belongs to the popup layout, not the activity. It reaches this switch
		// because showSharePopwindow registers this activity as its listener.
		case R.id.btn_share_cancels:
			//关闭PopupWindow
			if (popupWindow != null&&popupWindow.isShowing()) {
				dismissSharePopwindow();
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Builds a new share popup on each call, dims the activity window to half alpha and hides the
	 * bottom button row while it is shown. The dismiss listener restores full alpha, the button
	 * row and list clickability, and clears the popup field.
	 */
	private void showSharePopwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.share_popwindow,null);
		grid = (GridView) view.findViewById(R.id.grids);
		
		mBtnShareCancel = (Button) view.findViewById(R.id.btn_share_cancels);
		mBtnShareCancel.setOnClickListener(this);
		MyAdapter adapter = new MyAdapter();
		grid.setAdapter(adapter);

		// A fresh PopupWindow replaces any earlier reference; it spans the full width and is only
		// as tall as its content.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		// 点击外后让窗口消失
		popupWindow.setOutsideTouchable(true);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// popupWindow消失屏幕变为不透明
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				llButton.setVisibility(View.VISIBLE);
				listView.setClickable(true);
				popupWindow = null;
			}
		});
		// 隐藏按钮并禁止列表点击
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		llButton.setVisibility(View.GONE);
		listView.setClickable(false);
	}

	/**
	 * 关闭分享Popupwindow
	 */
	private void dismissSharePopwindow() {
		// dismiss runs the OnDismissListener set in showSharePopwindow, which restores full alpha
		// and list clickability and clears the field, so the following lines repeat part of that
		// work.
		popupWindow.dismiss();
		popupWindow = null;
		llButton.setVisibility(View.VISIBLE);
	}

	// 点击屏幕使得让Popupwindow消失
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed; it closes the share popup the same
		// way as its cancel button, then lets the default handling run.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			llButton.setVisibility(View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the popup from staying attached to the window of an activity that
		// is being destroyed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * 分享的适配器
	 */
	class MyAdapter extends BaseAdapter {
		private ImageView mIvPopShareItem;
		private TextView mTvPopShareItem;
		/**
		 * imgUrl and text are parallel arrays: index i gives one target's icon and label. getCount
		 * uses the length of imgUrl, so both arrays must stay the same length.
		 */
		private final int[] imgUrl = { R.drawable.icon_share_wx,R.drawable.icon_share_pyq,R.drawable.icon_share_qq, R.drawable.icon_share_qzone,R.drawable.icon_share_sina, R.drawable.icon_share_gd };
		private final String[] text = { "微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博","更多" };

		public int getCount() {
			return imgUrl.length;
		}

		public Object getItem(int position) {
			return imgUrl[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the grid passes one and inflates only when none is given.
			// The icon, label and color are set on every call, so recycled rows never keep stale
			// content.
			if (convertView == null) {
				convertView = LayoutInflater.from(ExpressRealtimeTrackingActivity.this).inflate(R.layout.pop_share_item, null);
			}
			mIvPopShareItem = (ImageView) convertView.findViewById(R.id.iv_pop_share_item);
			mTvPopShareItem = (TextView) convertView.findViewById(R.id.tv_pop_share_item);
			mIvPopShareItem.setImageResource(imgUrl[position]);
			mTvPopShareItem.setText(text[position]);
			mTvPopShareItem.setTextColor(Color.BLACK);
			
			return convertView;
		}
	}


}
