package com.zallevan.virsical.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.MessageDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.startServices;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static long ids = 500;

    private static void received(String sessionId, int msgType, String content) {
        Message m = new Message();
        m.setUserMsgId(ids++);
        m.setMsgType(msgType);
        m.setSessionId(sessionId);
        m.setSessionName(sessionId);
        m.setSenderId(sessionId);
        m.setTarget("carol");
        m.setContent(content);
        m.setContentType("text");
        m.setTimeStamp(System.currentTimeMillis() + ids);
        m.setMsgState(1);
        MessageDataDao.INSTANCE.insertMessage(m);
    }

    private static String started(ShadowActivity screen) {
        return screen.getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapRow(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    @Test
    public void searchFindsContactsChatsAndAppMessagesAndOpensThem() {
        MainActivity main = (MainActivity) login("carol", "carol123");
        idleUntil(() -> {
            startServices();
            return ContactsCacheManager.getInstance().getContactById("bob") != null;
        });
        received("alice", 10, "budget for May");
        received("alice", 10, "the budget is final");
        received("bob", 10, "budget meeting");
        received("dave", 10, "budget?");
        received("erin", 10, "budget!");
        received("SYS", 0, "Your budget was approved");
        main.findViewById(R.id.toolbar_right_image_bt).performClick();
        SearchActivity search = (SearchActivity) open(shadowOf(main).getNextStartedActivity());
        ShadowActivity screen = shadowOf(search);

        type(search, R.id.et_search_more, "budget");
        shadowOf(Looper.getMainLooper()).idle();
        ListView chats = search.findViewById(R.id.lv_chat);
        ListView apps = search.findViewById(R.id.lv_app_msg);
        assertEquals(View.GONE, search.findViewById(R.id.lv_person).getVisibility());
        assertEquals(View.VISIBLE, chats.getVisibility());
        assertEquals(1 + 3 + 1, chats.getAdapter().getCount());
        assertEquals(1 + 1, apps.getAdapter().getCount());

        tapRow(chats, 1);
        assertEquals(SearchMultiResultActivity.class.getName(), started(screen));
        tapRow(chats, 2);
        assertTrue(started(screen).startsWith(MessageActivity.class.getName()));
        assertTrue(chats.getChildAt(4).performClick());
        Intent more = screen.getNextStartedActivity();
        assertEquals(MoreChatMoreSearchActivity_.class.getName(), more.getComponent().getClassName());
        assertEquals("budget", more.getStringExtra("ext_search_key"));
        ListView allChats = open(more).findViewById(R.id.search_lv);
        assertEquals(4, allChats.getAdapter().getCount());

        type(search, R.id.et_search_more, "Bob");
        shadowOf(Looper.getMainLooper()).idle();
        ListView people = search.findViewById(R.id.lv_person);
        assertEquals(View.VISIBLE, people.getVisibility());
        assertEquals(View.GONE, chats.getVisibility());
        tapRow(people, 1);
        assertTrue(started(screen).contains("ContactDetialActivity"));

        type(search, R.id.et_search_more, "nothing like this");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.relat_no_search).getVisibility());
        type(search, R.id.et_search_more, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_type_ly).getVisibility());
        search.findViewById(R.id.search_contacts_ly).performClick();
        assertEquals(MoreConractMoreSearchActivity_.class.getName(), started(screen));
    }

    @Test
    public void moreChatsForAKeyEndingInASpaceListsEveryChat() {
        MainActivity main = (MainActivity) login("carol", "carol123");
        received("alice", 10, "budget for May");
        received("bob", 10, "budget meeting");
        received("dave", 10, "budget?");
        received("erin", 10, "budget!");
        main.findViewById(R.id.toolbar_right_image_bt).performClick();
        SearchActivity search = (SearchActivity) open(shadowOf(main).getNextStartedActivity());

        type(search, R.id.et_search_more, "budget ");
        shadowOf(Looper.getMainLooper()).idle();
        ListView chats = search.findViewById(R.id.lv_chat);
        assertTrue(chats.getChildAt(4).performClick());
        ListView allChats = open(shadowOf(search).getNextStartedActivity()).findViewById(R.id.search_lv);
        assertEquals(4, allChats.getAdapter().getCount());
    }

    @Test
    public void moreContactsSearchWithNoMatchShowsTheNoResultView() {
        MainActivity main = (MainActivity) login("carol", "carol123");
        main.findViewById(R.id.toolbar_right_image_bt).performClick();
        SearchActivity search = (SearchActivity) open(shadowOf(main).getNextStartedActivity());
        search.findViewById(R.id.search_contacts_ly).performClick();
        Activity contacts = open(shadowOf(search).getNextStartedActivity());

        type(contacts, R.id.et_search_more, "nothing like this");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, contacts.findViewById(R.id.search_lv).getVisibility());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.relat_no_search).getVisibility());
    }
}
