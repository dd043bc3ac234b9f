package com.zallevan.virsical.mina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.MsgSendStatus;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.model.ContentType;

import backend.AccountApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSocketTest {

    private ServiceController<MinaMessageService> service;

    /** Logs in and runs the push service that the main screen asks for, as the system would, until the backend has the user online. */
    private void connect(String user, String password) {
        TestApp.login(user, password);
        service = Robolectric.buildService(MinaMessageService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        await(() -> TestApp.backend().push.isOnline(user));
    }

    /** Stops the push service as the system would, so that the next test connects afresh. */
    @After
    public void stopService() {
        service.destroy();
        await(() -> !TestApp.backend().push.isOnline("alice"));
    }

    /** Waits up to 20 s (a heartbeat comes after 10 s of silence), letting the app's clock run as the wall clock does. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void linkLogsInBeatsAndComesBackAfterADrop() {
        connect("alice", "alice123");
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("心跳成功")));

        int before = ShadowLog.getLogs().size();
        TestApp.backend().push.drop("alice");
        // The network change comes once the app has seen its link close, as a phone's would.
        await(() -> ShadowLog.getLogs().stream().skip(before).anyMatch(log -> log.msg.equals("MINA链接已关闭")));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> TestApp.backend().push.isOnline("alice"));
    }

    @Test
    public void linkComesBackAfterAnErrorSoonAfterConnecting() {
        connect("alice", "alice123");
        // within the 10 s after the link was built, the server crashes and the app sees a connection error
        TestApp.backend().push.reset("alice");
        await(() -> TestApp.backend().push.isOnline("alice"));
    }

    @Test
    public void aPushAddressEndingInASlashKeepsTheLinkOnTheNextCheck() {
        AccountApi.minaServer("127.0.0.1/");
        try {
            connect("alice", "alice123");
            await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("心跳成功")));

            // past the 10 s after building the link, a network change checks it
            int before = ShadowLog.getLogs().size();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> ShadowLog.getLogs().stream().skip(before).anyMatch(log -> log.msg.equals("开始buildSession()方法")));
            long checked = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > checked);
            assertTrue("the link was rebuilt", ShadowLog.getLogs().stream().skip(before).noneMatch(log -> log.msg.equals("mina 地址已变化")));
        } finally {
            AccountApi.minaServer("127.0.0.1");
        }
    }

    @Test
    public void pushedMessagesArriveWholeGzippedOrSplitAndAreStoredAndAnnounced() {
        connect("alice", "alice123");
        List<MessageVO> announced = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.addAll(MessageDataManager.NewMsgCache.load(intent.getStringExtra(MessageDataManager.EXT_BROAD_CAST_NEW_MESSAGES)));
            }
        }, new IntentFilter(MessageDataManager.ACTION_GOT_NEW_NORMAL_MESSAGES));
        StringBuilder noise = new StringBuilder();
        Random random = new Random(7);
        while (noise.length() < 12000) {
            noise.append((char) ('a' + random.nextInt(26)));
        }
        String[] texts = {"Lunch at noon?", repeat("The quarterly plan is attached. ", 100), noise.toString()};
        try (PushPeer bob = new PushPeer("bob", "bob123")) {
            for (String text : texts) {
                bob.send("SENDMSG", chat("alice", "TEXT_PLAIN", text));
                bob.next("MINACONFIRM");
            }
        }
        await(() -> announced.size() == 3);
        for (int i = 0; i < texts.length; i++) {
            Message stored = MessageDataDao.INSTANCE.loadMesssage(String.valueOf(announced.get(i).getMessage().getUserMsgId()));
            assertEquals(texts[i], stored.getContent());
            assertEquals("bob", stored.getSenderId());
        }
        String sessionId = announced.get(0).getMessage().getSessionId();
        assertEquals(3, MessageDataDao.INSTANCE.getSessionUnreadCount(sessionId));
        assertEquals(texts[2], MessageDataDao.INSTANCE.loadSessions(sessionId).getContent());
    }

    @Test
    public void sentMessagesReachBobWhoseReadAndRecallComeBackAndAnUnknownTargetFails() {
        connect("alice", "alice123");
        try (PushPeer bob = new PushPeer("bob", "bob123")) {
            List<Object> results = new ArrayList<>();
            MessageVO hello = outgoing("bob", "Are you coming?");
            MessageDataManager.INSTANCE.sendMessage(hello, callback(results));
            JsonObject received = bob.next("PORTAL2APP");
            assertEquals("Are you coming?", received.get("content").getAsString());
            assertEquals("alice", received.get("senderId").getAsString());
            String sent = received.get("userMsgId").getAsString();
            await(() -> results.size() == 1 && MessageDataDao.INSTANCE.loadMesssage(sent) != null);
            assertEquals(hello.getMessage().getMarkId(), MessageDataDao.INSTANCE.loadMesssage(sent).getMarkId());

            JsonObject read = new JsonObject();
            read.addProperty("sessionId", received.get("sessionId").getAsString());
            read.addProperty("userMsgId", 0);
            read.addProperty("isSnap", 0);
            bob.send("READMSG", read);
            await(() -> MessageDataDao.INSTANCE.loadMesssage(sent).getMsgState() == 2);

            MessageDataManager.INSTANCE.sendSecretMessage(outgoing("bob", "Burn this"), callback(results));
            assertEquals(7, bob.next("PORTAL2APP").get("msgState").getAsInt());

            bob.send("SENDMSG", chat("alice", "TEXT_PLAIN", "Wrong chat, sorry"));
            JsonObject oops = bob.next("PORTAL2APP");
            await(() -> MessageDataDao.INSTANCE.loadMesssage(oops.get("userMsgId").getAsString()) != null);
            JsonObject revoke = new JsonObject();
            revoke.addProperty("userMsgId", oops.get("userMsgId").getAsString());
            bob.send("REVOKE", revoke);
            await(() -> ContentType.REVOKE.toString().equals(
                    MessageDataDao.INSTANCE.loadMesssage(oops.get("userMsgId").getAsString()).getContentType()));
            assertEquals("Bob Li recalled a message", MessageDataDao.INSTANCE.loadMesssage(oops.get("userMsgId").getAsString()).getContent());
        }
        List<Object> failed = new ArrayList<>();
        MessageDataManager.INSTANCE.sendMessage(outgoing("nobody", "Hello?"), callback(failed));
        await(() -> !failed.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.zallevan.virsical.R.string.session_is_invalid), failed.get(0));
    }

    @Test
    public void aMessageSentWhileTheNetworkIsDownForAMinuteReachesBobOnceItIsBack() {
        connect("alice", "alice123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        try (PushPeer bob = new PushPeer("bob", "bob123")) {
            shadowOf(cm).setActiveNetworkInfo(null);
            List<Object> results = new ArrayList<>();
            MessageDataManager.INSTANCE.sendMessage(outgoing("bob", "Still on for lunch?"), callback(results));
            long end = System.currentTimeMillis() + 60000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(cm).setActiveNetworkInfo(network);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals("Still on for lunch?", bob.next("PORTAL2APP").get("content").getAsString());
        }
    }

    /** An outgoing chat message as the chat screen builds it. */
    private static MessageVO outgoing(String target, String text) {
        Message msg = new Message();
        msg.setUserMsgId(System.nanoTime());
        msg.setMarkId(MinaUtils.generateUUID());
        msg.setMsgType(10);
        msg.setTimeStamp(System.currentTimeMillis());
        msg.setSenderId(PrefName.getCurrUserId());
        msg.setMsgState(1);
        msg.setTarget(target);
        msg.setContent(text);
        msg.setContentType(ContentType.TEXT_PLAIN.toString());
        MessageVO vo = new MessageVO(msg);
        vo.setSendStatus(MsgSendStatus.SENDING);
        return vo;
    }

    /** Collects the send result: the confirmed message, or the error text. */
    private static MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callback(List<Object> results) {
        return new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            public void onError(String reason) {
                results.add(reason);
            }
        };
    }

    private static String repeat(String text, int times) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < times; i++) {
            all.append(text);
        }
        return all.toString();
    }

    private static JsonObject chat(String target, String contentType, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("msgType", 10);
        body.addProperty("target", target);
        body.addProperty("contentType", contentType);
        body.addProperty("content", content);
        return body;
    }
}
