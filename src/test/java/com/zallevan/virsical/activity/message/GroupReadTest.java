package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupReadTest {

    private static String status(MessageActivity chat, Predicate<MessageVO> which) {
        return ((TextView) Chat.bubble(chat, which).findViewById(R.id.result_tv)).getText().toString();
    }

    private static void read(String user, MessageVO vo) {
        JsonObject b = new JsonObject();
        b.addProperty("operateType", "READMSG");
        b.addProperty("sessionId", vo.getMessage().getSessionId());
        b.addProperty("userMsgId", String.valueOf(vo.getUserMsgId()));
        TestApp.backend().push.fromApp(user, b);
    }

    private static String names(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(TestApp.texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    @Test
    public void unreadCountFallsLiveAndTheListNamesWhoRead() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "101", "", "", true, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        TestApp.type(chat, R.id.content_et, "lunch at noon?");
        TestApp.click(chat, R.id.send_btn);
        Predicate<MessageVO> mine = m -> "lunch at noon?".equals(m.getMessage().getContent());
        TestApp.idleUntil(() -> "2 unread".equals(status(chat, mine)));
        MessageVO sent = chat.messageDataData.stream().filter(mine).findFirst().get();

        read("bob", sent);
        TestApp.idleUntil(() -> "1 unread".equals(status(chat, mine)));
        assertTrue(Chat.bubble(chat, mine).findViewById(R.id.result_tv).performClick());
        Activity list = TestApp.next(chat);
        TestApp.idleUntil(() -> list.findViewById(R.id.un_read_lv) != null && names(list.findViewById(R.id.un_read_lv)).contains("Carol Wang"));
        assertTrue(names(list.findViewById(R.id.read_lv)).contains("Bob Li"));
        assertFalse(names(list.findViewById(R.id.read_lv)).contains("Carol Wang"));
        assertFalse(names(list.findViewById(R.id.un_read_lv)).contains("Bob Li"));

        read("carol", sent);
        TestApp.idleUntil(() -> "All read".equals(status(chat, mine)));

        Chat.send("carol", 61, "101", "TEXT_PLAIN", "yes, see you");
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(m -> "yes, see you".equals(m.getMessage().getContent())));
        long theirs = chat.messageDataData.stream().filter(m -> "yes, see you".equals(m.getMessage().getContent())).findFirst().get()
                .getUserMsgId();
        TestApp.idleUntil(() -> Chat.api("carol", "carol123", "/vclient/group/unreadList", "userMsgId=" + theirs)
                .getAsJsonObject("resObj").toString().matches(".*readList\":\\[[^\\]]*alice.*"));
    }
}
