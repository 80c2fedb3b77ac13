/*
 * Builds and shows the app's modal dialogs: confirm prompts wired to a DialogAction's OK/NO
 * callbacks, notices, a gift prompt, a call-service prompt, a looping driver carousel, and the
 * order-cancel flow. Most builders follow one pattern: create a Dialog, inflate a layout, bind
 * text and listeners, set the view as content, then show it inside a try/catch so a failed show is
 * only logged. Button listeners dismiss the dialog alongside any callback they run.
 * orderCancelConfirm can lead into cancelOrder, which posts a request and keeps its spinner in the
 * static progressDialog field that both Volley listeners clear.
 */
package com.pingan.daijia4customer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.DriverListAdpater;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.business.BusinessPlaceOrderActivity;
import com.pingan.daijia4customer.ui.driver.DriverInfoActivity;
import com.pingan.daijia4customer.ui.order.OrderCancelActivity;
import com.pingan.daijia4customer.weiget.GradualChangeGallery;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the only shared state is the progressDialog field.
 */
public class DialogUtils {
	/**
	 * Spinner for the cancel request in cancelOrder. It is set there and nulled by whichever
	 * Volley listener fires, so it refers only to the most recently started cancellation.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * 询问是否确定操作
	 * 
	 * @param context
	 *            Context
	 * @param msg
	 *            String
	 */
	public static Dialog Confirm(Context context, final String msg) {
		// DialogCicleStyle1 is the theme used by the confirm-style dialogs. requestWindowFeature
		// has to run before setContentView, which is why it comes straight after construction.
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(msg);
		// Both buttons in this overload only dismiss, so the caller learns nothing about the
		// choice.
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view
				.findViewById(R.id.dialog_determine);
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Outside taps do not close it, but the back key still cancels a default Dialog. In the
		// action overloads that path calls neither OK nor NO.
		dialog.setCanceledOnTouchOutside(false);
		// show() can throw when the context's window is gone, for instance after its activity has
		// finished. The exception is logged and the method carries on.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 询问是否确定操作
	 * 
	 * @param context
	 *            Context
	 * @param msg
	 *            String
	 * @param action
	 *            DialogAction
	 */
	public static Dialog Confirm(Context context, final String msg,
			final DialogAction action) {
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(msg);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		// NO runs before dismiss, so the callback executes while the dialog is still on screen.
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action.NO();
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view
				.findViewById(R.id.dialog_determine);
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.OK();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as the action overload, but relabels the buttons. left goes on the determine button,
	 * which reports OK, and right goes on the cancel button, which reports NO.
	 */
	public static Dialog Confirm(Context context, final String msg,
			final String left, final String right, final DialogAction action) {
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(msg);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		buttonCancel.setText(right);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action.NO();
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view
				.findViewById(R.id.dialog_determine);
		buttonDetermine.setText(left);
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.OK();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 询问是否确定操作
	 * 
	 * @param context
	 *            Context
	 * @param action
	 *            DialogAction
	 */
	public static Dialog Confirm(Context context, final DialogAction action) {
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		// The message is the fixed service text from getClickableSpan rather than a caller string.
		// The dialog is passed in so the span's listener can close it.
		content.setText(getClickableSpan(context, dialog));
		// LinkMovementMethod makes the TextView route taps inside its text to the spans set on it.
		// Without it, the span over the number would not react.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		// In this overload the cancel button reads 取消订单 and reports NO, while the determine button
		// reads 继续等待 and reports OK.
		buttonCancel.setText("取消订单");
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action.NO();
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view
				.findViewById(R.id.dialog_determine);
		buttonDetermine.setText("继续等待");
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.OK();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the busy-driver text with a tap target over the service number. A tap calls
	 * DeviceUtil.call. Only when App.curActivity is a BusinessPlaceOrderActivity does it also
	 * dismiss the dialog and finish that activity; elsewhere the dialog stays open.
	 */
	private static SpannableString getClickableSpan(final Context context,
			final Dialog dialog) {
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceUtil.call(context, "400-555-0100");
				if (App.curActivity instanceof BusinessPlaceOrderActivity) {
					dialog.dismiss();
					App.curActivity.finish();
				}
			}

		};
		String info = "司机忙碌，若需代驾服务，请拨打，400-555-0100电话联系客服";
		SpannableString spanableInfo = new SpannableString(info);
		// 电话号码所在的区间
		int start = 16;
		// start and end are fixed character offsets into info, with end exclusive, so any edit to
		// the text before or inside the number must recompute both. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge out of the span.
		int end = 28;
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * 后台阻塞进度框
	 * 
	 * @param context
	 * @param message
	 *            提示消息
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Context context,
			String message) {
		// Creates a new spinner on each call. This local shadows the static field, which only
		// cancelOrder assigns. The caller owns the returned dialog and must dismiss it.
		ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 中间提示的对话框
	 * 
	 * @param context
	 *            Context
	 * @param Content
	 *            String
	 */
	public static Dialog noticeDialog(final Context context,
			final String Content) {
		// The Dialog object is built before the check below, but nothing is inflated or shown for
		// a finishing activity.
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle2);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		// context must be an Activity because of this cast. Skipping a finishing activity avoids
		// showing a window on it.
		if (!((Activity) context).isFinishing()) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_call_server, null);
			TextView content = (TextView) view.findViewById(R.id.tv_content);
			content.setText(Content);
			Button btnCall = (Button) view.findViewById(R.id.btn_call);
			// Both buttons here only dismiss, so no number is dialled. callServer uses the same
			// layout with a dialling call button.
			btnCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 领取礼券dialog
	public static Dialog giftDialog(final Context context,
			final DialogAction dialogAction) {
		// Tapping the content image reports OK, and the delete icon reports NO. No touch-outside
		// setting is made, so the theme's default applies.
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle2);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift,
				null);
		ImageView mIbDelete = (ImageView) view.findViewById(R.id.ib_delete);
		ImageView mIvContent = (ImageView) view
				.findViewById(R.id.iv_content);
		mIvContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogAction.OK();
				dialog.dismiss();
			}
		});
		mIbDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogAction.NO();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 带回调接口的
	 * 
	 * @param context
	 * @param Content
	 * @param btnStr
	 * @param action
	 * @return
	 */
	public static Dialog noticeDialog(Context context,
 final String Content,
			final String btnStr, final DialogAction action) {
		// The isFinishing check comes before any dialog is built, so a finishing activity gets
		// nothing. context must be an Activity.
		if (!((Activity) context).isFinishing()) {
			final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_notice, null);
			TextView content = (TextView) view.findViewById(R.id.dialog_content);
			content.setText(Content);
			Button btnCall = (Button) view.findViewById(R.id.dialog_determine);
			btnCall.setText(btnStr);
			btnCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog closes first, then OK runs if an action was given. A null action
					// gives a plain notice with a custom button label.
					dialog.dismiss();

					if (action != null)
						action.OK();
				}
			});
			dialog.setContentView(view);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static Dialog showDrivers(final Activity activity,
			final List<DriverBean> driverList, int index) {
		// Works on a copy so that the looping padding leaves the caller's list untouched.
		// driverList is still used for its size n in all index math.
		final List<DriverBean> tempList = new ArrayList<DriverBean>();
		tempList.addAll(driverList);
		final Dialog dialog = new Dialog(activity, R.style.Transparent);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_driver_list, null);
		// Tapping the background root view closes the carousel.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final GradualChangeGallery mSlideOnePageGallery = (GradualChangeGallery) view
				.findViewById(R.id.app_app_image_gallery);

		// 在头部补上列表末尾的两项，用于循环滑动
		if (tempList.size() > 1) {
			// Example with [A,B,C]: the first insert gives [C,A,B,C], and the second reads index 2
			// (B) to give [B,C,A,B,C]. The real items then sit at slots 2..4.
			tempList.add(0, tempList.get(tempList.size() - 1));
			tempList.add(0, tempList.get(tempList.size() - 2));
		}
		// A map holds the current dot index because the anonymous listener below cannot reassign a
		// captured local. For a non-empty list the value stays in 0..n-1.
		final Map<String, Integer> currentIndex = new HashMap<String, Integer>();
		// The start slot is index+2, taken mod n. Example for n=3: index 0 gives 2 (A), index 1
		// gives 0 (the front copy of B), and index 2 gives 1 (the front copy of C). The same
		// number also picks the dot.
		if (tempList.size() > 1)
			currentIndex.put("currentIndex", (index + 2) % driverList.size());
		else
			currentIndex.put("currentIndex", 0);
		final DriverListAdpater mDriverListAdpater = new DriverListAdpater(
				tempList, activity, dialog);
		final LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.points);

		// There is one dot per real driver. The two padded copies are subtracted, except for a
		// single driver, where no padding was added.
		int size = 0;
		if (tempList.size() > 1) {
			size = tempList.size() - 2;
		} else {
			size = tempList.size();
		}
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setBackgroundResource(R.drawable.point);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 15, 0);
			imageView.setLayoutParams(lp);

			android.view.ViewGroup.LayoutParams params = imageView
					.getLayoutParams();
			// Width and height both become the driver_list_points dimension, which replaces the
			// WRAP_CONTENT values set above. The 15px right margin is kept.
			params.height = (int) activity.getResources().getDimension(
					R.dimen.driver_list_points);
			params.width = (int) activity.getResources().getDimension(
					R.dimen.driver_list_points);
			imageView.setLayoutParams(params);
			imageView.setRight(10);
			linearLayout.addView(imageView);
		}
		final ArrayList<ImageView> points = new ArrayList<ImageView>();
		// Collects the dots in order. All start enabled, and the single disabled dot marks the
		// current driver.
		if (tempList.size() > 1) {
			for (int i = 0; i < tempList.size() - 2; i++) {
				linearLayout.getChildAt(i).setEnabled(true);
				points.add((ImageView) linearLayout.getChildAt(i));
			}
		} else {
			for (int i = 0; i < tempList.size(); i++) {
				linearLayout.getChildAt(i).setEnabled(true);
				points.add((ImageView) linearLayout.getChildAt(i));
			}
		}
		// driverList must be non-empty, because the current dot is looked up here.
		points.get(currentIndex.get("currentIndex")).setEnabled(false);
		mSlideOnePageGallery.setAdapter(mDriverListAdpater);
		// Selection and dot share one number, because the dot for any padded slot is that slot mod
		// n.
		mSlideOnePageGallery.setSelection(currentIndex.get("currentIndex"));

		mSlideOnePageGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a move to a different driver changes the dots. The new dot is disabled, the
				// old one is re-enabled, and the stored index moves.
				if (driverList.size() > 0
						&& currentIndex.get("currentIndex") != position
								% driverList.size()
						&& position % driverList.size() >= 0
						&& position % driverList.size() < points.size()) {
					points.get(position % driverList.size())
							.setEnabled(false);
					points.get(currentIndex.get("currentIndex"))
							.setEnabled(true);
					currentIndex.put("currentIndex", position
							% driverList.size());
					// Wrap-around for n=3 in [B,C,A,B,C]: reaching slot 4 (C) jumps to slot 1, its
					// copy, and reaching slot 0 (B) jumps to slot 3. Each jump keeps the same slot
					// mod n, so the next callback leaves the dots alone.
					if (position == tempList.size() - 1) {
						mSlideOnePageGallery.setSelection(1);
					} else if (position == 0) {
						mSlideOnePageGallery.setSelection(tempList.size() - 2);
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// position indexes the padded list, so tempList.get(position) is exactly the driver card
		// that was tapped, copies included.
		mSlideOnePageGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Intent toDriverInfo = new Intent(activity,
						DriverInfoActivity.class);
				toDriverInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				toDriverInfo.putExtra("driverBean",
						(Serializable) tempList.get(position));
				activity.startActivity(toDriverInfo);
			}
		});
		dialog.setContentView(view);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * The call button dials a fixed service number and closes the dialog. Unlike the confirms,
	 * touching outside also closes it.
	 */
	public static Dialog callServer(final Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_call_server, null);
		TextView content = (TextView) view.findViewById(R.id.tv_content);
		content.setText(msg);
		Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view.findViewById(R.id.btn_call);
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String number = "4005550199";
				// The CALL action places the call without stopping at the dialer screen, which
				// requires the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + number));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows a message with no buttons, and the message closes itself after 3000 ms.
	 */
	public static Dialog isDriving(Context context, final String Content) {
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle2);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_notice_grayubg, null);
		TextView content = (TextView) view.findViewById(R.id.tv_content);
		content.setText(Content);
		dialog.setContentView(view);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread. isShowing skips a dialog the user already closed, and
		// the try/catch covers a window that is gone.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, 3000);

		return null;
	}

	/**
	 * 取消订单的confirm
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog orderCancelConfirm(final Activity context, String msg) {
		// The cancel button keeps waiting and only dismisses. 确定 chooses its path from the current
		// OrderInfoUtil state.
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(msg);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		buttonCancel.setText("继续等待");
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonDetermine = (Button) view
				.findViewById(R.id.dialog_determine);
		buttonDetermine.setText("确定");
		buttonDetermine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 状态为0时直接取消订单，否则跳转到取消理由界面
				if (OrderInfoUtil.getInstance().getStatus() == 0) {
					// The status value 7 is what goes into the request body. cancelOrder finishes
					// this activity once the server replies.
					cancelOrder(context,
							UserInfoUtil.getInstance().getLogin(),
							OrderInfoUtil.getInstance().getOrderCode(),
							7);
				} else {
					Intent intent = new Intent(context,
							OrderCancelActivity.class);
					// Otherwise the reason screen receives orderType 0 and the current order code
					// under ordCode.
					intent.putExtra("orderType", 0);
					intent.putExtra("ordCode", OrderInfoUtil.getInstance()
							.getOrderCode());
					context.startActivity(intent);
				}
				// Dismissal comes after the branch, so the confirm closes whichever path ran.
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts a cancellation for orderCode and shows a spinner until Volley answers. After any
	 * server reply the activity finishes; after a network error it stays.
	 */
	public static void cancelOrder(final Activity context, String accountId,
			final String orderCode, final int orderStatus) {
		// 友盟统计
		MobclickAgent.onEvent(context, "CancelOrderBeforeReceiver");
		// The body carries ordCode, status, deviceType "0" and userId. It is sent as the JSON
		// string passed to MyRequest below.
		JSONObject params = new JSONObject();
		params.put("ordCode", orderCode);
		params.put("status", orderStatus);
		params.put("deviceType", "0");
		params.put("userId", accountId);
		// The spinner is stored in the static field so both listeners can close it and null it
		// out.
		progressDialog = DialogUtils.showProgressDialog(context, "正在取消订单....");
		MyRequest<String> request = new MyRequest<String>(Method.POST,
				String.class, Constant.orderCancel,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						try {
							com.alibaba.fastjson.JSONObject json = JSONObject
									.parseObject(result);
							// A body that fails to parse, or that has no integer resCode, lands in
							// the catch and shows 未知错误.
							int res_code = json.getInteger("resCode");
							// Codes 10001 and 10002 go to RequestUtil.othersLogin. Code 0 is
							// success: it sets status 100 and clears the order code in
							// OrderInfoUtil. Any other code shows the server's resMsg.
							if (res_code == 10001 || res_code == 10002) {
								RequestUtil.othersLogin(context);
							} else {
								switch (res_code) {
								case 0:
									ToastUtils.showToast("取消订单成功");
									OrderInfoUtil.getInstance().setStatus(100);
									OrderInfoUtil.getInstance().setOrderCode("");
									break;
								default:
									ToastUtils.showToast(json.getString("resMsg"));
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast("未知错误");
						}
						// This runs after every reply, accepted or refused, so the screen always
						// closes once the server has answered.
						context.finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error the spinner closes and a toast shows, but the
						// activity is not finished and OrderInfoUtil is left unchanged.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						ToastUtils.showToast("网络异常");
					}
				}, params.toJSONString(), true);
		App.sQueue.add(request);
	}

	/**
	 * 选择打电话或者在线聊天
	 * 
	 * @param context
	 * @param btnMsg
	 * @param action
	 * @return
	 */
	public static Dialog selectCallWay(final Context context, String btnMsg,
			final DialogAction action) {
		// The call button reports OK and the IM button reports NO, and each then closes the
		// dialog. The cancel button only closes it. action may be null.
		final Dialog dialog = new Dialog(context, R.style.DialogCicleStyle1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_call, null);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
		ImageButton call = (ImageButton) view.findViewById(R.id.ib_call);
		ImageButton im = (ImageButton) view.findViewById(R.id.ib_im);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (action != null)
					action.OK();
				dialog.dismiss();
			}
		});
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (action != null)
					action.NO();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
