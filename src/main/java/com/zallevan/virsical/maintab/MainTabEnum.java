/*
 * Maps each bottom navigation tab type to its icon drawable, its localized title and a new
 * fragment. Each switch sends SETTING, and any value not matched, to the personal-tab icon, title
 * and fragment, so the three methods stay consistent for every constant.
 */
package com.zallevan.virsical.maintab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppStoreFragment_;
import com.zallevan.virsical.activity.meeting.MeetingQueryFragment_;
import com.zallevan.virsical.activity.message.MessageFragment;
import com.zallevan.virsical.activity.personal.PersonalFragment;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment_;

/**
 * 底部导航栏 标签类型
 */
public enum MainTabEnum {

    MESSAGE,
    MEETING,
    APPLICATIONS,
    CONTACTS,
    SETTING;

    /**
     * Gives the drawable resource id used as the tab icon for this constant.
     */
    public int getIconResId() {
        switch (this) {
            case MESSAGE:
                return R.drawable.maintab_msg_selector;
            case MEETING:
                return R.drawable.maintab_meeting_selector;
            case APPLICATIONS:
                return R.drawable.maintab_app_store_selector;
            case CONTACTS:
                return R.drawable.maintab_contact_selector;
            case SETTING:
            default:
                return R.drawable.maintab_personl_selector;
        }
    }

    public String getTitle() {
        // Strings are resolved through the application context rather than through an activity.
        Context context = BaseApplication.getContext();

        switch (this) {
            case MESSAGE:
                return context.getString(R.string.main_tab_msg);
            case MEETING:
                return context.getString(R.string.main_tab_meeting);
            case APPLICATIONS:
                return context.getString(R.string.main_tab_application);
            case CONTACTS:
                return context.getString(R.string.main_tab_contacts);
            case SETTING:
            default:
                return context.getString(R.string.main_tab_setting);
        }
    }

    /**
     * Builds a new fragment on every call, so a caller that needs to keep a tab's state must hold
     * on to the returned instance instead of calling again.
     */
    public Fragment getFragment() {
        switch (this) {
            case MESSAGE:
                return new MessageFragment();
            case MEETING:
                return new MeetingQueryFragment_();
            case APPLICATIONS:
                return new AppStoreFragment_();
            case CONTACTS:
                return new MainContactFragment_();
            case SETTING:
            default:
                return new PersonalFragment();
        }
    }
}
