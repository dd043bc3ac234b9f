/*
 * Lets the user pick one member to mention from a list whose first row stands for everyone, and
 * returns the chosen name to the caller as an activity result. A caller launches it through
 * start(), which passes the member list in the intent. init() reads that list once views are
 * bound, and the adapter then shows row 0 as the "all" entry and the other rows offset by one into
 * mMembers. A tapped row, or a name sent back from the search screen, both go through
 * selectUser(), which sets RESULT_OK with EXT_SELECT_NAME and finishes.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.util.PicassoUtil;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 选择要@的用户
 */
@EActivity(R.layout.activity_message_user_room)
public class MessageSelectUserActivity extends BaseActivity {

    private ListView listView;
    private SelectUserAdapter selectUserAdapter;
    /**
     * Member list read from the intent in init(); it can be null, in which case the list shows
     * only the "all" row.
     */
    private List<ContactsUser> mMembers;

    /**
     * EXT_SELECT_NAME carries the chosen name back in the result, and EXT_MEMBERS carries the
     * member list forward; the search screen reads and writes the same two keys.
     */
    public static final String EXT_SELECT_NAME = "ext.select.name";
    public static final String EXT_MEMBERS = "ext.memebers";

    /**
     * Request code for the search screen; onActivityResult reacts to results carrying this code.
     */
    private static final int REQUEST_CODE_SEARCH_USER = 1023;

    /**
     * Starts the underscore subclass rather than this class, because that subclass sets the layout
     * and calls init(). The cast needs a list that implements Serializable, or it throws
     * ClassCastException. The picked name arrives in the caller's onActivityResult under
     * requestCodeSelectUser.
     */
    public static void start(Activity activity, List<ContactsUser> members, int requestCodeSelectUser) {
        Intent intent = new Intent(activity, MessageSelectUserActivity_.class);
        intent.putExtra(EXT_MEMBERS, (Serializable) members);
        activity.startActivityForResult(intent, requestCodeSelectUser);
    }

    /**
     * Runs once views are bound, and reads the member list before initViews() so the adapter
     * constructor can count it.
     */
    @AfterViews
    void init() {
        mMembers = (List<ContactsUser>) getIntent().getSerializableExtra(EXT_MEMBERS);
        initViews();
    }

    private void initViews() {
        showToolbarRightImageBtn(R.drawable.message_btn_search, searchClick);
        listView = (ListView) findViewById(R.id.message_user_room_list_view);
        // The adapter must be built after mMembers is set, since its constructor fixes the count
        // shown on the "all" row.
        selectUserAdapter = new SelectUserAdapter(this);
        listView.setAdapter(selectUserAdapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Row positions are offset by the "all" row: position 0 yields the all-name string, and
     * position 3 yields mMembers.get(2).
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String name = null;
            if (position == 0) {
                name = getString(R.string.at_all_name);
            } else {
                name = mMembers.get(position - 1).getName();
            }
            selectUser(name);
        }
    };

    /**
     * Hands the same member list to the search screen; the name it returns is handled in
     * onActivityResult.
     */
    private View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MessageSelectUserActivity.this, MessageSelectUserSearchActivity_.class);
            intent.putExtra(EXT_MEMBERS, (Serializable) mMembers);
            startActivityForResult(intent, REQUEST_CODE_SEARCH_USER);
        }
    };

    private void selectUser(String name) {
        Intent intent = new Intent();
        intent.putExtra(EXT_SELECT_NAME, name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only results for the search request code are acted on; a cancelled search or missing data
     * leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SEARCH_USER == requestCode) {
            if (resultCode == RESULT_OK && data != null) { // 成功
                selectUser(data.getStringExtra(EXT_SELECT_NAME));
            }
        }
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.message_user_room_title;
    }

    private class SelectUserAdapter extends BaseAdapter {

        private Context context;
        /**
         * Fixed when the adapter is built: with 5 members the first row reads "<all name> (5)",
         * and with a null or empty list it shows 0.
         */
        private int atAllcount; // @所有人 条目显示的成员数量

        public SelectUserAdapter(Context context) {
            this.context = context;
            if (mMembers != null && !mMembers.isEmpty()) {
                this.atAllcount = mMembers.size();
            } else {
                this.atAllcount = 0;
            }
        }

        @Override
        public int getCount() {
            // +1 是包括 all的条目 因为是空list传过来的,这里需要判断
            if (mMembers == null) {
                return 1;
            } else {
                // One more than the member count so the "all" row fits first; for example, 5
                // members give 6 rows.
                return mMembers.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Always null, so click handling works from the position rather than the item.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rView;
            ViewHolder viewHolder;
            // Reuses recycled rows, keeping their child views in a ViewHolder stored in the row's
            // tag to avoid repeated lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) MessageSelectUserActivity.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rView = layoutInflater
                        .inflate(R.layout.activity_message_user_room_row, null);
                viewHolder.imageView = (ImageView) rView.findViewById(R.id.message_user_room_row_image);
                viewHolder.textView = (TextView) rView.findViewById(R.id.message_user_room_row_text);
                rView.setTag(viewHolder);
            } else {
                rView = convertView;
                viewHolder = (ViewHolder) rView.getTag();
            }

            if (position == 0) {
                viewHolder.textView.setText(getString(R.string.at_all_name) + " (" + atAllcount + ")");
                viewHolder.imageView.setImageResource(R.drawable.icon_at_all);
            } else {
                viewHolder.textView.setText(mMembers.get(position - 1).getName());
                PicassoUtil.displayPhoto(viewHolder.imageView, mMembers.get(position - 1).getAvatar());
            }

            return rView;
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView textView;
        }
    }

}
