package com.zallevan.virsical.message.audio;

import com.zallevan.virsical.model.Video;

import java.util.List;

/**
 * 音频列表提供者
 */
public interface AbstructProvider {
	/**
	 * 获取音频列表
	 */
	List<Video> getList();
}
