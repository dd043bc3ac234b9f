package com.zallevan.virsical.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoToolTest {

    /** A clip in the gallery, as the media decoder describes it: its length, its size turned upright, and its first frame. */
    private static File clip(File file, int seconds) {
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888));
        return file;
    }

    private static void pick(Activity chat, File video) {
        shadowOf(chat).callOnActivityResult(3, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(video.getPath())))
                .putIntegerArrayListExtra("select_result_isvideo", new ArrayList<>(Arrays.asList(1))));
    }

    private static JsonObject bobsVideo() {
        JsonObject video = null;
        for (JsonElement e : Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                .getAsJsonArray("resObjs")) {
            if ("VIDEO".equals(e.getAsJsonObject().get("contentType").getAsString())) {
                video = e.getAsJsonObject();
            }
        }
        return video;
    }

    private static byte[] download(JsonObject message, String field) throws Exception {
        try (InputStream in = new URL(message.get(field).getAsString()).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aGalleryVideoOfLowRateIsSentAsItIsAndOneOfHighRateIsConvertedByFfmpegWithItsThumbnail() throws Exception {
        Activity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);

        // 100 KB over 10 s is well under 1 Mbit/s: copied, not converted
        File small = new File(chat.getCacheDir(), "walk.mp4");
        byte[] data = new byte[100 * 1024];
        new Random(1).nextBytes(data);
        Files.write(small.toPath(), data);
        pick(chat, clip(small, 10));
        JsonObject[] sent = new JsonObject[1];
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return (sent[0] = bobsVideo()) != null;
        });
        assertArrayEquals(data, download(sent[0], "extAttr0"));
        assertEquals("10", sent[0].get("extAttr1").getAsString());
        // 1920x1080 turned upright, its short side brought to 720
        assertEquals("720,1280", sent[0].get("extAttr2").getAsString());

        // A second of Motion JPEG (about 3 Mbit/s) is converted to H.264 at 1 Mbit/s
        File big = new File(chat.getCacheDir(), "run.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=1920x1080:r=10", "-c:v", "mjpeg",
                "-metadata:s:v", "rotate=90", big.getPath()).start().waitFor());
        pick(chat, clip(big, 1));
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return !sent[0].get("userMsgId").equals(bobsVideo().get("userMsgId"));
        });
        byte[] converted = download(bobsVideo(), "extAttr0");
        assertTrue(converted.length < big.length() / 2 && new String(converted, "ISO-8859-1").contains("avc1"));
        assertEquals("720,1280", bobsVideo().get("extAttr2").getAsString());
        assertArrayEquals(Files.readAllBytes(new File(FileUtil.getTempCaptureFilePath(), "VIDEO_THUMB_" + MD5Utils.getFileMD5String(big) + ".jpeg")
                .toPath()), download(bobsVideo(), "source"));
    }
}
