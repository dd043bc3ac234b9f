package com.zallevan.virsical.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectOneContactsActivity_;
import com.zallevan.virsical.contacts.activity.SelectOneEntDeptActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.ContactsApi;

import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.contacts.ContactsSyncTest.loginAlice;
import static com.zallevan.virsical.contacts.ContactsSyncTest.shown;
import static com.zallevan.virsical.contacts.ContactsTabTest.members;
import static com.zallevan.virsical.contacts.ContactsTabTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PickersTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }


    private static void tap(Activity screen, String text) {
        assertTrue(rowOf(screen.getWindow().getDecorView(), text).performClick());
        ContactsSyncTest.frame();
    }

    private static void openTree(Activity picker, String... depts) {
        View root = picker.getWindow().getDecorView();
        idleUntil(() -> ContactsSyncTest.frame() && shown(root).contains("Enterprise contacts"));
        clickText(root, "Enterprise contacts");
        idleUntil(() -> ContactsSyncTest.frame() && shown(root).contains("Sales"));
        for (String dept : depts) {
            clickText(root, dept);
        }
        ContactsSyncTest.frame();
    }

    @Test
    public void createGroupPicksPeopleOneOtherPersonOpensAChatInstead() {
        Activity main = loginAlice();
        SelectContactsActivity.start(main, null, 0, "action_select_create_group");
        Activity picker = TestApp.next(main);
        openTree(picker, "Engineering", "Sales");
        tap(picker, "Alice Chen");
        tap(picker, "Bob Li");
        TestApp.click(picker, R.id.contact_select_tab_select_bt);
        Intent single = shadowOf(picker).getNextStartedActivity();
        assertFalse(single.getBooleanExtra("session.isgroup", false));
        assertFalse(picker.isFinishing());

        tap(picker, "Carol Wang");
        TestApp.click(picker, R.id.contact_select_tab_select_bt);
        idleUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertTrue(chat.getBooleanExtra("session.isgroup", false));
        assertEquals("[alice, bob, carol]", members(chat.getStringExtra("message.target.id")));
    }

    @Test
    public void aPersonPickedBeforeAColleaguesCardChangesIsListedOnceWhenTheirDepartmentIsTicked() {
        Activity main = loginAlice();
        ContactsSyncTest.connectPush("alice");
        SelectContactsActivity.start(main, null, 0, "action_select_create_group");
        Activity picker = TestApp.next(main);
        openTree(picker, "Engineering");
        tap(picker, "Bob Li");
        ContactsApi directory = ContactsApi.directory();
        try {
            directory.changeUser("carol", "position", "Director");
            idleUntil(() -> ContactsSyncTest.frame() && ContactsSyncTest.cacheIdle()
                    && "Director".equals(ContactsCacheManager.getInstance().getContactById("carol").getPosition()));
            assertTrue(rowOf(picker.getWindow().getDecorView(), "Engineering").findViewById(R.id.contact_list_dept_cb).performClick());
            ContactsSyncTest.frame();
            assertEquals("OK(2)", ((TextView) picker.findViewById(R.id.contact_select_tab_select_bt)).getText().toString());
        } finally {
            directory.changeUser("carol", "position", "Sales Manager");
        }
    }

    @Test
    public void formerPicksStayAndThePickComesBackToTheCaller() {
        Activity main = loginAlice();
        List<ContactsUser> former = new ArrayList<>(Collections.singletonList(ContactsCacheManager.getInstance().getContactById("bob")));
        SelectContactsActivity.start(main, former, 7, "action_select_no_local");
        Activity picker = TestApp.next(main);
        assertFalse(shown(picker.getWindow().getDecorView()).contains("Phone contacts"));
        openTree(picker, "Engineering", "Sales");
        assertFalse(rowOf(picker.getWindow().getDecorView(), "Bob Li").performClick());
        tap(picker, "Carol Wang");
        TestApp.click(picker, R.id.contact_select_tab_select_bt);
        assertTrue(picker.isFinishing());
        List<String> ids = new ArrayList<>();
        for (ContactsUser u : BaseContactsActivity.Selected.loadSelected(shadowOf(picker).getResultIntent())) {
            ids.add(u.getUserId());
        }
        Collections.sort(ids);
        assertEquals("[bob, carol]", ids.toString());
    }

    @Test
    public void onePersonAndOneDepartment() {
        Activity main = loginAlice();
        Activity one = TestApp.open(new Intent(main, SelectOneContactsActivity_.class).setAction("action_select_by_video_meeting"));
        openTree(one, "Sales");
        tap(one, "Carol Wang");
        assertTrue(one.isFinishing());
        ContactsUser picked = (ContactsUser) shadowOf(one).getResultIntent().getSerializableExtra("selectContact");
        assertEquals("carol", picked.getUserId());

        Activity dept = TestApp.open(new Intent(main, SelectOneEntDeptActivity_.class).putExtra("flag", "have_group"));
        idleUntil(() -> ContactsSyncTest.frame() && shown(dept.getWindow().getDecorView()).contains("Sales"));
        tap(dept, "Sales");
        assertTrue(dept.isFinishing());
        assertEquals("3", ((ContactsDept) shadowOf(dept).getResultIntent().getSerializableExtra("con")).getDeptId());
    }
}
