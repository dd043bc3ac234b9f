/*
 * Detail screen that shows one photo fetched from the server, with the toolbar title taken from a
 * string resource.
 */
package com.zallevan.virsical.contacts.activity;

import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PicassoUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_smart_xiao_v_detial)
public class SmartXiaoVDetialActivity extends BaseActivityWithPattern {

	/**
	 * Appended to PrefName.getServerUrl(); it already begins with a slash, so the two are joined
	 * with no separator added.
	 */
	public static final String PHOTO_URL = "/res/release/headimg/robot.png";
	
	@ViewById(R.id.contact_detial_photo_iv)
	protected ImageView photoIv;

	@AfterViews
	protected void init() {
		PicassoUtil.displayPhoto(photoIv, PrefName.getServerUrl() + PHOTO_URL);
	}

	/**
	 * Returns the string id the base class shows as the toolbar title.
	 */
	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.smart_chat_session_name;
	}

}
