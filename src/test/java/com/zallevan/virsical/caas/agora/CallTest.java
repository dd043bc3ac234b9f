package com.zallevan.virsical.caas.agora;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.zallevan.virsical.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevan.virsical.caas.agora.model.RtcEngineManager;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.service.CaasService;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.startServices;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls on the RTC stand-in: placing a one-to-one voice call and hanging up, answering a call pushed over the socket; the RTC app id after login. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void aVoiceCallFromChatRingsTheOtherUserUntilHangUp() {
        Activity main = login("alice", "alice123");
        idleUntil(() -> "demo-rtc-app-id".equals(RtcEngineManager.getAgoraAppId()));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceChannelHostActivity.startCall(main, "bob", false);
        VoiceChannelHostActivity call = (VoiceChannelHostActivity) open(shadowOf(main).getNextStartedActivity());
        idleUntil(() -> call.mMeetingInfo != null && call.sessionId != null);
        assertEquals("1v1_Audio_alice_bob", call.channel);
        assertEquals("bob", call.mMeetingInfo.getConferenceinfo().getCalleds().get(0));
        click(call, R.id.action_hung_up);
        assertTrue(call.isFinishing());
        String[] ended = new String[1];
        idleUntil(() -> {
            CaasService.getAgoraStatus(call.sessionId, new CaasService.OnGotStatus() {
                public void onSuccess(CaasMeetingInfoObj info) {
                }

                public void onFailed(String code, String message) {
                    ended[0] = message;
                }
            });
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return ended[0] != null;
        });
        assertEquals("The call has ended", ended[0]);
    }

    @Test
    public void aCallPushedOverTheSocketIsAnsweredAndJoined() throws Exception {
        Activity main = login("bob", "bob123");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        startServices();
        idleUntil(() -> backend().push.isOnline("bob"));
        Store.User alice = backend().store.login("alice", "alice123");
        String session = get("/caas/action/startCall?tokenSn=" + alice.tokenSn + "&caller=alice&callerName=Alice&callerNumType=ANDROID"
                + "&callerNum=77&calleds=bob&calledNames=Bob&calledNumTypes=ANDROID&calledNums=&callType=101&callName=Talk"
                + "&channelid=1v1_Audio_alice_bob").getAsJsonObject("resObj").getAsJsonObject("conferenceinfo").get("sessionid").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity ringing = open(shadowOf(app).getNextStartedActivity());
        assertTrue(texts(ringing.getWindow().getDecorView()).contains("Alice"));
        click(ringing, R.id.incoming_answer_btn);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity joined = open(shadowOf(app).getNextStartedActivity());
        assertEquals(VoiceChannelActivity.class, joined.getClass());
        idleUntil(() -> get("/caas/search/callState?tokenSn=" + alice.tokenSn + "&sessionid=" + session).toString()
                .contains("\"userid\":\"bob\",\"name\":\"Bob Li\",\"num\":\"" + ((VoiceChannelActivity) joined).currentUid));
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
