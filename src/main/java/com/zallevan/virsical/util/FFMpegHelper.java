/*
 * Wraps the FFmpeg library's shared instance for this context to transcode videos into H.264/AAC
 * files at a chosen size. The constructor logs the binary's version when the device is supported
 * and sets a run timeout for commands. convertVideo then starts an asynchronous conversion and
 * reports the output path or a failure through OnConvertResult.
 */
package com.zallevan.virsical.util;

import android.content.Context;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * 视频处理工具类
 */
public class FFMpegHelper {
	/**
	 * 6 × 5 × 60 × 1000 = 1,800,000 ms, that is 30 minutes per command.
	 */
	private static final long FFMPEG_TIME_OUT = 6 * 5 * 60 * 1000;
	private Context context;

	public FFMpegHelper(Context context) {
		this.context = context;

		if (FFmpeg.getInstance(context).isSupported()) {
			versionFFmpeg1();
		} else {
			Util.print("ffmpeg not supported!");
		}

		// Applied whether or not the support check passed.
		FFmpeg.getInstance(context).setTimeout(FFMPEG_TIME_OUT);
	}

	/**
	 * 将16k.wav转换为16k.pcm
	 */
	private void versionFFmpeg() {
		String cmd = "-y  -i 16k.wav  -acodec pcm_s16le -f s16le -ac 1 -ar 16000 16k.pcm";
		FFmpeg.getInstance(context).execute(new String[] {cmd}, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String message) {
				Util.printVerbose(message);
			}

			@Override
			public void onProgress(String message) {
				Util.printVerbose(message);
			}
		});
	}

	/**
	 * 测试ffmpeg版本
	 */
	private void versionFFmpeg1() {
		String cmd = "-version";
		FFmpeg.getInstance(context).execute(new String[] {cmd}, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String message) {
				Util.printVerbose(message);
			}

			@Override
			public void onProgress(String message) {
				Util.printVerbose(message);
			}
		});
	}

	public FFtask convertVideo(final String sourceFile, final String targetFile, final int width, final int height,
							   final OnConvertResult onConvertResult) {
		// The size argument joins width and height with "*", so 640 and 360 give "640*360"; -y
		// lets ffmpeg overwrite an existing target file.
		final String[] parameters = new String[] {"-i", sourceFile, "-s", width + "*" + height, "-preset",
				"superfast",//ultrafast,superfast,veryfast,faster,fast,medium,slow,slower,veryslow
				"-y", "-b:v", "1024k", "-b:a", "128k",
				"-c:v", "libx264", "-c:a", "aac", "-threads", "2", targetFile};

		final long startTime = System.currentTimeMillis();
		// The returned FFtask is the library's handle on the running command; ffmpeg's progress
		// lines are only logged and not passed to the listener.
		return FFmpeg.getInstance(context).execute(parameters, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String message) {
				Util.printVerbose(message);
				// Elapsed time is printed in whole seconds by integer division, so 2,500 ms prints
				// as 2s.
				long cost = System.currentTimeMillis() - startTime;
				Util.print("转换完成： " + sourceFile + "->" + targetFile + "|耗时：" + (cost / 1000) + "s |文件大小： "
						+ new File(targetFile).length() + "\n");
				if (onConvertResult != null) {
					onConvertResult.onResult(targetFile);
				}
			}

			@Override
			public void onProgress(String message) {
				Util.printVerbose(message);
			}

			@Override
			public void onFailure(String message) {
				// On failure the listener gets only onFiled, with no message or path.
				Util.printVerbose(message);
				Util.print("转换完成： " + sourceFile);
				if (onConvertResult != null) {
					onConvertResult.onFiled();
				}
			}
		});
	}

	public interface OnConvertResult {
		void onResult(String targetFile);

		void onProgress();

		void onFiled();
	}
}
