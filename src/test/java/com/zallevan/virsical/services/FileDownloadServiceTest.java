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
        JsonObject share = new JsonObject();
        share.addProperty("operateType", "SENDMSG");
        share.addProperty("markId", UUID.randomUUID().toString());
        share.addProperty("msgType", "61");
        share.addProperty("target", "100");
        share.addProperty("contentType", "ANNEX");
        share.addProperty("content", "plan.txt");
        share.addProperty("source", backend().putFile("plan.txt", data));
        share.addProperty("extAttr0", String.valueOf(data.length));
        backend().push.fromApp("bob", share);

        Activity main = TestApp.login("alice", "alice123");
        MessageAnnexActivity.start(main, "100");
        Activity files = TestApp.next(main);
        View root = files.getWindow().getDecorView();
        idleUntil(() -> TestApp.find(root, "plan.txt") != null);
        TestApp.clickText(root, "plan.txt");
        TestApp.startServices();
        idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);

        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File saved = new File(MessageAnnexManage.getAnnexFilePath(), "plan.txt");
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFileTheServerNoLongerHasIsReportedAsFailedAndNotOpened() {
        JsonObject share = new JsonObject();
        share.addProperty("operateType", "SENDMSG");
        share.addProperty("markId", UUID.randomUUID().toString());
        share.addProperty("msgType", "61");
        share.addProperty("target", "100");
        share.addProperty("contentType", "ANNEX");
        share.addProperty("content", "minutes.txt");
        share.addProperty("source", backend().url() + "/files/999/minutes.txt");
        share.addProperty("extAttr0", "12");
        backend().push.fromApp("bob", share);

        Activity main = TestApp.login("alice", "alice123");
        MessageAnnexActivity.start(main, "100");
        Activity files = TestApp.next(main);
        View root = files.getWindow().getDecorView();
        idleUntil(() -> TestApp.find(root, "minutes.txt") != null);
        TestApp.clickText(root, "minutes.txt");
        TestApp.startServices();
        idleUntil(() -> files.getString(R.string.download_file_error).equals(TestApp.lastToast())
                || shadowOf(files).peekNextStartedActivity() != null);

        assertNull(shadowOf(files).peekNextStartedActivity());
        assertEquals(files.getString(R.string.download_file_error), TestApp.lastToast());
    }
}
