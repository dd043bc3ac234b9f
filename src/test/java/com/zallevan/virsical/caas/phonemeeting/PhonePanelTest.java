package com.zallevan.virsical.caas.phonemeeting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsSyncTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.caas.create.NewMeetingTest.openApp;
import static com.zallevan.virsical.caas.create.NewMeetingTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone conferences from the Phone meetings app: the server dials everyone by phone, the panel adds a typed number and stops the call; who cannot be dialled. */
@RunWith(RobolectricTestRunner.class)
public class PhonePanelTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }

    @Test
    public void aPhoneConferenceDialsThePeopleAndATypedNumberUntilStopped() {
        Activity main = ContactsSyncTest.login("alice", "alice123");
        Activity create = openApp(main, "Phone meetings");
        click(create, R.id.add_action_icon);
        pick(create, "bob", "v3rbv3");
        type(create, R.id.input_number_et, "+8613900000009");
        click(create, R.id.start_bt);
        assertTrue(create.isFinishing());
        Activity panel = open(shadowOf(create).getNextStartedActivity());
        assertEquals(CaasPhonePanelActivity_.class, panel.getClass());
        assertEquals(panel.getString(R.string.call_panel_remove_no_number_user, "Assistant"), lastToast());
        GridView grid = panel.findViewById(R.id.call_panel_gv);
        idleUntil(() -> grid.getAdapter().getCount() == 5);
        String cells = cells(grid);
        assertTrue(cells, cells.contains("Bob Li\n13800000002\nRinging"));
        assertTrue(cells, cells.contains("+8613900000009\n+8613900000009\nRinging"));

        tap(grid, 4);
        Dialog number = ShadowDialog.getLatestDialog();
        ((TextView) number.findViewById(R.id.content_et)).setText("+8613900000008");
        number.findViewById(R.id.confirm).performClick();
        idleUntil(() -> grid.getAdapter().getCount() == 6);
        assertTrue(cells(grid).contains("+8613900000008\n+8613900000008\nRinging"));

        click(panel, R.id.stop_call_bt);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void nobodyWithANumberMeansNoCall() {
        Activity main = ContactsSyncTest.login("bob", "bob123");
        Activity create = openApp(main, "Phone meetings");
        click(create, R.id.add_action_icon);
        pick(create, "v3rbv3");
        assertEquals("1 people", texts(create.findViewById(R.id.count_tv)).trim());
        click(create, R.id.start_bt);
        Activity panel = open(shadowOf(create).getNextStartedActivity());
        assertEquals(panel.getString(R.string.call_panel_remove_no_user), lastToast());
        assertTrue(panel.isFinishing());
    }

    private static String cells(GridView grid) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            all.append(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return all.toString();
    }

    private static void tap(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }
}
