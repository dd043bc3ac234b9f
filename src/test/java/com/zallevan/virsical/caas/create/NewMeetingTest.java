package com.zallevan.virsical.caas.create;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shizhefei.view.indicator.Indicator;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppStoreFragment_;
import com.zallevan.virsical.caas.agora.VoiceChannelHostActivity;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSyncTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a voice or video meeting, or a phone conference, with chosen people from the Work tab; what those screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class NewMeetingTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }

    /** Taps an app in the Work tab's grid and opens the screen it starts. */
    public static Activity openApp(Activity main, String name) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AppStoreFragment_) {
                GridView grid = f.getView().findViewById(R.id.main_apps_gv);
                idleUntil(() -> texts(grid).contains(name));
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (texts(grid.getChildAt(i)).contains(name)) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                    }
                }
                idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
                return open(shadowOf(main).getNextStartedActivity());
            }
        }
        throw new AssertionError("no Work tab");
    }

    /** Answers the people picker that the screen opened with these people, as the picker returns them. */
    public static void pick(Activity screen, String... userIds) {
        ArrayList<ContactsUser> people = new ArrayList<>();
        for (String id : userIds) {
            people.add(ContactsCacheManager.getInstance().getContactById(id));
        }
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(BaseContactsActivity.EXT_SELECTED_CONTACTS_KEY, BaseContactsActivity.Selected.saveSelected(people)));
    }

    @Test
    public void aVoiceMeetingWithChosenPeopleRingsEachOfThem() {
        Activity main = ContactsSyncTest.login("alice", "alice123");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity create = openApp(main, "Video meetings");
        assertEquals(NewVideoMeetingActivity_.class, create.getClass());
        assertFalse(create.findViewById(R.id.start_bt).isEnabled());
        assertEquals("Video call", texts(create.findViewById(R.id.type_value_tv)).trim());

        click(create, R.id.add_action_icon);
        pick(create, "alice", "bob", "carol");
        assertTrue(create.findViewById(R.id.start_bt).isEnabled());
        type(create, R.id.meeting_title_value, "Design review");

        click(create, R.id.type_rl);
        Intent typeIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity types = open(typeIntent);
        clickText(types.getWindow().getDecorView(), "Voice call");
        click(types, R.id.toolbar_return_bt);
        shadowOf(create).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Voice call", texts(create.findViewById(R.id.type_value_tv)).trim());

        click(create, R.id.start_bt);
        assertTrue(create.isFinishing());
        Activity call = open(shadowOf(create).getNextStartedActivity());
        assertEquals(VoiceChannelHostActivity.class, call.getClass());
        idleUntil(() -> texts(call.findViewById(R.id.called_lv)).contains("Carol Wang"));
        String grid = texts(call.findViewById(R.id.called_lv));
        assertTrue(grid, grid.contains("Bob Li\nRinging"));
        assertFalse(grid, grid.contains("Alice Chen\nRinging"));
        click(call, R.id.action_hung_up);
    }

    @Test
    public void videoAndPhoneMeetingsAsBottomTabs() {
        JsonObject seed = backend().store.seed;
        JsonArray menu = seed.getAsJsonArray("bottomMenu");
        JsonArray withCalls = menu.deepCopy();
        withCalls.add(JsonParser.parseString("{\"appId\": \"VMT\", \"appName\": \"Video\", \"appOrder\": 5}"));
        withCalls.add(JsonParser.parseString("{\"appId\": \"CAS\", \"appName\": \"Phone\", \"appOrder\": 6}"));
        seed.add("bottomMenu", withCalls);
        try {
            Activity main = ContactsSyncTest.login("alice", "alice123");
            Indicator tabs = main.findViewById(R.id.main_indicator);
            assertEquals("Messages\nMeetings\nApps\nContacts\nVideo call\nVoice call\nMe", texts(tabs).replaceAll("\n+", "\n").trim());

            tabs.getChildAt(4).performClick();
            idleUntil(() -> tab(main, NewVideoMeetingFragment_.class) != null);
            assertEquals("Video call", texts(main.findViewById(R.id.toolbar_title)).trim());
            View video = tab(main, NewVideoMeetingFragment_.class).getView();
            assertFalse(video.findViewById(R.id.start_bt).isEnabled());
            assertTrue(video.findViewById(R.id.add_action_icon).performClick());
            pick(main, "bob");
            assertTrue(video.findViewById(R.id.start_bt).isEnabled());

            tabs.getChildAt(5).performClick();
            idleUntil(() -> tab(main, NewPhoneMeetingFragment_.class) != null);
            View phone = tab(main, NewPhoneMeetingFragment_.class).getView();
            ((TextView) phone.findViewById(R.id.input_number_et)).setText("+8613900000007");
            assertTrue(phone.findViewById(R.id.start_bt).performClick());
            Activity panel = open(shadowOf(main).getNextStartedActivity());
            GridView grid = panel.findViewById(R.id.call_panel_gv);
            idleUntil(() -> grid.getAdapter().getCount() == 4);
            String cells = texts(grid.getAdapter().getView(0, null, grid)) + texts(grid.getAdapter().getView(1, null, grid));
            assertTrue(cells, cells.contains("+8613900000007\n+8613900000007\nRinging"));
            click(panel, R.id.stop_call_bt);
        } finally {
            seed.add("bottomMenu", menu);
        }
    }

    private static Fragment tab(Activity main, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theCreateScreensRefuseBadNumbersAndStartOnlyWithSomeoneToCall() {
        Activity main = ContactsSyncTest.login("bob", "bob123");
        Activity phone = openApp(main, "Phone meetings");
        assertEquals(NewPhoneMeetingActivity_.class, phone.getClass());
        assertFalse(phone.findViewById(R.id.start_bt).isEnabled());
        type(phone, R.id.input_number_et, "+8612");
        assertFalse(phone.findViewById(R.id.start_bt).isEnabled());
        click(phone, R.id.add_action_icon);
        assertEquals(phone.getString(R.string.caas_number_not_support), lastToast());
        type(phone, R.id.input_number_et, "+8613900000009");
        assertTrue(phone.findViewById(R.id.start_bt).isEnabled());
        click(phone, R.id.add_action_icon);
        assertEquals("1 people", texts(phone.findViewById(R.id.count_tv)).trim());
        assertEquals("+86", texts(phone.findViewById(R.id.input_number_et)).trim());
        type(phone, R.id.input_number_et, "+8613900000009");
        click(phone, R.id.add_action_icon);
        assertEquals(phone.getString(R.string.caas_number_had_add), lastToast());
    }
}
