/*
 * Shows which group members have read one message and which have not, as two lists switched by a
 * tab control. init sets up the tabs and both adapters, then getData requests both member lists
 * from the server using the message's userMsgId. When the response arrives, the reads and unReads
 * fields are replaced, tab labels get their counts, and empty lists get a placeholder header. If
 * the server's unread count differs from the count stored on the message, the message is updated,
 * saved, and returned to the caller as the activity result.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.GroupMessageUnReadResult;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.SwitchGroupView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_message_read_list)
public class MessageReadListActivity extends BaseActivityWithPattern {

    /**
     * Tab 0 is the unread list and tab 1 the read list; setText takes the label and that tab
     * index.
     */
    @ViewById(R.id.read_select_gv)
    protected SwitchGroupView switchGroupView;

    @ViewById(R.id.un_read_lv)
    protected ListView unReadLv;
    @ViewById(R.id.read_lv)
    protected ListView readLv;

    /**
     * Both stay null until a successful response. Each adapter reads one of these fields directly,
     * so a new response only needs a reassignment plus notifyDataSetChanged.
     */
    private List<Member> reads;
    private List<Member> unReads;

    private UserAdapter readAdapter;
    private UserAdapter unReadAdapter;

    /**
     * Key for the updated message in the result intent. It is a different key from
     * EXT_USER_MESSAGE, which carries the message in.
     */
    public static final String EXT_MESSAGE = "ext_message";
    private MessageVO messageVO;

    private static final String EXT_USER_MESSAGE = "ext_user_message";

    private static final String EXT_GROUP_INFO = "ext_group_info";

    /**
     * The caller gets the result under requestCode. The group info is put into the intent, but
     * getData reads only the message extra.
     */
    public static void start(Activity activity, GroupInfo groupInfo, MessageVO message, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MessageReadListActivity_.class)
                .putExtra(EXT_USER_MESSAGE, message)
                .putExtra(EXT_GROUP_INFO, groupInfo), requestCode);
    }

    /**
     * The order matters: both adapters must exist before notifyUnReads and notifyReads call
     * notifyDataSetChanged, and the "(0)" labels must be set before the response can overwrite
     * them.
     */
    @AfterViews
    protected void init() {
        initSelectGroup();
        initListView();
        getData();
    }

    private void getData() {
        showProgBar();
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<GroupMessageUnReadResult>() {
            @Override
            public void success(@NonNull GroupMessageUnReadResult result) {
                // With no result object, both lists keep their previous contents and the tabs keep
                // their "(0)" labels.
                if (null != result.getResObj()) {
                    unReads = result.getResObj().getUnreadList();
                    notifyUnReads();
                    reads = result.getResObj().getReadList();
                    notifyReads();
                }
                hideProgBar();
            }

            @Override
            public void onError(String code, String message) {
                ToastUtils.sendErrorVToast(message);
                hideProgBar();
            }
        });
        // Kept in a field because notifyUnReads compares and updates its unread count. Without the
        // extra, no request is sent.
        messageVO = (MessageVO) getIntent().getSerializableExtra(EXT_USER_MESSAGE);
        if (null == messageVO) {
            return;
        }

        List<NameValuePair> pairs = new ArrayList<>();
        // The message id is turned into a string by concatenating it with an empty string.
        pairs.add(new BasicNameValuePair("userMsgId", messageVO.getUserMsgId() + ""));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/group/unreadList", pairs, this);
    }

    private void notifyUnReads() {
        // An empty or missing list gets a NoDataView header as a placeholder. Each call adds a new
        // header.
        if (null == unReads || unReads.isEmpty()) {
            unReadLv.addHeaderView(new NoDataView(this));
        }
        unReadAdapter.notifyDataSetChanged();

        // The count stays 0 for a null or empty list, and the tab then keeps the "(0)" label set
        // in initSelectGroup. With 3 members the label ends in "(3)".
        int unReadCount = 0;
        if (null != unReads && !unReads.isEmpty()) {
            switchGroupView.setText(getString(R.string.unread_list_type_unread) + "(" + unReads.size() + ")", 0);
            unReadCount = unReads.size();
        }
        // Example: the message stores 5 unread but the server lists 3. gunread becomes 3,
        // MessageDataManager saves it, and RESULT_OK carries the message back. When the counts
        // match, no result is set.
        if (null != messageVO && unReadCount != messageVO.getMessage().getGunread()) {
            messageVO.getMessage().setGunread(unReadCount);
            MessageDataManager.INSTANCE.updateMessage(messageVO);
            setResult(RESULT_OK, new Intent().putExtra(EXT_MESSAGE, messageVO));
        }

    }

    private void notifyReads() {
        if (null == reads) {
            readLv.addHeaderView(new NoDataView(this));
        } else {
            // The current user is not listed among the readers
            Iterator<Member> iterator = reads.iterator();
            while (iterator.hasNext()) {
                Member member = iterator.next();
                if (PrefName.getCurrUserId().equals(member.getUserId())) {
                    iterator.remove();
                }
            }
            // If the current user was the only reader, the list is now empty and gets the
            // placeholder.
            if (reads.isEmpty()) {
                readLv.addHeaderView(new NoDataView(this));
            }
        }
        readAdapter.notifyDataSetChanged();
        // Only a non-empty list changes the label, so a read list holding only the current user
        // still shows "(0)".
        if (null != reads && !reads.isEmpty()) {
            switchGroupView.setText(getString(R.string.unread_list_type_read) + "(" + reads.size() + ")", 1);
        }
    }

    private void initListView() {
        // The flag picks the list: false for unReads, true for reads.
        unReadAdapter = new UserAdapter(false);
        readAdapter = new UserAdapter(true);
        readLv.setAdapter(readAdapter);
        unReadLv.setAdapter(unReadAdapter);
        readLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks whose position falls outside the adapter's count are ignored. Other
                // clicks open the contact detail screen for that member's user id.
                if (position < 0 || position >= readAdapter.getCount()) {
                    return;
                }

                ContactDetialActivity.start(MessageReadListActivity.this, readAdapter.getItem(position).getUserId());
            }
        });
        unReadLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= unReadAdapter.getCount()) {
                    return;
                }
                ContactDetialActivity.start(MessageReadListActivity.this, unReadAdapter.getItem(position).getUserId());
            }
        });
    }

    /**
     * The unread list is shown first, to match tab 0. Tab positions other than 0 and 1 change
     * nothing.
     */
    private void initSelectGroup() {
        showUnRead();
        switchGroupView.setText(getString(R.string.unread_list_type_unread) + "(0)", 0);
        switchGroupView.setText(getString(R.string.unread_list_type_read) + "(0)", 1);
        switchGroupView.setOnCheckChange(new SwitchGroupView.OnCheckChange() {
            @Override
            public void onCheck(int position) {
                switch (position) {
                    case 0:
                        showUnRead();
                        break;
                    case 1:
                        showRead();
                        break;
                }
            }
        });
    }

    /**
     * Exactly one of the two lists is visible at any time.
     */
    private void showUnRead() {
        unReadLv.setVisibility(View.VISIBLE);
        readLv.setVisibility(View.GONE);
    }

    private void showRead() {
        unReadLv.setVisibility(View.GONE);
        readLv.setVisibility(View.VISIBLE);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.message_unread_title;
    }


    /**
     * One adapter class serves both lists. The read flag decides which shared field it reads from.
     */
    private class UserAdapter extends BaseAdapter {

        private boolean read;

        public UserAdapter(boolean read) {
            this.read = read;
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView textView;
        }

        @Override
        public int getCount() {
            // A null list counts as 0, so the ListView works before any data arrives.
            return read ? null == reads ? 0 : reads.size() : null == unReads ? 0 : unReads.size();
        }

        @Override
        public Member getItem(int position) {
            return read ? reads.get(position) : unReads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The row is inflated only when no recycled view is given. Its two child views are
            // cached in the tag so recycled rows skip findViewById.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.message_unread_row, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.message_user_room_row_image);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.message_user_room_row_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Member m = getItem(position);

            // A member found in the contacts cache is shown with the cached name and photo.
            // Otherwise the member's own name and avatar URL are used.
            ContactsUser cu = ContactsCacheManager.getInstance().getContactById(m.getUserId());
            if (cu == null) {
                viewHolder.textView.setText(m.getUserName());
                PicassoUtil.displayPhoto(viewHolder.imageView, m.getAvaterURL());
            } else {
                viewHolder.textView.setText(cu.getName());
                PicassoUtil.displayPhoto(viewHolder.imageView, cu);
            }
            return convertView;
        }
    }

}
