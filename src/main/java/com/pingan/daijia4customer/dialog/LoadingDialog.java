/*
 * Wrap-content dialog that shows a message on the dialog_loading layout and starts the loading
 * animation on its icon in the constructor. The message id and text are set before inflation
 * because CommonDialog fills them in while walking the layout.
 */
package com.pingan.daijia4customer.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pingan.daijia4customer.R;

public class LoadingDialog extends CommonDialog {

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setMessageViewID(R.id.dialog_tvw_message);
		setMessage(message);
		setContentView(R.layout.dialog_loading);
		
		ImageView img = (ImageView) getInflateView(R.id.dialog_img_icon);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
		img.startAnimation(animation);
	}
}
