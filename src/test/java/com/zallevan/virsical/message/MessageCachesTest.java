package com.zallevan.virsical.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the app keeps beside the messages: muted sessions, the group cache, link previews. */
@RunWith(RobolectricTestRunner.class)
public class MessageCachesTest {

    private static Message received(String content) {
        TestApp.idleUntil(() -> !MessageDataDao.INSTANCE.searchMsg(content, true).isEmpty());
        return MessageDataDao.INSTANCE.searchMsg(content, true).get(0);
    }

    @Test
    public void mutingASessionLeavesItsMessagesOutOfTheUnreadCountUntilTheServerSaysOtherwise() {
        Activity main = Chat.loginAlice();
        String text = "mute me " + System.nanoTime();
        Chat.send("carol", 10, "alice", "TEXT_PLAIN", text);
        String sessionId = received(text).getSessionId();
        TestApp.idleUntil(() -> MessageDataManager.INSTANCE.getNotReadCount() > 0);
        long unread = MessageDataManager.INSTANCE.getNotReadCount();
        int[] changes = {0};
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter(MessageInterruptStatusCache.ACTION_BROAD_CAST_INTERRUPT_STATUS_CHANGE));
        MessageInterruptStatusCache mute = MessageInterruptStatusCache.getInstance();

        mute.setStatus(sessionId, MessageInterruptStatusCache.INTERRUPT_ON);
        TestApp.idleUntil(() -> changes[0] == 1);
        assertEquals(MessageInterruptStatusCache.INTERRUPT_ON, mute.getStatus(sessionId));
        assertTrue(PreferencesUtils.getString(main, "pref_saved_status_array").contains(sessionId));
        assertEquals(unread - 1, MessageDataManager.INSTANCE.getNotReadCount());
        assertEquals(1, Chat.api("alice", "alice123", "/vclient/msg/getInterrupt", "sessionId=" + sessionId.replace("#", "%23")).get("resObj").getAsInt());
        mute.saveStatus("", MessageInterruptStatusCache.INTERRUPT_ON);
        assertEquals(1, mute.getMuteSessionIds().size());

        Chat.api("alice", "alice123", "/vclient/msg/cancelInterrupt", "sessionId=" + sessionId.replace("#", "%23"));
        mute.updateSessionStatus(sessionId);
        TestApp.idleUntil(() -> changes[0] == 2);
        assertEquals(MessageInterruptStatusCache.INTERRUPT_OFF, mute.getStatus(sessionId));
        assertEquals(unread, MessageDataManager.INSTANCE.getNotReadCount());
    }

    @Test
    public void theGroupCacheFillsFromTheServerAndFollowsAGroupChangePushed() {
        Chat.loginAlice();
        boolean[] done = {false, false};
        GroupDataUpdate.INSTANCE.updateGroupListByServer(new GroupDataUpdate.OnGroupListUpdateByServerComplate() {
            @Override
            public void onCompate(List<GroupInfo> groups) {
                done[0] = true;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        TestApp.idleUntil(() -> done[0]);
        assertEquals(3, GroupDataUpdate.INSTANCE.getGroupById("101").getMembers().size());

        String name = "Everyone " + System.nanoTime();
        Chat.api("bob", "bob123", "/vclient/group/updateGroupName", "groupId=101&groupName=" + name.replace(' ', '+'));
        TestApp.idleUntil(() -> name.equals(GroupDataUpdate.INSTANCE.getGroupById("101").getName()));

        GroupDataUpdate.INSTANCE.updateGroupByServer("no-such-group", new GroupDataUpdate.OnGroupUpdateByServerComplate() {
            @Override
            public void onCompate(GroupInfo info) {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onGroupInvalid() {
                done[1] = true;
            }
        });
        TestApp.idleUntil(() -> done[1]);
        assertNull(GroupDataUpdate.INSTANCE.getGroupById("no-such-group"));
    }

    @Test
    public void aLinkInAChatShowsThePagesTitleAndDescriptionFetchedByTheServerOnce() throws java.io.IOException {
        Activity main = Chat.loginAlice();
        byte[] html = ("<html><head><title>Team handbook</title><meta name=\"description\" content=\"How we work\"></head></html>")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        java.util.concurrent.atomic.AtomicInteger fetched = new java.util.concurrent.atomic.AtomicInteger();
        site.createContext("/", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        site.start();
        String page = "http://127.0.0.1:" + site.getAddress().getPort() + "/handbook.html";
        Chat.send("bob", 10, "alice", "ANCHOR", page);
        MessageActivity.start(main, "bob", received(page).getSessionId(), "", false, 0);
        Activity chat = TestApp.next(main);
        ListView list = ((PullDownRefreshListView) chat.findViewById(R.id.message_session_listview)).getListView();
        int last = list.getAdapter().getCount() - 1;
        View row = list.getAdapter().getView(last, null, list);
        TestApp.idleUntil(() -> "Team handbook".contentEquals(((TextView) row.findViewById(R.id.url_title_tv)).getText()));
        assertEquals("How we work", ((TextView) row.findViewById(R.id.url_message_tv)).getText().toString());

        View again = list.getAdapter().getView(last, null, list);
        assertEquals("Team handbook", ((TextView) again.findViewById(R.id.url_title_tv)).getText().toString());
        assertEquals(1, fetched.get());
        site.stop(0);
    }
}
