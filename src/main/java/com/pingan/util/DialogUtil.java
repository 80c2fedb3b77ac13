/*
 * Builds and shows an app-update prompt on an activity, choosing a forced or normal variant from
 * updateInfo.isForce. Both variants share one builder that sets the changelog message, the title
 * and an update button that opens updateInfo.url in a browser. The forced variant adds a button
 * that finishes the activity, blocks Back and ignores outside touches.
 */
package com.pingan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.pingan.data.UpdateInfo;

public class DialogUtil {

	public static AlertDialog createAndShowUpdateDialog(final UpdateInfo updateInfo, final Activity activty) {
		AlertDialog dialog = null;

		// Returns null without showing anything when the activity is missing or finishing;
		// updateInfo must be non-null.
		if (activty != null && activty.isFinishing() == false) {

			if (updateInfo.isForce) {
				dialog = createForceUpdateDialog(updateInfo, activty);
			} else {
				dialog = createNormalUpdateDialog(updateInfo, activty);
			}

			dialog.show();

			if (updateInfo.isForce) {
				// Keep the forced dialog on screen after the update button is pressed.
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.openUpdateByBrowse(activty, updateInfo.url);
					}
				});
			}
		}

		return dialog;
	}

	private static AlertDialog createForceUpdateDialog(final UpdateInfo updateInfo, final Activity activty) {
		AlertDialog.Builder builder = createNormalUpdateDialogBuilder(updateInfo, activty);
		// Declining a forced update closes the calling activity.
		builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (activty != null && activty.isFinishing() == false) {
					activty.finish();
				}
			}
		});

		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 禁用back键
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// Returning true consumes the key event, so the dialog is not cancelled; only
					// events with a repeat count of zero are consumed.
					return true;
				} else {
					return false;
				}
			}
		};
		builder.setOnKeyListener(keylistener);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static AlertDialog createNormalUpdateDialog(final UpdateInfo updateInfo, final Activity activty) {
		AlertDialog.Builder builder = createNormalUpdateDialogBuilder(updateInfo, activty);
		return builder.create();
	}

	private static AlertDialog.Builder createNormalUpdateDialogBuilder(final UpdateInfo updateInfo, final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(updateInfo.log);
		builder.setTitle("发现新版本");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Util.openUpdateByBrowse(activity, updateInfo.url);
			}
		});

		return builder;
	}
}
