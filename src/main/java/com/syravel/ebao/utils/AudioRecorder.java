/*
 * Records microphone audio to path: the constructor only fixes the file name, start builds and
 * starts a recorder, and stop ends and frees it.
 */
package com.syravel.ebao.utils;

import java.io.IOException;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.View;

/** 私信录音: AMR 写到 FileUtils.sdPath/yth/文件名.amr, 和收到的语音放在同一目录 */
public class AudioRecorder {
	public String path;
	private MediaRecorder recorder;

	public AudioRecorder(String fileName, Activity ctx, View parent) {
		path = FileUtils.sdPath + "/yth/" + fileName + ".amr";
	}

	public void start() throws IOException {
		// A new recorder on each start; the setters follow MediaRecorder's required order of
		// source, format, encoder and output file, then prepare.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	/** 按下太短时 MediaRecorder.stop 会抛 RuntimeException, 这里转成 IOException */
	public void stop() throws IOException {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			throw new IOException(e);
		} finally {
			// Released and nulled even when stop fails, so a second stop returns at once.
			recorder.release();
			recorder = null;
		}
	}
}
