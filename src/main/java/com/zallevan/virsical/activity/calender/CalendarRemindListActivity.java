/*
 * Shows a single-choice list of reminder offsets from the calendar_remind_time array and returns
 * the choice under EXT_SELECT_TIME. The incoming minute value becomes a row index through
 * RemindTime.getTimeIndex, and tapping a row moves the selection. Leaving by the toolbar's left
 * button or the back key turns the index back into a value with RemindTime.getTimeByIndex and sets
 * RESULT_OK. Each row is a CheckBox that shows a tick icon only while checked.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.calender.RemindTime;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 日历事项提醒
 *
 */
@EActivity(R.layout.activity_meeting_attachment)
public class CalendarRemindListActivity extends BaseActivityWithPattern {
    private ReminderAdapter adapter;
    public static final String EXT_SELECT_TIME = "selectTime";
    private LayoutInflater mInflater;
    private String [] minutStrings;

    @AfterViews
    void initToolBar() {
        // mInflater and minutStrings are set before the adapter is attached, because getCount and
        // getView read them.
        mInflater = getLayoutInflater();
        minutStrings = getResources().getStringArray(R.array.calendar_remind_time);
        adapter = new ReminderAdapter();
        ListView reminderList = (ListView) findViewById(R.id.attachment_lv);
        reminderList.setAdapter(adapter);
        toolbar_title_tv.setText(R.string.attachment_list_title);
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFinish();

            }
        });
    }

    private void selectFinish() {
        Intent data = new Intent();
        // The index is read straight from the adapter's field, so it reflects the last tapped row.
        data.putExtra(EXT_SELECT_TIME, RemindTime.getTimeByIndex(adapter.selectMinuteIndex));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current selection too, so leaving either way keeps the choice.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            selectFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ReminderAdapter extends BaseAdapter {
        /**
         * These initializers run when initToolBar builds the adapter. The default is -1 when the
         * caller sent no EXT_SELECT_TIME.
         */
        int minute = getIntent().getIntExtra(EXT_SELECT_TIME, -1);
        public int selectMinuteIndex = RemindTime.getTimeIndex(minute);

        @Override
        public int getCount() {
            return minutStrings.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the row layout's root must be a CheckBox for the cast to
            // work.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.calendar_reminder_row, null);
            CheckBox minuteCB = (CheckBox) convertView;
            minuteCB.setText(minutStrings[position]);
            // The listener is attached before setChecked, so a recycled row's icon is redrawn to
            // match its new state.
            minuteCB.setOnCheckedChangeListener(checkChangeListener);
            minuteCB.setChecked(position == selectMinuteIndex);
            // A tap records the position and redraws every row. Since checked state is recomputed
            // from position == selectMinuteIndex, the previous row unchecks and the tapped one
            // stays checked.
            minuteCB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectMinuteIndex = position;
                    ReminderAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
        private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The intrinsic-bounds call sizes the tick drawable, and passing all nulls
                    // removes it.
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getResources().getDrawable(R.drawable.ico_check),null);
                } else {
                    buttonView.setCompoundDrawables(null,null,null,null);
                }

            }
        };
    }



}
