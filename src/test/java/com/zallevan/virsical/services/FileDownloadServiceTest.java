package com.zallevan.virsical.services;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.annex.MessageAnnexActivity;
import com.zallevan.virsical.message.MessageAnnexManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest {

    @Test
    public void aFileSharedInTheGroupIsDownloadedAndOpened() throws Exception {
        byte[] data = "Agenda: release plan".getBytes(StandardCharsets.UTF_8);
        bobSharesInGroup100("plan.txt", backend().putFile("plan.txt", data), data.length);

        Activity files = aliceTapsInGroup100sFiles("plan.txt");
        idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);

        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File saved = new File(MessageAnnexManage.getAnnexFilePath(), "plan.txt");
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFileTheServerNoLongerHasIsReportedAsFailedAndNotOpened() {
        bobSharesInGroup100("minutes.txt", backend().url() + "/files/999/minutes.txt", 12);

        Activity files = aliceTapsInGroup100sFiles("minutes.txt");
        idleUntil(() -> files.getString(R.string.download_file_error).equals(TestApp.lastToast())
                || shadowOf(files).peekNextStartedActivity() != null);

        assertNull(shadowOf(files).peekNextStartedActivity());
        assertEquals(files.getString(R.string.download_file_error), TestApp.lastToast());
    }

    /** Bob shares a file in group 100 as the chat does: an ANNEX message naming its address and size. */
    private static void bobSharesInGroup100(String name, String source, long size) {
        JsonObject share = new JsonObject();
        share.addProperty("operateType", "SENDMSG");
        share.addProperty("markId", UUID.randomUUID().toString());
        share.addProperty("msgType", "61");
        share.addProperty("target", "100");
        share.addProperty("contentType", "ANNEX");
        share.addProperty("content", name);
        share.addProperty("source", source);
        share.addProperty("extAttr0", String.valueOf(size));
        backend().push.fromApp("bob", share);
    }

    /** Alice logs in, opens group 100's shared files and taps the named one. */
    private static Activity aliceTapsInGroup100sFiles(String name) {
        Activity main = TestApp.login("alice", "alice123");
        MessageAnnexActivity.start(main, "100");
        Activity files = TestApp.next(main);
        View root = files.getWindow().getDecorView();
        idleUntil(() -> TestApp.find(root, name) != null);
        TestApp.clickText(root, name);
        TestApp.startServices();
        return files;
    }
}
