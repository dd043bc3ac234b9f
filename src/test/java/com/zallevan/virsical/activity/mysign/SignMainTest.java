package com.zallevan.virsical.activity.mysign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.activity.setting.BindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignMainTest.StreetGeocoder.class)
public class SignMainTest {

    /** The device's geocoding service: every position is on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 People's Square");
            return Collections.singletonList(address);
        }
    }

    /** Logs in, puts the device at the given position and opens the attendance module from its Work tab tile. */
    static SignMainActivity_ openAttendance(String user, String password, double lat, double lng) {
        Activity main = login(user, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return (SignMainActivity_) open(tapApp(main, "Attendance"));
    }

    /** A new fix from the device, as it comes every few seconds while the screen is open. */
    static void moveTo(Activity activity, double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void signsInByLocationAndShowsTheDay() {
        SignMainActivity_ home = openAttendance("alice", "alice123", 31.2306, 121.4739);
        TextView scope = home.findViewById(R.id.tv_sign_scope);
        idleUntil(() -> DeviceSignManager.getInstance().hasSignLocation());
        moveTo(home, 31.2306, 121.4741);
        idleUntil(() -> home.getString(R.string.within).equals(scope.getText().toString()));
        assertEquals("1 People's Square", ((TextView) home.findViewById(R.id.show_location_tv)).getText().toString());

        // not bound yet: the bind prompt, no sign
        home.findViewById(R.id.lin_sign).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        BindService.setHadBind(true);
        home.findViewById(R.id.lin_sign).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SignDayDataActivity_.class.getName(), started.getComponent().getClassName());
        Activity day = open(started);
        ListView list = day.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        UserSignInfo record = (UserSignInfo) list.getAdapter().getItem(0);
        assertEquals("SignIn", record.getType());
        assertEquals("1 People's Square", record.getAddress());
    }

    @Test
    public void theMonthSummaryShowsTheUsersLeave() {
        SignMainActivity_ home = openAttendance("alice", "alice123", 31.2306, 121.4739);
        idleUntil(() -> {
            home.findViewById(R.id.historyBtn).performClick();
            return "7.5".equals(value(R.id.valueTv6));
        });
        assertEquals("0.5", value(R.id.valueTv4));
        assertEquals("1", value(R.id.valueTv5));
    }

    private static String value(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
