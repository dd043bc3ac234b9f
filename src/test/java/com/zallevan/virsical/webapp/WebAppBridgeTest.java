package com.zallevan.virsical.webapp;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.view.BaseWebView;
import com.zallevan.virsical.webapp.webinterface.ControlInterface;
import com.zallevan.virsical.webapp.webinterface.ImageInterface;
import com.zallevan.virsical.webapp.webinterface.QRCaptureInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeTest {

    private static android.webkit.WebView web;

    private static void awaitJs(String call) {
        idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + call));
    }

    @Test
    public void thePageConfiguresLogsInScansAndPicksAnImageThroughTheBridges() {
        Activity app = open(tapApp(login("alice", "alice123"), "Company news"));
        idleUntil(() -> app.findViewById(R.id.webview) != null);
        web = (android.webkit.WebView) ((ViewGroup) ((BaseWebView) app.findViewById(R.id.webview)).getWebView()).getChildAt(0);
        ControlInterface control = (ControlInterface) shadowOf(web).getJavascriptInterface("control");

        control.config(false, "com.example.notes", "not-the-secret");
        awaitJs("configError('1','','','203','')");
        control.config(false, "com.example.notes", "notes-secret");
        awaitJs("configReady()");
        control.login();
        awaitJs("loginResult('0','{");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"userId\":\"alice\""));

        ShadowActivity screen = shadowOf(app);
        ((QRCaptureInterface) shadowOf(web).getJavascriptInterface("captureqr")).scan();
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        screen.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("android.intent.extra.RETURN_RESULT", "https://example.com/qr"));
        awaitJs("captureQRResult('0','https://example.com/qr','0','')");
        ((QRCaptureInterface) shadowOf(web).getJavascriptInterface("captureqr")).scan();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        awaitJs("captureQRResult('1','','202','')");

        ((ImageInterface) shadowOf(web).getJavascriptInterface("image")).selectOne();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/photo.jpg"))));
        awaitJs("imageResult('/sdcard/photo.jpg','0','')");

        shadowOf(web).getWebViewClient().onPageFinished(web, backend().url() + WebAppFragment.AUTHOR_PAGE_URL);
        awaitJs("login('alice\\u0040");
    }
}
