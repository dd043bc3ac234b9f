package com.zallevan.virsical.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.contacts.manage.activity.CustomContactsGroupActivity;
import com.zallevan.virsical.contacts.manage.activity.CustomContactsGroupSelectActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.contacts.ContactsSyncTest.shown;
import static com.zallevan.virsical.contacts.ContactsTabTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CustomGroupsTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }


    /** Carol's groups as the backend keeps them: "name:member,member" each. */
    private static String carolsGroups() {
        try {
            URL url = new URL(backend().url() + "/vclient/contacts/getPersonalGroupsAndUsers?token=" + backend().store.users.get("carol").token);
            try (Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
                List<String> out = new ArrayList<>();
                for (JsonElement g : JsonParser.parseString(in.next()).getAsJsonObject().getAsJsonArray("resObjs")) {
                    List<String> names = new ArrayList<>();
                    for (JsonElement u : g.getAsJsonObject().getAsJsonArray("users")) {
                        names.add(u.getAsJsonObject().get("userName").getAsString());
                    }
                    out.add(g.getAsJsonObject().get("groupName").getAsString() + ":" + String.join(",", names));
                }
                return out.toString();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity groupsScreen() {
        Activity main = ContactsSyncTest.login("carol", "carol123");
        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Edit groups");
        return TestApp.next(main);
    }

    private static Activity child(Activity parent) {
        return TestApp.next(parent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ContactsSyncTest.frame();
    }

    private static void newGroup(Activity groups, String name) {
        TestApp.click(groups, R.id.add_group_btn);
        Activity create = child(groups);
        assertFalse(create.findViewById(R.id.toolbar_right_text_bt).isEnabled());
        type(create, R.id.name_et, name);
        TestApp.click(create, R.id.toolbar_right_text_bt);
        idleUntil(create::isFinishing);
        back(groups, create);
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.confirm).performClick());
    }

    @Test
    public void createReorderRenameAndDeleteGroups() throws Exception {
        Activity groups = groupsScreen();
        TestApp.click(groups, R.id.toolbar_right_text_bt);
        newGroup(groups, "Team A");
        newGroup(groups, "Team B");
        assertTrue(carolsGroups().contains("Team A:, Team B:"));

        Field drop = CustomContactsGroupActivity.class.getDeclaredField("onDrop");
        drop.setAccessible(true);
        Field shown = CustomContactsGroupActivity.class.getDeclaredField("customGroups");
        shown.setAccessible(true);
        int last = ((List<?>) shown.get(groups)).size() - 1;
        ((com.mobeta.android.dslv.DragSortListView.DropListener) drop.get(groups)).drop(last, last - 1);
        TestApp.click(groups, R.id.toolbar_right_text_bt);
        idleUntil(() -> carolsGroups().contains("Team B:, Team A:"));

        TestApp.click(groups, R.id.toolbar_right_text_bt);
        ListView list = groups.findViewById(R.id.custom_group_lv);
        ContactsSyncTest.frame();
        View teamA = rowOf(groups.getWindow().getDecorView(), "Team A");
        list.performItemClick(teamA, list.getPositionForView(teamA), 0);
        Activity rename = child(groups);
        type(rename, R.id.name_et, "Team C");
        TestApp.click(rename, R.id.toolbar_right_text_bt);
        idleUntil(rename::isFinishing);
        back(groups, rename);
        assertTrue(carolsGroups().contains("Team B:, Team C:"));
        assertTrue(shown(list).contains("Team C"));

        assertTrue(rowOf(groups.getWindow().getDecorView(), "Team B").findViewById(R.id.delete_iv).performClick());
        confirmDialog();
        idleUntil(() -> ContactsSyncTest.frame() && !shown(list).contains("Team B"));
        assertFalse(carolsGroups().contains("Team B"));
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
    }

    @Test
    public void membersAreAddedRemovedAndANumberFromAChatJoins() {
        Activity groups = groupsScreen();
        TestApp.click(groups, R.id.toolbar_right_text_bt);
        newGroup(groups, "Friends");
        TestApp.click(groups, R.id.toolbar_right_text_bt);
        ListView list = groups.findViewById(R.id.custom_group_lv);
        ContactsSyncTest.frame();
        View friends = rowOf(groups.getWindow().getDecorView(), "Friends");
        list.performItemClick(friends, list.getPositionForView(friends), 0);
        Activity members = child(groups);

        TestApp.click(members, R.id.toolbar_right_text_bt);
        Activity picker = child(members);
        View root = picker.getWindow().getDecorView();
        idleUntil(() -> ContactsSyncTest.frame() && shown(root).contains("Enterprise contacts"));
        clickText(root, "Enterprise contacts");
        idleUntil(() -> ContactsSyncTest.frame() && shown(root).contains("Engineering"));
        clickText(root, "Engineering");
        ContactsSyncTest.frame();
        assertTrue(rowOf(root, "Bob Li").performClick());
        TestApp.click(picker, R.id.contact_select_tab_select_bt);
        back(members, picker);
        idleUntil(() -> carolsGroups().contains("Friends:Bob Li"));
        View users = members.findViewById(R.id.user_lv);
        idleUntil(() -> ContactsSyncTest.frame() && shown(users).contains("Bob Li"));

        ListView userList = (ListView) users;
        View bob = rowOf(users, "Bob Li");
        int position = userList.getPositionForView(bob);
        userList.getOnItemLongClickListener().onItemLongClick(userList, bob, position, position);
        ContactsTabTest.choose(0);
        confirmDialog();
        idleUntil(() -> carolsGroups().contains("Friends:]"));

        Activity chat = TestApp.open(new Intent(groups, CustomContactsGroupSelectActivity_.class)
                .setAction("ACTION_SELECT_ADD_USER").putExtra("ext_number_to_add", "13911112222"));
        idleUntil(() -> ContactsSyncTest.frame() && shown(chat.getWindow().getDecorView()).contains("Friends"));
        ListView pick = chat.findViewById(R.id.custom_group_lv);
        View row = rowOf(chat.getWindow().getDecorView(), "Friends");
        pick.performItemClick(row, pick.getPositionForView(row), 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) input.findViewById(R.id.content_et)).setText("Frank Taxi");
        assertTrue(input.findViewById(R.id.confirm).performClick());
        idleUntil(() -> carolsGroups().contains("Friends:Frank Taxi"));
    }
}
