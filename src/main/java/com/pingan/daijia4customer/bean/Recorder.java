/*
 * Holds one voice recording as its length in seconds and its file path.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

/**
 * 录音：时长（秒）和文件路径
 */
public class Recorder implements Serializable {
	private float time;
	private String filePath;

	/**
	 * Leaves time at 0 and the path at null.
	 */
	public Recorder() {
	}

	public Recorder(float time, String filePath) {
		this.time = time;
		this.filePath = filePath;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
