package com.zallevan.virsical.contacts;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.ContactsUserDao;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.online.OnlineStatus;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.mina.service.MinaMessageService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.ContactsApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private static Intent push;

    /** Logs alice in and waits for the directory's first download. */
    static Activity loginAlice() {
        return login("alice", "alice123");
    }

    /**
     * Logs a user in with a fresh contacts cache (the app's cache is a process singleton, and a rebuild that an earlier
     * test left running would report to that test's main looper, which is gone, leaving the cache marked busy), and
     * runs the download service the directory sync asks for until the directory is in.
     */
    public static Activity login(String user, String password) {
        try {
            Field instance = ContactsCacheManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity main = TestApp.login(user, password);
        idleUntil(() -> {
            startServices();
            return users().count() == backend().store.list("users").size() && PrefName.getContactsVersion() == ContactsApi.directory().version()
                    && cacheIdle() && ContactsCacheManager.getInstance().getContactById("carol") != null;
        });
        return main;
    }

    /** Whether the contacts cache has no rebuild running or waiting. */
    static boolean cacheIdle() {
        try {
            Field running = ContactsCacheManager.class.getDeclaredField("hasStartInit");
            Field pending = ContactsCacheManager.class.getDeclaredField("pendingInitFlag");
            running.setAccessible(true);
            pending.setAccessible(true);
            ContactsCacheManager manager = ContactsCacheManager.getInstance();
            return !running.getBoolean(manager) && pending.getInt(manager) == -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the services the app asked for as the system would, keeping the push socket's for {@link #connectPush}. */
    private static void startServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(MinaMessageService.class.getName())) {
                push = intent;
            } else {
                try {
                    services.add(Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).create().startCommand(0, 1));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static void connectPush(String user) {
        services.add(Robolectric.buildService(MinaMessageService.class, push).create().startCommand(0, 1));
        idleUntil(() -> backend().push.isOnline(user));
    }

    /** Stops the services a test started, so that the next test starts afresh. */
    public static void stopServices() {
        services.forEach(ServiceController::destroy);
        services.clear();
        idleUntil(() -> !backend().push.isOnline("alice"));
    }

    @After
    public void stop() {
        stopServices();
    }

    static ContactsUserDao users() {
        return DaoManager.getDaoSession().getContactsUserDao();
    }

    /** The texts of the views shown under root, one per line. */
    static String shown(View root) {
        if (!root.isShown()) {
            return "";
        }
        if (root instanceof android.widget.TextView) {
            return ((android.widget.TextView) root).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void fullDownloadFirstThenPatchesThatTheServerPushes() {
        Activity main = loginAlice();
        connectPush("alice");
        ContactsApi directory = ContactsApi.directory();
        assertEquals("Sales Manager", users().load("carol").getPosition());
        assertEquals("13800000002", users().load("bob").getMobile());

        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Enterprise contacts");
        idleUntil(() -> shown(root).contains("Sales"));
        clickText(root, "Sales");
        View tree = main.findViewById(R.id.container_layout);
        assertTrue(shown(tree).contains("Carol Wang"));
        try {
            directory.changeUser("carol", "position", "Director");
            idleUntil(() -> "Director".equals(users().load("carol").getPosition()));
            assertEquals(String.valueOf(directory.version() - 1), directory.versionSent("alice"));
            assertEquals(directory.version(), PrefName.getContactsVersion());

            directory.changeUser("carol", "userState", 1);
            idleUntil(() -> frame() && users().load("carol") == null && cacheIdle() && !shown(tree).contains("Carol Wang"));
            assertNull(ContactsCacheManager.getInstance().getContactById("carol"));
        } finally {
            directory.changeUser("carol", "userState", 0);
            directory.changeUser("carol", "position", "Sales Manager");
        }
        idleUntil(() -> ContactsCacheManager.getInstance().getContactById("carol") != null);
    }

    @Test
    public void presenceComesFromTheServerAndFromPushedChanges() throws Exception {
        Activity main = loginAlice();
        connectPush("alice");
        UserOnlineStatusCache presence = UserOnlineStatusCache.getInstance();
        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Enterprise contacts");
        idleUntil(() -> shown(root).contains("Engineering"));

        int tokenSn = backend().store.login("bob", "bob123").tokenSn;
        try (Socket bobsPhone = new Socket("127.0.0.1", backend().push.port())) {
            byte[] frame = ("DEVICELOGIN{\"tokenSn\":" + tokenSn + ",\"markId\":\"m1\"}").getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
            idleUntil(() -> presence.getStatus("bob") == OnlineStatus.MOBILE);
        }
        idleUntil(() -> !backend().push.isOnline("bob"));
        assertEquals(OnlineStatus.MOBILE, presence.getStatus("bob"));

        pullDown(main.findViewById(R.id.dept_contact_lv));
        idleUntil(() -> presence.getStatus("bob") == OnlineStatus.OFFLINE);
        assertEquals(OnlineStatus.MOBILE, presence.getStatus("alice"));
        assertEquals(OnlineStatus.OFFLINE, presence.getStatus("nobody"));
    }

    /** Lets the screen lay out what changed (lists draw their rows on the next frame). */
    static boolean frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return true;
    }

    /** Pulls a PullToRefreshListView down as a finger would. */
    static void pullDown(View list) throws Exception {
        SwipeRefreshLayout swipe = find(list, SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
