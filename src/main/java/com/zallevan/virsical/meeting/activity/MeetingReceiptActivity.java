/*
 * Receipt detail screen that lists meeting participants' replies. start passes a list of
 * ReceiptUser as a Serializable extra. After views are bound, onCreate reads the list back, drops
 * entries whose status is -1 and gives the rest to MeetingReceiptDetailAdapter. The adapter shows
 * each entry's name, status label, receipt time and remark. The name comes from
 * ContactsCacheManager when the user id is found there and otherwise from the receipt itself.
 */
package com.zallevan.virsical.meeting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zallevan.virsical.meeting.model.ReceiptUser;
import com.zallevan.virsical.util.TimeUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_meeting_receipt_detail_4)
public class MeetingReceiptActivity extends BaseActivity {
    /**
     * Private key, so start is the way shown here to supply the receipts extra.
     */
    private static final String EXT_RECEIPTS = "ext_receipts";

    @ViewById(R.id.meeting_receipt_detail_listview)
    protected ListView listView;

    private MeetingReceiptDetailAdapter meetingReceiptDetailAdapter;
    
    /**
     * 跳转查看回执详情
     *
     * @param context
     * @param receipts
     */
    public static void start(Activity context, List<ReceiptUser> receipts) {
        // The cast requires the list passed in to be Serializable; a list type that is not would
        // throw ClassCastException.
        context.startActivity(new Intent(context, MeetingReceiptActivity_.class)
                .putExtra(EXT_RECEIPTS, (Serializable) receipts));
    }

    @AfterViews
    void onCreate() {
        // Unchecked cast; the result is null when the activity was started without this extra.
        List<ReceiptUser> receipts = (List<ReceiptUser>) getIntent().getSerializableExtra(EXT_RECEIPTS);
        initList(receipts);
    }

    private void initList(List<ReceiptUser> receipts) {
        // A null list skips filtering and gives an empty list view, because getCount returns 0 for
        // null.
        if (receipts != null) {
            Iterator<ReceiptUser> iterator = receipts.iterator();
            // Removal goes through the iterator because removing from the list during a for-each
            // loop would throw ConcurrentModificationException. For example, statuses [0, -1, 1]
            // become [0, 1].
            while (iterator.hasNext()) {
                ReceiptUser user = iterator.next();
                if (user.getStatus() == -1) {
                    iterator.remove();
                }
            }
        }
        // The adapter keeps a reference to the same filtered list and does not copy it.
        meetingReceiptDetailAdapter = new MeetingReceiptDetailAdapter(this, receipts);
        listView.setAdapter(meetingReceiptDetailAdapter);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.title_meeting_receipt_detail_string;
    }

    class MeetingReceiptDetailAdapter extends BaseAdapter {
        private Context context;
        private List<ReceiptUser> meetingReceipts;

        public MeetingReceiptDetailAdapter(Context context, List<ReceiptUser> meetingReceipts) {
            this.context = context;
            this.meetingReceipts = meetingReceipts;
        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return meetingReceipts == null ? 0 : meetingReceipts.size();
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
            View itemView;
            // A recycled row already carries its ViewHolder in its tag, so the five findViewById
            // lookups happen only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) MeetingReceiptActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because ListView adds the row itself; parent only supplies
                // the layout params.
                itemView = inflater.inflate(R.layout.activity_meeting_receipt_detail_row_4, parent, false);
                holder.nameTextView = (TextView) itemView.findViewById(R.id.meeting_receipt_detail_name);
                holder.statusTextView = (TextView) itemView.findViewById(R.id.meeting_receipt_detail_status);
                holder.timeTextView = (TextView) itemView.findViewById(R.id.meeting_receipt_detail_time);
                holder.remarkTextView = (TextView) itemView.findViewById(R.id.meeting_receipt_detail_remark);
                holder.contentTextView = (TextView) itemView.findViewById(R.id.meeting_receipt_detail_content);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }

            ReceiptUser user = meetingReceipts.get(position);
            // The cached contact's name takes priority; getFuName is the fallback for ids not in
            // the cache.
            ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(user.getUserId());
            
            if (contactsUser != null) {
            	holder.nameTextView.setText(contactsUser.getName());
            }
            else {
            	holder.nameTextView.setText(user.getFuName());
            }
            
            // Only statuses 0 and 1 set a colour and label. Because -1 was filtered out earlier,
            // other values leave the status view untouched.
            switch (user.getStatus()) {
                case 0:
                    // Opaque green in ARGB, used for status 0; status 1 below uses opaque red.
                    holder.statusTextView.setTextColor(0xff00ff00);
                    holder.statusTextView.setText(
                            MeetingReceiptActivity.this.getString(R.string.meeting_receipt_detail_status_string_02));
                    break;
                case 1:
                    holder.statusTextView.setTextColor(0xffff0000);
                    holder.statusTextView.setText(
                            MeetingReceiptActivity.this.getString(R.string.meeting_receipt_detail_status_string_01));
                    break;
            }
            // The receipt time is formatted as a full date and time string by TimeUtil.
            holder.timeTextView.setText(TimeUtil.getSimpleFullDateStr(user.getReceiptTime()));
            holder.contentTextView.setText(user.getRemark());
            return itemView;
        }

        /**
         * Holds the row's views so that recycled rows skip the lookups.
         */
        class ViewHolder {
            public TextView nameTextView;

            public TextView statusTextView;

            public TextView timeTextView;

            public TextView remarkTextView;

            public TextView contentTextView;
        }
    }
}
