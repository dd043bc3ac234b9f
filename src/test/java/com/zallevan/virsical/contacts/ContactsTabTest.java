package com.zallevan.virsical.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.contacts.ContactsSyncTest.loginAlice;
import static com.zallevan.virsical.contacts.ContactsSyncTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactsTabTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }


    static Activity contactsTab() {
        Activity main = loginAlice();
        clickText(main.getWindow().getDecorView(), "Contacts");
        return main;
    }

    /** Taps the row (its check box follows) that shows the text. */
    static void tick(View root, String text) {
        View row = rowOf(root, text);
        assertTrue(row.performClick());
        ContactsSyncTest.frame();
        assertTrue(ContactsSyncTest.find(rowOf(root, text), CheckBox.class).isChecked());
    }

    static View rowOf(View root, String text) {
        if (root instanceof ViewGroup && root.getParent() instanceof ListView && shown(root).contains(text + "\n")) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleUntil(() -> true);
    }

    @Test
    public void customGroupsEnterpriseTreeAndSearch() {
        Activity main = contactsTab();
        View root = main.getWindow().getDecorView();
        View groups = main.findViewById(R.id.contact_listview);
        idleUntil(() -> shown(groups).contains("Favourites"));
        clickText(root, "Favourites");
        idleUntil(() -> ContactsSyncTest.frame() && shown(groups).contains("Dan Outside"));
        assertTrue(shown(groups).contains("Bob Li"));

        clickText(root, "Enterprise contacts");
        idleUntil(() -> shown(root).contains("Engineering"));
        View tree = main.findViewById(R.id.container_layout);
        clickText(root, "Engineering");
        assertTrue(shown(tree).contains("Alice Chen\n13800000001"));
        clickText(root, "Engineering");
        ContactsSyncTest.frame();
        assertFalse(shown(tree).contains("Alice Chen"));
        main.onBackPressed();
        idleUntil(() -> shown(root).contains("Enterprise contacts"));

        TestApp.click(main, R.id.toolbar_right_image_bt);
        idleUntil(() -> main.findViewById(R.id.et_search_more) != null);
        View results = main.findViewById(R.id.search_lv);
        type(main, R.id.et_search_more, "carol");
        idleUntil(() -> ContactsSyncTest.frame() && shown(results).contains("Carol Wang"));
        type(main, R.id.et_search_more, "13800000002");
        idleUntil(() -> ContactsSyncTest.frame() && shown(results).contains("Bob Li") && !shown(results).contains("Carol Wang"));
        type(main, R.id.et_search_more, "Team");
        idleUntil(() -> ContactsSyncTest.frame() && shown(results).contains("Engineering Team"));
        type(main, R.id.et_search_more, "nobody here");
        idleUntil(() -> main.findViewById(R.id.relat_no_search).isShown());
    }

    @Test
    public void tickedPeopleGetAnSmsAMailOrAGroupChat() {
        Activity main = contactsTab();
        View root = main.getWindow().getDecorView();
        clickText(root, "Enterprise contacts");
        idleUntil(() -> shown(root).contains("Sales"));
        clickText(root, "Engineering");
        clickText(root, "Sales");
        tick(root, "Bob Li");
        tick(root, "Carol Wang");

        TestApp.click(main, R.id.contact_select_tab_select_bt);
        choose(2);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000003;13800000002", sms.getDataString());

        TestApp.click(main, R.id.contact_select_tab_select_bt);
        choose(3);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("[carol@demo.example, bob@demo.example]",
                java.util.Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        TestApp.click(main, R.id.contact_select_tab_select_bt);
        choose(0);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zallevan.virsical.activity.message.MessageActivity_", chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("session.isgroup", false));
        assertEquals("[alice, bob, carol]", members(chat.getStringExtra("message.target.id")));
    }

    /** The members of a chat group as the backend keeps them, asked as alice. */
    static String members(String groupId) {
        try {
            java.net.URL url = new java.net.URL(TestApp.backend().url() + "/vclient/group/getGroupInfoById?groupId=" + groupId
                    + "&token=" + TestApp.backend().store.users.get("alice").token);
            try (java.util.Scanner in = new java.util.Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
                java.util.List<String> ids = new java.util.ArrayList<>();
                for (com.google.gson.JsonElement m : com.google.gson.JsonParser.parseString(in.next()).getAsJsonObject()
                        .getAsJsonObject("resObj").getAsJsonArray("members")) {
                    ids.add(m.getAsJsonObject().get("userId").getAsString());
                }
                java.util.Collections.sort(ids);
                return ids.toString();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
