package com.zallevan.virsical.activity.message.collection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.message.MessageForwardActivity;
import com.zallevan.virsical.activity.message.MessageViewLocationActivity_;
import com.zallevan.virsical.activity.message.MessageVideoActivity_;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.collection.ui.CollectionActivity_;
import com.zallevan.virsical.activity.message.collection.ui.CollectionSearchActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionAnnexActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionArticleActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionLocationActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionPicActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionTextActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionVideoActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionWavActivity_;
import com.zallevan.virsical.activity.personal.PersonalFragment;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static final String SECRET = "the wifi password is on the fridge";

    private static void collect(String contentType, String content, String source, String ext0, String ext1, String senderName) throws Exception {
        Chat.api("alice", "alice123", "/vclient/msg/addCollection", "contentType=" + contentType + "&content=" + URLEncoder.encode(content, "UTF-8")
                + "&source=" + URLEncoder.encode(source, "UTF-8") + "&extAttr0=" + URLEncoder.encode(ext0, "UTF-8")
                + "&extAttr1=" + URLEncoder.encode(ext1, "UTF-8") + "&senderName=" + URLEncoder.encode(senderName, "UTF-8"));
    }

    private static String png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return TestApp.backend().putFile("shot.png", out.toByteArray());
    }

    private static int serverCount() {
        return Chat.api("alice", "alice123", "/vclient/msg/listCollection", "").getAsJsonArray("resObjs").size();
    }

    /** The favourites list, opened from the Me tab's favourites row. */
    private static CollectionActivity_ favourites(FragmentActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestApp.idleUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                f.getView().findViewById(R.id.collection_rl).performClick();
            }
        }
        return (CollectionActivity_) TestApp.next(main);
    }

    /** The favourites a list shows (its adapter hands out no items). */
    @SuppressWarnings("unchecked")
    private static java.util.List<CollectionVO> shown(ListView list) throws ReflectiveOperationException {
        java.lang.reflect.Field items = list.getAdapter().getClass().getDeclaredField("mCollectionVOs");
        items.setAccessible(true);
        return (java.util.List<CollectionVO>) items.get(list.getAdapter());
    }

    private static int indexOf(ListView list, ContentType type) throws ReflectiveOperationException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shown(list).get(i).getContentType() == type) {
                return i;
            }
        }
        return -1;
    }

    private static Activity open(Activity screen, ListView list, ContentType type) throws ReflectiveOperationException {
        int i = indexOf(list, type);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return TestApp.next(screen);
    }

    private static void longPress(ListView list, int i) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
    }

    /** Hands the result a finished screen set back to the screen that started it, as the system does. */
    private static void answer(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String started(Activity screen) {
        TestApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String lastBobSees() {
        JsonArray seen = Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=1").getAsJsonArray("resObjs");
        return seen.size() == 0 ? "" : seen.get(0).getAsJsonObject().get("contentType").getAsString() + ":" + seen.get(0).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void viewEachKindForwardOneSendOneInAChatSearchAndDelete() throws Exception {
        FragmentActivity main = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        TestApp.idleUntil(() -> MessageDataManager.INSTANCE.loadPrivateGroupSessions().stream()
                .anyMatch(session -> "Bob Li".equals(session.getMessageSession().getSessionName())));
        String shot = png();
        collect("TEXT_CYBER_AES", AESUtil.Encrypt(SECRET), "", "", "", "Bob Li");
        collect("PIC", "", shot, shot, "60,40", "Bob Li");
        collect("VIDEO", "", shot, TestApp.backend().putFile("clip.mp4", new byte[]{0, 0, 0, 24}), "5", "Carol Wang");
        collect("ANCHOR", "https://example.com/page", "", "", "", "Carol Wang");
        collect("ANNEX", "budget.xlsx", TestApp.backend().putFile("budget.xlsx", new byte[]{1, 2, 3}), "3", "", "Carol Wang");
        collect("WAV", "", TestApp.backend().putFile("note.wav", new byte[]{'R', 'I', 'F', 'F'}), "7", "4", "Carol Wang");
        collect("LOCATION", "People's Square", "31.23", "121.47", "", "Carol Wang");

        CollectionActivity_ list = favourites(main);
        ListView rows = list.findViewById(R.id.collection_lv);
        TestApp.idleUntil(() -> rows.getAdapter().getCount() == 7);
        TextView text = rows.getAdapter().getView(indexOf(rows, ContentType.TEXT_CYBER_AES), null, rows).findViewById(R.id.text_content_tv);
        assertEquals(SECRET, text.getText().toString());

        CollectionTextActivity_ secret = (CollectionTextActivity_) open(list, rows, ContentType.TEXT_CYBER_AES);
        assertEquals(SECRET, ((TextView) secret.findViewById(R.id.content_tv)).getText().toString());
        Activity picture = open(list, rows, ContentType.PIC);
        assertTrue(picture instanceof CollectionPicActivity_);
        TestApp.click(picture, R.id.image_iv);
        assertEquals(ImagePagerActivity.class.getName(), started(picture));
        Activity video = open(list, rows, ContentType.VIDEO);
        assertTrue(video instanceof CollectionVideoActivity_);
        TestApp.click(video, R.id.image_iv);
        assertEquals(MessageVideoActivity_.class.getName(), started(video));
        Activity link = open(list, rows, ContentType.ANCHOR);
        assertTrue(link instanceof CollectionArticleActivity_);
        assertEquals("https://example.com/page", ((TextView) link.findViewById(R.id.article_name_tv)).getText().toString());
        TestApp.click(link, R.id.article_layout);
        assertEquals(MessageWebDetailActivity.class.getName(), started(link));
        Activity file = open(list, rows, ContentType.ANNEX);
        assertTrue(file instanceof CollectionAnnexActivity_);
        assertEquals("budget.xlsx", ((TextView) file.findViewById(R.id.file_preview_name)).getText().toString());
        Activity voice = open(list, rows, ContentType.WAV);
        assertTrue(voice instanceof CollectionWavActivity_);
        Activity place = open(list, rows, ContentType.LOCATION);
        assertTrue(place instanceof CollectionLocationActivity_);
        assertEquals("People's Square", ((TextView) place.findViewById(R.id.address_tv)).getText().toString());
        TestApp.click(place, R.id.location_layout);
        assertEquals(MessageViewLocationActivity_.class.getName(), started(place));

        longPress(rows, indexOf(rows, ContentType.LOCATION));
        Chat.choose(1);
        MessageForwardActivity forward = (MessageForwardActivity) TestApp.next(list);
        TestApp.clickText(forward.getWindow().getDecorView(), "Bob Li");
        TestApp.click(forward, R.id.toolbar_right_text_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_forward_dialog_confirm).performClick();
        TestApp.idleUntil(() -> "LOCATION:People's Square".equals(lastBobSees()));

        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        TestApp.click(chat, R.id.external_ibtn);
        TestApp.idleUntil(() -> TestApp.find(chat.getWindow().getDecorView(), "Favourites") != null);
        TestApp.clickText(chat.getWindow().getDecorView(), "Favourites");
        CollectionActivity_ pick = (CollectionActivity_) TestApp.next(chat);
        ListView choices = pick.findViewById(R.id.collection_lv);
        TestApp.idleUntil(() -> choices.getAdapter().getCount() == 7);
        Activity detail = open(pick, choices, ContentType.TEXT_CYBER_AES);
        assertEquals(pick.getString(R.string.btn_send), ((TextView) detail.findViewById(R.id.toolbar_right_text_bt)).getText().toString());
        TestApp.click(detail, R.id.toolbar_right_text_bt);
        answer(pick, detail);
        assertTrue(pick.isFinishing());
        answer(chat, pick);
        TestApp.idleUntil(() -> lastBobSees().startsWith("TEXT_CYBER_AES:"));
        assertEquals(SECRET, AESUtil.Decrypt(lastBobSees().substring("TEXT_CYBER_AES:".length())));

        TestApp.click(list, R.id.toolbar_right_image_bt);
        CollectionSearchActivity_ search = (CollectionSearchActivity_) TestApp.next(list);
        ListView found = search.findViewById(R.id.listview);
        TestApp.type(search, R.id.et_search_more, "nowhere");
        assertTrue(search.findViewById(R.id.relat_no_search).isShown());
        TestApp.type(search, R.id.et_search_more, "Fridge");
        assertEquals(ContentType.TEXT_CYBER_AES, shown(found).get(0).getContentType());
        TestApp.type(search, R.id.et_search_more, "bob");
        assertEquals(2, found.getAdapter().getCount());
        TestApp.type(search, R.id.et_search_more, "SQUARE");
        assertEquals(1, found.getAdapter().getCount());
        longPress(found, 0);
        Chat.choose(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idleUntil(() -> found.getAdapter().getCount() == 0);
        answer(list, search);
        TestApp.idleUntil(() -> rows.getAdapter().getCount() == 6);
        assertEquals(-1, indexOf(rows, ContentType.LOCATION));
        assertEquals(6, serverCount());

        TestApp.click(secret, R.id.toolbar_right_image_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idleUntil(secret::isFinishing);
        answer(list, secret);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(-1, indexOf(rows, ContentType.TEXT_CYBER_AES));
        assertEquals(5, serverCount());
    }
}
