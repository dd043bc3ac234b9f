package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsForwardTest {

    /** The last message of a chat as the other side's server history holds it. */
    static String last(String user, String password, String target, int msgType) {
        JsonArray seen = Chat.api(user, password, "/vclient/msg/hisSearch", "target=" + target + "&msgType=" + msgType + "&seekType=PRE&size=1")
                .getAsJsonArray("resObjs");
        return seen.size() == 0 ? "" : seen.get(0).getAsJsonObject().get("content").getAsString();
    }

    private static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void myGroupsSearchOpenAChatAndForwardToAPersonAndAGroup() {
        FragmentActivity main = Chat.loginAlice();
        Chat.send("bob", 10, "alice", "TEXT_PLAIN", "hello alice");
        TestApp.clickText(main.getWindow().getDecorView(), "Contacts");
        TestApp.clickText(main.getWindow().getDecorView(), "Groups");
        MessageGroupActivity_ groups = (MessageGroupActivity_) TestApp.next(main);
        View root = groups.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.find(root, "All Staff") != null && TestApp.find(root, "Engineering Team") != null);
        TestApp.clickText(root, "Engineering Team");
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals("100", chat.getStringExtra("message.target.id"));
        assertTrue(chat.getBooleanExtra("session.isgroup", false));

        TestApp.click(groups, R.id.toolbar_right_image_bt);
        Intent create = shadowOf(groups).getNextStartedActivity();
        assertEquals(BaseContactsActivity.ACTION_CREATE_GROUP, create.getAction());
        Chat.api("alice", "alice123", "/vclient/group/addGroup", "userId=bob,carol"); // what the picker's group creation posts
        shadowOf(groups).receiveResult(create, Activity.RESULT_OK, null);
        TestApp.idleUntil(() -> TestApp.find(root, "Alice Chen, Bob Li, Carol Wang") != null);

        TestApp.click(groups, R.id.toolbar_right_image2_bt);
        MessageGroupSearchActivity_ search = (MessageGroupSearchActivity_) TestApp.next(groups);
        TestApp.type(search, R.id.et_search_more, "nothing like it");
        assertTrue(search.noDataLayout.isShown());
        TestApp.type(search, R.id.et_search_more, "STAFF");
        assertEquals(1, search.resultInfos.size());
        tapRow(search.listView, 0);
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("message.target.id"));

        Message text = new Message();
        text.setContent("minutes are in the wiki");
        MessageVO vo = new MessageVO(text);
        vo.setContentType(ContentType.TEXT_PLAIN);
        TestApp.idleUntil(() -> MessageDataManager.INSTANCE.loadPrivateGroupSessions().stream()
                .anyMatch(session -> "Bob Li".equals(session.getMessageSession().getSessionName())));
        MessageForwardActivity.forwardMessage(main, vo);
        MessageForwardActivity_ forward = (MessageForwardActivity_) TestApp.next(main);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        TestApp.click(forward, R.id.toolbar_right_text_bt);
        assertSame(before, ShadowDialog.getLatestDialog());

        TestApp.click(forward, R.id.message_forward_ly);
        Intent pick = shadowOf(forward).getNextStartedActivityForResult().intent;
        assertEquals(BaseContactsActivity.ACTION_SELECT_TO_FORWARD_MESSAGE, pick.getAction());
        ContactsUser carol = ContactsCacheManager.getInstance().getContactById("carol");
        forward.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("ext.selected.key",
                BaseContactsActivity.Selected.saveSelected(Collections.singletonList(carol))));

        TestApp.click(forward, R.id.message_forward_group_ly);
        MessageGroupMultiSelectActivity_ pickGroups = (MessageGroupMultiSelectActivity_) TestApp.next(forward);
        View pickRoot = pickGroups.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.find(pickRoot, "All Staff") != null);
        TestApp.clickText(pickRoot, "All Staff");
        TestApp.click(pickGroups, R.id.toolbar_right_text_bt);
        forward.onActivityResult(21, Activity.RESULT_OK, shadowOf(pickGroups).getResultIntent());

        ListView targets = forward.listView;
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            MessageForwardActivity.ShareTarget target = (MessageForwardActivity.ShareTarget) targets.getAdapter().getItem(i);
            checked.append(target.isSelect() ? target.getName() + ";" : "");
            if ("Bob Li".equals(target.getName())) {
                tapRow(targets, i);
            }
        }
        assertEquals("All Staff;Carol Wang;", checked.toString());
        TestApp.click(forward, R.id.toolbar_right_text_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_forward_dialog_confirm).performClick();
        assertTrue(forward.isFinishing());
        TestApp.idleUntil(() -> "minutes are in the wiki".equals(last("carol", "carol123", "alice", 10))
                && "minutes are in the wiki".equals(last("bob", "bob123", "alice", 10))
                && "minutes are in the wiki".equals(last("bob", "bob123", "101", 61)));
        assertFalse("minutes are in the wiki".equals(last("bob", "bob123", "100", 61)));
    }
}
