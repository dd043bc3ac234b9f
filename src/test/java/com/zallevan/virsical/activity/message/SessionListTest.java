package com.zallevan.virsical.activity.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    private MessageFragment tab;

    private int indexOf(String name) {
        for (int i = 0; i < tab.sessionList.size(); i++) {
            if (name.equals(tab.sessionList.get(i).getMessageSession().getSessionName())) {
                return i;
            }
        }
        return -1;
    }

    private void longPress(int index) {
        ListView list = tab.listView.getRefreshableView();
        int position = index + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void showPinUnpinDeleteAndJumpToUnread() {
        FragmentActivity main = Chat.loginAlice();
        tab = Chat.messageTab(main);
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        for (int i = 0; i < 8; i++) {
            Chat.api("bob", "bob123", "/vclient/group/addGroup", "userId=alice");
        }
        TestApp.idleUntil(() -> tab.sessionList.size() == 10);

        ListView list = tab.listView.getRefreshableView();
        int bob = indexOf("Bob Li");
        assertEquals(9, bob);
        list.setSelection(0);
        TestApp.idleUntil(() -> true);
        tab.scorllToNotReadMsg();
        TestApp.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);

        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Bob Li", ((TextView) row.findViewById(R.id.main_messgeList_info_textview)).getText().toString());
        assertEquals("hello alice", ((TextView) row.findViewById(R.id.main_messgeList_content_textview)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.main_messagelist_not_read_count)).getText().toString());

        longPress(bob);
        Chat.choose(0);
        assertEquals(1, indexOf("Bob Li"));
        assertTrue(tab.sessionList.get(1).isTopSession());
        longPress(1);
        Chat.choose(0);
        assertEquals(9, indexOf("Bob Li"));

        longPress(9);
        Chat.choose(1);
        TestApp.idleUntil(() -> indexOf("Bob Li") < 0);
        for (JsonElement s : Chat.api("alice", "alice123", "/vclient/msg/getMsgSessions", "size=50").getAsJsonArray("resObjs")) {
            assertFalse(s.getAsJsonObject().get("sessionId").getAsString().contains("#10#"));
        }
    }
}
