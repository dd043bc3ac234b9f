/*
 * Callback reporting that a message update finished, or failed with error text.
 */
package com.zallevan.virsical.message;

/**
 * 
 * description : 消息更新回调
 *
 */
public interface MsgUpdateCompleteCallback {
	void onComplete();

	void onError(String error);
}
