/*
 * Receives MessageVoice events: playStart on each tap that is not a stop, and playCompletion or
 * playFail from player callbacks.
 */
package com.zallevan.virsical.activity.message.utils;

public interface VoiceListener {

	void playStart(MessageVoice bubble);

	void playStoped(MessageVoice bubble);

	void playCompletion(MessageVoice bubble);

	void playFail(MessageVoice bubble);

}
