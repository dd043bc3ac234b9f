/*
 * Looks up toolbar widgets in an activity's layout once, at construction, and offers show, hide
 * and text setters over them. left_btn and the three right image buttons are static, so each new
 * ToolsBar overwrites them with its own activity's views, and the static hide methods act on
 * whichever activity built one last. Each setter assumes init found its view; an id missing from
 * the layout leaves that field null.
 */
package com.zallevan.virsical.activity.mysign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

public class ToolsBar {
	Activity mActivity;
	public static TextView left_btn;
	private TextView title;
	public static ImageView right_team_btn;
	public static ImageView right_myself_btn;
	public static ImageView right_calendar_btn;
	private TextView count;
	
	public ToolsBar(Activity activity) {
		mActivity = activity;
		init();
	}

	
	/**
	 * CutPasteId is the Android lint check for repeated findViewById lookups that look
	 * copy-pasted; it is silenced here.
	 */
	@SuppressLint("CutPasteId")
	public void init() {
		left_btn = (TextView)mActivity.findViewById(R.id.toolbar_left_btn);
		title =  (TextView)mActivity.findViewById(R.id.toolbar_title_text);
		right_team_btn = (ImageView)mActivity.findViewById(R.id.toolbar_right_team);
		right_myself_btn = (ImageView)mActivity.findViewById(R.id.toolbar_right_myself);
		right_calendar_btn = (ImageView)mActivity.findViewById(R.id.toolbar_right_calendar);
		count = (TextView)mActivity.findViewById(R.id.the_count_tv);
	}
	
	public void hideCountTv() {
		count.setVisibility(View.GONE);
	}
	
	public void showCountTv() {
		count.setVisibility(View.VISIBLE);
	}
	
	public void setToolbarCountText(String string) {
		count.setText(string);
	}
	
	public void hideLeftButton() { left_btn.setVisibility(View.GONE);}
	public void hideCentreTextView() { title.setVisibility(View.GONE);}
	/**
	 * Callable without an instance, but throws NullPointerException if no ToolsBar has been
	 * constructed yet.
	 */
	public static void hideRightTeamButton() { right_team_btn.setVisibility(View.GONE);}
	public static void hideRightMyselfButton(){ right_myself_btn.setVisibility(View.GONE);}
	public static void hideRightCalendarButton(){ right_calendar_btn.setVisibility(View.GONE);}
	public void showLeftButton() { left_btn.setVisibility(View.VISIBLE);}
	public void showCentreTextView() { title.setVisibility(View.VISIBLE);}
	public void showRightTeamButton() { right_team_btn.setVisibility(View.VISIBLE);}
	public void showRightMyselfButton(){ right_myself_btn.setVisibility(View.VISIBLE);}
	public void showRightCalendarButton(){ right_calendar_btn.setVisibility(View.VISIBLE);}
	
	public void setToolbarCentreText(String text){
		title.setText(text);
	}
	
	/**
	 * Works on any ImageView passed in, not only the toolbar's; id is a drawable resource.
	 */
	public void setimage(ImageView imageView, int id){
		imageView.setImageResource(id);
	}
	
}
