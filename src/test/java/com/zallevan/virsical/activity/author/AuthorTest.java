package com.zallevan.virsical.activity.author;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.constants.PrefName;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest {

    private static final String CLIENT = "com.example.notes";

    @Test
    public void anAcceptedAppGetsTheSignedInUser() throws Exception {
        Activity main = login("alice", "alice123");
        Activity author = open(authorIntent(main, "notes-secret"));
        idleUntil(() -> "Notes".equals(((TextView) author.findViewById(R.id.des_tv)).getText().toString()));
        assertEquals("Keeps your notes in sync", ((TextView) author.findViewById(R.id.des_title_tv)).getText().toString());
        click(author, R.id.accept_bt);
        Intent reply = replyTo(CLIENT);
        assertEquals(0, reply.getIntExtra(Intent.EXTRA_RETURN_RESULT, -1));
        JSONObject user = new JSONObject(reply.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("alice", user.getString("userId"));
        assertEquals(String.valueOf(PrefName.getTokenId()), user.getString("tokenSn"));
    }

    @Test
    public void aRefusalOrBadCredentialsReplyWithTheirErrorCode() {
        Activity main = login("bob", "bob123");
        Activity refused = open(authorIntent(main, "notes-secret"));
        click(refused, R.id.refuse_bt);
        assertEquals(2, replyTo(CLIENT).getIntExtra(Intent.EXTRA_RETURN_RESULT, -1));

        Activity badSecret = open(authorIntent(main, "wrong"));
        click(badSecret, R.id.accept_bt);
        assertEquals(101, replyTo(CLIENT).getIntExtra(Intent.EXTRA_RETURN_RESULT, -1));

        Activity unknown = open(new Intent(main, AuthorActivity_.class).putExtra(Intent.EXTRA_TITLE, "com.example.unknown")
                .putExtra(Intent.EXTRA_EMAIL, "x"));
        assertEquals(200, replyTo("com.example.unknown").getIntExtra(Intent.EXTRA_RETURN_RESULT, -1));
        idleUntil(unknown::isFinishing);
    }

    @Test
    public void withoutASessionTheUserLogsInFirst() throws Exception {
        TestApp.settle();
        PrefName.setServerUrl(backend().url()); // used before, logged out since
        Activity noUi = Robolectric.buildActivity(AuthorNoUiActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("virsical://author?clientId=" + CLIENT + "&secret=notes-secret"))).setup().get();
        idleUntil(() -> shadowOf(noUi).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forLogin = shadowOf(noUi).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.ACTION_AUTHOR_LOGIN, forLogin.intent.getAction());
        Activity login = open(forLogin.intent);
        type(login, R.id.login_server_et, backend().url());
        type(login, R.id.login_user_et, "carol");
        type(login, R.id.login_password_et, "carol123");
        click(login, R.id.login_bt);
        idleUntil(login::isFinishing);
        shadowOf(noUi).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent reply = replyTo(CLIENT);
        assertEquals(0, reply.getIntExtra(Intent.EXTRA_RETURN_RESULT, -1));
        assertEquals("carol", new JSONObject(reply.getStringExtra(Intent.EXTRA_TEXT)).getString("userId"));
    }

    private static Intent authorIntent(Activity from, String secret) {
        return new Intent(from, AuthorActivity_.class).putExtra(Intent.EXTRA_TITLE, CLIENT).putExtra(Intent.EXTRA_EMAIL, secret);
    }

    /** Waits for the app's next reply broadcast to the caller, and takes it. */
    private static Intent replyTo(String clientPackage) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        idleUntil(() -> sent.stream().anyMatch(i -> AuthorNoUiActivity.HELPER_AUTHOR_ACTION.equals(i.getAction())));
        Intent reply = sent.stream().filter(i -> AuthorNoUiActivity.HELPER_AUTHOR_ACTION.equals(i.getAction())).findFirst().get();
        sent.remove(reply);
        assertEquals(clientPackage, reply.getPackage());
        return reply;
    }
}
