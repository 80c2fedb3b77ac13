/*
 * A press-and-hold button that records a voice clip through AudioManager and shows RecordDialog
 * meanwhile. A long press sets mReady and asks the audio manager to prepare; when it reports
 * wellPrepared, the handler shows the dialog, sets isRecording and starts a timer thread that adds
 * 0.1 s to mTime every 100 ms and posts level updates. Finger moves switch between the recording
 * and want-to-cancel states. On release a clip under 0.6 s or in the cancel state is cancelled,
 * otherwise it is released and its length and file path go to the finish listener; reset then
 * clears the flags and timer.
 */
package com.pingan.daijia4customer.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.dialog.RecordDialog;
import com.pingan.daijia4customer.helper.AudioManager;
import com.pingan.daijia4customer.util.ToastUtils;

@SuppressLint("HandlerLeak")
public class AudioRecordButton extends Button implements AudioManager.AudioStateListener {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;
	private int mCurrentState = STATE_NORMAL;
	/**
	 * isRecording, mTime and mTimerThread are shared between the handler, touch events and the
	 * timer thread, and are changed together under the lock on this button.
	 */
	private volatile boolean isRecording;
	private volatile float mTime;
	private volatile Thread mTimerThread;

	private static final int DISTANCE_Y_CANCEL = 50; // 在y轴上超出按钮的距离，取消
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGED = 0X111;
	private static final int MSG_DIALOG_DIMISS = 0x112;

	private boolean mReady;

	private AudioManager mAudioManager;
	private RecordDialog recordDialog;

	private int layoutType = 0;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		recordDialog = new RecordDialog(context);
		// 在SD下创建音频文件存放的地方
		if (Environment.MEDIA_UNMOUNTED.equals(Environment
				.getExternalStorageState())) {
			// With external storage unmounted, no audio manager or long-click listener is set, so
			// mReady stays false and every release just resets.
			ToastUtils.showToast("没有找到SD卡");
		} else {
			mAudioManager = AudioManager.getInstance(Environment
					.getExternalStorageDirectory() + "/my_weixin");
			mAudioManager.setOnAudioStateListener(this);
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					// mReady marks that a recording was requested; ACTION_UP and ACTION_CANCEL
					// only touch the audio manager when it is set.
					mReady = true;
					mAudioManager.prepareAudio();
					return false;
				}
			});
		}
	}

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	/**
	 * 设置结果回调
	 *
	 */
	public interface AudioFinishRecorderListener {
		void onFinish(float seconds, String filePath);
	}
	/**
	 * 设置开始录音回调
	 *
	 */
	public interface AudioStartRecorderListener{
		void onStartRecorder();
	}

	private AudioFinishRecorderListener audioFinishRecorderListener;
	private AudioStartRecorderListener audioStartRecorderListener;

	@Override
	public void wellPrepared() {
		// May be called off the UI thread, so it only posts a message; the handler shows the
		// dialog and starts timing on the looper of the thread that created the button.
		mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	public void setAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		audioFinishRecorderListener = listener;
	}

	public void setAudioStartRecorderListener(AudioStartRecorderListener listener){
		this.audioStartRecorderListener=listener;
	}

	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			// The thread stops once reset clears isRecording or nulls mTimerThread, or once a
			// newer timer thread replaces it.
			while (isRecording && Thread.currentThread() == mTimerThread) {
				try {
					Thread.sleep(100);
					// Rechecks after the sleep under the same lock reset takes, so a reset during
					// the sleep cannot add 0.1 s to the freshly zeroed mTime.
					synchronized (AudioRecordButton.this) {
						if (!isRecording || Thread.currentThread() != mTimerThread) {
							break;
						}
						mTime += 0.1f;
					}
					mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AUDIO_PREPARED:
					// 显示应该是在audio end prepared以后，真正开始录音时间计算
					recordDialog.show();
					synchronized (AudioRecordButton.this) {
						isRecording = true;
						mTimerThread = new Thread(mGetVoiceLevelRunnable);
						mTimerThread.start();
					}
					break;
				case MSG_VOICE_CHANGED:
					recordDialog.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
					break;
				case MSG_DIALOG_DIMISS:
					recordDialog.dimissDialog();
					break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				changeState(STATE_RECORDING);
				if(audioStartRecorderListener != null){
					audioStartRecorderListener.onStartRecorder();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRecording) {
					// 根据x、y轴的坐标，判断是否想要取消
					if (wantToCancle(x, y)) {
						changeState(STATE_WANT_TO_CANCEL);
					} else {
						changeState(STATE_RECORDING);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// mReady is false when the finger lifts before the long press fired, so there is
				// nothing to stop.
				if (!mReady) {
					reset();
					return super.onTouchEvent(event);
				}
				// Also covers a release before wellPrepared arrived, when isRecording is still
				// false; the too-short prompt stays up for 1000 ms until the delayed message
				// dismisses it.
				if (!isRecording || mTime < 0.6f) {
					recordDialog.tooShort();
					mAudioManager.cancel();
					mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
				} else if (mCurrentState == STATE_RECORDING) { // 正常录制结束
					recordDialog.dimissDialog();
					mAudioManager.release();
					if (audioFinishRecorderListener != null) {
						audioFinishRecorderListener.onFinish(mTime,
								mAudioManager.getCurrentFilePath());
					}

				} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
					recordDialog.dimissDialog();
					mAudioManager.cancel();
				}
				reset();
				break;
			case MotionEvent.ACTION_CANCEL:
				// Only a long press that requested a recording has audio to cancel.
				if (mReady) {
					recordDialog.dimissDialog();
					mAudioManager.cancel();
				}
				reset();
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 恢复状态及标志位
	 */
	private void reset() {
		synchronized (this) {
			isRecording = false;
			mTime = 0;
			mTimerThread = null;
		}
		mReady = false;
		changeState(STATE_NORMAL);
	}

	/**
	 * The finger counts as cancelling when it leaves the button horizontally or moves more than 50
	 * px past its top or bottom; with a height of 100, y = -60 cancels while y = 140 does not.
	 */
	private boolean wantToCancle(int x, int y) {
		if (x < 0 || x > getWidth()) { // 判断是否在左边，右边，上边，下边
			return true;
		}
		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}

		return false;
	}

	/**
	 * 改变状态
	 *
	 * @param state
	 */
	@SuppressWarnings("deprecation")
	private void changeState(int state) {
		// Repeated moves in the same state cause no redraw; layoutType 1 changes the left icon and
		// text colour, 0 changes the background, and both change the text and tell the dialog.
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (state) {
				case STATE_NORMAL:
					if (layoutType == 1) {
						Drawable drawable = getResources().getDrawable(R.drawable.qpj_body_azsh_icon);
						setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						setTextColor(getResources().getColor(R.color.text_999));
					} else if (layoutType == 0) {
						setBackgroundResource(R.drawable.btn_recorder_normal);
					}
					setText(R.string.str_recorder_normal);
					break;
				case STATE_RECORDING:
					if (layoutType == 1) {
						Drawable drawable = getResources().getDrawable(R.drawable.qpj_body_azsh_icon_dx);
						setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						setTextColor(getResources().getColor(R.color.order_detail_mingxi_blue));
					} else if (layoutType == 0) {
						setBackgroundResource(R.drawable.btn_recording);
					}
					setText(R.string.str_recorder_recording);
					recordDialog.recording();
					break;

				case STATE_WANT_TO_CANCEL:
					if (layoutType == 1) {
						Drawable drawable = getResources().getDrawable(R.drawable.qpj_body_azsh_icon_dx);
						setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						setTextColor(getResources().getColor(R.color.order_detail_mingxi_blue));
					} else if (layoutType == 0) {
						setBackgroundResource(R.drawable.btn_recording);
					}
					setText(R.string.str_recorder_want_cancel);
					recordDialog.wantToCancel();
					break;
			}
		}
	}

	/**
	 * 设置文字样式
	 * @param layoutType 0 背景样式，1 图标加文字颜色样式
	 */
	public void setLayoutType(int layoutType) {
		// Values other than 0 or 1 leave the current style unchanged.
		switch (layoutType){
			case 0:
				this.layoutType = 0;
				break;
			case 1:
				this.layoutType = 1;
				break;
		}
	}
}
