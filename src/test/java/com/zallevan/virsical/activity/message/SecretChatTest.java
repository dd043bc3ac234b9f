package com.zallevan.virsical.activity.message;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecretChatTest {

    private static Predicate<MessageVO> text(String content) {
        return m -> content.equals(m.getMessage().getContent());
    }

    private static JsonObject snap(String markId, String content) {
        JsonObject b = new JsonObject();
        b.addProperty("operateType", "SNAPMSG");
        b.addProperty("markId", markId);
        b.addProperty("msgType", "10");
        b.addProperty("target", "alice");
        b.addProperty("contentType", "TEXT_PLAIN");
        b.addProperty("content", content);
        return b;
    }

    @Test
    public void secretMessagesStayOutOfTheChatAndBurnAfterReading() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "Bob Li", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        TestApp.click(chat, R.id.toolbar_right_image_bt);
        MessageSecretActivity secret = (MessageSecretActivity) TestApp.next(chat);
        assertTrue(secret.isSecretActivity());

        TestApp.type(secret, R.id.content_et, "the code is 4711");
        TestApp.click(secret, R.id.send_btn);
        TestApp.idleUntil(() -> secret.messageDataData.stream().anyMatch(m -> text("the code is 4711").test(m) && m.getUserMsgId() > 0));
        MessageVO mine = secret.messageDataData.stream().filter(text("the code is 4711")).findFirst().get();
        assertFalse(chat.messageDataData.stream().anyMatch(text("the code is 4711")));
        assertFalse(Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                .toString().contains("the code is 4711"));

        TestApp.backend().push.fromApp("bob", snap("snap-1", "burn this"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.idleUntil(() -> secret.messageDataData.stream().anyMatch(text("burn this")));
        assertFalse(chat.messageDataData.stream().anyMatch(text("burn this")));

        JsonObject read = new JsonObject();
        read.addProperty("operateType", "READMSG");
        read.addProperty("sessionId", mine.getMessage().getSessionId());
        read.addProperty("isSnap", "1");
        TestApp.backend().push.fromApp("bob", read);
        TestApp.idleUntil(() -> secret.messageDataData.stream().anyMatch(m -> text("the code is 4711").test(m) && m.getMsgState() == 2));
        TextView status = Chat.bubble(secret, text("the code is 4711")).findViewById(R.id.result_tv);
        TestApp.idleUntil(() -> status.getText().toString().matches("Read \\d+\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestApp.idleUntil(() -> secret.messageDataData.stream().noneMatch(text("the code is 4711")));
        TestApp.idleUntil(() -> secret.messageDataData.stream().noneMatch(text("burn this")));
    }
}
