/*
 * Splits the meeting list into two tabs, active and history, each a MeetingListFragment kept in
 * the child fragment manager under the tags "active" and "history". A SwitchGroupView picks the
 * tab: position 0 shows active and 1 shows history. Each switch shows one fragment and hides the
 * other instead of replacing it, so both keep their state. init first recovers any fragments
 * already in the manager by tag, then opens the active tab. Results from booking or from a meeting
 * detail refresh or reselect the active tab.
 */
package com.zallevan.virsical.activity.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.helper.SingleHelperActivity;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.view.SwitchGroupView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_meeting_query)
public class MeetingQueryFragment extends BaseFragment {
    /**
     * createNew passes these codes and onActivityResult checks them; their values differ from the
     * same-named codes in MeetingQueryActivity.
     */
    public static final int BOOK_MEETING_REQUEST = 18422;
    public static final int REQUEST_CODE_VIEW_MEETING_DETAIL = 24234;

    public static final String EXT_MEETING_OBJECT = "meetingObject";
    protected static final String FRAG_TAG_ACTIVE = "active";
    protected static final String FRAG_TAG_HISTORY = "history";
    @ViewById(R.id.switch_group_view)
    SwitchGroupView switchGroupView;

    private MeetingListFragment activeFragment;
    private MeetingListFragment historyFragment;
    @ViewById(R.id.fragment_container)
    RelativeLayout container;

    private FragmentManager manager;

    @AfterViews
    void init() {
        initSwitchGroup();
        // The child manager is assigned before showActiveFragment runs at the end of init, which
        // needs it.
        manager = getChildFragmentManager();
        // The fields outlive a view rebuild, so the lookup by tag runs only when a field is empty,
        // for example after the fragment itself is recreated and the child manager has restored
        // "active".
        if (activeFragment == null) {
            activeFragment = (MeetingListFragment) manager.findFragmentByTag(FRAG_TAG_ACTIVE);
        }
        if (historyFragment == null) {
            historyFragment = (MeetingListFragment) manager.findFragmentByTag(FRAG_TAG_HISTORY);
            if (historyFragment != null) {
                // A recovered history fragment gets setHistory(true) again, the same flag
                // showHistoryFragment sets on a new one.
                historyFragment.setHistory(true);
            }
        }
        showActiveFragment();// first open active meeting fragment
    }

    private void showHelper() {
        if (!PreferencesUtils.getBoolean(getContext(), "hasShwoMeetingHelper", false)) {
            Intent helperIntent = new Intent(getActivity(), SingleHelperActivity.class);
            helperIntent.putExtra("helperImageId", R.drawable.meeting_helper);
            startActivity(helperIntent);
            PreferencesUtils.putBoolean(getActivity(), "hasShwoMeetingHelper", true);
        }
    }

    private void initSwitchGroup() {
        switchGroupView.setText(getString(R.string.meeting_query_head_wating_button_caption), 0);
        switchGroupView.setText(getString(R.string.meeting_query_head_finished_button_caption), 1);

        switchGroupView.setChecked(0);

        switchGroupView.setOnCheckChange(new SwitchGroupView.OnCheckChange() {

            @Override
            public void onCheck(int position) {
                switch (position) {
                    case 0:
                        showActiveFragment();
                        break;
                    case 1:
                        showHistoryFragment();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showActiveFragment() {
        // The fragment is created lazily with typeArgument 0. The isAdded check then chooses show
        // or add, so the same instance is never added twice under FRAG_TAG_ACTIVE.
        if (activeFragment == null) {
            activeFragment = new MeetingListFragment();
            Bundle args = new Bundle();
            args.putInt("typeArgument", 0);
            activeFragment.setArguments(args);
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (activeFragment.isAdded()) {
            ft.show(activeFragment);
        } else {
            ft.add(R.id.fragment_container, activeFragment, FRAG_TAG_ACTIVE);
        }
        // The other tab is hidden only if it exists. On first open, history is still null and
        // nothing is hidden.
        if (null != historyFragment) {
            ft.hide(historyFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, at the
        // cost that this change may not be restored.
        ft.commitAllowingStateLoss();
    }

    private void showHistoryFragment() {
        // The history tab is built like the active one but with typeArgument 2 and
        // setHistory(true). It is kept under FRAG_TAG_HISTORY, so init can find it again.
        if (historyFragment == null) {
            historyFragment = new MeetingListFragment();
            Bundle args = new Bundle();
            args.putInt("typeArgument", 2);
            historyFragment.setArguments(args);
            historyFragment.setHistory(true);
        }

        FragmentTransaction ft = manager.beginTransaction();
        if (historyFragment.isAdded()) {
            ft.show(historyFragment);
        } else {
            ft.add(R.id.fragment_container, historyFragment, FRAG_TAG_HISTORY);
        }
        if (null != activeFragment) {
            ft.hide(activeFragment);
        }
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_VIEW_MEETING_DETAIL:
                // Returning from a meeting detail shows the active tab and hides history,
                // whichever tab was open.
                showActiveFragment();
                break;
            case BOOK_MEETING_REQUEST:
                // refresh list
                if (activeFragment != null) {
                    activeFragment.refreshData();
                }
                // After a booking, the active list reloads, and the switch is set back to position
                // 0 so it matches the active tab.
                switchGroupView.setChecked(0);
                break;
        }
    }

    public void createNew() {
        // Started from the fragment rather than the activity, so the BOOK_MEETING_REQUEST result
        // arrives in this onActivityResult.
        startActivityForResult(new Intent(getActivity(), MeetingRoomActivity_.class), BOOK_MEETING_REQUEST);
    }
}
