/*
 * Builds expandable product rows from a list of maps keyed goodsName, goodsPrice, goodsContent and
 * goodsImage. Whether a row's content text is shown lives in the isChecked map, keyed by position
 * and shared with the caller that passes it in. getView binds the texts and image, attaches click
 * listeners bound to the position, and shows or hides the content from isChecked. A click flips or
 * clears that flag and calls notifyDataSetChanged, so every visible row is bound again with the
 * new state.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FindPhotoListAdapter extends BaseAdapter {

	private List<ConcurrentHashMap<String, Object>> data;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row bound last; the listener only reads its view ids, which match in
	 * every row because all rows inflate the same layout.
	 */
	private ViewHolder holder;
	
	/**
	 * Width in pixels from the caller; getImageView draws each image at half of it.
	 */
	private int width;
	private Context context;
	/** 用于存储每一项内容是否展开 */
	public ConcurrentHashMap<Integer, Boolean> isChecked;

	public FindPhotoListAdapter(List<ConcurrentHashMap<String, Object>> data,Context context,int width,ConcurrentHashMap<Integer, Boolean> isChecked) {
		this.data = data;
		this.context = context;
		this.width = width;
		this.isChecked = isChecked;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// Zero rows for a null or empty list.
		return ((data != null) && (data.size() > 0)) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConcurrentHashMap<String, Object> items = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_infos_list, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_goods_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.tvContent = (TextView) convertView.findViewById(R.id.textview);
			holder.llShowContent  = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			holder.itemimage = (ImageView) convertView.findViewById(R.id.itemimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast, so a map entry of another type throws ClassCastException here; a
		// missing key gives null, which the text view shows as empty.
		String goodsName = (String) items.get("goodsName");		//标题
		String goodsPrice = (String) items.get("goodsPrice");	//价格
		String goodsContent = (String) items.get("goodsContent");	//介绍
		holder.tvTitle.setText(goodsName);
		holder.tvPrice.setText(goodsPrice);
		holder.tvContent.setText(goodsContent);
		
		getImageView(holder.itemimage,(Bitmap) items.get("goodsImage"));
		
		/** 为listview设置监听事件 */
		holder.llShowContent.setOnClickListener(new MyOnClickListener(position));
		holder.tvContent.setOnClickListener(new MyOnClickListener(position));
		/** 根据isChecked来设置内容是否显示 */
		if (isChecked.get(position) == true) {
			holder.tvContent.setVisibility(View.VISIBLE);
		} else {
			holder.tvContent.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private void getImageView(ImageView img,Bitmap bitmap){
		// For a width of 1080 the image is 540 pixels wide and fills the row's height.
		int showWidth = width/2;
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = showWidth;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		img.setLayoutParams(lp);
		
		img.setImageBitmap(bitmap);
		
	}
	
	/** 为listview设置监听事件 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Tapping the row container flips the flag, so a collapsed row expands and an expanded
			// one collapses.
			if (vid == holder.llShowContent.getId()) {
				if (isChecked.get(position) == false){
					
					isChecked.put(position, true);
				}else if(isChecked.get(position) == true){
					
					isChecked.put(position, false);
				}
			} else if (vid == holder.tvContent.getId()) {
				
				// Tapping the shown content text only collapses it.
				isChecked.put(position, false);
			} 
			// Rebinding the visible rows is what applies the new visibility.
			notifyDataSetChanged();
		}

	};

	class ViewHolder {
		ImageView itemimage ;
		TextView tvTitle; // 显示查询商品标题
		TextView tvPrice; // 显示查询商品的价格
		TextView tvContent; // 查询到商品内容
		LinearLayout llShowContent;// 显示点击后的数据
	}

}
