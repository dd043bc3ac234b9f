package com.zallevan.virsical.caas.agora;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSyncTest;
import com.zallevan.virsical.contacts.activity.SelectOneEntContactsActivity_;
import com.zallevan.virsical.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group calls on the RTC stand-in: a video call rings the group; the host's in-call controls (mute, remove, add, share the link, hang up). */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest {

    @After
    public void stop() {
        ContactsSyncTest.stopServices();
    }

    private static Activity login(String user, String password) {
        Activity main = ContactsSyncTest.login(user, password);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return main;
    }

    @Test
    public void aGroupVideoCallRingsEveryOtherMember() {
        Activity main = login("carol", "carol123");
        VideoChannelHostActivity.startCall(main, "101", true);
        VideoChannelHostActivity call = (VideoChannelHostActivity) open(shadowOf(main).getNextStartedActivity());
        idleUntil(() -> call.mMeetingInfo != null);
        assertEquals("Group_Video_101", call.channel);
        assertEquals("[alice, bob]", call.mMeetingInfo.getConferenceinfo().getCalleds().toString());
        call.findViewById(R.id.action_camera_enabler).performClick();
        assertEquals(call.getString(R.string.agora_action_camera_on), texts(call.findViewById(R.id.action_camera_enabler)).trim());
        click(call, R.id.action_hung_up);
        assertTrue(call.isFinishing());
    }

    @Test
    public void theHostMutesRemovesAndAddsSomeoneSharesTheLinkAndHangsUp() {
        Activity main = login("carol", "carol123");
        VoiceChannelHostActivity.startCall(main, "101", true);
        VoiceChannelHostActivity call = (VoiceChannelHostActivity) open(shadowOf(main).getNextStartedActivity());
        GridView grid = call.findViewById(R.id.called_lv);
        idleUntil(() -> texts(grid).contains("Bob Li"));
        assertEquals(4, grid.getAdapter().getCount());

        call.findViewById(R.id.action_muter).performClick();
        assertEquals(call.getString(R.string.agora_action_mute_off), texts(call.findViewById(R.id.action_muter)).trim());

        tapCell(grid, 2);
        tapItem(call.getString(R.string.phone_meeting_action_remove));
        idleUntil(() -> texts(grid).contains("Bob Li\nLeaving"));

        tapCell(grid, 3);
        tapItem(call.getString(R.string.call_panel_add_new_select));
        android.content.Intent picker = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(SelectOneEntContactsActivity_.class.getName(), picker.getComponent().getClassName());
        shadowOf(call).receiveResult(picker, Activity.RESULT_OK,
                new android.content.Intent().putExtra("selectContact", ContactsCacheManager.getInstance().getContactById("v3rbv3")));
        idleUntil(() -> texts(grid).contains("Assistant\nRinging"));

        tapCell(grid, 4);
        tapItem(call.getString(R.string.call_panel_add_new_share));
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.connection_rl) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.connection_rl).performClick();
        assertEquals(call.getString(R.string.copy_doc_url_success), lastToast());
        assertTrue(Util.getCopy(call).toString().contains("virsical://caas/join?sessionid=" + call.sessionId + "&callType=101"));

        click(call, R.id.action_hung_up);
        assertTrue(call.isFinishing());
    }

    private static void tapCell(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    private static void tapItem(String text) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (texts(row).contains(text)) {
                items.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
