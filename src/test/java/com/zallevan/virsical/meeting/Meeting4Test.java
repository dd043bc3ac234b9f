package com.zallevan.virsical.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.contacts.ContactsSyncTest;
import com.zallevan.virsical.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Calendar;

import static com.zallevan.virsical.activity.meeting.MeetingBookingTest.row;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.page;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer meeting service (SMT4): its web page from the Work tab, and the meeting detail that a link opens, with its edit. */
@RunWith(RobolectricTestRunner.class)
public class Meeting4Test {

    /** bob books Room A some days ahead, hosting it, with alice invited. */
    private static int book(String title, int days) {
        return book(title, 11, System.currentTimeMillis() + days * 86400000L);
    }

    /** bob books a room (11 Room A, 21 Room B) for an hour from begin, hosting it, with alice invited. */
    private static int book(String title, int room, long begin) {
        return Chat.api("bob", "bob123", "/vclient/meeting/saveMeetingAppointment", "title=" + title + "&meetingRoomId=" + room
                + "&attendIds=alice&hostId=bob&startTime=" + begin + "&endTime=" + (begin + 3600000)).get("id").getAsInt();
    }

    /** An outside system sends the user a system message, the meeting's title, that links to the meeting. */
    private static void invite(String user, int id, String title) throws Exception {
        Chat.api("alice", "alice123", "/portal/msg/push", "from=system&to=" + user + "&contentType=ACTION&content=" + title
                + "&source=" + URLEncoder.encode("virsical://meeting4/detail?id=" + id, "UTF-8"));
    }

    /** Opens the system messages, taps the one that shows the title, and returns the meeting detail its link opens. */
    private static Activity detail(Activity main, String title) {
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("System"));
        clickText(main.getWindow().getDecorView(), "System");
        Activity notices = next(main);
        idleUntil(() -> texts(notices.getWindow().getDecorView()).contains(title));
        clickText(notices.getWindow().getDecorView(), title);
        Intent link = shadowOf(notices).getNextStartedActivity();
        Activity detail = open(link.setClassName(main, main.getPackageManager().resolveActivity(link, 0).activityInfo.name));
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains(title));
        return detail;
    }

    /** Taps Edit on bob's detail and returns the edit screen. */
    private static Activity edit(Activity detail) {
        click(detail, R.id.toolbar_right_text_bt);
        return open(shadowOf(detail).getNextStartedActivityForResult().intent);
    }

    /** Sets the edit screen's time in its picker: the hour from at, on at's day. */
    private static void time(Activity edit, Calendar at) {
        click(edit, R.id.meeting_submit_start_time_value);
        AlertDialog picker = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((DatePicker) form.getChildAt(1)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE));
        for (int i = 0; i < 3; i += 2) {
            TimePicker picked = (TimePicker) ((ViewGroup) form.getChildAt(2)).getChildAt(i);
            picked.setHour(at.get(Calendar.HOUR_OF_DAY) + i / 2);
            picked.setMinute(0);
        }
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !picker.isShowing());
    }

    @Test
    public void theMeetingCenterTileShowsTheUsersMeetings() throws Exception {
        Activity main = login("alice", "alice123");
        book("Budget+review", 2);
        Activity center = open(tapApp(main, "Meeting center"));
        assertTrue(page(center).contains("<li>Budget review, Room A, "));
    }

    @Test
    public void aMeetingLinkInASystemMessageOpensTheMeetingAndTheReplyReachesTheBackend() throws Exception {
        Activity main = Chat.loginAlice();
        int id = book("Launch+plan", 3);
        invite("alice", id, "Launch+plan");
        Activity detail = detail(main, "Launch plan");
        View view = detail.getWindow().getDecorView();
        assertTrue(texts(view).contains("Room A") && texts(view).contains("Bob Li"));

        type(detail, R.id.receipt_et, "Bringing slides");
        click(detail, R.id.receipt_yes);
        idleUntil(() -> detail.findViewById(R.id.receipt_ly).getVisibility() == View.GONE);
        String replies = Chat.api("bob", "bob123", "/vclient/meeting/getMeetingDetailByMeetingId", "meetingId=" + id).toString();
        assertTrue(replies, replies.contains("\\\"userId\\\":\\\"alice\\\"") && replies.contains("\\\"status\\\":0") && replies.contains("Bringing slides"));
    }

    @Test
    public void bobEditsHisMeetingFromTheLinkAndABookedRoomIsRefused() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 5);
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE), 7, 0, 0);
        at.set(Calendar.MILLISECOND, 0);
        book("Interviews", 21, at.getTimeInMillis());
        invite("bob", book("Design+review", 5), "Design+review");
        Activity detail = detail(ContactsSyncTest.login("bob", "bob123"), "Design review");
        Activity edit = edit(detail);
        type(edit, R.id.meeting_submit_title_value, "Design sync");
        time(edit, at);

        click(edit, R.id.meeting_room_layout);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity rooms = open(pick);
        View list = rooms.getWindow().getDecorView();
        idleUntil(() -> texts(list).contains("Head Office"));
        clickText(list, "Head Office");
        clickText(list, "Branch");
        row(list, "Room A").findViewById(R.id.room_list_row_checkbox).performClick();
        row(list, "Room B").findViewById(R.id.room_list_row_checkbox).performClick();
        click(rooms, R.id.toolbar_right_text_bt);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());

        click(edit, R.id.meeting_submit_outer_action);
        Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity guests = open(choose);
        click(guests, R.id.add_btn);
        Intent add = shadowOf(guests).getNextStartedActivityForResult().intent;
        Activity guest = open(add);
        type(guest, R.id.nameEt, "Uma Guest");
        type(guest, R.id.numberEt, "13900000007");
        click(guest, R.id.toolbar_right_text_bt);
        idleUntil(guest::isFinishing);
        shadowOf(guests).receiveResult(add, Activity.RESULT_OK, null);
        View known = guests.getWindow().getDecorView();
        idleUntil(() -> texts(known).contains("Uma Guest"));
        row(known, "Uma Guest").findViewById(R.id.select_cb).performClick();
        click(guests, R.id.toolbar_right_text_bt);
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(guests).getResultIntent());

        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(() -> "Room B is already booked at that time".equals(lastToast()));
        at.add(Calendar.HOUR_OF_DAY, 1);
        time(edit, at);
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        View shown = open(detail.getIntent()).getWindow().getDecorView();
        idleUntil(() -> texts(shown).contains("Design sync"));
        assertTrue(texts(shown), texts(shown).contains("Room B") && texts(shown).contains("Uma Guest")
                && texts(shown).contains(TimeUtil.getDateWeekTime(at.getTimeInMillis())) && texts(shown).contains("Alice Chen"));
    }

    @Test
    public void bobCancelsAMeetingFromTheLinkAndAlicesListNoLongerHasItToCome() throws Exception {
        invite("bob", book("Offsite", 6), "Offsite");
        Activity edit = edit(detail(login("bob", "bob123"), "Offsite"));
        click(edit, R.id.meeting_submit_cancel_button);
        idleUntil(edit::isFinishing);
        Activity main = login("alice", "alice123");
        View decor = main.getWindow().getDecorView();
        clickText(decor, "Meetings");
        clickText(main.findViewById(R.id.switch_group_view), "Finished");
        idleUntil(() -> texts(decor).contains("Offsite\n"));
        assertTrue(texts(row(decor, "Offsite")).contains("Cancelled"));
    }

    /** Adds an outside guest on the guest picker, as the user does, and waits for the reloaded list to show it. */
    private static View addGuest(Activity guests, String name, String number) {
        click(guests, R.id.add_btn);
        Intent add = shadowOf(guests).getNextStartedActivityForResult().intent;
        Activity guest = open(add);
        type(guest, R.id.nameEt, name);
        type(guest, R.id.numberEt, number);
        click(guest, R.id.toolbar_right_text_bt);
        idleUntil(guest::isFinishing);
        shadowOf(guests).receiveResult(add, Activity.RESULT_OK, null);
        View known = guests.getWindow().getDecorView();
        idleUntil(() -> texts(known).contains(name));
        return known;
    }

    @Test
    public void aGuestTickedBeforeAnotherIsAddedStaysChosen() throws Exception {
        invite("bob", book("Guest+list", 7), "Guest+list");
        Activity edit = edit(detail(ContactsSyncTest.login("bob", "bob123"), "Guest list"));
        click(edit, R.id.meeting_submit_outer_action);
        Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity guests = open(choose);
        row(addGuest(guests, "Val Guest", "13900000008"), "Val Guest").findViewById(R.id.select_cb).performClick();
        row(addGuest(guests, "Wes Guest", "13900000009"), "Wes Guest").findViewById(R.id.select_cb).performClick();
        click(guests, R.id.toolbar_right_text_bt);
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        View form = edit.getWindow().getDecorView();
        idleUntil(() -> texts(form).contains("Wes Guest"));
        assertTrue(texts(form), texts(form).contains("Val Guest"));
    }
}
