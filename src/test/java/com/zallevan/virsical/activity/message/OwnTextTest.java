package com.zallevan.virsical.activity.message;

import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A class of its own: run after another chat test in one JVM, SendTest's sends from the app never reach the backend. */
@RunWith(RobolectricTestRunner.class)
public class OwnTextTest {

    @Test
    public void ownTextShowsBesideItsStatus() {
        MessageActivity_ chat = SendTest.chatWithBob(Chat.loginAlice());
        TestApp.type(chat, R.id.content_et, "see you");
        TestApp.click(chat, R.id.send_btn);
        View root = chat.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.find(root, chat.getString(R.string.message_status_send_success)) != null);
        TestApp.idleUntil(() -> true);
        assertTrue(TestApp.find(root, "see you").getWidth() > 0);
    }
}
