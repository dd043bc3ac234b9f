package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.contacts.BaseContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareLoginTest {

    private static MessageShareActivity_ share(String text) {
        return (MessageShareActivity_) TestApp.open(new Intent(RuntimeEnvironment.getApplication(), MessageShareActivity_.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    @Test
    public void aShareWhileLoggedOutAsksForTheLoginFirstAndGoesOnAfterIt() {
        TestApp.settle();
        MessageShareActivity_ dropped = share("never sent");
        Intent firstLogin = shadowOf(dropped).getNextStartedActivityForResult().intent;
        shadowOf(dropped).receiveResult(firstLogin, Activity.RESULT_CANCELED, null);
        assertTrue(dropped.isFinishing());

        MessageShareActivity_ screen = share("read this article later");
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity_.ACTION_SHARE_LOGIN, login.getAction());
        LoginActivity_ loginScreen = (LoginActivity_) TestApp.open(login);
        TestApp.type(loginScreen, R.id.login_server_et, TestApp.backend().url());
        TestApp.type(loginScreen, R.id.login_user_et, "alice");
        TestApp.type(loginScreen, R.id.login_password_et, "alice123");
        TestApp.click(loginScreen, R.id.login_bt);
        TestApp.idleUntil(loginScreen::isFinishing);
        shadowOf(screen).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        assertFalse(screen.isFinishing());

        ContactsUser bob = new ContactsUser();
        bob.setUserId("bob");
        screen.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("ext.selected.key",
                BaseContactsActivity.Selected.saveSelected(Collections.singletonList(bob))));
        TestApp.click(screen, R.id.toolbar_right_text_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_forward_dialog_confirm).performClick();
        assertTrue(screen.isFinishing());
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            com.zallevan.virsical.mina.MinaConnectionMgr.INSTANCE.checkMina();
            return "read this article later".equals(GroupsForwardTest.last("bob", "bob123", "alice", 10));
        });
    }
}
