package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.adapter.CopyUserMsgAdapter;
import com.zallevan.virsical.activity.mysign.fragment.OutSideSignFragmentNew;
import com.zallevan.virsical.activity.mysign.fragment.TeamFragmentNew;
import com.zallevan.virsical.activity.mysign.mode.CCUser;
import com.zallevan.virsical.activity.mysign.mode.OutSideSignData;
import com.zallevan.virsical.activity.mysign.mode.TeamCopyObj;
import com.zallevan.virsical.activity.mysign.mode.TrackInfo;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.view.SwitchGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.startServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignTeamTest {

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListAdapter list(View fragmentRoot) {
        return listView(fragmentRoot).getAdapter();
    }

    /** Swipes the tab's list up past its last row, as a finger asks for more, and waits for the answer. */
    private static void pullUp(View fragmentRoot) {
        ViewGroup pull = (ViewGroup) listView(fragmentRoot).getParent().getParent();
        long now = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        View footer = pull.getChildAt(pull.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        idleUntil(() -> footer.getVisibility() == View.GONE);
    }

    @Test
    public void anotherDayAfterLoadingMoreShowsThatDayFromItsFirstPage() {
        Activity main = login("alice", "alice123");
        TeamKaoActivitySignNew team = (TeamKaoActivitySignNew) open(new Intent(main, TeamKaoActivitySignNew.class));
        View teamTab = team.getSupportFragmentManager().findFragmentByTag("team").getView();
        idleUntil(() -> list(teamTab) != null && list(teamTab).getCount() == 2);
        pullUp(teamTab);
        ((SwitchGroupView) team.findViewById(R.id.switch_group_view)).setChecked(1);
        View outTab = team.getSupportFragmentManager().findFragmentByTag("chao").getView();
        idleUntil(() -> list(outTab) != null && list(outTab).getCount() == 1);
        pullUp(outTab);
        assertEquals("Client site, 100 Century Avenue", ((OutSideSignData) list(outTab).getItem(0)).getAddress());

        clickText(team.getWindow().getDecorView(), team.getString(R.string.history));
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.okBtn).performClick();
        idleUntil(() -> list(outTab).getCount() == 1
                && "Supplier office, 8 Nanjing Road".equals(((OutSideSignData) list(outTab).getItem(0)).getAddress()));
        Calendar day = Calendar.getInstance();
        idleUntil(() -> {
            day.setTimeInMillis(((TeamCopyObj) list(teamTab).getItem(0)).getAtteDate());
            return day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
        });
    }

    private static List<Fragment> shownTabs(TeamKaoActivitySignNew team) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : team.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                shown.add(f);
            }
        }
        return shown;
    }

    @Test
    public void turningThePhoneKeepsOneListOnEachTab() {
        Activity main = login("alice", "alice123");
        ActivityController<TeamKaoActivitySignNew> screen = Robolectric.buildActivity(TeamKaoActivitySignNew.class,
                new Intent(main, TeamKaoActivitySignNew.class)).setup();
        View before = screen.get().getSupportFragmentManager().findFragmentByTag("team").getView();
        idleUntil(() -> list(before) != null && list(before).getCount() == 2);

        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
        TeamKaoActivitySignNew team = screen.get();
        idleUntil(() -> true);
        assertEquals(1, shownTabs(team).size());
        assertTrue(shownTabs(team).get(0) instanceof TeamFragmentNew);

        ((SwitchGroupView) team.findViewById(R.id.switch_group_view)).setChecked(1);
        idleUntil(() -> true);
        assertEquals(1, shownTabs(team).size());
        assertTrue(shownTabs(team).get(0) instanceof OutSideSignFragmentNew);
    }

    @Test
    public void managerSeesTheTeamAndConfirmsFieldWork() {
        Activity main = login("alice", "alice123");
        TeamKaoActivitySignNew team = (TeamKaoActivitySignNew) open(new Intent(main, TeamKaoActivitySignNew.class));
        View teamTab = team.getSupportFragmentManager().findFragmentByTag("team").getView();
        idleUntil(() -> list(teamTab) != null && list(teamTab).getCount() == 2);
        assertEquals("Alice Chen", ((TeamCopyObj) list(teamTab).getItem(0)).getSignerRealName());
        assertEquals("Bob Li", ((TeamCopyObj) list(teamTab).getItem(1)).getSignerRealName());

        ((SwitchGroupView) team.findViewById(R.id.switch_group_view)).setChecked(1);
        View outTab = team.getSupportFragmentManager().findFragmentByTag("chao").getView();
        idleUntil(() -> list(outTab) != null && list(outTab).getCount() == 1);
        OutSideSignData fieldWork = (OutSideSignData) list(outTab).getItem(0);
        assertEquals("Client site, 100 Century Avenue", fieldWork.getAddress());

        View row = list(outTab).getView(0, null, listView(outTab));
        row.findViewById(R.id.confirmBtn).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.confirm).performClick();
        assertEquals(team.getString(R.string.audit_outsid_sign_need), lastToast());
        ((TextView) note.findViewById(R.id.content_et)).setText("Visit approved");
        note.findViewById(R.id.confirm).performClick();
        idleUntil(fieldWork::isConfirm);
    }

    @Test
    public void copiedUserRowShowsTheUsersName() {
        Activity main = login("alice", "alice123");
        idleUntil(() -> {
            startServices();
            return ContactsCacheManager.getInstance().getContactById("bob") != null;
        });
        CCUser bob = JSONUtils.fromJson("{\"name\":\"bob\",\"status\":\"0\"}", CCUser.class);
        ListView list = new ListView(main);
        View row = new CopyUserMsgAdapter(main, Collections.singletonList(bob)).getView(0, null, list);
        assertEquals("Bob Li", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void yesterdaysFieldWorkOpensItsTrackAndPlace() {
        Activity main = login("alice", "alice123");
        Activity day = open(new Intent(main, SignDayDataActivity_.class)
                .putExtra(SignDayDataActivity.EXT_SHOW_DATA_TIME, System.currentTimeMillis() - 86400000L));
        ListView records = day.findViewById(R.id.listView);
        idleUntil(() -> records.getAdapter().getCount() == 1);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("Supplier office, 8 Nanjing Road", ((TextView) row.findViewById(R.id.mysign_tv_address)).getText().toString());

        row.findViewById(R.id.mysign_tv_address).performClick();
        Intent place = shadowOf(day).getNextStartedActivity();
        assertEquals(TheLocationActivity_.class.getName(), place.getComponent().getClassName());
        assertEquals(31.2390, place.getDoubleExtra("lat", 0), 1e-6);

        row.findViewById(R.id.tracks_tv).performClick();
        AttendanceTrackActivity track = (AttendanceTrackActivity) open(shadowOf(day).getNextStartedActivity());
        idleUntil(() -> !track.markerMap.isEmpty());
        TrackInfo point = track.markerMap.values().iterator().next();
        assertEquals("Supplier office, 8 Nanjing Road", point.getAddress());
        assertTrue(open(place) instanceof TheLocationActivity_);
    }
}
