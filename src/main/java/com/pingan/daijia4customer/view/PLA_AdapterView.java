/*
 * A ListView whose item-click listener receives this view typed as PLA_AdapterView, so subclasses
 * such as XListView hand out clicks carrying their own type. setOnItemClickListener wraps the
 * given listener in a standard one that forwards each click unchanged.
 */
package com.pingan.daijia4customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List base whose item clicks report the list itself as a PLA_AdapterView.
 */
public class PLA_AdapterView<T extends ListAdapter> extends ListView {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(PLA_AdapterView.this, view, position, id);
			}
		});
	}
}
