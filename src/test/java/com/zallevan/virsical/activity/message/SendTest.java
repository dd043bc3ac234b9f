package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.model.SelectLocation;

import org.junit.Test;
import backend.Backend;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /** What bob's side of the chat holds, oldest first. */
    static List<JsonObject> bobSees() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                .getAsJsonArray("resObjs")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static MessageActivity_ chatWithBob(FragmentActivity main) {
        MessageActivity.start(main, "bob", "", "", false, 0);
        return (MessageActivity_) TestApp.next(main);
    }

    @Test
    public void sendTextLinkEmojiLocationAndFile() throws Exception {
        MessageActivity_ chat = chatWithBob(Chat.loginAlice());
        java.net.HttpURLConnection uc = (java.net.HttpURLConnection) new java.net.URL(TestApp.backend().url() + "/storage/file/saveChunkedFile?fileToken=x1&fileName=a.txt&token=" + TestApp.backend().store.users.get("alice").token).openConnection();
        uc.setDoOutput(true); uc.setRequestMethod("POST"); uc.setRequestProperty("content-type", "text/html"); uc.setRequestProperty("content-range", "bytes 0-3/3");
        uc.getOutputStream().write("abc".getBytes()); System.out.println("CODE " + uc.getResponseCode());
        try { System.out.println("BODY " + new String(uc.getInputStream().readAllBytes())); } catch (Exception e) { System.out.println("ERR " + new String(uc.getErrorStream().readAllBytes())); }
        TestApp.type(chat, R.id.content_et, "hi bob");
        TestApp.click(chat, R.id.send_btn);
        TestApp.type(chat, R.id.content_et, "https://example.com/page");
        TestApp.click(chat, R.id.send_btn);
        TestApp.click(chat, R.id.emoticon_ibtn);
        TestApp.idleUntil(() -> chat.findViewById(R.id.emoticon_view).findViewById(R.id.imageView) != null);
        assertTrue(chat.findViewById(R.id.emoticon_view).findViewById(R.id.imageView).performClick());
        TestApp.click(chat, R.id.send_btn);
        chat.onActivityResult(20172, Activity.RESULT_OK, new Intent().putExtra("ext.select.location",
                new SelectLocation(31.23, 121.47, "People's Square")));
        File file = new File(chat.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "meeting notes".getBytes("UTF-8"));
        chat.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        try { TestApp.idleUntil(() -> { TestApp.startServices(); return bobSees().size() == 5; }); } catch (AssertionError e) { for (JsonObject o : bobSees()) System.out.println("SEEN " + o); for (com.zallevan.virsical.message.MessageVO vo : chat.messageDataData) System.out.println("M " + vo.getContentType() + " " + vo.getSendStatus()+ " " + vo.getMessage().getContent()); throw e; }
        List<JsonObject> seen = bobSees();
        for (JsonObject o : seen) System.out.println("SEEN " + o);
        assertEquals("hi bob", seen.get(0).get("content").getAsString());
        assertEquals("ANCHOR", seen.get(1).get("contentType").getAsString());
    }
}
