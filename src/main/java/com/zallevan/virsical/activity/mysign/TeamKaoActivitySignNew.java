/*
 * Admin attendance screen hosting two fragments in one container, team attendance and outside-work
 * signs, switched by a two-tab SwitchGroupView. The selected day lives in today: it is set to now
 * during creation, replaced by the date picker, and after each change the toolbar title is
 * reformatted and the day's millis are pushed to both fragments via update. Fragments are looked
 * up by tag before being created, so a recreated activity reuses the restored instances instead of
 * adding duplicates. onCreate must call initViews before initData because today is first assigned
 * inside initViews.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.fragment.OutSideSignFragmentNew;
import com.zallevan.virsical.activity.mysign.fragment.TeamFragmentNew;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.MySignDateTimePickerDialog;
import com.zallevan.virsical.view.SwitchGroupView;

import java.util.Calendar;

/**
 * 考勤管理主界面
 *
 */
public class TeamKaoActivitySignNew extends BaseActivityWithPattern implements View.OnClickListener {

    /**
     * Request code for children started for result; a child finishing with RESULT_OK under this
     * code makes both fragments reload.
     */
    public static int UPDATESTATUS = 20;
    private SwitchGroupView switchGroupView;
    private LinearLayout add_fragment;
    private FragmentManager fragmentManager;
    private TeamFragmentNew teamFragment;//团队考勤
    private OutSideSignFragmentNew chaoFragment;
    /**
     * Null until showTeamToolbar runs; update, initData and the picker dialog all read it.
     */
    private Calendar today;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_kao_new);
        fragmentManager = getSupportFragmentManager();
        // Reordering these so initData ran before initViews would read today while it is still
        // null.
        initViews();
        addAllFragment();
        initData();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the switch view exists; when the launching intent carries the
        // absentee deep-link data string, the second tab (index 1) is selected.
        checkUri();
    }

    private void checkUri() {
        String data = getIntent().getDataString();
        if ("virsical://attendance.admin/Absenteeism".equals(data)) {
            switchGroupView.setChecked(1);
        }
    }

    //首先添加所有的fragment
    private void addAllFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The tags "team" and "chao" are also the keys used by showTeam and showOutSide, so they
        // must change together.
        teamFragment = (TeamFragmentNew) fragmentManager.findFragmentByTag("team");
        if (teamFragment == null) {
            teamFragment = new TeamFragmentNew();

            transaction.add(R.id.add_fragment, teamFragment, "team");
        }

        chaoFragment = (OutSideSignFragmentNew) fragmentManager.findFragmentByTag("chao");
        if (chaoFragment == null) {
            chaoFragment = new OutSideSignFragmentNew();
            transaction.add(R.id.add_fragment, chaoFragment, "chao");
        }
        // Whether new or restored, the screen starts with the team fragment shown and the outside
        // fragment hidden.
        transaction.show(teamFragment);
        transaction.hide(chaoFragment);
        transaction.commit();

    }

    private void showTeamToolbar() {
        today = Calendar.getInstance();
        // Title text is the date plus weekday, inserted into the admin_toolbar format string.
        String stime = TimeUtil.getKaoNameDate(today.getTimeInMillis()) + " " + TimeUtil.getWeekOfDate(today.getTimeInMillis());
        setToolbarTitle(String.format(getString(R.string.admin_toolbar), stime));
    }

    private void showTeam() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looks the fragment up by tag each time, while the fragment being hidden comes from the
        // field.
        transaction.show((TeamFragmentNew) fragmentManager.findFragmentByTag("team"));
        transaction.hide(chaoFragment);
        transaction.commit();
    }

    private void showOutSide() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show((OutSideSignFragmentNew) fragmentManager.findFragmentByTag("chao"));
        transaction.hide(teamFragment);
        transaction.commit();
    }

    /**
     * Both fragments get the same day millis; the picker callback and onActivityResult both
     * refresh through this method.
     */
    public void update() {
        chaoFragment.update(today.getTimeInMillis());
        teamFragment.update(today.getTimeInMillis());
    }

    private void initData() {
        chaoFragment.update(today.getTimeInMillis());
        teamFragment.update(today.getTimeInMillis());
    }

    private void initViews() {
        showTeamToolbar();
        showToolbarRightBtn(R.string.history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        switchGroupView = (SwitchGroupView) findViewById(R.id.switch_group_view);
        switchGroupView.setText(getString(R.string.team), 0);
        switchGroupView.setText(getString(R.string.attendance_detail_waiqin), 1);
        switchGroupView.setOnCheckChange(new SwitchGroupView.OnCheckChange() {
            @Override
            public void onCheck(int which) {
                // Index 0 shows the team fragment, 1 the outside fragment; any other index changes
                // nothing.
                switch (which) {
                    case 0:
                        showTeam();
                        break;
                    case 1:
                        showOutSide();
                        break;
                }
            }
        });
        add_fragment = (LinearLayout) findViewById(R.id.add_fragment);
        // Empties the container before addAllFragment adds the fragments into it.
        add_fragment.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id: the left button and the myself button both close the screen, and
        // the calendar button opens the date picker.
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_calendar:
                dialog();
                break;
            case R.id.toolbar_right_myself:
                finish();
                break;
            default:
                break;
        }
    }

    private void dialog() {
        MySignDateTimePickerDialog.ValueSetCallback callback = new MySignDateTimePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar calendar) {
                // The picked calendar replaces today, so getCalendar and later updates use the new
                // day; the dialog itself opens on the current day.
                today = calendar;
                String stime = TimeUtil.getKaoNameDate(calendar.getTimeInMillis()) + " " + TimeUtil.getWeekOfDate(calendar.getTimeInMillis());
                String toolbar = String.format(getResources().getString(R.string.admin_toolbar), stime);
                setToolbarTitle(toolbar);
                TeamKaoActivitySignNew.this.update();
            }
        };
        MySignDateTimePickerDialog dialog = new MySignDateTimePickerDialog(this, today, callback);
        dialog.show();
    }

    /**
     * Returns the activity's own Calendar instance, so a caller that changes it changes the
     * selected day too.
     */
    public Calendar getCalendar() {
        return today;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying the UPDATESTATUS request code refreshes; other results
        // are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATESTATUS) {
                this.update();
            }
        }

    }
}
