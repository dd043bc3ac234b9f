package com.zallevan.virsical.activity.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.phonemeeting.CaasPhonePanelActivity_;
import com.zallevan.virsical.contacts.ContactsSyncTest;
import com.zallevan.virsical.server.RequestManager;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import backend.Store;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.activity.meeting.MeetingBookingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A booked meeting as its attendees, its room manager and its creator see it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailTest {

    private static final AtomicInteger DAY = new AtomicInteger(3);

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }

    @Test
    public void anAttendeeAnswersTheInvitation() throws Exception {
        int id = book("alice", "Design sync", 11, "bob,alice");
        Activity detail = openFromList(meetingTab("bob"), "Design sync");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_detail_receipt_ly).getVisibility());
        type(detail, R.id.meeting_detail_receipt_et, "On my way");
        click(detail, R.id.meeting_detail_receipt_yes);
        idleUntil(() -> detail.findViewById(R.id.meeting_detail_receipt_ly).getVisibility() == View.GONE);
        String replies = detail("alice", id).get("responseInfo").getAsString();
        assertTrue(replies.contains("\"userId\":\"bob\"") && replies.contains("On my way") && replies.contains("\"status\":0"));
    }

    @Test
    public void anAttendeeAttendsWithTheButtonThatSaysSo() throws Exception {
        int id = book("alice", "Plan review", 11, "bob,alice");
        Activity detail = openFromList(meetingTab("bob"), "Plan review");
        View actions = (View) detail.findViewById(R.id.meeting_detail_change_button).getParent();
        clickText(actions, detail.getString(R.string.meeting_detail_receipt_YES));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> detail("alice", id).get("responseInfo").getAsString().contains("\"userId\":\"bob\""));
        assertTrue(detail("alice", id).get("responseInfo").getAsString().contains("\"status\":0"));
    }

    @Test
    public void theRoomManagerApprovesOrRejectsABooking() throws Exception {
        int approved = book("alice", "Board briefing", 12, "alice");
        int rejected = book("alice", "Board party", 12, "alice");
        Activity main = meetingTab("carol");
        Activity detail = openFromList(main, "Board briefing");
        assertEquals(detail.getString(R.string.meeting_detail_review_YES),
                ((android.widget.TextView) detail.findViewById(R.id.meeting_detail_receipt_yes)).getText().toString());
        click(detail, R.id.meeting_detail_receipt_yes);
        idleUntil(() -> detail("alice", approved).get("status").getAsInt() == 0);

        Activity other = openFromList(main, "Board party");
        type(other, R.id.meeting_detail_receipt_et, "Room closed");
        click(other, R.id.meeting_detail_receipt_no);
        idleUntil(() -> detail("alice", rejected).get("status").getAsInt() == 6);
    }

    @Test
    public void theCreatorSeesRepliesJoinsTheWebMeetingCallsEveryoneAndCancels() throws Exception {
        int id = book("alice", "Web review", 13, "bob,alice");
        answer("bob", id, 1, "Travelling");
        Activity main = ContactsSyncTest.login("alice", "alice123");
        clickText(main.getWindow().getDecorView(), "Meetings");
        Activity detail = openFromList(main, "Web review");

        click(detail, R.id.meeting_detail_receipt_value);
        Activity replies = open(shadowOf(detail).getNextStartedActivity());
        View repliesView = replies.getWindow().getDecorView();
        idleUntil(() -> texts(repliesView).contains("Travelling"));

        click(detail, R.id.meeting_detail_wbex_start_bt);
        AlertDialog starts = (AlertDialog) ShadowDialog.getLatestDialog();
        starts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent webex = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, webex.getAction());
        assertEquals(backend().url() + "/webex/meeting/" + id + "?role=host", webex.getDataString());

        click(detail, R.id.start_phone_meeting);
        Activity panel = open(shadowOf(detail).getNextStartedActivity());
        assertEquals(CaasPhonePanelActivity_.class, panel.getClass());
        GridView grid = panel.findViewById(R.id.call_panel_gv);
        idleUntil(() -> grid.getAdapter().getCount() == 4);
        String cells = texts(grid.getAdapter().getView(0, null, grid)) + texts(grid.getAdapter().getView(1, null, grid));
        assertTrue(cells, cells.contains("Bob Li\n13800000002\nRinging") && cells.contains("Alice Chen\n13800000001"));
        click(panel, R.id.stop_call_bt);

        click(detail, R.id.meeting_detail_cancel_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> detail("alice", id).get("status").getAsInt() == 3);
    }

    @Test
    public void aFinishedMeetingIsListedAndCanBeDeleted() throws Exception {
        int id = book("alice", "Old retro", 21, "alice");
        post("alice", "/vclient/meeting/cancelMeetingAppointment", "meetingId", "" + id);
        Activity main = meetingTab("alice");
        View decor = main.getWindow().getDecorView();
        clickText(main.findViewById(R.id.switch_group_view), "Finished");
        idleUntil(() -> texts(decor).contains("Old retro"));
        View row = row(decor, "Old retro");
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performLongClick();
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        idleUntil(() -> !texts(decor).contains("Old retro"));
        assertFalse(post("alice", "/vclient/meeting/getMeetings", "state", "2", "offsetId", "0", "length", "50")
                .toString().contains("Old retro"));
    }

    @Test
    public void outsideGuestsAreListedOnce() throws Exception {
        book("alice", "Vendor call", 11, "alice", "Uma", "Victor");
        AtomicBoolean read = new AtomicBoolean();
        RequestManager.getQueue(RuntimeEnvironment.getApplication())
                .addRequestFinishedListener(r -> read.compareAndSet(false, r.getUrl().contains("DetailByMeetingId")));
        Activity detail = openFromList(meetingTab("alice"), "Vendor call");
        idleUntil(read::get);
        assertEquals(2, ((GridView) detail.findViewById(R.id.outer_attend_gv)).getAdapter().getCount());
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Logs in and opens the meeting tab. */
    private static Activity meetingTab(String user) {
        Activity main = login(user, user + "123");
        clickText(main.getWindow().getDecorView(), "Meetings");
        return main;
    }

    /** Taps the meeting's row, as the user does. */
    private static Activity openFromList(Activity main, String title) {
        View decor = main.getWindow().getDecorView();
        ListView list = ((PullToRefreshListView) ((android.view.ViewGroup) main.findViewById(R.id.fragment_container))
                .getChildAt(0).findViewById(R.id.refresh_lv)).getRefreshableView();
        idleUntil(() -> {
            for (int i = 0; i < list.getCount() && !texts(decor).contains(title); i++) {
                list.setSelection(i);
                idle();
            }
            return texts(decor).contains(title);
        });
        clickText(decor, title);
        Activity detail = open(shadowOf(main).getNextStartedActivityForResult().intent);
        shadowOf(detail).clearNextStartedActivities();
        View view = detail.getWindow().getDecorView();
        idleUntil(() -> texts(view).contains(title));
        return detail;
    }

    /** What another user of the service did before: a booking on a day of its own, four days or more ahead. */
    static int book(String user, String title, int roomId, String attendIds, String... guests) throws Exception {
        long begin = System.currentTimeMillis() + DAY.getAndIncrement() * 86400000L;
        return post(user, "/vclient/meeting/saveMeetingAppointment", "title", title, "meetingRoomId", "" + roomId,
                "attendIds", attendIds, "hostId", user, "startTime", "" + begin, "endTime", "" + (begin + 3600000),
                "isNeedConfirm", "1", "cycleType", "2", "remindType", "0", "inviters", java.util.Arrays.stream(guests)
                        .map(g -> "{\"userName\":\"" + g + "\",\"mobilePhone\":\"13900000000\"}").collect(Collectors.joining(",", "[", "]")))
                .get("id").getAsInt();
    }

    private static void answer(String user, int id, int status, String remark) throws Exception {
        post(user, "/vclient/meeting/responseMeetingInviter", "meetingId", "" + id, "status", "" + status, "remark", remark);
    }

    private static JsonObject detail(String user, int id) {
        try {
            return post(user, "/vclient/meeting/getMeetingDetailByMeetingId", "meetingId", "" + id)
                    .getAsJsonArray("meetings").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject post(String user, String path, String... form) throws Exception {
        Store.User u = backend().store.users.get(user);
        String token = u.token != null ? u.token : backend().store.login(user, u.password).token;
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(backend().url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(all.next()).getAsJsonObject();
        }
    }
}
