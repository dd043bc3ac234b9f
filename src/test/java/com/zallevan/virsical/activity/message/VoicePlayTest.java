package com.zallevan.virsical.activity.message;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.cache.VoicMsgConvertCache;
import com.zallevan.virsical.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayTest {

    /** A voice message that bob's app sends after uploading its recording. */
    private static void voiceFromBob(String url, String seconds) {
        JsonObject b = new JsonObject();
        b.addProperty("operateType", "SENDMSG");
        b.addProperty("markId", java.util.UUID.randomUUID().toString());
        b.addProperty("msgType", "10");
        b.addProperty("target", "alice");
        b.addProperty("contentType", "WAV");
        b.addProperty("source", url);
        b.addProperty("extAttr0", seconds);
        TestApp.backend().push.fromApp("bob", b);
    }

    private static ImageView voiceButton(MessageActivity chat, String url) {
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(vo -> url.equals(vo.getWavUrl())));
        return Chat.bubble(chat, vo -> url.equals(vo.getWavUrl())).findViewById(R.id.message_voice);
    }

    @Test
    public void aVoiceMessageReceivedIsFetchedOnTapAndPlayedAndAMissingOneShowsAnError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        android.support.v4.app.FragmentActivity main = Chat.loginAlice();
        byte[] recording = "#!AMR\n bob says hello".getBytes("UTF-8");
        String url = TestApp.backend().putFile("hello.amr", recording);
        voiceFromBob(url, "3");
        String gone = TestApp.backend().url() + "/files/999/gone.amr";
        voiceFromBob(gone, "5");
        MessageActivity.start(main, "bob", "", "", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);

        ImageView voice = voiceButton(chat, url);
        assertTrue(voice.performClick());
        TestApp.idleUntil(() -> !played.isEmpty());
        File[] cached = new File(FileUtil.getCacheFilePath(), "media").listFiles();
        assertEquals(1, cached.length);
        assertArrayEquals(recording, Files.readAllBytes(cached[0].toPath()));
        assertEquals(DataSource.toDataSource(cached[0].getPath()), played.get(0));

        ImageView missing = voiceButton(chat, gone);
        assertTrue(missing.performClick());
        TestApp.idleUntil(() -> missing.getDrawable() != null && shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.ico_excalmatory);
        assertEquals(1, played.size());
        assertEquals(1, new File(FileUtil.getCacheFilePath(), "media").listFiles().length);
    }

    /** The voice button of the chat list's own row for the message (the row that the list binds again as it changes). */
    private static ImageView shownVoiceButton(MessageActivity chat, String url) {
        android.widget.ListView list = chat.listView.getListView();
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object vo = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (vo instanceof com.zallevan.virsical.message.MessageVO && url.equals(((com.zallevan.virsical.message.MessageVO) vo).getWavUrl())) {
                return list.getChildAt(i).findViewById(R.id.message_voice);
            }
        }
        throw new AssertionError("no row shows the message");
    }

    @Test
    public void aVoiceMessageThatFailedToPlayIsTriedAgainOnATapAfterBobWritesOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MessageActivity chat = SendTest.chatWithBob(Chat.loginAlice());
        String gone = TestApp.backend().url() + "/files/998/lost.amr";
        voiceFromBob(gone, "4");
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(vo -> gone.equals(vo.getWavUrl())));
        ImageView voice = shownVoiceButton(chat, gone);
        assertTrue(voice.performClick());
        TestApp.idleUntil(() -> voice.getDrawable() != null && shadowOf(voice.getDrawable()).getCreatedFromResId() == R.drawable.ico_excalmatory);

        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "did you hear it?");
        TestApp.idleUntil(() -> TestApp.texts(chat.listView.getListView()).contains("did you hear it?"));
        ImageView again = shownVoiceButton(chat, gone);
        assertTrue(again.performClick());
        TestApp.idleUntil(() -> again.getDrawable() != null && shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.ico_excalmatory);
    }

    @Test
    public void aVoiceMessageReceivedIsTurnedToTheTextItSays() throws Exception {
        MessageActivity chat = SendTest.chatWithBob(Chat.loginAlice());
        // bob says "call me later" (AMR-NB, as the app records; spoken by espeak-ng)
        String url = TestApp.backend().putFile("later.amr", VoicePlayTest.class.getResourceAsStream("later.amr").readAllBytes());
        voiceFromBob(url, "2");
        ImageView voice = voiceButton(chat, url);
        // Hearing it takes seconds and the app waits 10 s for an answer: the backend hears it out first
        long id = chat.messageDataData.stream().filter(vo -> url.equals(vo.getWavUrl())).findFirst().get().getUserMsgId();
        assertEquals("call me later", Chat.api("alice", "alice123", "/vclient/msg/voiceToText", "userMsgId=" + id)
                .getAsJsonObject("resObj").get("text").getAsString());
        assertTrue(voice.performLongClick());
        Chat.choose(4);
        TestApp.idleUntil(() -> "call me later".contentEquals(((TextView) Chat.bubble(chat, vo -> url.equals(vo.getWavUrl()))
                .findViewById(R.id.voice_text_tv)).getText()));
        assertEquals("call me later", new VoicMsgConvertCache().getText(url));
    }
}
