package com.zallevan.virsical.activity.scanner.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.qrlogin.QRLoginActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.QRCodeUtil;
import com.zallevan.virsical.view.BigImageLongPressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** The app's own QR code as a screen shows it (on white). */
    private static Bitmap code(String text) throws Exception {
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(QRCodeUtil.createQRCode(text, 300), 0, 0, null);
        return shown;
    }

    /** Holds the code in front of the camera, opens the scan screen and returns the screen it routes to. */
    private static Intent scan(Activity from, String text) throws Exception {
        MPScan.inFrontOfCamera(text == null ? null : code(text));
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(from, CaptureActivity.class)).setup().get();
        idleUntil(capture::isFinishing);
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void aScannedCodeOpensTheWebPageThePcLoginOrTheText() throws Exception {
        Activity main = login("carol", "carol123");
        String page = backend().url() + "/news?id=1";
        Intent web = scan(main, page);
        assertEquals(CaptureWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page + "&token=" + PrefName.getToken(), web.getStringExtra("ext.web.app.url"));

        String pcLogin = "virsical://login?uuid=abc&clientType=WinClient&Domain=" + backend().url();
        assertEquals(QRLoginActivity_.class.getName(), scan(main, pcLogin).getComponent().getClassName());

        Activity text = open(scan(main, "Room 4.01, second floor"));
        assertEquals("Room 4.01, second floor", ((TextView) text.findViewById(R.id.resultTv)).getText().toString());

        assertNull(scan(main, null));
    }

    @Test
    public void aLongPressedPictureWithACodeOffersToOpenIt() throws Exception {
        Activity main = login("carol", "carol123");
        new BigImageLongPressDialog.Builder(main, code("Desk 12"), backend().url() + "/pic.png").show();
        View qrEntry = ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeLy);
        idleUntil(() -> qrEntry.getVisibility() == View.VISIBLE);
        qrEntry.performClick();
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureTextResultActivity_.class.getName(), text.getComponent().getClassName());
        assertEquals("Desk 12", text.getStringExtra(Intent.EXTRA_RETURN_RESULT));

        new BigImageLongPressDialog.Builder(main, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), null).show();
        View noEntry = ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeLy);
        com.zallevan.virsical.TestApp.settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(noEntry.getVisibility() != View.VISIBLE);
    }
}
