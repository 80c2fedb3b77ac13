/*
 * Gives activities a shared title bar, where the left frame closes the activity, the right frame
 * calls a listener the subclass registers, and the center and right views show text set through
 * title helpers. The bar views are looked up by id at each use, so the helpers work on whatever
 * layout the subclass has set. Each resume and pause is also reported to Umeng analytics.
 */
package com.pingan.daijia4customer.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.umeng.analytics.MobclickAgent;

public class BaseAct extends Activity {

	@Override
	protected void onStart() {
		// The click listeners are bound in onStart, after a subclass's onCreate has set its
		// layout; that layout must contain frames with ids left and right, or these casts and
		// calls fail.
		super.onStart();
		FrameLayout left = (FrameLayout) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		FrameLayout right = (FrameLayout) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Until setOnRightViewClickListener is called, tapping the right frame does
				// nothing.
				if (onRightViewClickListener != null) {
					onRightViewClickListener.onClick();
				}
			}
		});
	}

	/*
	 * 设置标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			// A null title is ignored, leaving the current center text.
			setText(getTextView(R.id.center), title.toString());
		}
	}
	
	/*
	 * 设置标题
	 */
	@Override
	public void setTitle(int titleId) {
		setText(getTextView(R.id.center), titleId);
	}

	/*
	 * 设置右部文字
	 */
	public void setRightText(String text) {
		// Both the right text view and the right button get the text, and an id missing from the
		// layout is skipped by the null check in setText.
		setText(getTextView(R.id.right_tvw), text);
		setText(getButton(R.id.right_btn), text);
	}

	/*
	 * 设置右部文字
	 */
	public void setRightText(int resid) {
		setText(getTextView(R.id.right_tvw), resid);
		setText(getButton(R.id.right_btn), resid);
	}

	/*
	 * 隐藏右边控件
	 */
	public void hideRight() {
		// Unlike onStart, this tolerates layouts without a right frame.
		FrameLayout right = (FrameLayout) findViewById(R.id.right);
		if (right != null) {
			right.setVisibility(View.GONE);
		}
	}

	private TextView getTextView(int viewId) {
		return (TextView) findViewById(viewId);
	}

	private Button getButton(int viewId) {
		return (Button) findViewById(viewId);
	}

	private void setText(View view, int resid) {
		if (view != null) {
			if (view instanceof TextView) {
				((TextView) view).setText(resid);
			} else if (view instanceof Button) {
				((Button) view).setText(resid);
			}
		}
	}

	private void setText(View view, String text) {
		if (view != null) {
			if (view instanceof TextView) {
				((TextView) view).setText(text);
			} else if (view instanceof Button) {
				((Button) view).setText(text);
			}
		}
	}

	public interface OnRightViewClickListener {
		void onClick();
	}

	private OnRightViewClickListener onRightViewClickListener;

	public void setOnRightViewClickListener(OnRightViewClickListener onRightViewClickListener) {
		this.onRightViewClickListener = onRightViewClickListener;
	}
	
	@Override
	protected void onResume() {
		// Umeng's session tracking is paired here and in onPause, so subclasses that override
		// these must still call super.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
