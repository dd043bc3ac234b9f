package com.zallevan.virsical.webapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.SignMainTest;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.view.BaseWebView;
import com.zallevan.virsical.webapp.webinterface.ContactsInterface;
import com.zallevan.virsical.webapp.webinterface.ControlInterface;
import com.zallevan.virsical.webapp.webinterface.ImageInterface;
import com.zallevan.virsical.webapp.webinterface.MapInterface;
import com.zallevan.virsical.webapp.webinterface.QRCaptureInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeTest {

    private static android.webkit.WebView web;

    /** Each test's page starts unconfigured: the configuration is kept for the app's life, which the tests of this class share. */
    @Before
    public void forgetTheConfig() throws ReflectiveOperationException {
        java.lang.reflect.Field config = com.zallevan.virsical.webapp.webinterface.BaseInterface.class.getDeclaredField("hadConfig");
        config.setAccessible(true);
        config.setBoolean(null, false);
    }

    private static void awaitJs(String call) {
        idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + call));
    }

    /** Opens alice's web app Company news and keeps its page. */
    private static Activity openNews() {
        Activity app = open(tapApp(login("alice", "alice123"), "Company news"));
        idleUntil(() -> app.findViewById(R.id.webview) != null);
        web = (android.webkit.WebView) ((ViewGroup) ((BaseWebView) app.findViewById(R.id.webview)).getWebView()).getChildAt(0);
        return app;
    }

    @Test
    public void thePageConfiguresLogsInScansAndPicksAnImageThroughTheBridges() {
        Activity app = openNews();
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

    @Test
    public void aClosedPageGetsNoContactsThatAnotherPageLoads() {
        Activity main = login("alice", "alice123");
        ActivityController<WebAppActivity> first = Robolectric.buildActivity(WebAppActivity.class, tapApp(main, "Company news")).setup();
        idleUntil(() -> first.get().findViewById(R.id.webview) != null);
        android.webkit.WebView closed = (android.webkit.WebView) ((ViewGroup) ((BaseWebView) first.get().findViewById(R.id.webview)).getWebView()).getChildAt(0);
        first.pause().stop().destroy();

        Activity app = open(tapApp(main, "Company news"));
        idleUntil(() -> app.findViewById(R.id.webview) != null);
        web = (android.webkit.WebView) ((ViewGroup) ((BaseWebView) app.findViewById(R.id.webview)).getWebView()).getChildAt(0);
        ((ControlInterface) shadowOf(web).getJavascriptInterface("control")).config(false, "com.example.notes", "notes-secret");
        awaitJs("configReady()");
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ((ContactsInterface) shadowOf(web).getJavascriptInterface("contacts")).loadPhoneContacts(true);
        awaitJs("phoneContactsResult('0'");
        assertFalse(String.valueOf(shadowOf(closed).getLastLoadedUrl()).startsWith("javascript:phoneContactsResult"));
    }

    @Test
    public void aLoginBeforeTheConfigGivesThePageItsErrorCode() {
        openNews();
        ((ControlInterface) shadowOf(web).getJavascriptInterface("control")).login();
        awaitJs("loginResult('1','','201','')");
    }

    @Test
    @Config(shadows = SignMainTest.StreetGeocoder.class)
    public void thePageAsksForThePositionThroughTheMapBridge() {
        Activity app = openNews();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        MapInterface map = (MapInterface) shadowOf(web).getJavascriptInterface("map");
        map.location();
        idleUntil(() -> app.getString(R.string.current_app_not_author).equals(lastToast()));
        ((ControlInterface) shadowOf(web).getJavascriptInterface("control")).config(false, "com.example.notes", "notes-secret");
        awaitJs("configReady()");
        shadowOf(locations).setLocationEnabled(false);
        map.location();
        awaitJs("locationResult('1','','','','202','0')");
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        map.location();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2306);
        here.setLongitude(121.4739);
        shadowOf(locations).simulateLocation(here);
        awaitJs("locationResult('0','1 People\\'s Square','31.2306','121.4739','0','')");
    }
}
