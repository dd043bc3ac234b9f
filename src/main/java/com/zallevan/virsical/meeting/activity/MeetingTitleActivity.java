/*
 * Shows a list of preset meeting titles from a string array and returns the one tapped. The title
 * travels as the action of the result Intent, and the screen finishes with RESULT_OK.
 */
package com.zallevan.virsical.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 会议标题选择
 */

@EActivity(R.layout.activity_meeting_title_4)
public class MeetingTitleActivity extends BaseActivity {

	private ListView meetingTitleListView;
	private ArrayAdapter<String>  meetingTitleAdapter;

	@AfterViews
    void onCreate() {
		init();
	}

	private void init() {
		meetingTitleListView = (ListView) findViewById(R.id.meeting_title_listview);
		// Each row uses meeting_title_row_4, with the text placed in meeting_title_name.
		meetingTitleAdapter = new ArrayAdapter<String>(this, R.layout.meeting_title_row_4,
				R.id.meeting_title_name, getResources().getStringArray(R.array.meeting_title_array));
		meetingTitleListView.setAdapter(meetingTitleAdapter);
		meetingTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-reads the same array the adapter shows, so position indexes it directly.
				String title = getResources().getStringArray(R.array.meeting_title_array)[position];
				// The title is set as the intent's action, so the caller reads it with
				// getAction().
				Intent intent = new Intent(title);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.meeting_submit_title_string;
	}
}
