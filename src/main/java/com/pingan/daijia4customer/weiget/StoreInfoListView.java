/*
 * Replaces the height spec with AT_MOST and a size too large to limit anything, so the list
 * measures to the height of all its rows instead of scrolling.
 */
package com.pingan.daijia4customer.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表：高度撑满全部行，用在 ScrollView 里。
 */
public class StoreInfoListView extends ListView {

	public StoreInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
