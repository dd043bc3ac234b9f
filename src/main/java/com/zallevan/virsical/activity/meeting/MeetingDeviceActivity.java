/*
 * Shows the devices handed over in the launching intent as a checkable list and returns the chosen
 * names and ids as the activity result. The no-argument onCreate runs after view binding. It reads
 * the comma-separated "receipt" names and the serialized "list" of Devices, pre-checks devices
 * whose names match, and then sets the title, the adapter and the listeners. Each tap on a row
 * flips that device's flag and rewrites the result intent, so the caller gets whatever was
 * selected last when the screen finishes.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.protocol.result.Devices;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_receipt)
public class MeetingDeviceActivity extends BaseActivity {

    private ListView receiptListView;
    MeetingReceiptAdapter meetingReceiptAdapter;

    /**
     * Backing list for the adapter. When no receipt string is given, it is replaced by the
     * incoming list itself.
     */
    List<Devices> meetingDevice = new ArrayList<Devices>();

    /**
     * The earlier selection, as comma-separated device names from the "receipt" extra.
     */
    String receiptString = null;

    @AfterViews
    void onCreate() {
        receiptString = getIntent().getStringExtra("receipt");
        List<Devices> deviceses = (List<Devices>) getIntent().getSerializableExtra("list");
        if (StringUtil.isNotBlank(receiptString)) {
            // Names are compared exactly, with no trimming. For example, "A, B" splits into "A"
            // and " B", which checks a device named "A" but not one named "B".
            String[] strRcepitArray = receiptString.split(",");
            for (Devices device : deviceses) {
                for (String dName : strRcepitArray) {
                    if (device.getDeviceName().equals(dName)) {
                        device.setCheck(true);
                    }
                }
                meetingDevice.add(device);
            }
        } else {
            // With no receipt, the incoming objects are used as they are and keep whatever check
            // flags they already carried.
            meetingDevice = deviceses;
        }
        initToolBar();
    }

    private void initToolBar() {
        String title = getString(R.string.meeting_submit_devices);
        // toolbar_title_tv comes from the parent class and is bound by the subclass's
        // onViewChanged before this method is called.
        toolbar_title_tv.setText(title);

        init();
        setListener();
    }

    private void init() {
        // Looked up by hand because the subclass's binding does not cover this list.
        receiptListView = (ListView) findViewById(R.id.meeting_receipt_listview);
        meetingReceiptAdapter = new MeetingReceiptAdapter();
        receiptListView.setAdapter(meetingReceiptAdapter);
    }

    private void setListener() {
        toolbar_left_btn.setOnClickListener(listener);
        receiptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                // getView stored the holder in the tag, so the checkbox can be flipped here
                // without rebinding the list. The model flag changes with it, so a recycled row
                // shows the same state.
                MeetingReceiptAdapter.ViewHolder holder = (MeetingReceiptAdapter.ViewHolder) view.getTag();
                Devices devices = meetingDevice.get(position);
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    devices.setCheck(false);
                } else {
                    holder.checkBox.setChecked(true);
                    devices.setCheck(true);
                }
                // Both strings are rebuilt from the whole list on every tap. For example, checked
                // devices A (id 3) and C (id 7) give "A,C," and "3,7,", and the last character is
                // cut to leave "A,C" and "3,7".
                StringBuffer sb = new StringBuffer();
                StringBuffer sbId = new StringBuffer();
                for (int i = 0; i < meetingDevice.size(); i++) {
                    if (meetingDevice.get(i).isCheck()) {
                        sb.append(meetingDevice.get(i).getDeviceName()).append(",");
                        sbId.append(meetingDevice.get(i).getDeviceId()).append(",");
                    }
                }
                // Only the name buffer is tested. When nothing is checked, both extras are set to
                // empty strings rather than left out.
                if (StringUtil.isNotBlank(sb.toString())) {
                    data.putExtra("receipt", sb.toString().substring(0, sb.toString().length() - 1));
                    data.putExtra("deviceIds", sbId.toString().substring(0, sbId.toString().length() - 1));
                } else {
                    data.putExtra("receipt", "");
                    data.putExtra("deviceIds", "");
                }
                // The result is set on every tap without finishing. The caller receives the last
                // one set, and if no row is tapped no result is set here.
                setResult(RESULT_OK, data);
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.toolbar_left_btn) {
                finish();
            }
        }
    };

    class MeetingReceiptAdapter extends BaseAdapter {

        public MeetingReceiptAdapter() {
        }

        @Override
        public int getCount() {
            return meetingDevice.size();
        }

        /**
         * Returns null, and getItemId returns 0. The click listener reads meetingDevice by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is passed in. Its holder goes into the
            // tag so that later calls and the click listener can reach the text and the checkbox.
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.activity_meeting_receipt_row, null);

                viewHolder.receiptTextView = (TextView) view.findViewById(R.id.meeting_receipt_row_text);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.meeting_receipt_row_checbox);
                view.setTag(viewHolder);
            } else {
                // view already defined, retrieve view holder
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.receiptTextView.setText(meetingDevice.get(i).getDeviceName());
            // Reset from the model every time, because a recycled checkbox still shows the state
            // of the row it last held.
            viewHolder.checkBox.setChecked(meetingDevice.get(i).isCheck());
            return view;
        }

        public class ViewHolder {
            public TextView receiptTextView;
            public CheckBox checkBox;
        }
    }
}
