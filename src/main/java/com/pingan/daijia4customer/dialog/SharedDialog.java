/*
 * Share picker dialog showing a grid of platform icons. The grid is built from the given
 * platforms, or from all six in a fixed order when none are given. A click sends the stored share
 * data to the chosen platform and then closes the dialog. QQ and Qzone go through TencentHelper,
 * the two WeChat targets go through WeChatHelper, and the last two only report success to the
 * callback. A view with id dialog_btn_cancle dismisses without sharing.
 */
package com.pingan.daijia4customer.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.helper.TencentHelper;
import com.pingan.daijia4customer.helper.WeChatHelper;
import com.pingan.daijia4customer.impl.SharedCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedDialog extends CommonDialog {
	
	public enum Platform {
		QQ, QZONE, WECHAT, WXCIRCLE, TX, SINA
	}
	
	public enum EntityType {
		TEXT, IMAGE, EMOJI, FILE, MUSIC, VIDEO, WEBPAGE
	}

	/**
	 * These fields are read only when an item is clicked, so setSharedEntity may be called after
	 * construction as long as it comes before the user taps.
	 */
	private EntityType entityType;
	private String[] entities;
	private String description;
	private byte[] content;
	
	/** 设置待分享的字符串资源 */
	public void setSharedEntity(EntityType entityType, String[] entities, String description) {
		this.entityType = entityType;
		this.entities = entities;
		this.description = description;
	}

	/** 设置待分享的二进制内容 */
	public void setSharedEntity(EntityType entityType, byte[] content, String description) {
		this.entityType = entityType;
		this.content = content;
		this.description = description;
	}

	public SharedDialog(final Context context, final Activity activity,
			int theme, final SharedCallBack sharedCallBack,
			final Platform... platforms) {
		super(context, theme);
		setContentView(R.layout.dialog_share);
		GridView gridView = (GridView) getInflateView(R.id.gridview);
		// shared_icons and shared_titiles are parallel arrays indexed in Platform declaration
		// order, with QQ at 0 and SINA at 5.
		int[] shared_icons = { R.drawable.ic_share_qq,
				R.drawable.ic_share_qzone, R.drawable.ic_share_wechat,
				R.drawable.ic_share_wxcircle, R.drawable.ic_share_tx,
				R.drawable.ic_share_sina };
		String[] shared_titiles = { "QQ好友", "QQ空间", "微信好友", "微信朋友圈", "腾讯微博" , "新浪微博" };
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		boolean isNull = false;
		if (null == platforms || (null != platforms && platforms.length == 0)) {
			isNull = true;
		}
		// 是否进行默认设置
		if (isNull) {
			for (int j = 0; j < shared_titiles.length; j++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ItemIcon", shared_icons[j]);
				map.put("ItemOne", shared_titiles[j]);
				data.add(map);
			}
		} else {
			// In custom mode there is one grid item per argument, in argument order, so repeated
			// platforms appear twice. For example, (WECHAT, QQ) puts WeChat at position 0 and QQ
			// at 1.
			for (int j = 0; j < platforms.length; j++) {
				Map<String, Object> map = new HashMap<String, Object>();
				switch (platforms[j]) {
				case QQ:
					map.put("ItemIcon", shared_icons[0]);
					map.put("ItemOne", shared_titiles[0]);
					break;
				case QZONE:
					map.put("ItemIcon", shared_icons[1]);
					map.put("ItemOne", shared_titiles[1]);
					break;
				case WECHAT:
					map.put("ItemIcon", shared_icons[2]);
					map.put("ItemOne", shared_titiles[2]);
					break;
				case WXCIRCLE:
					map.put("ItemIcon", shared_icons[3]);
					map.put("ItemOne", shared_titiles[3]);
					break;
				case TX:
					map.put("ItemIcon", shared_icons[4]);
					map.put("ItemOne", shared_titiles[4]);
					break;
				case SINA:
					map.put("ItemIcon", shared_icons[5]);
					map.put("ItemOne", shared_titiles[5]);
					break;
				}
				data.add(map);
			}
		}
		// SimpleAdapter binds ItemIcon to the image view itemicon and ItemOne to the text view
		// TextOne of each item_dialog_share row.
		SimpleAdapter adapter = new SimpleAdapter(context, data,
				R.layout.item_dialog_share, new String[] { "ItemIcon",
						"ItemOne" },
				new int[] { R.id.itemicon, R.id.TextOne });
		gridView.setAdapter(adapter);

		// Reached from leaf views other than plain TextViews. Only the cancel id acts, and it
		// dismisses without calling the callback.
		setOnDialogViewClickListener(new OnDialogViewClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_btn_cancle:
					dismiss();
					break;
				default:
					break;
				}
			}
		});

		// A final copy lets the anonymous listener read the mode chosen above.
		final boolean isNullCapture = isNull;
		setOnDialogViewItemClickListener(new OnDialogViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// 默认配置时，按点击位置对应默认的平台顺序分享
				if (isNullCapture) {
					// Positions 4 and 5 (TX and SINA) share nothing and only call onSuccess.
					switch (position) {
					case 0:
						TencentHelper tencentOpenSDKHelper = new TencentHelper(
								activity, sharedCallBack);
						if (null != entities) {
							tencentOpenSDKHelper.shareToQQ(entities);
						}
						if (null != content) {
							tencentOpenSDKHelper.shareToQQ(content);
						}
						break;
					case 1:
						TencentHelper tencentOpenSDKHelper2 = new TencentHelper(
								activity, sharedCallBack);
						if (null != entities) {
							tencentOpenSDKHelper2.shareToQzone(entities);
						}
						if (null != content) {
							tencentOpenSDKHelper2.shareToQzone(content);
						}
						break;
					case 2:
						WeChatHelper weChatHelper = new WeChatHelper(context,
								sharedCallBack);
						// 0 --- 分享给好友；1 --- 分享给朋友圈
						if (null != entities) {
							weChatHelper.shareToWeChat(0, entityType, entities,
									description);
						}
						if (null != content) {
							weChatHelper.shareToWeChat(0, entityType, content,
									description);
						}
						break;
					case 3:
						WeChatHelper weChatHelper2 = new WeChatHelper(context,
								sharedCallBack);
						// 0 --- 分享给好友；1 --- 分享给朋友圈
						if (null != entities) {
							weChatHelper2.shareToWeChat(1, entityType, entities,
									description);
						}
						if (null != content) {
							weChatHelper2.shareToWeChat(1, entityType, content,
									description);
						}
						break;
					case 4:
						sharedCallBack.onSuccess();
						break;
					case 5:
						sharedCallBack.onSuccess();
						break;
					}

				} else {
					// The clicked position indexes the original platforms array, which lines up
					// with the grid because custom mode adds one item per argument.
					findPlatform(context, sharedCallBack, activity, platforms[position]);
				}
				// Runs after every item click in either mode, once the helper calls have been
				// made.
				dismiss();
			}
		});
	}

	private void findPlatform(Context context, SharedCallBack sharedCallBack,
			Activity activity, Platform... platforms) {
		// Accepts several platforms and handles each in turn, though the item listener passes
		// exactly one.
		for (int j = 0; j < platforms.length; j++) {
			switch (platforms[j]) {
			case QQ:
				TencentHelper tencentOpenSDKHelper = new TencentHelper(activity,
						sharedCallBack);
				if (null != entities) {
					tencentOpenSDKHelper.shareToQQ(entities);
				}
				if (null != content) {
					tencentOpenSDKHelper.shareToQQ(content);
				}
				break;
			case QZONE:
				TencentHelper tencentOpenSDKHelper2 = new TencentHelper(
						activity, sharedCallBack);
				if (null != entities) {
					tencentOpenSDKHelper2.shareToQzone(entities);
				}
				if (null != content) {
					tencentOpenSDKHelper2.shareToQzone(content);
				}
				break;
			case WECHAT:
				WeChatHelper weChatHelper = new WeChatHelper(context,
						sharedCallBack);
				// 0 --- 分享给好友；1 --- 分享给朋友圈
				if (null != entities) {
					weChatHelper.shareToWeChat(0, entityType, entities,
							description);
				}
				if (null != content) {
					weChatHelper.shareToWeChat(0, entityType, content,
							description);
				}
				break;
			case WXCIRCLE:
				WeChatHelper weChatHelper2 = new WeChatHelper(context,
						sharedCallBack);
				// 0 --- 分享给好友；1 --- 分享给朋友圈
				if (null != entities) {
					weChatHelper2.shareToWeChat(1, entityType, entities,
							description);
				}
				if (null != content) {
					weChatHelper2.shareToWeChat(1, entityType, content,
							description);
				}
				break;
			case TX:
				sharedCallBack.onSuccess();
				break;
			case SINA:
				sharedCallBack.onSuccess();
				break;
			}
		}
	}
}
