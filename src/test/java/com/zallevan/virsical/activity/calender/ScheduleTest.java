package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /** The view of the calendar page on show (null until it is made). */
    static View page(Activity schedule) {
        ViewPager pager = schedule.findViewById(R.id.calendar_vp);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The rows of the day list of the page on show. */
    static List<View> rows(Activity schedule) {
        List<View> rows = new ArrayList<>();
        if (page(schedule) == null) {
            return rows;
        }
        ListView list = page(schedule).findViewById(R.id.schedule_lv);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.calendar_item_tv) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The subjects in the day list of the page on show. */
    static List<String> dayList(Activity schedule) {
        List<String> subjects = new ArrayList<>();
        for (View row : rows(schedule)) {
            subjects.add(((TextView) row.findViewById(R.id.calendar_item_tv)).getText().toString());
        }
        return subjects;
    }

    /** The first view of that type under root. */
    static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the picker the screen started for a result, works it, leaves it with the back key and hands its result back. */
    static void pick(Activity from, Consumer<Activity> use) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity picker = open(intent);
        use.accept(picker);
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the ok button of the picker dialog on show (the dialogs label it on their negative button). */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newScheduleShowsOnTheDayAndInItsDetail() {
        Activity main = login("alice", "alice123");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ScheduleActivity_ schedule = (ScheduleActivity_) open(tapApp(main, "Calendar"));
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
    public void weekAndDayModesListTheDaysSchedules() {
        Activity main = login("alice", "alice123");
        Activity edit = open(new Intent(main, NewScheduleActivity_.class));
        type(edit, R.id.schedule_new_name_value, "Stand-up");
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        long start = ((CalenderQuery) shadowOf(edit).getResultIntent().getSerializableExtra(NewScheduleActivity.EXT_CALENDAR_INFO)).getStartTime();
        Activity schedule = open(new Intent(main, ScheduleActivity_.class));

        schedule.findViewById(R.id.mode_week_btn).performClick();
        idleUntil(() -> dayList(schedule).contains("Stand-up"));
        assertEquals(7, ((GridView) page(schedule).findViewById(R.id.cardGrid)).getAdapter().getCount());

        schedule.findViewById(R.id.mode_day_btn).performClick();
        idleUntil(() -> dayList(schedule).contains("Stand-up"));
        assertEquals(View.GONE, page(schedule).findViewById(R.id.cardGrid).getVisibility());
        View row = rows(schedule).get(dayList(schedule).indexOf("Stand-up"));
        assertEquals(TimeUtil.getTimeStrByLong(start), ((TextView) row.findViewById(R.id.calendar_item_start_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.calendar_item_day_ly).getVisibility());
    }

    @Test
    public void aScheduleAddedOnTheFirstOfAMonthInWeekModeShowsInThatDaysList() {
        Activity schedule = open(tapApp(login("alice", "alice123"), "Calendar"));
        schedule.findViewById(R.id.mode_week_btn).performClick();
        // the next 1st that is not a Sunday: its week began in the month before
        Calendar first = Calendar.getInstance();
        do {
            first.add(Calendar.MONTH, 1);
            first.set(Calendar.DAY_OF_MONTH, 1);
        } while (first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        Calendar thisWeek = Calendar.getInstance();
        thisWeek.add(Calendar.DATE, first.get(Calendar.DAY_OF_WEEK) - thisWeek.get(Calendar.DAY_OF_WEEK));
        ViewPager pager = schedule.findViewById(R.id.calendar_vp);
        pager.setCurrentItem(pager.getCurrentItem() + TimeUtil.getBetweenDays(thisWeek.getTimeInMillis(), first.getTimeInMillis()) / 7);
        shadowOf(Looper.getMainLooper()).idle();
        GridView week = page(schedule).findViewById(R.id.cardGrid);
        assertTrue(week.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 1).performClick());

        click(schedule, R.id.toolbar_right_image_bt);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent newIntent = shadowOf(schedule).getNextStartedActivityForResult().intent;
        Activity edit = open(newIntent);
        type(edit, R.id.schedule_new_name_value, "Kick-off");
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        shadowOf(schedule).receiveResult(newIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idleUntil(() -> dayList(schedule).contains("Kick-off"));
    }

    @Test
    public void aWeeklyScheduleThatNeverEndsShowsOnItsDay() {
        Activity schedule = open(tapApp(login("alice", "alice123"), "Calendar"));
        click(schedule, R.id.toolbar_right_image_bt);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent newIntent = shadowOf(schedule).getNextStartedActivityForResult().intent;
        Activity edit = open(newIntent);
        type(edit, R.id.schedule_new_name_value, "Weekly sync");
        click(edit, R.id.repet_ly);
        pick(edit, repeat -> click(repeat, R.id.week_repeat_tv));
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        shadowOf(schedule).receiveResult(newIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idleUntil(() -> dayList(schedule).contains("Weekly sync"));
    }

    @Test
    public void theRepeatEndAndAlertPickersShapeTheSavedSchedule() {
        Activity main = login("alice", "alice123");
        Activity edit = open(new Intent(main, NewScheduleActivity_.class));
        type(edit, R.id.schedule_new_name_value, "Retro");
        click(edit, R.id.repet_ly);
        pick(edit, repeat -> {
            click(repeat, R.id.layout_user_define);
            pick(repeat, custom -> {
                click(custom, R.id.layout_repetition_frequency);
                viewOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(2);
                ok();
            });
        });
        assertEquals("2 days", ((TextView) edit.findViewById(R.id.schedule_new_repet_value_tv)).getText().toString());

        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        click(edit, R.id.repeat_overtime_ly);
        pick(edit, over -> {
            click(over, R.id.choose_time);
            viewOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class)
                    .updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
            ok();
        });

        click(edit, R.id.schedule_new_remind_curtime_ly);
        pick(edit, alert -> {
            ListView times = alert.findViewById(R.id.lv_alert_time);
            times.performItemClick(null, 2, 2);
        });
        assertEquals("15 minutes before", ((TextView) edit.findViewById(R.id.schedule_new_curtime)).getText().toString());

        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        CalenderQuery saved = (CalenderQuery) shadowOf(edit).getResultIntent().getSerializableExtra(NewScheduleActivity.EXT_CALENDAR_INFO);
        Recurrence repeat = saved.getScheduleRecurrence();
        assertEquals(1, repeat.getType());
        assertEquals(2, repeat.getRecurrenceInterval());
        assertEquals(2, repeat.getRangeType());
        assertTrue(TimeUtil.isSameDayOfMillis(end.getTimeInMillis(), repeat.getEndDate()));
        assertEquals(15, saved.getAlert().get(0).getBeforeTime());
        assertEquals(1, saved.getAlert().size());
    }

    @Test
    public void anAllDayScheduleShowsItsAlertsClockTimeInItsDetail() {
        Activity main = login("alice", "alice123");
        Activity edit = open(new Intent(main, NewScheduleActivity_.class));
        type(edit, R.id.schedule_new_name_value, "Offsite");
        click(edit, R.id.schedule_new_sw);
        click(edit, R.id.schedule_new_remind_curtime_ly);
        // on the day, at the alert screen's 9:00
        pick(edit, alert -> ((ListView) alert.findViewById(R.id.lv_alert_time)).performItemClick(null, 1, 1));
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        CalenderQuery saved = (CalenderQuery) shadowOf(edit).getResultIntent().getSerializableExtra(NewScheduleActivity.EXT_CALENDAR_INFO);
        assertEquals(1, saved.getIsAllDay());

        Activity detail = open(new Intent(main, DetailScheduleActivity_.class)
                .putExtra("id", saved.getScheduleId()).putExtra("chooseday", System.currentTimeMillis()));
        TextView name = detail.findViewById(R.id.schedule_new_name_value);
        idleUntil(() -> "Offsite".equals(name.getText().toString()));
        assertEquals(detail.getString(R.string.cur_day) + "(9:00)",
                ((TextView) detail.findViewById(R.id.schedule_new_remind_time_sp)).getText().toString());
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
