/*
 * Toolbar over the message list whose icon is shown only when playback is not through the speaker.
 * It refreshes the icon on the "broadcast_play_mode_change" broadcast. init registers the receiver
 * on the view's Context, so the owner must call destroy to unregister it.
 */
package com.zallevan.virsical.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallevan.virsical.R;

/**
 * 消息列表的toolbar
 */
public class MessageToolbar extends Toolbar {

	private PlayModeReceiver mPlayModeReceiver;
	private ImageView wavModeIv;

	public MessageToolbar(Context context) {
		super(context);
	}

	public MessageToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(AttributeSet attrs) {
		super.init(attrs);
		wavModeIv = (ImageView) findViewById(R.id.icon_iv);
		// Speaker mode hides the icon; any other mode shows it.
		wavModeIv.setVisibility(VoiceViewMaker.isPlaySpeaker() ? GONE : VISIBLE);

		mPlayModeReceiver = new PlayModeReceiver();
		getContext().registerReceiver(mPlayModeReceiver, new IntentFilter("broadcast_play_mode_change"));
	}

	/**
	 * The field is not cleared, so destroy should be called only once; Android throws when a
	 * receiver that is no longer registered is unregistered again.
	 */
	public void destroy() {
		if (mPlayModeReceiver != null) {
			getContext().unregisterReceiver(mPlayModeReceiver);
		}
	}

	@Override
	@LayoutRes
	protected int getLayoutId() {
		return R.layout.toolbar_message;
	}

	private class PlayModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the current mode again instead of taking it from the intent.
			wavModeIv.setVisibility(VoiceViewMaker.isPlaySpeaker() ? GONE : VISIBLE);
		}
	}
}
