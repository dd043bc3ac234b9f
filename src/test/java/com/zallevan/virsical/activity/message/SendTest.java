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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
        return list.subList(Math.min(before, list.size()), list.size());
    }

    /** How many messages bob's side held before this test (left by other tests). */
    private static int before;

    static MessageActivity_ chatWithBob(FragmentActivity main) {
        MessageActivity.start(main, "bob", "", "", false, 0);
        return (MessageActivity_) TestApp.next(main);
    }

    @Test
    public void sendEachKindToBobButNotAnOverlongText() throws Exception {
        before = 0;
        before = bobSees().size();
        MessageActivity_ chat = chatWithBob(Chat.loginAlice());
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

        File photo = new File(chat.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(java.util.Arrays.asList(photo.getPath())))
                .putIntegerArrayListExtra("select_result_isvideo", new ArrayList<>(java.util.Arrays.asList(0))));
        File voice = new File(chat.getCacheDir(), "voice.wav");
        Files.write(voice.toPath(), new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0});
        chat.inputView.onSendVoice(voice, 3);
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i <= 5000; i++) {
            tooLong.append('x');
        }
        TestApp.type(chat, R.id.content_et, tooLong.toString());
        TestApp.click(chat, R.id.send_btn);

        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return bobSees().size() == 7;
        });
        Map<String, JsonObject> seen = new HashMap<>();
        for (JsonObject o : bobSees()) {
            seen.put(o.get("contentType").getAsString() + (o.get("content").isJsonNull() ? "" : ":" + o.get("content").getAsString()), o);
        }
        assertTrue(seen.containsKey("TEXT_PLAIN:hi bob"));
        assertTrue(seen.containsKey("ANCHOR:https://example.com/page"));
        assertTrue(seen.containsKey("TEXT_PLAIN:[Smile]"));
        assertEquals("121.47", seen.get("LOCATION:People's Square").get("extAttr0").getAsString());
        URL uploaded = new URL(seen.get("ANNEX:notes.txt").get("source").getAsString());
        try (InputStream in = uploaded.openStream()) {
            assertEquals("meeting notes", new String(in.readAllBytes(), "UTF-8"));
        }
        assertTrue(seen.get("PIC").get("source").getAsString().startsWith(TestApp.backend().url()));
        assertTrue(seen.keySet().stream().anyMatch(k -> k.startsWith("WAV")));
        assertEquals(7, bobSees().size());
    }

    @Test
    public void aDamagedBigPictureIsReportedAndThePictureChosenWithItIsStillSent() throws Exception {
        before = 0;
        before = bobSees().size();
        MessageActivity_ chat = chatWithBob(Chat.loginAlice());
        File big = new File(chat.getCacheDir(), "big.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(5000, 3000, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", big);
        File damaged = new File(chat.getCacheDir(), "damaged.png");
        Files.write(damaged.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(big.toPath()), 60));
        File photo = new File(chat.getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);

        chat.onActivityResult(3, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(java.util.Arrays.asList(damaged.getPath(), photo.getPath())))
                .putIntegerArrayListExtra("select_result_isvideo", new ArrayList<>(java.util.Arrays.asList(0, 0))));

        TestApp.idleUntil(() -> chat.getString(R.string.can_not_load_iamge).equals(TestApp.lastToast()));
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return bobSees().size() == 1;
        });
        assertEquals("PIC", bobSees().get(0).get("contentType").getAsString());
    }

    @Test
    public void aNewChatSaysItHasNoMessagesUntilOneIsSent() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "carol", "", "", false, 0);
        MessageActivity_ chat = (MessageActivity_) TestApp.next(main);
        android.view.View root = chat.getWindow().getDecorView();
        assertTrue(TestApp.find(root, "No messages") != null);
        TestApp.type(chat, R.id.content_et, "hi carol");
        TestApp.click(chat, R.id.send_btn);
        TestApp.idleUntil(() -> TestApp.find(root, "No messages") == null);
    }

    @Test
    public void theEmoticonPanelsDeleteRemovesTheSelectedWordsOnly() {
        MessageActivity_ chat = chatWithBob(Chat.loginAlice());
        TestApp.type(chat, R.id.content_et, "see you at noon");
        TestApp.click(chat, R.id.emoticon_ibtn);
        TestApp.idleUntil(() -> chat.findViewById(R.id.emoticon_view).findViewById(R.id.imageView) != null);
        android.widget.EditText text = chat.findViewById(R.id.content_et);
        text.setSelection(8, 11);
        android.widget.GridView page = (android.widget.GridView) chat.findViewById(R.id.emoticon_view).findViewById(R.id.gridview);
        assertTrue(page.getChildAt(20).findViewById(R.id.imageView).performClick());
        assertEquals("see you noon", text.getText().toString());
    }

    @Test
    public void textPastedAfterAHalfCopiedEmoticonKeepsItsWords() {
        MessageActivity_ chat = chatWithBob(Chat.loginAlice());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("chat", "] see you at noon"));
        android.widget.EditText text = chat.findViewById(R.id.content_et);
        assertTrue(text.onTextContextMenuItem(android.R.id.paste));
        TestApp.click(chat, R.id.send_btn);
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return bobSees().stream().anyMatch(o -> o.get("content").toString().contains("see you at noon"));
        });
        assertTrue(bobSees().stream().anyMatch(o -> "\" see you at noon\"".equals(o.get("content").toString())));
    }
}
