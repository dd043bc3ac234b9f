package com.zallevan.virsical;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.base.InitData;
import com.zallevan.virsical.server.RequestManager;
import com.zallevan.virsical.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in backend, waiting for answers, logging in as a user does, opening started screens. */
public final class TestApp {

    private TestApp() {
    }

    public static Backend backend() {
        try {
            Backend backend = Backend.start();
            CrashReport.setServerUrl(backend.url() + "/bugly/"); // before the app's init starts Bugly, which uploads at once
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (the backend answers on other threads); fails after 30 s.
     * The app's clock moves on as the wait goes, so delayed work (e.g. on the push socket's send thread) runs.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /**
     * Lets what an earlier test left running end (the startup refresh thread) and drops its requests still in flight,
     * so that their answers (e.g. a kick-out for the token that test had) do not land on this test's screens; and
     * forgets the file provider's roots and closes the database, which lay in that test's app directories. It stops the
     * push socket as destroying its service would: Robolectric drops what an earlier test left queued on every looper,
     * so the socket's threads, which outlive that test, would lose their delayed work (the send thread's clearing of
     * its "sending" flag, after which it sends nothing more).
     */
    public static void settle() {
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> java.util.Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(InitData.class.getName()))));
        RequestManager.getQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.zallevan.virsical.database.DaoManager.closeDataBase();
        com.zallevan.virsical.mina.MinaConnectionMgr.INSTANCE.stop();
    }

    /** Opens the login screen, types the backend's address and the user's name and password, and taps log in. */
    public static LoginActivity_ submitLogin(String user, String password) {
        settle();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the guide pages shown on the first run
        type(login, R.id.login_server_et, backend().url());
        type(login, R.id.login_user_et, user);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_bt);
        return login;
    }

    /** Logs in, with the first-login pattern set-up already done, and returns the screen the login goes on to. */
    public static Activity login(String user, String password) {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "has.setMeetingInfo.pattern.passwrod", true);
        return next(submitLogin(user, password));
    }

    /** Waits for the screen that an activity starts next, and starts it as the system would. */
    public static Activity next(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return open(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts each service the app has asked for so far (e.g. the push socket's), as the system would. */
    public static void startServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the view that shows the text (the nearest tappable view around it, or its list row), as a user taps a tab or a row. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
        } else {
            assertTrue(view.performClick() || view instanceof android.widget.CompoundButton);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under root with exactly that text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the texts that the views under root show, one per line. */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The text of the latest toast: a plain one's, or the message line of the app's VToast. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_tv);
        return message != null ? message.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The page that a web app's screen loads, as the server sends it. */
    public static String page(Activity web) throws java.io.IOException {
        idleUntil(() -> web.findViewById(R.id.webview) != null);
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) ((com.zallevan.virsical.view.BaseWebView) web.findViewById(R.id.webview)).getWebView()).getChildAt(0);
        idleUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        try (java.io.InputStream in = new java.net.URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Taps the tile of the apps tab that shows the name, and returns the intent the tap starts. */
    public static Intent tapApp(Activity main, String name) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zallevan.virsical.activity.appstore.AppStoreFragment_) {
                android.widget.GridView grid = f.getView().findViewById(R.id.main_apps_gv);
                idleUntil(() -> texts(grid).contains(name));
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (texts(grid.getChildAt(i)).contains(name)) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                    }
                }
            }
        }
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
