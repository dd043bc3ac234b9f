package com.zallevan.virsical.activity;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.viewpager.SViewPager;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.message.MessageFragment;
import com.zallevan.virsical.activity.personal.PersonalFragment;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.activity.search.SearchActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.webapp.WebAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static List<String> tabNames(MainActivity main) {
        Indicator indicator = main.findViewById(R.id.main_indicator);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            names.add(((TextView) indicator.getChildAt(i).findViewById(R.id.main_tab_tv)).getText().toString());
        }
        return names;
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static Fragment page(MainActivity main) {
        SViewPager pager = main.findViewById(R.id.main_viewPager);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(MainActivity.INTENT_INT_INDEX, -1) == pager.getCurrentItem()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsFollowTheServersMenuWithTheirPagesButtonsAndUnreadBadge() {
        MainActivity main = (MainActivity) login("carol", "carol123");
        ShadowActivity screen = shadowOf(main);
        assertEquals("[Messages, Meetings, Apps, Contacts, Me]", tabNames(main).toString());
        assertTrue(page(main) instanceof MessageFragment);
        assertEquals("Messages", title(main));

        main.findViewById(R.id.toolbar_right_image_bt).performClick();
        assertEquals(SearchActivity_.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        Message unread = new Message();
        unread.setUserMsgId(1L);
        unread.setMsgType(10);
        unread.setSessionId("bob");
        unread.setSenderId("bob");
        unread.setTarget(PrefName.getCurrUserId());
        unread.setContent("hello");
        unread.setContentType("text");
        unread.setTimeStamp(System.currentTimeMillis());
        unread.setMsgState(0);
        MessageDataDao.INSTANCE.insertMessage(unread);
        MessageDataManager.INSTANCE.calNotReadCount();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Messages(1)", title(main));
        TextView badge = ((Indicator) main.findViewById(R.id.main_indicator)).getChildAt(0).findViewById(R.id.main_tab_nuread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        ((Indicator) main.findViewById(R.id.main_indicator)).getChildAt(4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof PersonalFragment);
        assertEquals("Me", title(main));
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_right_image2_bt).getVisibility());
        main.findViewById(R.id.toolbar_right_image_bt).performClick();
        assertEquals(CaptureActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void withNoMenuFromTheServerTheDefaultTabsShow() {
        settle();
        PrefName.setServerUrl(com.zallevan.virsical.TestApp.backend().url());
        PrefName.setToken("stored");
        PrefName.setTokenId(1);
        PrefName.setCurrUserId("carol");
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals("[Messages, Meetings, Apps, Contacts, Me]", tabNames(main).toString());
    }

    @Test
    public void plusMenuOffersScanNewGroupMyCodeAndCast() {
        MainActivity main = (MainActivity) login("carol", "carol123");
        ShadowActivity screen = shadowOf(main);
        idleUntil(() -> AppManager.getInstance().getAppById("MYQRC") != null);
        int[] entries = {R.id.main_pop_group_ly, R.id.main_pop_follow_ly, R.id.main_pop_qr_code_ly, R.id.main_pop_cast_ly};
        List<String> opened = new ArrayList<>();
        for (int entry : entries) {
            main.findViewById(R.id.toolbar_right_image2_bt).performClick();
            PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(entry).performClick();
            assertFalse(popup.isShowing());
            Intent next = screen.getNextStartedActivity();
            opened.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        assertEquals(CaptureActivity.class.getName(), opened.get(0));
        assertTrue(opened.get(1).startsWith(SelectContactsActivity.class.getName()));
        assertEquals(WebAppActivity.class.getName(), opened.get(2));
        assertEquals(Settings.ACTION_CAST_SETTINGS, opened.get(3));
    }

    @Test
    public void aNewMessageNotificationOpensItsChatOnARecreatedMainScreen() {
        FragmentActivity first = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        Message received = new Message();
        idleUntil(() -> {
            for (MessageSessionVO session : MessageDataManager.INSTANCE.loadAllSessions()) {
                if ("bob".equals(session.getMessageSession().getSenderId())) {
                    received.setSessionId(session.getMessageSession().getSessionId());
                    return true;
                }
            }
            return false;
        });
        // the main screen is made again (e.g. turned), with its pages restored
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class, first.getIntent()).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen.get()).clearNextStartedActivities();

        // the user taps the new message's notification
        HashMap<String, Message> sessions = new HashMap<>();
        sessions.put(received.getSessionId(), received);
        screen.newIntent(new Intent(screen.get(), MainActivity_.class).setAction(MainActivity.ACTION_VIEW_NEW_MESSAGE)
                .putExtra(MainActivity.EXT_NEW_MESSAGE_MAP, sessions));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(screen.get()).getNextStartedActivity();
        assertTrue(chat != null && chat.getComponent().getClassName().startsWith(MessageActivity.class.getName()));
        open(chat);
        idleUntil(() -> MessageDataManager.INSTANCE.getNotReadCount() == 0);
    }
}
