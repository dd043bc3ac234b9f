/*
 * Lets the user tick any of three reminder options and returns the choice to the caller as one
 * int. onCreate turns the remindType extra into three flags with MeetingRemindType.getSelectStatus
 * and pairs them with the labels from meeting_receipt_array as Receipt rows. It then runs
 * initToolBar, which runs init to bind the list. The adapter shares the receipts list with the
 * activity, so each checkbox change is written straight into it. The back key, the toolbar left
 * button and the title all re-encode the rows with getTypeInt and return them as a RESULT_OK
 * result.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.model.Receipt;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_receipt)
public class MeetingReceipt extends BaseActivityWithPattern {
    public static final String EXT_REMIND_TYPE = "remindType";
    List<Receipt> receipts = new ArrayList<Receipt>();
    MeetingReceiptAdapter meetingReceiptAdapter;// 数据适配器
    private ListView receiptListView;
    int remindType;
    boolean[] selects = null;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left_btn:
                case R.id.toolbar_title_tv:
                    // Both views end the screen through the same path, so the current ticks are
                    // returned rather than dropped.
                    setSelectAndFinish();
                    break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void onCreate() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which getSelectStatus turns into all three options ticked.
        remindType = intent.getIntExtra(EXT_REMIND_TYPE, 0);
        selects = MeetingRemindType.getSelectStatus(remindType);
        String[] status = getResources().getStringArray(
                R.array.meeting_receipt_array);
        // getSelectStatus always returns three flags, so meeting_receipt_array must hold at most
        // three labels for selects[i] to stay in range. Example: remindType 4 gives {true, false,
        // true}, so the first and third rows start ticked.
        for (int i = 0; i < status.length; i++) {
            Receipt r = new Receipt();
            r.setName(status[i]);
            r.setCheck(selects[i]);
            receipts.add(r);
        }

        initToolBar();
    }

    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.meeting_submit_receipt_warning));
        toolbar_left_btn.setOnClickListener(listener);
        toolbar_title_tv.setOnClickListener(listener);
        init();
    }

    private void init() {
        receiptListView = (ListView) findViewById(R.id.meeting_receipt_listview);
        meetingReceiptAdapter = new MeetingReceiptAdapter(receipts);
        receiptListView.setAdapter(meetingReceiptAdapter);
        receiptListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row tap flips its checkbox, and the listener set in getView then stores the
                // new state in the matching Receipt, so taps and direct ticks take one path.
                CheckBox cbox = ((MeetingReceiptAdapter.ViewHolder) view
                        .getTag()).checkBox;
                cbox.setChecked(!cbox.isChecked());
            }
        });
    }

    private void setSelectAndFinish() {
        boolean[] selects = getSelects();
        Intent intent = new Intent();
        // Example: with rows 0 and 2 ticked the flags are {true, false, true} and getTypeInt
        // returns 4; with none ticked it returns -1.
        intent.putExtra(EXT_REMIND_TYPE, MeetingRemindType.getTypeInt(selects));
        MeetingReceipt.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the result is set with RESULT_OK instead of the activity
        // closing without one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setSelectAndFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected boolean[] getSelects() {
        // Sized three because getTypeInt reads indices 0 to 2, so receipts must hold at most three
        // rows; indices with no row stay false.
        boolean[] selects = new boolean[3];
        for (int i = 0; i < receipts.size(); i++) {
            selects[i] = receipts.get(i).isCheck();
        }
        return selects;
    }

    // 提醒小项（数据适配器）
    class MeetingReceiptAdapter extends BaseAdapter {
        List<Receipt> receiptses = new ArrayList<Receipt>();

        /**
         * 构造函数
         *
         * @param receiptses
         */
        public MeetingReceiptAdapter(List<Receipt> receiptses) {
            this.receiptses = receiptses;
        }

        @Override
        public int getCount() {
            return receiptses.size();
        }

        @Override
        public Object getItem(int position) {
            return receiptses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_meeting_receipt_row, null);
                holder.receiptTextView = (TextView) convertView.findViewById(R.id.meeting_receipt_row_text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.meeting_receipt_row_checbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.receiptTextView.setText(receiptses.get(position).getName());
            // The old listener is removed first because a recycled checkbox still carries the
            // listener of its previous position, and setChecked would otherwise write this row's
            // state into that other Receipt.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(receiptses.get(position).isCheck());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // receipts is the list passed to the constructor as receiptses, so this
                    // updates this row's own item.
                    receipts.get(position).setCheck(isChecked);
                }
            });
            return convertView;
        }

        public class ViewHolder {// 成员内部类
            public TextView receiptTextView;
            public CheckBox checkBox;
        }

    }

}
