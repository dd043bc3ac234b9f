package com.zallevan.virsical.meeting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.page;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer meeting service (SMT4): its web page from the Work tab, and the meeting detail that a link opens. */
@RunWith(RobolectricTestRunner.class)
public class Meeting4Test {

    /** bob books Room A some days ahead, hosting it, with alice invited. */
    private static int book(String title, int days) {
        long begin = System.currentTimeMillis() + days * 86400000L;
        return Chat.api("bob", "bob123", "/vclient/meeting/saveMeetingAppointment", "title=" + title + "&meetingRoomId=11"
                + "&attendIds=alice&hostId=bob&startTime=" + begin + "&endTime=" + (begin + 3600000)).get("id").getAsInt();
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
        Chat.api("alice", "alice123", "/portal/msg/push", "from=system&to=alice&contentType=ACTION&content=Bob+invites+you"
                + "&source=" + URLEncoder.encode("virsical://meeting4/detail?id=" + id, "UTF-8"));
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("System"));
        clickText(main.getWindow().getDecorView(), "System");
        Activity notices = next(main);
        idleUntil(() -> texts(notices.getWindow().getDecorView()).contains("Bob invites you"));
        clickText(notices.getWindow().getDecorView(), "Bob invites you");
        Intent link = shadowOf(notices).getNextStartedActivity();
        Activity detail = open(link.setClassName(main, main.getPackageManager().resolveActivity(link, 0).activityInfo.name));
        View view = detail.getWindow().getDecorView();
        idleUntil(() -> texts(view).contains("Launch plan"));
        assertTrue(texts(view).contains("Room A") && texts(view).contains("Bob Li"));

        type(detail, R.id.receipt_et, "Bringing slides");
        click(detail, R.id.receipt_yes);
        idleUntil(() -> detail.findViewById(R.id.receipt_ly).getVisibility() == View.GONE);
        String replies = Chat.api("bob", "bob123", "/vclient/meeting/getMeetingDetailByMeetingId", "meetingId=" + id).toString();
        assertTrue(replies, replies.contains("\\\"userId\\\":\\\"alice\\\"") && replies.contains("\\\"status\\\":0") && replies.contains("Bringing slides"));
    }
}
