package com.zallevan.virsical.activity.meeting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a room from the meeting tab: room, time, title, submit; and what the booking screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class MeetingBookingTest {

    @Test
    public void bookARoomFromTheMeetingTabAndSeeItInTheList() {
        Activity main = login("alice", "alice123");
        clickText(main.getWindow().getDecorView(), "Meetings");
        click(main, R.id.toolbar_right_image_bt);
        Intent roomsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity submit = throughRoomAndTime(open(roomsIntent), "Room B");
        clickText(submit.getWindow().getDecorView(), "Does not repeat");
        Activity repeat = open(shadowOf(submit).getNextStartedActivityForResult().intent);
        assertEquals(MeetingRepeatActivity_.class, repeat.getClass());
        type(submit, R.id.meeting_submit_title_value, "Sprint review");
        type(submit, R.id.meeting_submit_remark_value, "Bring the demo");
        click(submit, R.id.toolbar_right_btn);
        idleUntil(submit::isFinishing);

        shadowOf(main).receiveResult(roomsIntent, Activity.RESULT_OK, null);
        View decor = main.getWindow().getDecorView();
        idleUntil(() -> texts(decor).contains("Sprint review"));
        assertTrue(texts(decor).contains("Room B"));
    }

    @Test
    public void theBookingScreensRefuseMissingChoicesAndABookedTime() {
        Activity rooms = open(new Intent(login("bob", "bob123"), MeetingRoomActivity_.class));
        View decor = rooms.getWindow().getDecorView();
        idleUntil(() -> texts(decor).contains("Head Office"));
        click(rooms, R.id.toolbar_right_btn);
        assertEquals(rooms.getString(R.string.meeting_not_select_room_error), ShadowToast.getTextOfLatestToast());

        Activity submit = throughRoomAndTime(rooms, "Room A");
        click(submit, R.id.toolbar_right_btn);
        assertEquals(submit.getString(R.string.book_meeting_error_title_null), ShadowToast.getTextOfLatestToast());
        type(submit, R.id.meeting_submit_title_value, "Planning");
        click(submit, R.id.toolbar_right_btn);
        idleUntil(submit::isFinishing);

        Activity again = open(new Intent(rooms, MeetingRoomActivity_.class));
        View againDecor = again.getWindow().getDecorView();
        idleUntil(() -> texts(againDecor).contains("Head Office"));
        clickText(againDecor, "Head Office");
        row(againDecor, "Room A").findViewById(R.id.room_list_row_checkbox).performClick();
        click(again, R.id.toolbar_right_btn);
        Activity time = open(shadowOf(again).getNextStartedActivityForResult().intent);
        String clash = String.format(time.getString(R.string.meeting_interval_time), 15);
        idleUntil(() -> {
            click(time, R.id.toolbar_right_btn);
            return clash.equals(ShadowToast.getTextOfLatestToast());
        });
        Intent next = shadowOf(time).getNextStartedActivity();
        assertTrue(next == null || !MeetingSubmitActivity_.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void theLauncherShortcutOpensANewBooking() {
        Activity shortcut = open(new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.zallevan.virsical",
                CreateMeetingShutcutActivity.class.getName()));
        Intent launch = shadowOf(shortcut).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MeetingRoomActivity_.class.getName(), launch.getComponent().getClassName());
        assertEquals(shortcut.getString(R.string.new_meeting_shortcut_title),
                shadowOf(shortcut).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /** Picks the room, keeps the proposed hour and returns the submit screen. */
    static Activity throughRoomAndTime(Activity rooms, String room) {
        View decor = rooms.getWindow().getDecorView();
        idleUntil(() -> texts(decor).contains("Head Office"));
        clickText(decor, "Head Office");
        if ("Room B".equals(room)) {
            clickText(decor, "Branch");
        }
        row(decor, room).findViewById(R.id.room_list_row_checkbox).performClick();
        click(rooms, R.id.toolbar_right_btn);
        Activity time = open(shadowOf(rooms).getNextStartedActivityForResult().intent);
        click(time, R.id.toolbar_right_btn);
        return open(shadowOf(time).getNextStartedActivityForResult().intent);
    }

    /** The list row that shows the text. */
    public static View row(View root, String text) {
        View view = TestApp.find(root, text);
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
