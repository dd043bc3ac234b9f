package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.CustomModuleType;
import com.zallevan.virsical.protocol.result.CalenderQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /** The subjects in the day list of the page on show. */
    static List<String> dayList(Activity schedule) {
        ViewPager pager = schedule.findViewById(R.id.calendar_vp);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        List<String> subjects = new ArrayList<>();
        if (page.getView() == null) {
            return subjects;
        }
        ListView list = page.getView().findViewById(R.id.schedule_lv);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView subject = list.getAdapter().getView(i, null, list).findViewById(R.id.calendar_item_tv);
            if (subject != null) {
                subjects.add(subject.getText().toString());
            }
        }
        return subjects;
    }

    @Test
    public void newScheduleShowsOnTheDayAndInItsDetail() {
        Activity main = login("alice", "alice123");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ScheduleActivity_ schedule = (ScheduleActivity_) open(new Intent(main, CustomModuleType.CALENDAR.getActivity()));
        click(schedule, R.id.toolbar_right_image_bt);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals(schedule.getString(R.string.new_calendar_title), choices.getAdapter().getItem(0).toString());
        choices.performItemClick(null, 0, 0);
        Intent newIntent = shadowOf(schedule).getNextStartedActivityForResult().intent;
        Activity edit = open(newIntent);

        click(edit, R.id.toolbar_right_text_bt);
        assertEquals(edit.getString(R.string.new_calendar_alert_name), lastToast());
        type(edit, R.id.schedule_new_name_value, "Design review");
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        CalenderQuery saved = (CalenderQuery) shadowOf(edit).getResultIntent().getSerializableExtra(NewScheduleActivity.EXT_CALENDAR_INFO);
        assertEquals("alice", saved.getCreateUserId());

        shadowOf(schedule).receiveResult(newIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idleUntil(() -> dayList(schedule).contains("Design review"));

        Activity detail = open(new Intent(schedule, DetailScheduleActivity_.class)
                .putExtra("id", saved.getScheduleId()).putExtra("chooseday", System.currentTimeMillis()));
        TextView name = detail.findViewById(R.id.schedule_new_name_value);
        idleUntil(() -> "Design review".equals(name.getText().toString()));
    }

    @Test
    public void aSharedScheduleIsAcceptedByTheSharer() {
        Activity main = login("alice", "alice123");
        ContactsUser bob = new ContactsUser();
        bob.setUserId("bob");
        bob.setUserName("Bob Li");
        Activity edit = open(new Intent(main, NewScheduleActivity_.class)
                .putExtra(NewScheduleActivity.EXT_CALLER_CONTACTS, new ArrayList<>(Collections.singletonList(bob))));
        type(edit, R.id.schedule_new_name_value, "Budget talk");
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        int id = ((CalenderQuery) shadowOf(edit).getResultIntent().getSerializableExtra(NewScheduleActivity.EXT_CALENDAR_INFO)).getScheduleId();

        login("bob", "bob123");
        Uri link = Uri.parse("virsical://schedule/confirm?id=" + id);
        Activity confirm = open(new Intent(Intent.ACTION_VIEW, link).setClass(main, DetailScheduleConfirmActivity_.class));
        idleUntil(() -> confirm.findViewById(R.id.schedule_agree_button).isShown());
        click(confirm, R.id.schedule_agree_button);
        idleUntil(confirm::isFinishing);
        assertEquals(confirm.getString(R.string.has_agree), lastToast());

        Activity again = open(new Intent(Intent.ACTION_VIEW, link).setClass(main, DetailScheduleConfirmActivity_.class));
        TextView status = again.findViewById(R.id.tv_status);
        idleUntil(() -> again.getString(R.string.has_agree).equals(status.getText().toString()));
        assertTrue(!again.findViewById(R.id.schedule_agree_button).isShown());
    }
}
