/*
 * Shows a fixed list of meeting topics from a string array and returns the tapped one to the
 * caller. The choice is sent as the action of the result intent with RESULT_OK, while the back
 * button finishes without setting a result.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_title)
public class MeetingTitleActivity extends BaseActivity{

    private ListView meetingTitleListView;
    private ArrayAdapter<String> meetingTitleAdapter;

    @AfterViews
    void onCreate() {
        initToolBar();
    }

    /**
     * Sets the title, then builds the list and wires the back button.
     */
    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.meeting_topic_title_string));
        init();
        setListener();
    }

    private void init() {
        meetingTitleListView = (ListView) findViewById(R.id.meeting_title_listview);
        meetingTitleAdapter = new ArrayAdapter<String>(this, R.layout.meeting_title_row,
                R.id.meeting_title_name,
                getResources().getStringArray(R.array.meeting_title_array));
        meetingTitleListView.setAdapter(meetingTitleAdapter);
        meetingTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same array resource as the adapter, so the tapped position maps to the
                // topic shown in that row.
                Intent intent = new Intent(
                        getResources().getStringArray(R.array.meeting_title_array)[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setListener() {
        toolbar_left_btn.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left_btn:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

}
