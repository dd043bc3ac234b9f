/*
 * Shows a grid of the people a reminder is shared with. After the views are bound, initViews reads
 * a serialized List<Share> from the launching intent's extras and hands it to a new
 * ShareUserAdapter on gv_share_user. It then refreshes the grid and titles the toolbar share_user.
 */
package com.zallevan.virsical.activity.calender;

import android.widget.GridView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.ShareUserAdapter;
import com.zallevan.virsical.activity.calender.model.send.Share;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 提醒人分享列表.
 * <br>标题： ShareUserActivity.java
 * <br>类型： Class
 * <br>包名： com.zallevan.virsical.activity.calender
 *
 */
@EActivity(R.layout.activity_share_user)
public class ShareUserActivity extends BaseActivityWithPattern {

    private List<Share> contactsUsers = new ArrayList<Share>();

    private ShareUserAdapter shareUserAdapter;
    @ViewById
    GridView gv_share_user;

    /**
     * The caller must put a serializable List<Share> under this extras key; initViews reads it
     * back with an unchecked cast and replaces the empty initial list with it.
     */
    public static final String EXT_SHARE_CONTACTS = "ext_share_contacts";

    @AfterViews
    void initViews() {
        contactsUsers = (List<Share>) getIntent().getExtras().getSerializable(EXT_SHARE_CONTACTS);
        setToolbarTitle(R.string.share_user);
        shareUserAdapter = new ShareUserAdapter(this);
        gv_share_user.setAdapter(shareUserAdapter);
        shareUserAdapter.setContactses(contactsUsers);
        // The adapter is attached before its data is set, so this refresh is what makes the grid
        // draw the list.
        shareUserAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }


}
