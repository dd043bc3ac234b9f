/*
 * Keeps link information keyed by URL in one static access-ordered LinkedHashMap shared by every
 * instance. The map holds at most 100 entries and evicts the least recently read or written one
 * when a put would exceed that. Each method locks on the map.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.model.UrlMessageResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class MsgUrlCache {

	public MsgUrlCache() {
		// The map is created only by the first constructor call, so an instance must be
		// constructed before any method runs or the synchronized blocks meet a null map.
		if (mSoftCache == null) {
			mSoftCache = new LinkedHashMap<String, UrlMessageResult.UrlInfo>(SOFT_CACHE_SIZE,
					0.75f, true) {
				private static final long serialVersionUID = -5441868418862060546L;

				@Override
				protected boolean removeEldestEntry(
						Map.Entry<String, UrlMessageResult.UrlInfo> eldest) {
					return size() > SOFT_CACHE_SIZE;
				}
			};
		}
	}

	// LRU缓存（按访问顺序淘汰）
	private static LinkedHashMap<String, UrlMessageResult.UrlInfo> mSoftCache;

	// 缓存可以存放的URL数量
	private static final int SOFT_CACHE_SIZE = 100;

	/**
	 * 
	 * 函数名称 :removeCacheByMsgId 功能描述 : 根据信息id，删除该信息的暂存信息
	 * 
	 * @param msgId
	 */
	public void removeCacheByMsgId(String msgId) {
		synchronized (mSoftCache) {
			mSoftCache.remove(msgId);
		}
	}

	/**
	 * 
	 * 函数名称 : clearCache 功能描述 : 清空暂存的信息列表
	 */
	public void clearCache() {
		synchronized (mSoftCache) {
			mSoftCache.clear();
		}
	}

	public void addCache(String url, UrlMessageResult.UrlInfo info) {
		synchronized (mSoftCache) {
			mSoftCache.put(url, info);
		}
	}
	public UrlMessageResult.UrlInfo getUrlInfo(String url) {
		synchronized (mSoftCache) {
			UrlMessageResult.UrlInfo bitmap = mSoftCache.get(url);
			if (bitmap != null) {
				return bitmap;
			} else {
				// 缓存中没有该URL的信息，移除该键
				mSoftCache.remove(url);
				return null;
			}
		}
	}

}
