/*
 * Hosts two MeetingListFragment instances in one container, type 1 for active meetings and type 2
 * for history, and switches between them with a two-button SwitchGroupView. init runs once the
 * views are bound: it attaches the switch listener, recovers any children the child fragment
 * manager already holds, and shows the active list. Each show method creates its fragment on first
 * use, adds or shows it, and hides the other, so both keep their loaded data while hidden.
 * Successful results from the meeting detail screen or from booking bring the view back to the
 * active list and reload it.
 */
package com.zallevan.virsical.meeting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.helper.SingleHelperActivity;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.meeting.activity.MeetingRoomActivity_;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.view.SwitchGroupView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 会议查询.
 *
 */

@EFragment(R.layout.fragment_meeting_query)
public class MeetingQueryFragment extends BaseFragment {
    
    /** 会议的扩展字段. */
    public static final String EXT_MEETING_OBJECT = "meetingObject";
    
    /**
     * Request code for the booking flow started by createNew and matched in onActivityResult.
     */
    public static final int BOOK_MEETING_REQUEST = 18422;
    
    /** ACTIVE要显示的Fragment的TAG. */
    protected static final String FRAG_TAG_ACTIVE = "active";
    
    /** HISTORY要显示的Fragment的TAG. */
    protected static final String FRAG_TAG_HISTORY = "history";
    
    /** 查看会议详情的结果. */
    public static final int REQUEST_CODE_VIEW_MEETING_DETAIL = 24234;
    
    @ViewById(R.id.switch_group_view)
    SwitchGroupView switchGroupView;
    @ViewById(R.id.fragment_container)
    RelativeLayout container;
    private FragmentManager manager;
    private MeetingListFragment activeFragment;
    private MeetingListFragment historyFragment;
    
    @AfterViews
    void init() {
        initSwitchGroup();
        // The child manager is kept in a field because both show methods build their transactions
        // on it, so it must be set before showActiveFragment is called below.
        manager = getChildFragmentManager();
        // After the fragment is recreated, children restored by the child manager are looked up by
        // tag, so the show methods reuse them instead of adding a second copy to the container.
        if (activeFragment == null) {
            activeFragment = (MeetingListFragment) manager.findFragmentByTag(FRAG_TAG_ACTIVE);
        }
        if (historyFragment == null) {
            historyFragment = (MeetingListFragment) manager.findFragmentByTag(FRAG_TAG_HISTORY);
        }
        showActiveFragment();
    }

    
    private void showHelper() {
        if (!PreferencesUtils.getBoolean(getContext(), "hasShwoMeetingHelper", false)) {
            Intent intent = new Intent(getActivity(), SingleHelperActivity.class);
            intent.putExtra("helperImageId", R.drawable.meeting_helper);
            startActivity(intent);
            PreferencesUtils.putBoolean(getActivity(), "hasShwoMeetingHelper", true);
        }
    }
    
    /**
     * 初始化切换按钮组.
     */
    private void initSwitchGroup() {
        // Index 0 and index 1 get the two captions, and onCheck below maps index 0 to the active
        // list and index 1 to the history list.
        switchGroupView.setText(getString(R.string.meeting_query_head_wating_button_caption), 0);
        switchGroupView.setText(getString(R.string.meeting_query_head_finished_button_caption), 1);
        switchGroupView.setChecked(0);
        switchGroupView.setOnCheckChange(new SwitchGroupView.OnCheckChange() {
            @Override
            public void onCheck(int view) {
                switch (view) {
                case 0:
                    showActiveFragment();
                    break;
                
                case 1:
                    showHistoryFragment();
                    break;
                }
            }
        });
    }
    
    /**
     * 创建并显示ACTIVE Fragment.
     */
    private void showActiveFragment() {
        if (activeFragment == null) {
            activeFragment = new MeetingListFragment();
            Bundle bundle = new Bundle();
            // MeetingListFragment sends this value to the server as the "type" parameter; the
            // history list uses 2.
            bundle.putInt(MeetingListFragment.EXT_ARG_TYPE, 1);
            activeFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment already in the manager is only shown, because adding it again would throw;
        // tagging the first add lets init find it after recreation.
        if (activeFragment.isAdded()) {
            transaction.show(activeFragment);
        } else {
            transaction.add(R.id.fragment_container, activeFragment, FRAG_TAG_ACTIVE);
        }
        // historyFragment stays null until the second tab is first chosen, so there may be nothing
        // to hide.
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
        // commitAllowingStateLoss lets the switch run even after the host's state has been saved,
        // at the cost of losing the change if that state is restored.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * 创建并显示HISTORY Fragment.
     */
    private void showHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new MeetingListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(MeetingListFragment.EXT_ARG_TYPE, 2);
            historyFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (historyFragment.isAdded()) {
            transaction.show(historyFragment);
        } else {
            transaction.add(R.id.fragment_container, historyFragment, FRAG_TAG_HISTORY);
        }
        // The active list is hidden rather than removed, so switching back keeps the pages it has
        // already loaded.
        if (activeFragment != null) {
            transaction.hide(activeFragment);
        }
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * 返回结果.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK is handled; a canceled result leaves the current tab as it is.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            // Returning from the detail screen first switches to the active tab, which guarantees
            // activeFragment exists, and then reloads it from page 1.
            case REQUEST_CODE_VIEW_MEETING_DETAIL:
                showActiveFragment();
                switchGroupView.setChecked(0);
                if (activeFragment != null) {
                    activeFragment.refreshData();
                }
                break;
                
            // After a booking, the active list is reloaded if it exists, and the active tab is
            // then selected and shown.
            case BOOK_MEETING_REQUEST:
                if (activeFragment != null) {
                    activeFragment.refreshData();
                }
                switchGroupView.setChecked(0);
                showActiveFragment();
                break;
                
            default:
                break;
            }
        }
    }
    
    /**
     * Starts room selection with this action string under BOOK_MEETING_REQUEST, so the booking
     * result comes back through onActivityResult.
     */
    public void createNew() {
        startActivityForResult(new Intent(getActivity(),
                MeetingRoomActivity_.class).setAction("action_select_room_to_next"), 
                        BOOK_MEETING_REQUEST);
    }
    
}
