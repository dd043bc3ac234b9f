package com.zallevan.virsical.activity.message;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Chat test steps: alice logged in with her push socket up, other users acting through the backend. */
public final class Chat {

    private Chat() {
    }

    /** Logs alice in on Wi-Fi (no prompt before uploads), starts the push socket as the system would, and returns the main screen. */
    public static FragmentActivity loginAlice() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        FragmentActivity main = (FragmentActivity) TestApp.login("alice", "alice123");
        // A link an earlier test left open logged in with that test's token: drop it so the app connects afresh.
        TestApp.backend().push.drop("alice");
        TestApp.startServices();
        TestApp.idleUntil(() -> {
            com.zallevan.virsical.mina.MinaConnectionMgr.INSTANCE.checkMina();
            return TestApp.backend().push.isOnline("alice");
        });
        return main;
    }

    static MessageFragment messageTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no message tab");
    }

    /** A message that another user's app sends (msgType 10 private, 61 group). */
    public static void send(String from, int msgType, String target, String contentType, String content, String... ext) {
        JsonObject b = new JsonObject();
        b.addProperty("operateType", "SENDMSG");
        b.addProperty("markId", java.util.UUID.randomUUID().toString());
        b.addProperty("msgType", String.valueOf(msgType));
        b.addProperty("target", target);
        b.addProperty("contentType", contentType);
        b.addProperty("content", content);
        for (int i = 0; i < ext.length; i++) {
            b.addProperty("extAttr" + i, ext[i]);
        }
        TestApp.backend().push.fromApp(from, b);
    }

    /** Calls the backend as another user (logging them in there) and returns the reply. */
    public static JsonObject api(String user, String password, String path, String query) {
        try {
            String token = TestApp.backend().store.users.get(user).token;
            if (token == null) {
                token = TestApp.backend().store.login(user, password).token;
            }
            URL url = new URL(TestApp.backend().url() + path + "?token=" + URLEncoder.encode(token, "UTF-8") + "&" + query);
            try (InputStream in = url.openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row that the chat's own adapter builds for the newest message matching the test (a bubble to tap or long-press). */
    static android.view.View bubble(MessageActivity chat, java.util.function.Predicate<com.zallevan.virsical.message.MessageVO> which) {
        ListView list = chat.listView.getListView();
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (which.test((com.zallevan.virsical.message.MessageVO) list.getAdapter().getItem(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no such message");
    }

    /** Taps an item of the select dialog shown last (VSelectDialog). */
    public static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestApp.idleUntil(() -> true);
    }

    /** Pulls a refresh list as the user's swipe would: calls the listener its owner set (e.g. "onPullDownToRefresh"). */
    static void pull(Object listView, String callback) {
        try {
            for (java.lang.reflect.Field field : listView.getClass().getDeclaredFields()) {
                if (field.getName().startsWith("mOnPull")) {
                    field.setAccessible(true);
                    Object listener = field.get(listView);
                    for (java.lang.reflect.Method m : listener.getClass().getMethods()) {
                        if (m.getName().equals(callback)) {
                            m.setAccessible(true);
                            m.invoke(listener);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestApp.idleUntil(() -> true);
    }
}
