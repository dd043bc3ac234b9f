package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.annex.MessageFilePreviewActivity_;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.SelectLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenContentTest {

    /** A message from bob with the fields the app's own sending fills for that kind. */
    private static void fromBob(String contentType, String content, String source, String ext0) {
        JsonObject b = new JsonObject();
        b.addProperty("operateType", "SENDMSG");
        b.addProperty("markId", java.util.UUID.randomUUID().toString());
        b.addProperty("msgType", "10");
        b.addProperty("target", "alice");
        b.addProperty("contentType", contentType);
        b.addProperty("content", content);
        b.addProperty("source", source);
        b.addProperty("extAttr0", ext0);
        TestApp.backend().push.fromApp("bob", b);
    }

    /** Taps the view with the id inside the bubble of the newest message of that kind, and returns the screen it asks for. */
    private static Intent tap(MessageActivity chat, ContentType type, int id) {
        TestApp.idleUntil(() -> chat.messageDataData.stream().anyMatch(m -> m.getContentType() == type));
        View bubble = Chat.bubble(chat, m -> m.getContentType() == type);
        assertTrue(bubble.findViewById(id).performClick());
        TestApp.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void eachKindOpensItsScreen() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String picture = TestApp.backend().putFile("view.png", png.toByteArray());
        String notes = TestApp.backend().putFile("notes.txt", "agenda".getBytes());

        fromBob("PIC", "", picture, picture);
        Intent pager = tap(chat, ContentType.PIC, R.id.image_iv);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());

        fromBob("LOCATION", "People's Square", "31.23", "121.47");
        Intent map = tap(chat, ContentType.LOCATION, R.id.image_iv);
        assertEquals(MessageViewLocationActivity_.class.getName(), map.getComponent().getClassName());
        SelectLocation place = (SelectLocation) map.getSerializableExtra(map.getExtras().keySet().iterator().next());
        assertEquals(31.23, place.getLat(), 1e-9);
        assertEquals(121.47, place.getLng(), 1e-9);

        fromBob("ANNEX", "notes.txt", notes, "6");
        Intent file = tap(chat, ContentType.ANNEX, R.id.file_layout);
        assertEquals(MessageFilePreviewActivity_.class.getName(), file.getComponent().getClassName());
        android.app.Activity preview = TestApp.open(file);
        TestApp.idleUntil(() -> preview.findViewById(R.id.download_tv) != null);
        TestApp.click(preview, R.id.download_tv);
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            return preview.findViewById(R.id.open_tv).isShown();
        });
        TestApp.click(preview, R.id.open_tv);
        Intent viewer = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());

        fromBob("ANCHOR", "https://example.com/page", null, null);
        Intent link = tap(chat, ContentType.ANCHOR, R.id.url_msg_layout);
        assertEquals(MessageWebDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.com/page", ((MessageVO) link.getSerializableExtra(link.getExtras().keySet().iterator().next()))
                .getMessage().getContent());

        fromBob("ARTICLE", "Quarterly results", null, "Numbers are up");
        Intent article = tap(chat, ContentType.ARTICLE, R.id.public_message_layout);
        assertEquals(MessageWebDetailActivity.class.getName(), article.getComponent().getClassName());

        fromBob("VIDEO", "/sdcard/bob/clip.mp4", picture, TestApp.backend().putFile("clip.mp4", new byte[]{0, 0, 0, 24}));
        Intent video = tap(chat, ContentType.VIDEO, R.id.image_iv);
        assertEquals(MessageVideoActivity_.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void aFilePreviewTurnedSidewaysShowsTheFileOnce() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        fromBob("ANNEX", "minutes.txt", TestApp.backend().putFile("minutes.txt", "decisions".getBytes()), "9");
        Intent file = tap(chat, ContentType.ANNEX, R.id.file_layout);

        ActivityController<MessageFilePreviewActivity_> preview = Robolectric.buildActivity(MessageFilePreviewActivity_.class, file).setup();
        preview.recreate();
        assertEquals(1, preview.get().getSupportFragmentManager().getFragments().size());
        assertEquals("minutes.txt", ((android.widget.TextView) preview.get().findViewById(R.id.file_preview_name)).getText().toString());
    }
}
