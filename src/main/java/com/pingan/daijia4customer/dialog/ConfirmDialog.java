/*
 * Message-only button dialog on the dialog_alert layout, sized to 80% of a stored "width"
 * preference. For example, a stored 1080 gives 864; with none stored, WRAP_CONTENT (-2) times 0.8
 * truncates to -1, the value of MATCH_PARENT.
 */
package com.pingan.daijia4customer.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.util.PreferencesUtils;

public class ConfirmDialog extends ButtonDialog {

	public ConfirmDialog(Context context, int theme, String message) {
		super(context, theme);
		setMessageViewID(R.id.dialog_tvw_message);
		setMessage(message);
		setContentView(R.layout.dialog_alert);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (PreferencesUtils.getInt(context, "width",
				WindowManager.LayoutParams.WRAP_CONTENT) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

}
