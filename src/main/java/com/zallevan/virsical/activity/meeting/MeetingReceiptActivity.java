/*
 * Shows a read-only list of receipt replies passed in by the caller. onCreate takes the list from
 * the "list" extra, and initToolBar then sets the title, binds the adapter through init and wires
 * the back button through setListener. Each row resolves a display name, colors a status label by
 * the reply's status code, and shows the reply time and any remark.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.MeetingReceiptDetail;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_receipt_detail)
public class MeetingReceiptActivity extends BaseActivity {
    private MeetingReceiptDetailAdapter meetingReceiptDetailAdapter;
    /**
     * Replaced in onCreate by the list from the Intent; the adapter reads this field directly for
     * its count and rows, so the starting Intent must carry a List under "list".
     */
    List<MeetingReceiptDetail> meetingReceiptDetails = new ArrayList<MeetingReceiptDetail>();
    private ListView listView;

    @AfterViews
    void onCreate() {
        Intent intent = getIntent();
        // The cast is unchecked, so the extra must be a serializable List of MeetingReceiptDetail
        // for the get(position) calls in getView to succeed.
        meetingReceiptDetails = (List<MeetingReceiptDetail>) intent.getSerializableExtra("list");
        initToolBar();
    }

    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.title_meeting_receipt_detail_string));
        init();
        setListener();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.meeting_receipt_detail_listview);
        // The context is stored, while getView inflates rows and reads strings through the
        // enclosing activity.
        meetingReceiptDetailAdapter = new MeetingReceiptDetailAdapter(MeetingReceiptActivity.this);
        listView.setAdapter(meetingReceiptDetailAdapter);
    }

    private void setListener() {
        toolbar_left_btn.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left_btn:
                    // Closing goes back to the previous screen without setting any result.
                    finish();
                default:
                    break;
            }
        }
    };

    class MeetingReceiptDetailAdapter extends BaseAdapter {
        Context context;

        public MeetingReceiptDetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // getView indexes meetingReceiptDetails itself, so the row count is the only adapter
            // value it depends on.
            return meetingReceiptDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when no recycled view is offered; the holder in the tag
                // then saves the five lookups each time the row is reused.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_meeting_receipt_detail_row, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_detail_name);
                holder.statusTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_detail_status);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_detail_time);
                holder.remarkTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_detail_remark);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_detail_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MeetingReceiptDetail meetingReceiptDetail = meetingReceiptDetails.get(position);
            // A non-blank userId takes the name from the contacts cache, and if the cache has no
            // match the stored userName is shown. Without a userId, the stored userName is shown.
            if (StringUtil.isNotBlank(meetingReceiptDetail.getUserId())) {
                ContactsUser contactsUser = ContactsCacheManager.getInstance()
                        .getContactById(meetingReceiptDetail.getUserId());
                if (contactsUser != null) {
                    holder.nameTextView.setText(contactsUser.getName());
                } else {
                    holder.nameTextView.setText(meetingReceiptDetail.getUserName());
                }
            } else {
                holder.nameTextView.setText(meetingReceiptDetail.getUserName());
            }
            // Only status 1 gets the red first label, and every other value, including 0 or an
            // unexpected code, gets the green second label. Both branches set color and text
            // because a recycled row still holds the previous row's values.
            if (meetingReceiptDetail.getStatus() == 1) {
                holder.statusTextView.setTextColor(Color.RED);
                holder.statusTextView
                        .setText(getString(R.string.meeting_receipt_detail_status_string_01));
            } else {
                holder.statusTextView
                        .setTextColor(Color.GREEN);
                holder.statusTextView
                        .setText(getString(R.string.meeting_receipt_detail_status_string_02));
            }
            // The reply time is shown as stored, with no formatting here.
            holder.timeTextView.setText(meetingReceiptDetail.getResTime());
            // The remark label and text are set only when a remark is present, else both are cleared.
            if (StringUtil.isNotBlank(meetingReceiptDetail.getRemark())) {
                holder.remarkTextView.setText(getString(R.string.meeting_receipt_detail_remark_string));
                holder.contentTextView.setText(meetingReceiptDetail.getRemark());
            } else {
                // Clearing both is needed because a recycled row may still show the previous row's
                // remark.
                holder.remarkTextView.setText("");
                holder.contentTextView.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            public TextView nameTextView;
            public TextView statusTextView;
            public TextView timeTextView;
            public TextView remarkTextView;
            public TextView contentTextView;
        }
    }
}
