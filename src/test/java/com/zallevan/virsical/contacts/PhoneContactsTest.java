package com.zallevan.virsical.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.view.ContactScrollBarDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
public class PhoneContactsTest {

    private PhoneBook book;

    @Before
    public void phoneBook() {
        book = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
        long dora = book.add("Dora Phone");
        book.data(dora, Phone.CONTENT_ITEM_TYPE, "139-0000 0001", Phone.TYPE_MOBILE);
        book.data(dora, Email.CONTENT_ITEM_TYPE, "dora@home.example", Email.TYPE_HOME);
        book.data(book.add("Eli Stone"), Phone.CONTENT_ITEM_TYPE, "13900000002", Phone.TYPE_WORK);
        long gone = book.add("Gone Person");
        book.db.execSQL("update raw_contacts set deleted = 1 where _id = " + gone);
    }

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneContactsAreListedSearchedAndOpened() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = loginAlice();
        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Phone contacts");
        idleUntil(() -> ContactsSyncTest.frame() && rowOf(root, "Dora Phone") != null);
        assertTrue(shown(rowOf(root, "Dora Phone")).contains("13900000001"));
        assertTrue(shown(root).contains("Eli Stone"));
        assertFalse(shown(root).contains("Gone Person"));

        TestApp.click(main, R.id.toolbar_right_image_bt);
        idleUntil(() -> main.findViewById(R.id.et_search_more) != null);
        View results = main.findViewById(R.id.search_lv);
        type(main, R.id.et_search_more, "dora");
        idleUntil(() -> ContactsSyncTest.frame() && shown(results).contains("Dora Phone"));
        assertFalse(shown(results).contains("Eli Stone"));
        main.onBackPressed();
        idleUntil(() -> ContactsSyncTest.frame() && rowOf(root, "Dora Phone") != null);

        assertTrue(rowOf(root, "Dora Phone").findViewById(R.id.contact_list_personal_photo_iv).performClick());
        Activity local = TestApp.next(TestApp.next(main));
        assertEquals("Dora Phone", text(local, R.id.contact_detial_name_tv));
        assertEquals("13900000001", text(local, R.id.contact_detial_mobile_value_tv));
        assertEquals("dora@home.example", text(local, R.id.contact_detial_mail_value_tv));
        TestApp.click(local, R.id.contact_detial_mobile_msg_iv);
        assertEquals("smsto:13900000001", shadowOf(local).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDragOnTheIndexBarThatIsCancelledHidesItsLetter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = loginAlice();
        View root = main.getWindow().getDecorView();
        clickText(root, "Contacts");
        clickText(root, "Phone contacts");
        idleUntil(() -> ContactsSyncTest.frame() && rowOf(root, "Dora Phone") != null);
        View bar = main.findViewById(R.id.contact_scroll_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        Dialog letter = ShadowDialog.getLatestDialog();
        assertTrue(letter instanceof ContactScrollBarDialog && letter.isShowing());
        // The screen takes the gesture over: the bar gets a cancel instead of an up.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 10, 5, 0));
        assertFalse(letter.isShowing());
    }

    @Test
    public void anEnterpriseContactIsSavedToThePhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        Activity main = loginAlice();
        ContactDetialActivity.start(main, "carol");
        Activity detail = TestApp.next(main);
        TestApp.click(detail, R.id.save_ly);
        assertEquals("Saved to phone contacts", TestApp.lastToast());
        idleUntil(() -> ContactsCacheManager.getInstance().getLocalContactByNameMobile("Carol Wang", "13800000003",
                "carol@demo.example") != null);
    }

    @Test
    public void aNameAlreadyInThePhoneAsksToCancelOverwriteOrAddAnother() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        long old = book.add("Carol Wang");
        book.data(old, Phone.CONTENT_ITEM_TYPE, "13000000000", Phone.TYPE_MOBILE);
        Activity main = loginAlice();
        ContactDetialActivity.start(main, "carol");
        Activity detail = TestApp.next(main);

        TestApp.click(detail, R.id.save_ly);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertEquals("[13000000000]", book.numbers("Carol Wang"));

        TestApp.click(detail, R.id.save_ly);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Overwrite");
        assertEquals("[13800000003]", book.numbers("Carol Wang"));

        TestApp.click(detail, R.id.save_ly);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save as new");
        assertEquals("[13800000003, 13800000003]", book.numbers("Carol Wang"));
    }

    /** The phone's contacts as the contacts provider keeps them: raw contacts and their data rows. */
    public static final class PhoneBook extends ContentProvider {
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("create table raw_contacts (_id integer primary key, deleted integer not null default 0)");
            db.execSQL("create table data (_id integer primary key, raw_contact_id integer, mimetype text, data1 text,"
                    + " data2 integer, data3 text, photo_uri text, photo_thumb_uri text)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPath().contains("raw_contacts") ? "raw_contacts" : "data";
        }

        long add(String name) {
            long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
            data(id, StructuredName.CONTENT_ITEM_TYPE, name, 0);
            return id;
        }

        void data(long rawContactId, String mimeType, String data1, int data2) {
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", rawContactId);
            values.put("mimetype", mimeType);
            values.put("data1", data1);
            values.put("data2", data2);
            insert(ContactsContract.Data.CONTENT_URI, values);
        }

        /** The mobile numbers of the contacts with that name. */
        String numbers(String name) {
            java.util.List<String> numbers = new java.util.ArrayList<>();
            try (Cursor c = db.rawQuery("select p.data1 from data n join data p on p.raw_contact_id = n.raw_contact_id"
                    + " where n.data1 = ? and n.mimetype = ? and p.mimetype = ? and p.data2 = ? order by p._id",
                    new String[]{name, StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, "" + Phone.TYPE_MOBILE})) {
                while (c.moveToNext()) {
                    numbers.add(c.getString(0));
                }
            }
            return numbers.toString();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
            getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
