/*
 * Base for fee-detail lists that turns rows of label and value strings into a SimpleAdapter.
 * Subclasses supply the row layout, which must contain text_label and text_value, and build the
 * rows, usually through createItemFee. createAdapter calls createData each time it runs, reading
 * the shared orderBean.
 */
package com.pingan.daijia4customer.ui.order;

import android.widget.SimpleAdapter;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.OrderBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FeeDetailAdapterCreater {

	private static final String FIELD_KEY_LABLE = "label";
	private static final String FIELD_KEY_VALUE = "value";

	public final OrderBean orderBean;

	public FeeDetailAdapterCreater(OrderBean orderBean) {
		this.orderBean = orderBean;
	}

	/**
	 * Column "label" binds to R.id.text_label and "value" to R.id.text_value, matched by array
	 * position.
	 */
	public SimpleAdapter createAdapter() {
		List<Map<String, String>> datas = createData();
		String[] from = { FIELD_KEY_LABLE, FIELD_KEY_VALUE };
		return new SimpleAdapter(App.getContext(),
				datas,
				getLayoutId(),
				from,
				new int[] { R.id.text_label, R.id.text_value });
	}

	/**
	 * Builds one row and appends a colon to the label, e.g. ("Base", "38") gives label "Base:" and
	 * value "38".
	 */
	protected Map<String, String> createItemFee(String label, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(FIELD_KEY_LABLE, label + ":");
		map.put(FIELD_KEY_VALUE, value);
		return map;
	}

	protected abstract int getLayoutId();

	protected abstract List<Map<String, String>> createData();

}
