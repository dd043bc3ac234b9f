package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.groupnotice.GroupNoticeListActivity_;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.message.MessageDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {

    private static String members(String user, String groupId) {
        return Chat.api(user, user + "123", "/vclient/group/getGroupInfoById", "groupId=" + groupId).getAsJsonObject("resObj")
                .getAsJsonArray("members").toString();
    }

    private static Activity detailOf(FragmentActivity main, String target, boolean group) {
        MessageActivity.start(main, target, "", "", group, 0);
        MessageActivity chat = (MessageActivity) TestApp.next(main);
        int button = group ? R.id.toolbar_right_image_bt : R.id.toolbar_right_image2_bt;
        TestApp.idleUntil(() -> chat.findViewById(button).isShown());
        TestApp.click(chat, button);
        return TestApp.next(chat);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    private static void longPress(ListView list, String name) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, name), 0);
    }

    @Test
    public void privateAndGroupSettings() {
        FragmentActivity main = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "ping");
        Activity personal = detailOf(main, "bob", false);
        String session = ((PersonalSessionDetailActivity) personal).getSessionId();
        TestApp.click(personal, R.id.top_switch);
        assertTrue(MessageDataManager.INSTANCE.loadSession(session).isTopSession());
        TestApp.click(personal, R.id.mute_switch);
        TestApp.idleUntil(() -> Chat.api("alice", "alice123", "/vclient/msg/getInterrupt", "sessionId=" + session.replace("#", "%23"))
                .get("resObj").getAsInt() == 1);
        TestApp.click(personal, R.id.room_user_report_layout);
        Activity report = TestApp.next(personal);
        TestApp.click(report, R.id.rl_text_report);
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(report.getString(R.string.feedback_alert_string),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        TestApp.click(personal, R.id.room_user_empty_layout);
        confirm();
        TestApp.idleUntil(personal::isFinishing);
        assertFalse(Chat.api("alice", "alice123", "/vclient/msg/hisSearch", "target=bob&msgType=10&seekType=PRE&size=50")
                .toString().contains("ping"));

        GroupSessionDetailActivity_ group = (GroupSessionDetailActivity_) detailOf(main, "100", true);
        assertTrue(TestApp.texts(group.findViewById(R.id.groupMembers_gv)).contains("Bob Li"));
        TestApp.click(group, R.id.room_user_name_layout);
        Intent renameIntent = shadowOf(group).getNextStartedActivity();
        Activity rename = TestApp.open(renameIntent);
        shadowOf(rename).setCurrentFocus(rename.findViewById(R.id.group_name_value));
        TestApp.type(rename, R.id.group_name_value, "Platform Team");
        TestApp.clickText(rename.getWindow().getDecorView(), "Save");
        TestApp.idleUntil(rename::isFinishing);
        shadowOf(group).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Platform Team", ((TextView) group.findViewById(R.id.room_user_name_value)).getText().toString());
        assertTrue(Chat.api("bob", "bob123", "/vclient/group/getGroupInfoById", "groupId=100").toString().contains("Platform Team"));

        ArrayList<ContactsUser> picked = new ArrayList<>();
        for (String id : Arrays.asList("carol", "v3rbv3")) {
            ContactsUser user = new ContactsUser();
            user.setUserId(id);
            picked.add(user);
        }
        group.onActivityResult(7, Activity.RESULT_OK, new Intent()
                .putExtra(BaseContactsActivity.EXT_SELECTED_CONTACTS_KEY, BaseContactsActivity.Selected.saveSelected(picked)));
        TestApp.idleUntil(() -> members("alice", "100").contains("carol") && members("alice", "100").contains("v3rbv3"));

        TestApp.click(group, R.id.all_members_layout);
        Intent listIntent = shadowOf(group).getNextStartedActivity();
        Activity list = TestApp.open(listIntent);
        ListView rows = list.findViewById(R.id.member_list_view);
        longPress(rows, "Bob Li");
        TestApp.clickText(list.getWindow().getDecorView(), list.getString(R.string.btn_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idleUntil(() -> row(rows, "Bob Li") < 0);
        assertFalse(members("alice", "100").contains("bob"));
        rows.performItemClick(null, row(rows, "Carol Wang"), 0);
        TestApp.clickText(list.getWindow().getDecorView(), list.getString(R.string.btn_delete));
        assertEquals(list.getString(R.string.message_group_remove_member_less), TestApp.lastToast());
        assertTrue(members("alice", "100").contains("carol"));
        shadowOf(group).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        TestApp.click(group, R.id.notice_layout);
        assertEquals(GroupNoticeListActivity_.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());

        Activity allStaff = detailOf(main, "101", true);
        TestApp.click(allStaff, R.id.room_user_exit_button);
        confirm();
        TestApp.idleUntil(allStaff::isFinishing);
        assertTrue(shadowOf(allStaff).getResultIntent().hasCategory("return_action_delete_group"));
        assertFalse(members("carol", "101").contains("alice"));
    }

    @Test
    public void aGroupMadeFromAPrivateChatShowsItsNewMessages() {
        Activity personal = detailOf(Chat.loginAlice(), "bob", false);
        ContactsUser carol = new ContactsUser();
        carol.setUserId("carol");
        ((PersonalSessionDetailActivity) personal).onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra(
                BaseContactsActivity.EXT_SELECTED_CONTACTS_KEY, BaseContactsActivity.Selected.saveSelected(new ArrayList<>(Arrays.asList(carol)))));
        Activity group = TestApp.next(personal);
        Chat.send("carol", 61, group.getIntent().getStringExtra("message.target.id"), "TEXT_PLAIN", "hello all");
        TestApp.idleUntil(() -> TestApp.find(group.getWindow().getDecorView(), "hello all") != null);
    }
}
