/*
 * Previews the attachment of one chat message. start sends the message as an extra and expects a
 * result. init reads the extra, closes the screen if it is absent, and otherwise hosts a
 * FilePreviewFragment in the container and sets the title. If the fragment manager already holds a
 * restored preview fragment, it is reused rather than adding a second one. The fragment later sets
 * RESULT_OK with the same extra key after a download.
 */
package com.zallevan.virsical.activity.message.annex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.MessageVO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 消息中的 文件预览页
 */
@EActivity(R.layout.activity_message_file_preview)
public class MessageFilePreviewActivity extends BaseActivityWithPattern {

	/**
	 * Used both for the launch extra and for the result extra that FilePreviewFragment sets.
	 */
	public static final String EXT_MESSAGE = "ext.message";

	private FilePreviewFragment filePreviewFragment;

	public static void start(Activity activity, MessageVO message, int requestCode) {
		activity.startActivityForResult(new Intent(activity, MessageFilePreviewActivity_.class)
				.putExtra(EXT_MESSAGE, message), requestCode);
	}

	@AfterViews
	protected void init() {
		Intent intent = getIntent();
		MessageVO message = (MessageVO) intent.getSerializableExtra(EXT_MESSAGE);
		// Without a message there is nothing to preview, so the screen closes before any fragment
		// or toolbar setup.
		if (message == null) {
			finish();
			return;
		}
		showFragment(message);
		initToolBar();
	}

	private void showFragment(MessageVO message) {
		RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.container);
		frameLayout.removeAllViews();
		// After recreation the fragment manager puts the earlier fragment back; reusing it only
		// refreshes its fields through setMessageVo.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
		if (restored instanceof FilePreviewFragment) {
			filePreviewFragment = (FilePreviewFragment) restored;
			filePreviewFragment.setMessageVo(message);
			return;
		}
		// The binding subclass is used because only it wires views, click handlers and the init
		// call.
		filePreviewFragment = new FilePreviewFragment_();
		filePreviewFragment.setMessageVo(message);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.container, filePreviewFragment);
		ft.commit();
	}

	private void initToolBar() {
		setToolbarTitle(R.string.collection_detail_title_file);
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

}
