/*
 * Voice-recording feedback dialog using the dialog_recorder layout, whose constructor caches its
 * icon, level image and label. Callers switch between the recording, want-to-cancel and too-short
 * states, each setting visibility, icon and label. While the dialog shows, callers also feed in
 * volume levels.
 */
package com.pingan.daijia4customer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

/**
 * 语音录制对话框
 * */
public class RecordDialog extends CommonDialog {

	private ImageView mIcon;
	private ImageView mVoice;
	private TextView mLable;

	private Context mContext;

	public RecordDialog(Context context) {
		super(context, R.style.Theme_AudioDialog);
		mContext = context;
		setContentView(R.layout.dialog_recorder);
		mIcon = (ImageView) getInflateView(R.id.id_recorder_dialog_icon);
		mVoice = (ImageView) getInflateView(R.id.id_recorder_dialog_voice);
		mLable = (TextView) getInflateView(R.id.id_recorder_dialog_label);
	}

	public void recording() {
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);

		mIcon.setImageResource(R.drawable.recorder);
		mLable.setText("手指上滑，取消发送");
	}

	public void wantToCancel() {
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.GONE);
		mLable.setVisibility(View.VISIBLE);

		mIcon.setImageResource(R.drawable.cancel);
		mLable.setText("松开手指，取消发送");
	}

	public void tooShort() {
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.GONE);
		mLable.setVisibility(View.VISIBLE);

		mIcon.setImageResource(R.drawable.voice_to_short);
		mLable.setText("录音时间过短");
	}

	/**
	 * Dismisses only when showing, so calling it twice is harmless.
	 */
	public void dimissDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 根据声音级别自动切换图片
	 * 
	 * @param level
	 */
	public void updateVoiceLevel(int level) {
		// Levels are ignored while the dialog is hidden. The drawable is looked up by name at run
		// time, so level 3 uses drawable v3; getIdentifier returns 0 when no such name exists.
		if (isShowing()) {
			int resId = mContext.getResources().getIdentifier(
					"v" + level, "drawable", mContext.getPackageName());
			mVoice.setImageResource(resId);
		}
	}

}
