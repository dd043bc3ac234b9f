package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import backend.FileApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndShownAsTheNewAvatar() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = TestApp.login("alice", "alice123");
        PersonalTest.meTab(main).getView().findViewById(R.id.personal_layout).performClick();
        Activity personal = TestApp.next(main);
        TestApp.click(personal, R.id.personal_top_layout);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1); // the album

        File picture = new File(personal.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(personal).getNextStartedActivityForResult().intent;
        shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // the system's crop screen writes the square it was asked for where the app said
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1080, crop.getIntExtra("outputX", 0));
        ByteArrayOutputStream square = new ByteArrayOutputStream();
        Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, square);
        try (OutputStream out = personal.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output"))) {
            out.write(square.toByteArray());
        }
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, null);

        idleUntil(() -> {
            TestApp.startServices();
            return personal.getString(R.string.upload_photo_success).equals(TestApp.lastToast());
        });
        String url = backend().store.users.get("alice").photo;
        assertEquals(url, PrefName.getCurrUserPhoto());
        try (InputStream in = new URL(url).openStream()) {
            byte[] stored = in.readAllBytes();
            assertArrayEquals(square.toByteArray(), stored);
            assertEquals("headimg", FileApi.fromType(String.format("%032x",
                    new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(stored)))));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(personal).getResultCode());

        ImageView avatar = personal.findViewById(R.id.personal_photo);
        // loaded by Picasso from the backend (the placeholder is a shape)
        idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1080);
    }
}
