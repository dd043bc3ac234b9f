package com.zallevan.virsical.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.contacts.activity.ContactAddPersonalActivity;
import com.zallevan.virsical.contacts.activity.ContactAddPersonalActivity_;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.activity.SmartXiaoVDetialActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.contacts.ContactsSyncTest.loginAlice;
import static com.zallevan.virsical.contacts.ContactsSyncTest.shown;
import static com.zallevan.virsical.contacts.ContactsTabTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactDetailTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarOpensTheDetailFromWhichAMessageStarts() {
        Activity main = loginAlice();
        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Enterprise contacts");
        idleUntil(() -> ContactsSyncTest.frame() && shown(root).contains("Sales"));
        clickText(root, "Sales");
        idleUntil(() -> ContactsSyncTest.frame() && rowOf(root, "Carol Wang") != null);
        assertTrue(rowOf(root, "Carol Wang").findViewById(R.id.contact_list_personal_photo_iv).performClick());

        Activity detail = TestApp.next(main);
        assertEquals("Carol Wang", text(detail, R.id.contact_detial_name_tv));
        assertEquals("Sales Sales Manager", text(detail, R.id.contact_detial_job_tv));
        assertEquals("13800000003", text(detail, R.id.contact_detial_mobile_value_tv));
        assertEquals("carol@demo.example", text(detail, R.id.contact_detial_mail_value_tv));
        TestApp.click(detail, R.id.contact_detial_mobile_msg_iv);
        assertEquals("smsto:13800000003", shadowOf(detail).getNextStartedActivity().getDataString());
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        TestApp.click(detail, R.id.contact_detial_mobile_call_iv);
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        TestApp.click(detail, R.id.contact_msg_bt);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("carol", chat.getStringExtra("message.target.id"));
    }

    @Test
    public void yourselfGetsNoMessageAndAnUnknownIdShowsAPlaceholder() {
        Activity main = loginAlice();
        ContactDetialActivity.start(main, "alice");
        Activity self = TestApp.next(main);
        TestApp.click(self, R.id.contact_msg_bt);
        assertEquals("You cannot send a message to yourself", TestApp.lastToast());
        assertEquals(null, shadowOf(self).getNextStartedActivity());

        ContactDetialActivity.start(main, "nobody");
        Activity unknown = TestApp.next(main);
        assertEquals("Unknown user", text(unknown, R.id.contact_detial_name_tv));
        assertFalse(unknown.findViewById(R.id.bottomLy).isShown());
    }

    @Test
    public void outsidePersonEnteredByHandAndTheAssistantsPage() {
        Activity main = loginAlice();
        Activity add = TestApp.open(new Intent(main, ContactAddPersonalActivity_.class));
        type(add, R.id.add_personal_contact_name_et, "");
        TestApp.click(add, R.id.add_personal_contact_create_bt);
        assertEquals("Please enter a name", TestApp.lastToast());
        type(add, R.id.add_personal_contact_name_et, "Erin Guest");
        type(add, R.id.add_personal_contact_phone_et, "13700000001");
        type(add, R.id.add_personal_contact_mail_et, "erin@guest.example");
        TestApp.click(add, R.id.add_personal_contact_create_bt);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Erin Guest", ContactAddPersonalActivity.IMPORT_CONTACTS.get(ContactAddPersonalActivity.IMPORT_CONTACTS.size() - 1).getName());

        Activity assistant = TestApp.open(new Intent(main, SmartXiaoVDetialActivity_.class));
        assertTrue(shown(assistant.getWindow().getDecorView()).contains("Assistant"));
    }
}
