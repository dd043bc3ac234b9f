package com.zallevan.virsical.activity.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    private static Predicate<MessageVO> text(String content) {
        return m -> content.equals(m.getMessage().getContent());
    }

    /** Long-presses the text bubble and taps the menu item at position. */
    private static void act(MessageActivity chat, String content, int position) {
        Chat.bubble(chat, text(content)).findViewById(R.id.content_tv).performLongClick();
        Chat.choose(position);
    }

    private static boolean bobHas(String contentType, String content) {
        for (JsonElement e : Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                .getAsJsonArray("resObjs")) {
            if (contentType.equals(e.getAsJsonObject().get("contentType").getAsString())
                    && content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void copyEnlargeCollectForwardDeleteAndRecall() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "meet at five");
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(text("meet at five")));

        act(chat, "meet at five", 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("meet at five", clipboard.getText().toString());
        act(chat, "meet at five", 1);
        Intent zoom = shadowOf(chat).getNextStartedActivity();
        assertEquals(TextContentActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("meet at five", zoom.getAction());

        int before = Chat.api("alice", "alice123", "/vclient/msg/listCollection", "").getAsJsonArray("resObjs").size();
        act(chat, "meet at five", 3);
        TestApp.idleUntil(() -> Chat.api("alice", "alice123", "/vclient/msg/listCollection", "").getAsJsonArray("resObjs").size() > before);
        JsonArray favourites = Chat.api("alice", "alice123", "/vclient/msg/listCollection", "").getAsJsonArray("resObjs");
        assertEquals("Bob Li", favourites.get(favourites.size() - 1).getAsJsonObject().get("senderName").getAsString());
        TestApp.idleUntil(() -> chat.getString(R.string.message_collect_alert).equals(TestApp.lastToast()));

        act(chat, "meet at five", 4);
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageForwardActivity_.class.getName(), forward.getComponent().getClassName());
        assertEquals("meet at five", ((MessageVO) forward.getSerializableExtra("ext_message_vo_to_send")).getMessage().getContent());

        act(chat, "meet at five", 2);
        assertFalse(chat.messageDataData.stream().anyMatch(text("meet at five")));
        TestApp.idleUntil(() -> Chat.api("alice", "alice123", "/vclient/msg/hisSearch", "target=bob&msgType=10&seekType=PRE&size=50")
                .getAsJsonArray("resObjs").toString().indexOf("meet at five") < 0);

        TestApp.type(chat, R.id.content_et, "wrong room");
        TestApp.click(chat, R.id.send_btn);
        TestApp.idleUntil(() -> bobHas("TEXT_PLAIN", "wrong room"));
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(m -> text("wrong room").test(m) && m.getUserMsgId() > 0));
        act(chat, "wrong room", 5);
        TestApp.idleUntil(() -> bobHas("REVOKE", "Alice Chen recalled a message"));
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(m -> m.getContentType() == ContentType.REVOKE));
        assertTrue(Chat.bubble(chat, m -> m.getContentType() == ContentType.REVOKE).findViewById(R.id.edit_tv).performClick());
        assertEquals("wrong room", ((TextView) chat.findViewById(R.id.content_et)).getText().toString());
    }
}
