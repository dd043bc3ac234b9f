package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    static boolean shows(List<MessageVO> list, String text) {
        for (MessageVO vo : list) {
            if (text.equals(vo.getMessage().getContent())) {
                return true;
            }
        }
        return false;
    }

    static int carol(MessageFragment tab) {
        for (int i = 0; i < tab.sessionList.size(); i++) {
            if ("Carol Wang".equals(tab.sessionList.get(i).getMessageSession().getSessionName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void readPagesBackMarksReadAndOpensServerHistory() {
        FragmentActivity main = Chat.loginAlice();
        MessageFragment tab = Chat.messageTab(main);
        for (int i = 1; i <= 60; i++) {
            Chat.send("carol", 10, "alice", "TEXT_PLAIN", "m" + i);
        }
        TestApp.idleUntil(() -> carol(tab) >= 0 && tab.sessionList.get(carol(tab)).getUnReadSize() == 60);
        ListView list = tab.listView.getRefreshableView();
        int position = carol(tab) + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        MessageActivity_ chat = (MessageActivity_) TestApp.next(main);

        assertTrue(shows(chat.messageDataData, "m60"));
        assertFalse(shows(chat.messageDataData, "m1"));
        int shown = chat.messageDataData.size();
        Chat.pull(chat.listView, "onRefresh");
        assertTrue(chat.messageDataData.size() > shown);
        TestApp.idleUntil(() -> {
            JsonArray mine = Chat.api("carol", "carol123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=1")
                    .getAsJsonArray("resObjs");
            return mine.get(0).getAsJsonObject().get("msgState").getAsInt() == 2;
        });

        chat.findViewById(R.id.toolbar_right_image2_bt).performClick();
        Activity detail = TestApp.next(chat);
        TestApp.click(detail, R.id.history_layout);
        TestApp.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ActivityController<MessageHistoryActivity_> controller = Robolectric.buildActivity(MessageHistoryActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        MessageHistoryActivity_ history = controller.get();
        TestApp.idleUntil(() -> shows(history.mMessageVOs, "m60"));
        assertFalse(shows(history.mMessageVOs, "m1"));
        Chat.pull(history.listView, "onPullDownToRefresh");
        TestApp.idleUntil(() -> shows(history.mMessageVOs, "m1"));
        controller.pause().stop().destroy();
    }
}
