/*
 * Extends CommonDialog with up to three buttons, left, center and right, told apart by view id in
 * one shared click listener set in the constructor. For each button a boolean picks the action:
 * true dismisses the dialog, and false calls that button's own callback interface. The flags start
 * false, so until a setter turns one on, clicks go to the registered callbacks.
 */
package com.pingan.daijia4customer.dialog;

import android.content.Context;
import android.view.View;

import com.pingan.daijia4customer.R;

public class ButtonDialog extends CommonDialog {

	public ButtonDialog(Context context, int theme) {
		super(context, theme);
		// This listener is installed before any layout is inflated, since CommonDialog reads it
		// only when a click happens, so subclasses may inflate afterwards. Only views that
		// CommonDialog gave a click listener reach here, and ids other than the three buttons are
		// ignored.
		setOnDialogViewClickListener(new OnDialogViewClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_btn_left:
					// The flag wins over the callback: when it is true, the callback is not called
					// even if one is set.
					if (defaultValue_left)
						dismiss();
					else
						leftButtonClick.onClick();
					break;
				case R.id.dialog_btn_center:
					if (defaultValue_center)
						dismiss();
					else
						centerButtonClick.onClick();
					break;
				case R.id.dialog_btn_right:
					if (defaultValue_right)
						dismiss();
					else
						rightButtonClick.onClick();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 左侧按钮的默认事件处理
	 * 
	 * @param defaultValue
	 *            <p>
	 *            true直接关闭对话框,false交由代码逻辑处理
	 *            </p>
	 */
	public void setDefaultLeftButtonClickAction(boolean defaultValue) {
		this.defaultValue_left = defaultValue;
	}

	/**
	 * 右侧按钮的默认事件处理
	 * 
	 * @param defaultValue
	 *            true直接关闭对话框,false交由代码逻辑处理
	 */
	public void setDefaultRightButtonClickAction(boolean defaultValue) {
		this.defaultValue_right = defaultValue;
	}

	/**
	 * 设置左侧按钮的事件监听器
	 * 
	 * @param leftButtonClick
	 */
	public void setOnDialogLeftButtonClick(
			OnDialogLeftButtonClick leftButtonClick) {
		this.leftButtonClick = leftButtonClick;
	}

	/**
	 * 设置中间按钮的事件监听器
	 * 
	 * @param centerButtonClick
	 */
	public void set(OnDialogCenterButtonClick centerButtonClick) {
		this.centerButtonClick = centerButtonClick;
	}

	/**
	 * 设置右侧按钮的事件监听器
	 * 
	 * @param rightButtonClick
	 */
	public void setOnDialogRightButtonClick(
			OnDialogRightButtonClick rightButtonClick) {
		this.rightButtonClick = rightButtonClick;
	}

	interface OnDialogButtonClick {
		void onClick();
	}

	public interface OnDialogLeftButtonClick extends OnDialogButtonClick {
		void onClick();
	}

	public interface OnDialogCenterButtonClick extends OnDialogButtonClick {
		void onClick();
	}

	public interface OnDialogRightButtonClick extends OnDialogButtonClick {
		void onClick();
	}

	private OnDialogLeftButtonClick leftButtonClick;
	private OnDialogRightButtonClick rightButtonClick;
	private OnDialogCenterButtonClick centerButtonClick;
	private boolean defaultValue_left, defaultValue_right, defaultValue_center;

}
