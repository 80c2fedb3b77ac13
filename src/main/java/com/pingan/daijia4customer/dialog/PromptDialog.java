/*
 * Button dialog with a title and message on the dialog_prompt layout. Both view ids and texts are
 * set before setContentView because they are applied during inflation. Width is 80% of the stored
 * "width" preference, the same sizing as ConfirmDialog.
 */
package com.pingan.daijia4customer.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.util.PreferencesUtils;

public class PromptDialog extends ButtonDialog {

	public PromptDialog(Context context, int theme, String title, String message) {
		super(context, theme);
		setTitleViewID(R.id.dialog_tvw_title);
		setCustomerTitle(title);
		setMessageViewID(R.id.dialog_tvw_message);
		setMessage(message);
		setContentView(R.layout.dialog_prompt);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (PreferencesUtils.getInt(context, "width",
				WindowManager.LayoutParams.WRAP_CONTENT) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
}
