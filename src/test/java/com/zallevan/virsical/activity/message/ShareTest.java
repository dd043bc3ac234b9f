package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** What bob's chat with alice holds, oldest first, as "contentType:content". */
    private static List<String> bobSees() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                .getAsJsonArray("resObjs")) {
            JsonObject o = e.getAsJsonObject();
            list.add(o.get("contentType").getAsString() + ":" + (o.get("content").isJsonNull() ? "" : o.get("content").getAsString()));
        }
        return list;
    }

    /** Another app shares into the chat app: the share screen opens, the user ticks bob's chat and confirms. */
    private static MessageShareActivity_ shareToBob(FragmentActivity main, Intent share) {
        MessageShareActivity_ screen = (MessageShareActivity_) TestApp.open(share.setClass(main, MessageShareActivity_.class));
        ListView targets = screen.listView;
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if ("Bob Li".equals(((MessageForwardActivity.ShareTarget) targets.getAdapter().getItem(i)).getName())) {
                targets.performItemClick(targets.getAdapter().getView(i, null, targets), i, i);
            }
        }
        TestApp.click(screen, R.id.toolbar_right_text_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_forward_dialog_confirm).performClick();
        return screen;
    }

    private static File file(String name, String text) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void shareTextAPictureAndSeveralFilesButNoPrivateFile() throws Exception {
        FragmentActivity main = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        TestApp.idleUntil(() -> MessageDataManager.INSTANCE.loadPrivateGroupSessions().stream()
                .anyMatch(session -> "Bob Li".equals(session.getMessageSession().getSessionName())));
        int before = bobSees().size();

        assertTrue(shareToBob(main, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see you at nine")).isFinishing());

        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "board.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageShareActivity_ picture = shareToBob(main, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));

        ArrayList<Uri> files = new ArrayList<>(Arrays.asList(Uri.fromFile(file("agenda.txt", "1. budget")),
                Uri.fromFile(file("notes.txt", "2. hiring"))));
        MessageShareActivity_ several = shareToBob(main, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));

        File own = new File(main.getFilesDir(), "secret.txt");
        Files.write(own.toPath(), "private".getBytes("UTF-8"));
        MessageShareActivity_ refused = shareToBob(main, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own)));
        assertEquals(main.getString(R.string.cannot_load_file_to_send), TestApp.lastToast());
        assertTrue(!refused.isFinishing());

        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return bobSees().size() == before + 4 && picture.isFinishing() && several.isFinishing();
        });
        List<String> seen = bobSees().subList(before, before + 4);
        assertTrue(seen.contains("TEXT_PLAIN:see you at nine"));
        assertTrue(seen.contains("ANNEX:agenda.txt"));
        assertTrue(seen.contains("ANNEX:notes.txt"));
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("PIC:")));
    }

    @Test
    public void aFileWhoseAddressGivesNoPathIsRefused() throws Exception {
        FragmentActivity main = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        TestApp.idleUntil(() -> MessageDataManager.INSTANCE.loadPrivateGroupSessions().stream()
                .anyMatch(session -> "Bob Li".equals(session.getMessageSession().getSessionName())));

        MessageShareActivity_ refused = shareToBob(main, new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.mail.attachments/42")));
        assertEquals(main.getString(R.string.cannot_load_file_to_send), TestApp.lastToast());
        assertTrue(!refused.isFinishing());
    }
}
