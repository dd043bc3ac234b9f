package com.zallevan.virsical.caas.external;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.caas.agora.VoiceChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest joins a voice meeting by its link, without logging in; links to an ended call or without their parameters. */
@RunWith(RobolectricTestRunner.class)
public class ExternalMeetingTest {

    /** Logs a user in and out again, as on a phone where the app is set up but nobody is logged in. */
    private static void loggedOut() {
        Activity main = login("carol", "carol123");
        LogOff.startLogoff(main);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Opens a link as the system does: the screen whose intent filter takes it. */
    private static Activity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        return open(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    @Test
    public void aGuestNamesHimselfAndJoinsTheVoiceMeeting() {
        Store.User bob = backend().store.login("bob", "bob123");
        JsonObject info = get("/caas/action/startCall?tokenSn=" + bob.tokenSn + "&caller=bob&callerName=Bob&callerNumType=ANDROID"
                + "&callerNum=55&calleds=alice&calledNames=Alice&calledNumTypes=ANDROID&calledNums=&callType=101&callName=Standup"
                + "&channelid=channel_bob_1").getAsJsonObject("resObj").getAsJsonObject("conferenceinfo");
        String session = info.get("sessionid").getAsString();
        loggedOut();

        Activity home = openLink(info.get("joinConferenceUrl").getAsString());
        assertEquals(ExternalMeetingHomeActivity_.class, home.getClass());
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.content_et)).setText("Dan Visitor");
        name.findViewById(R.id.confirm).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(home.isFinishing());
        Intent joinIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceChannelActivity.class.getName(), joinIntent.getComponent().getClassName());
        ActivityController<VoiceChannelActivity> joined = Robolectric.buildActivity(VoiceChannelActivity.class, joinIntent).setup();
        idleUntil(() -> get("/caas/search/callState?tokenSn=" + bob.tokenSn + "&sessionid=" + session).toString()
                .matches(".*\"name\":\"Dan Visitor\"[^}]*\"status\":\"IN\".*"));

        joined.get().findViewById(R.id.action_hung_up).performClick();
        assertTrue(joined.get().isFinishing());
        joined.destroy();
        idleUntil(() -> ExternalUserService.getTempTokenSn() == ExternalUserService.NO_TEMP_TOKEN
                && backend().store.users.keySet().stream().noneMatch(id -> id.startsWith("guest")));
    }

    @Test
    public void linksToAnEndedCallOrWithoutTheirParametersCloseTheScreen() {
        login("alice", "alice123");
        Activity ended = openLink("virsical://caas/join?sessionid=nosuchcall&callType=101");
        idleUntil(ended::isFinishing);
        assertEquals("The call has ended", lastToast());

        assertTrue(openLink("virsical://caas/join?sessionid=nosuchcall").isFinishing());
    }

    private static JsonObject get(String pathAndQuery) {
        try (java.io.InputStream in = new java.net.URL(backend().url() + pathAndQuery).openStream();
             java.util.Scanner all = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(all.next()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
