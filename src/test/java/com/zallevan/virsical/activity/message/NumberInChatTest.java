package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.view.message.content.base.BaseTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumberInChatTest {

    @Test
    public void aNumberInAChatIsOfferedToThePhoneBook() {
        MessageActivity chat = tapNumber(3);
        Intent save = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
        assertEquals("13911112222", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void callingANumberInAChatWithoutTheCallPermissionOpensTheDialer() {
        Intent call = shadowOf(tapNumber(0)).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13911112222", call.getDataString());
    }

    /** Alice gets a number from bob, taps it in the chat and picks the menu's item. */
    private static MessageActivity tapNumber(int item) {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "call me on 13911112222");
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(m -> "call me on 13911112222".equals(m.getMessage().getContent())));

        TextView text = Chat.bubble(chat, m -> "call me on 13911112222".equals(m.getMessage().getContent())).findViewById(R.id.content_tv);
        ((Spanned) text.getText()).getSpans(0, text.length(), BaseTextView.MyURLSpan.class)[0].onClick(text);
        Chat.choose(item);
        return chat;
    }
}
