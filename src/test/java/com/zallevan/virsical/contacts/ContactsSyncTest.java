package com.zallevan.virsical.contacts;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import backend.ContactsApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    /** Logs alice in with her push socket up and waits for the directory's first download. */
    static Activity loginAlice() {
        Activity main = TestApp.login("alice", "alice123");
        idleUntil(() -> {
            TestApp.startServices();
            return backend().push.isOnline("alice") && users().count() == 3 && ContactsCacheManager.getInstance().getContactById("carol") != null;
        });
        return main;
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
        ContactsApi directory = ContactsApi.directory();
        assertEquals("", directory.versionSent("alice"));
        idleUntil(() -> PrefName.getContactsVersion() == directory.version());
        assertEquals("Sales Manager", users().load("carol").getPosition());
        assertEquals("13800000002", users().load("bob").getMobile());

        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Enterprise contacts");
        idleUntil(() -> shown(root).contains("Sales"));
        clickText(root, "Sales");
        assertTrue(shown(root).contains("Carol Wang"));
        try {
            directory.changeUser("carol", "position", "Director");
            idleUntil(() -> "Director".equals(users().load("carol").getPosition()));
            assertEquals(String.valueOf(directory.version() - 1), directory.versionSent("alice"));
            assertEquals(directory.version(), PrefName.getContactsVersion());

            directory.changeUser("carol", "userState", 1);
            idleUntil(() -> users().load("carol") == null && !shown(root).contains("Carol Wang"));
            assertNull(ContactsCacheManager.getInstance().getContactById("carol"));
        } finally {
            directory.changeUser("carol", "userState", 0);
            directory.changeUser("carol", "position", "Sales Manager");
        }
        idleUntil(() -> shown(root).contains("Carol Wang"));
    }

    @Test
    public void presenceComesFromTheServerAndFromPushedChanges() throws Exception {
        Activity main = loginAlice();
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
        assertFalse(shown(root).isEmpty());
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
