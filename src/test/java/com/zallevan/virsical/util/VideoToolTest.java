package com.zallevan.virsical.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoToolTest {

    /** A clip in the gallery, as the media decoder describes it: its length, its size turned upright, and its first frame. */
    private static File clip(Activity chat, String name, int bytes, int seconds) throws Exception {
        File file = new File(chat.getCacheDir(), name);
        byte[] data = new byte[bytes];
        new Random(bytes).nextBytes(data);
        Files.write(file.toPath(), data);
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

    @Test
    public void aGalleryVideoOfLowRateIsSentAsItIsAndOneThatCannotBeConvertedIsMarkedFailed() throws Exception {
        Activity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);

        // 100 KB over 10 s is well under 1 Mbit/s: copied, not converted
        File small = clip(chat, "walk.mp4", 100 * 1024, 10);
        pick(chat, small);
        JsonObject[] sent = new JsonObject[1];
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return (sent[0] = bobsVideo()) != null;
        });
        try (InputStream in = new URL(sent[0].get("extAttr0").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(small.toPath()), in.readAllBytes());
        }
        assertEquals("10", sent[0].get("extAttr1").getAsString());
        // 1920x1080 turned upright, its short side brought to 720
        assertEquals("720,1280", sent[0].get("extAttr2").getAsString());

        // 400 KB in 1 s needs converting, and ffmpeg cannot read it
        pick(chat, clip(chat, "broken.mp4", 400 * 1024, 1));
        TestApp.idleUntil(() -> chat.getString(R.string.video_convert_failed).equals(TestApp.lastToast()));
        assertEquals(sent[0].get("userMsgId"), bobsVideo().get("userMsgId"));
    }
}
