/*
 * A popup window with a parent and a child ListView, looked up by id in its content view and
 * filled with lists of maps rendered by ListViewAdapter, keyed "ItemOne" for text, "ItemIcon" for
 * an image and "background", "TextColor" and "ItemIndex" for styling. Every constructor ends in
 * init, which makes the window focusable and outside-touchable and, only when both sizes are
 * MATCH_PARENT, dismisses it on touches below the child list. A parent click stores its row in
 * selectedParentIndex, and child clicks report that row with their own. The data setters must run
 * before the click-listener setters, which do nothing while their list is null.
 */
package com.pingan.daijia4customer.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用下拉列表弹窗，包含父、子两级ListView
 *
 */
public class CommonPopupWindow extends PopupWindow {

	private Context context;
	private View contentView;
	private ListView list_parent;
	private ListView list_child;
	private ListViewAdapter adapter_parent;
	private ListViewAdapter adapter_child;

	private List<Map<String, Object>> data_parent;
	private List<Map<String, Object>> data_child;

	/**
	 * The last clicked or default-selected parent row. It starts at 0, so child clicks before any
	 * parent selection report parent row 0.
	 */
	private int selectedParentIndex;

	/**
	 * 下拉列表构造函数
	 *
	 * @param canTouch    是否可获取焦点
	 */
	public CommonPopupWindow(Context context, View contentView, boolean canTouch) {
		// init gets MATCH_PARENT by WRAP_CONTENT, so the dismiss-below-child interceptor is not
		// installed for this constructor.
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, canTouch);
		this.context = context;
		this.contentView = contentView;
		init(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 下拉列表构造函数
	 *
	 * @param resource 布局文件ID
	 * @param canTouch 未使用
	 */
	public CommonPopupWindow(Context context, int resource, boolean canTouch) {
		// Uses the no-argument PopupWindow constructor and inflates with no parent, then sets
		// content and size itself; init is passed MATCH_PARENT and WRAP_CONTENT rather than the
		// sizes set here.
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(resource, null);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		init(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 下拉列表构造函数
	 *
	 * @param canTouch    是否可获取焦点
	 */
	public CommonPopupWindow(Context context, View contentView, int width, int height, boolean canTouch) {
		super(contentView, width, height, canTouch);
		this.context = context;
		this.contentView = contentView;
		init(width, height);
	}

	/**
	 * 下拉列表构造函数
	 */
	public CommonPopupWindow(Context context, View contentView, int width, int height) {
		super(contentView, width, height);
		this.context = context;
		this.contentView = contentView;
		init(width, height);
	}

	/**
	 * 下拉列表构造函数
	 *
	 * @param resource 布局文件ID
	 */
	public CommonPopupWindow(Context context, int resource, int width, int height) {
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(resource, null);
		this.setContentView(contentView);
		this.setWidth(width);
		this.setHeight(height);
		init(width, height);
	}

	/**
	 * 下拉列表构造函数
	 *
	 * @param resource 布局文件ID
	 * @param canTouch 是否可获取焦点
	 */
	public CommonPopupWindow(Context context, int resource, int width, int height, boolean canTouch) {
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(resource, null);
		this.setContentView(contentView);
		this.setWidth(width);
		this.setHeight(height);
		this.setFocusable(canTouch);
		init(width, height);
	}

	private void init(int Width, int Height) {
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		// The data setters call setAdapter on these views, so the content layout needs both ids.
		list_parent = (ListView) contentView.findViewById(R.id.listview_parent);
		list_child = (ListView) contentView.findViewById(R.id.listview_child);

		if (Width == LayoutParams.MATCH_PARENT && Height == LayoutParams.MATCH_PARENT) {

			// Touch heights are compared with the child list's height: with a 300 px list, a touch
			// at y = 450 dismisses the window; returning false lets the touch continue to the
			// views.
			this.setTouchInterceptor(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					//点击子列表下方区域时关闭弹窗
					if (event.getY() > list_child.getHeight()) {
						dismiss();
					}
					return false;
				}
			});
			list_child.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									 int totalItemCount) {

				}
			});

		}
		this.setBackgroundDrawable(new BitmapDrawable());

		// Applies the focus and outside-touch settings if the window is already showing.
		update();
	}

	/**
	 * set parent ListView LayoutID and itemView data
	 *
	 * @param layoutID ListViewPopup Item View layout
	 *
	 */
	public void setParentItemLayoutAndData(int layoutID, List<Map<String, Object>> data) {
		// The click listeners read data_parent when a row is clicked, so rows stored here are the
		// ones they report.
		data_parent = data;
		adapter_parent = new ListViewAdapter(context, data_parent, layoutID);
		list_parent.setAdapter(adapter_parent);
	}

	/**
	 *
	 * @param layoutID 列表布局ID
	 * @param array_icon 列表的图像ID
	 * @param list_txt 列表的数据
	 */
	public void setParentItemLayoutAndData(int layoutID, int[] array_icon, List<String> list_txt) {
		add2Parent(layoutID, array_icon, null, list_txt);
	}


	/**
	 *
	 * @param layoutID 列表布局ID
	 * @param array_icon 列表的图像ID
	 * @param list_txt  列表的数据
	 */
	public void setParentItemLayoutAndData(int layoutID, int[] array_icon, String[] list_txt) {
		add2Parent(layoutID, array_icon, list_txt, null);
	}

	/**
	 * @param layoutID 列表布局ID
	 * @param array_icon     列表的图像ID
	 * @param list_txt_array 列表的文字数据 数组
	 * @param list_txt_list  列表的文字数据 列表
	 */
	private void add2Parent(int layoutID, int[] array_icon, String[] list_txt_array, List<String> list_txt_list) {
		// Exactly one text source is expected to be non-null and sets the row count; icons are
		// taken by the same index, so a non-empty icon array needs at least as many entries as
		// there are texts, and an empty or null one means no icons. For example icons {a, b} and
		// texts ["x", "y"] give rows {ItemIcon a, ItemOne x} and {ItemIcon b, ItemOne y}.
		data_parent = new ArrayList<Map<String, Object>>();
		int totalLength;
		if (list_txt_array == null) {
			totalLength = list_txt_list.size();
		} else {
			totalLength = list_txt_array.length;
		}
		for (int i = 0; i < totalLength; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (array_icon != null && array_icon.length > 0) {
				//是否有图片
				map.put("ItemIcon", array_icon[i]);
			}
			if (list_txt_array == null) {
				map.put("ItemOne", list_txt_list.get(i));
			}
			if (list_txt_list == null) {
				map.put("ItemOne", list_txt_array[i]);
			}
			data_parent.add(map);
		}
		adapter_parent = new ListViewAdapter(context, data_parent, layoutID);
		list_parent.setAdapter(adapter_parent);
	}

	public void setChildItemLayoutAndData(int layoutID, List<Map<String, Object>> data) {
		data_child = data;
		adapter_child = new ListViewAdapter(context, data_child, layoutID);
		list_child.setAdapter(adapter_child);
	}

	/**
	 * @param layoutID 列表布局ID
	 * @param array_icon     列表的图像ID
	 * @param list_txt 列表的 文字数据 列表
	 */
	public void setChildItemLayoutAndData(int layoutID, int[] array_icon, List<String> list_txt) {

		add2Child(layoutID, array_icon, null, list_txt);
	}


	/**
	 * @param layoutID 列表布局ID
	 * @param array_icon     列表的图像ID
	 * @param list_txt_array 列表的文字数据 数组
	 */
	public void setChildItemLayoutAndData(int layoutID, int[] array_icon, String[] list_txt_array) {

		add2Child(layoutID, array_icon, list_txt_array, null);
	}

	/**
	 * @param layoutID 列表布局ID
	 * @param array_icon     列表的图像ID
	 * @param list_txt_array 列表的文字数据 数组
	 * @param list_txt_list  列表的文字数据 列表
	 */
	private void add2Child(int layoutID, int[] array_icon, String[] list_txt_array, List<String> list_txt_list) {
		// Builds child rows the same way as add2Parent and replaces data_child and the child
		// adapter.
		data_child = new ArrayList<Map<String, Object>>();
		int totalLength;
		if (list_txt_array == null) {
			totalLength = list_txt_list.size();
		} else {
			totalLength = list_txt_array.length;
		}
		for (int i = 0; i < totalLength; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (array_icon != null && array_icon.length > 0) {
				map.put("ItemIcon", array_icon[i]);
			}
			if (list_txt_array == null) {
				map.put("ItemOne", list_txt_list.get(i));
			}
			if (list_txt_list == null) {
				map.put("ItemOne", list_txt_array[i]);
			}
			data_child.add(map);
		}
		adapter_child = new ListViewAdapter(context, data_child, layoutID);
		list_child.setAdapter(adapter_child);
	}

	public void notifyDataSetChanged() {
		// Either adapter may not have been created yet, so each is refreshed only if present.
		if (adapter_parent != null) adapter_parent.notifyDataSetChanged();
		if (adapter_child != null) adapter_child.notifyDataSetChanged();

	}

	/**
	 * 父列表监听
	 */
	public interface OnParentItemClickListenner {
		/**
		 * @param parent 父列表
		 * @param p 父列表位置
		 */
		void onItemClick(List<Map<String, Object>> parent, int p);
	}


	/**
	 * the listener for ListViewPopup item clicked.
	 *
	 * @param listenner
	 */
	public void setOnParentItemClickListenner(OnParentItemClickListenner listenner) {
		// Does nothing while the parent data is unset, so it must follow a
		// setParentItemLayoutAndData call.
		if (list_parent != null && data_parent != null) {
			final OnParentItemClickListenner temListenner = listenner;
			list_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Stored before the callback so later child clicks report this parent row.
					selectedParentIndex = position;
					temListenner.onItemClick(data_parent, position);
				}
			});
		}
	}

	/**
	 * 派生子列表监听
	 */
	public interface OnChildItemClickListenner {
		/**
		 * @param parent 父列表
		 * @param child 子列表
		 * @param p 父列表位置
		 * @param c 子列表位置
		 */
		void onItemClick(Map<String, Object> parent, List<Map<String, Object>> child, int p, int c);
	}

	/**
	 * the listener for ListViewPopup item clicked.
	 *
	 * @param listenner
	 */
	public void setOnChildItemClickListenner(OnChildItemClickListenner listenner) {
		if (list_child != null && data_child != null) {
			final OnChildItemClickListenner temListenner = listenner;
			list_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Without parent data the callback gets a null parent and row -1; otherwise,
					// after a click on parent row 2, a click on child row 0 reports
					// data_parent.get(2), the child list, 2 and 0.
					if (data_parent == null) {
						temListenner.onItemClick(null, data_child, -1, position);
					} else {
						temListenner.onItemClick(data_parent.get(selectedParentIndex), data_child, selectedParentIndex, position);
					}
				}
			});
		}
	}

	public void setDefaultParentItemSelected(int index) {
		if (data_parent != null && !data_parent.isEmpty()) {
			// Index 0 or an out-of-range index leaves selectedParentIndex as it is and marks that
			// row instead; at start that is row 0, but after parent row 3 was clicked, index 0
			// marks row 3.
			if (index > 0 && index < data_parent.size()) {
				selectedParentIndex = index;
				data_parent.get(index).put("background", Color.WHITE);
			} else {
				data_parent.get(selectedParentIndex).put("background", Color.WHITE);
			}
			adapter_parent.notifyDataSetChanged();
		}
	}

	public void setDefaultChildItemSelected() {
		if (data_child != null && !data_child.isEmpty()) {
			// Only the first child row is styled, with ItemIndex 1 and a blue text colour and
			// background.
			data_child.get(0).put("ItemIndex", 1);
			data_child.get(0).put("TextColor", Color.rgb(15, 120, 211));
			data_child.get(0).put("background", Color.rgb(15, 120, 211));
			adapter_child.notifyDataSetChanged();
		}
	}

	public void setData2ChildDataList(String[] strData) {
		// Needs a child data setter to have run first; the existing list is emptied in place and
		// refilled with rows given a grey background, black text and ItemIndex 1.
		data_child.clear();
		for (int i = 0; i < strData.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemOne", strData[i]);
			map.put("ItemIndex", 1);
			map.put("background", Color.rgb(217, 217, 217));
			map.put("TextColor", Color.BLACK);
			data_child.add(map);
		}
		// Refreshes both lists, not only the child one.
		notifyDataSetChanged();
	}

	public void setData2ChildDataList(List<String> list) {
		data_child.clear();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemOne", list.get(i));
			map.put("ItemIndex", 1);
			map.put("background", Color.rgb(217, 217, 217));
			map.put("TextColor", Color.BLACK);
			data_child.add(map);
		}
		notifyDataSetChanged();
	}

	public void addData2ChildDataList(String[] strData) {
		// Appends to the current child rows without clearing them, using the same default styling
		// as setData2ChildDataList.
		for (int i = 0; i < strData.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemOne", strData[i]);
			map.put("ItemIndex", 1);
			map.put("background", Color.rgb(217, 217, 217));
			map.put("TextColor", Color.BLACK);
			data_child.add(map);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same as the array variant, appending one styled row per list entry.
	 */
	public void addData2ChildDataList(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemOne", list.get(i));
			map.put("ItemIndex", 1);
			map.put("background", Color.rgb(217, 217, 217));
			map.put("TextColor", Color.BLACK);
			data_child.add(map);
		}
		notifyDataSetChanged();
	}
}
