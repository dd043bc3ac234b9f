package com.zallevan.virsical.base.debug;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import backend.FileApi;

import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugReportTest {

    @Test
    public void theDebugCommandSendsTheReportToTheChat() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = TestApp.login("alice", "alice123");
        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        TestApp.type(chat, R.id.content_et, "*#debug report");
        TestApp.click(chat, R.id.send_btn);

        File[] reports = new File(FileUtil.getCacheFilePath(), "debug").listFiles((dir, name) -> name.endsWith(".zip"));
        assertTrue(reports != null && reports.length == 1);
        String md5 = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(reports[0].toPath())));
        idleUntil(() -> {
            TestApp.startServices();
            return FileApi.uploaded(md5) != null;
        });
        String variables = null;
        try (ZipInputStream zip = new ZipInputStream(new URL(FileApi.uploaded(md5)).openStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().endsWith("variables.txt")) {
                    variables = new Scanner(zip, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                }
            }
        }
        assertTrue(variables, variables.contains("userId=alice"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
