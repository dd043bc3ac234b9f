package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import backend.AppsApi;
import backend.Store;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.page;
import static com.zallevan.virsical.TestApp.settle;
import static com.zallevan.virsical.TestApp.startServices;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private static Intent started(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedInChunksAndBecomesTheUsersPhoto() throws Exception {
        Activity main = login("bob", "bob123");
        PersonalTest.meTab(main).getView().findViewById(R.id.personal_layout).performClick();
        Activity profile = next(main);
        assertEquals("13800000002", texts(profile.findViewById(R.id.personal_mobile_value)).trim());
        assertEquals("bob@demo.example", texts(profile.findViewById(R.id.personal_mail_value)).trim());

        click(profile, R.id.personal_top_layout);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        ShadowActivity screen = shadowOf(profile);
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picked.getPath()))));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = new byte[3000];
        Arrays.fill(cropped, (byte) 7);
        try (OutputStream out = profile.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output"))) {
            out.write(cropped);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        Store.User bob = backend().store.users.get("bob");
        idleUntil(() -> {
            startServices();
            return screen.getResultCode() == Activity.RESULT_OK;
        });
        assertEquals(profile.getString(R.string.upload_photo_success), lastToast());
        assertEquals(bob.photo, PrefName.getCurrUserPhoto());
        assertTrue(bob.photo.startsWith(backend().url() + "/files/"));
        try (InputStream in = new URL(bob.photo).openStream()) {
            byte[] served = new byte[4000];
            int n = in.read(served);
            assertArrayEquals(cropped, Arrays.copyOf(served, n));
        }
        bob.photo = null;
    }

    @Test
    public void theQrCodeAndFaceRowsOpenTheUsersOwnWebPages() throws Exception {
        Activity main = login("bob", "bob123");
        PersonalTest.meTab(main).getView().findViewById(R.id.personal_layout).performClick();
        Activity profile = next(main);
        idleUntil(() -> AppManager.getInstance().getAppById("MYFACE") != null); // the app list the app fetches on start
        click(profile, R.id.my_qr_code_ly);
        assertTrue(page(next(profile)).contains(">MECARD:N:Bob Li;TEL:13800000002;EMAIL:bob@demo.example;;<"));
        click(profile, R.id.face_ly);
        assertTrue(page(next(profile)).contains(">Face photo of Bob Li<"));
    }

    @Test
    public void theInviteIsSharedByMailSmsOrCopiedAndHelpOpens() {
        Activity main = login("alice", "alice123");
        Fragment me = PersonalTest.meTab(main);
        me.getView().findViewById(R.id.to_friend_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.email_rl).performClick();
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        String invite = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invite, invite.startsWith("Alice Chen invites you to the workspace of demo: " + backend().url()));
        assertFalse(dialog.isShowing());

        me.getView().findViewById(R.id.to_friend_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_rl).performClick();
        Intent sms = started(main);
        assertEquals("smsto:", sms.getDataString());
        assertEquals(invite, sms.getStringExtra("sms_body"));

        me.getView().findViewById(R.id.to_friend_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.connection_rl).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        idleUntil(() -> clip.getText() != null);
        assertEquals(invite, clip.getText().toString());
        assertEquals(main.getString(R.string.person_copy_success), lastToast());

        me.getView().findViewById(R.id.feedback_ly).performClick();
        Activity feedback = next(main);
        click(feedback, R.id.helper_rl);
        Activity help = next(feedback);
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) help.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("file:///android_asset/help/help.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aForgottenPasswordIsResetByMailOrByAnSmsCode() {
        settle();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        shadowOf(login).clearNextStartedActivities();
        type(login, R.id.login_server_et, backend().url());
        click(login, R.id.login_forgot_tv);
        Activity reset = next(login);

        click(reset, R.id.reset_passwd_by_mail);
        Activity byMail = next(reset);
        click(byMail, R.id.toolbar_right_text_bt);
        assertEquals(byMail.getString(R.string.mail_null_error), ((EditText) byMail.findViewById(R.id.reset_paswd_by_mail_value_et)).getError());
        type(byMail, R.id.reset_paswd_by_mail_value_et, "nobody@demo.example");
        click(byMail, R.id.toolbar_right_text_bt);
        idleUntil(() -> "No such user".equals(lastToast()));
        type(byMail, R.id.reset_paswd_by_mail_value_et, "carol@demo.example");
        click(byMail, R.id.toolbar_right_text_bt);
        idleUntil(byMail::isFinishing);
        assertEquals(byMail.getString(R.string.reset_passwd_by_mail_success), lastToast());
        shadowOf(reset).receiveResult(shadowOf(reset).getNextStartedActivityForResult().intent, shadowOf(byMail).getResultCode(), null);
        assertTrue(reset.isFinishing());

        click(login, R.id.login_forgot_tv);
        Activity again = next(login);
        click(again, R.id.reset_passwd_by_phone);
        Activity byPhone = next(again);
        type(byPhone, R.id.phone_et, "13800000003");
        click(byPhone, R.id.send_code_btn);
        idleUntil(() -> AppsApi.resetCode("carol") != null && byPhone.findViewById(R.id.send_code_btn).isEnabled());
        String code = AppsApi.resetCode("carol");
        type(byPhone, R.id.code_et, code.equals("123456") ? "654321" : "123456");
        type(byPhone, R.id.new_password_et, "bluesky42");
        type(byPhone, R.id.confirm_password_et, "bluesky42");
        click(byPhone, R.id.toolbar_right_text_bt);
        idleUntil(() -> "Wrong verification code".equals(lastToast()));
        assertEquals("carol123", backend().store.users.get("carol").password);

        click(byPhone, R.id.send_code_btn);
        idleUntil(() -> AppsApi.resetCode("carol") != null && byPhone.findViewById(R.id.send_code_btn).isEnabled());
        type(byPhone, R.id.code_et, AppsApi.resetCode("carol"));
        click(byPhone, R.id.toolbar_right_text_bt);
        idleUntil(byPhone::isFinishing);
        assertEquals("bluesky42", backend().store.users.get("carol").password);
        backend().store.users.get("carol").password = "carol123";
    }
}
