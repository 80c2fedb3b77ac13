/*
 * Subclasses supply only a layout resource id, which onCreateView inflates as the fragment's view.
 */
package com.pingan.daijia4customer.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: its view is the layout getLayoutId names.
 */
public abstract class BaseFragement extends Fragment {

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}
}
