package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExternalSessionTest {

    private static void notice(String from, String text) {
        assertEquals(0, Chat.api("alice", "alice123", "/portal/msg/push",
                "from=" + from + "&to=alice&contentType=TEXT_PLAIN&content=" + text.replace(' ', '+')).get("result").getAsInt());
    }

    private static int indexOf(MessageFragment tab, String name) {
        for (int i = 0; i < tab.sessionList.size(); i++) {
            if (name.equals(tab.sessionList.get(i).getMessageSession().getSessionName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void systemAndExternalSessionsOpenReadOnlyAndClearFromTheirDetail() {
        FragmentActivity main = Chat.loginAlice();
        MessageFragment tab = Chat.messageTab(main);
        notice("system", "Your password expires in 7 days");
        notice("oa", "Leave request approved");
        assertEquals(1, Chat.api("alice", "alice123", "/portal/msg/push", "from=nobody&to=alice&content=x").get("result").getAsInt());
        TestApp.idleUntil(() -> indexOf(tab, "System") >= 0 && indexOf(tab, "OA Workflow") >= 0);
        assertEquals(0, (int) tab.sessionList.get(indexOf(tab, "System")).getMessageSession().getMsgType());
        assertEquals(2000, (int) tab.sessionList.get(indexOf(tab, "OA Workflow")).getMessageSession().getMsgType());

        ListView list = tab.listView.getRefreshableView();
        int position = indexOf(tab, "OA Workflow") + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        ExternalMessageActivity_ oa = (ExternalMessageActivity_) TestApp.next(main);
        assertTrue(ConversationTest.shows(oa.messageDataData, "Leave request approved"));
        assertFalse(ConversationTest.shows(oa.messageDataData, "Your password expires in 7 days"));
        assertNull(oa.findViewById(R.id.content_et));
        notice("oa", "Expense claim paid");
        TestApp.idleUntil(() -> ConversationTest.shows(oa.messageDataData, "Expense claim paid"));

        TestApp.click(oa, R.id.toolbar_right_image_bt);
        assertEquals(ExternalSessionDetailActivity_.class.getName(), shadowOf(oa).peekNextStartedActivity().getComponent().getClassName());
        ExternalSessionDetailActivity_ detail = (ExternalSessionDetailActivity_) TestApp.next(oa);
        String sessionId = detail.getSessionId();
        detail.topSwitch.performClick();
        assertTrue(MessageDataManager.INSTANCE.loadSession(sessionId).isTopSession());
        TestApp.click(detail, R.id.history_layout);
        assertTrue(TestApp.next(detail).isFinishing());
        assertEquals(detail.getString(R.string.session_no_history), TestApp.lastToast());
        TestApp.click(detail, R.id.room_user_empty_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(detail::isFinishing);
        assertTrue(Chat.api("alice", "alice123", "/vclient/msg/getMsgSessions", "size=50").toString().contains("Your password"));
        assertFalse(Chat.api("alice", "alice123", "/vclient/msg/getMsgSessions", "size=50").toString().contains("Expense claim"));
        oa.onActivityResult(10, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(oa.messageDataData.isEmpty());
    }
}
