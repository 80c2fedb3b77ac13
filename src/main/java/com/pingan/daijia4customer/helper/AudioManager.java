/*
 * Records microphone audio to a new AMR file through one shared instance. prepareAudio creates the
 * directory if needed, starts a MediaRecorder on a UUID-named file and then notifies the listener;
 * release stops and frees the recorder but keeps the file, and cancel also deletes it.
 */
package com.pingan.daijia4customer.helper;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音：在给定目录里录一个amr文件
 */
public class AudioManager {

	public interface AudioStateListener {
		/** 录音已开始 */
		void wellPrepared();
	}

	private static AudioManager mInstance;

	private final String mDir;
	private MediaRecorder mMediaRecorder;
	private String mCurrentFilePath;
	private AudioStateListener mListener;

	private AudioManager(String dir) {
		mDir = dir;
	}

	/**
	 * Only the first call's dir counts; later calls return that instance and ignore their
	 * argument.
	 */
	public static synchronized AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		return mInstance;
	}

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	public void prepareAudio() {
		try {
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			// A failure is only printed, so wellPrepared is not called and the caller gets no
			// other signal.
			e.printStackTrace();
		}
	}

	/** 当前音量，1到maxLevel */
	public int getVoiceLevel(int maxLevel) {
		if (mMediaRecorder != null) {
			try {
				// With maxLevel 7, amplitude 16384 gives 7*16384/32768+1 = 4, and 32767 gives 7,
				// so results run from 1 to maxLevel.
				return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
			}
		}
		return 1;
	}

	/** 结束录音，文件保留 */
	public void release() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/** 结束录音并删除文件 */
	public void cancel() {
		release();
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
