package com.zallevan.virsical.activity.message.groupnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupNoticeTest {

    private static String picture(String name) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return TestApp.backend().putFile(name, out.toByteArray());
    }

    /** The group's notice list, opened as a user does: group chat, its detail, the notice row. */
    private static GroupNoticeListActivity_ noticesOf(FragmentActivity main, String groupId) {
        MessageActivity.start(main, groupId, "", "", true, 0);
        Activity chat = TestApp.next(main);
        TestApp.click(chat, R.id.toolbar_right_image_bt);
        Activity detail = TestApp.next(chat);
        TestApp.click(detail, R.id.notice_layout);
        GroupNoticeListActivity_ list = (GroupNoticeListActivity_) TestApp.next(detail);
        TestApp.idleUntil(() -> !titles(list).isEmpty());
        return list;
    }

    private static java.util.List<String> titles(GroupNoticeListActivity_ list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        android.widget.Adapter adapter = list.pullToRefreshListView.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NoticeInfo) {
                titles.add(((NoticeInfo) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    private static Activity tapRow(GroupNoticeListActivity_ list, int index) {
        ListView rows = list.pullToRefreshListView.getListView();
        int position = index + rows.getHeaderViewsCount();
        rows.performItemClick(null, position, position);
        return TestApp.next(list);
    }

    private static JsonArray serverNotices(String groupId) {
        return Chat.api("bob", "bob123", "/vclient/groupNotice/getNoticeList", "groupId=" + groupId + "&rows=20").getAsJsonArray("resObjs");
    }

    @Test
    public void anAdminReadsAPictureNoticeEditsItPublishesOneAndDeletesItAMemberOnlyReads() {
        Chat.api("bob", "bob123", "/vclient/groupNotice/saveNotice", "groupId=100&title=Office+move&content=We+move+to+the+third+floor+on+Friday."
                + "&picUrl=" + picture("plan.png") + "," + picture("desk.png"));
        FragmentActivity main = Chat.loginAlice();
        GroupNoticeListActivity_ list = noticesOf(main, "100");
        assertTrue(list.findViewById(R.id.toolbar_right_image_bt).isShown());
        assertEquals(java.util.Arrays.asList("Office move"), titles(list));

        GroupNoticeDetailActivity_ detail = (GroupNoticeDetailActivity_) tapRow(list, 0);
        assertEquals("We move to the third floor on Friday.", detail.contentTv.getText().toString());
        GridView images = detail.imageGridView;
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);
        Activity pager = TestApp.next(detail);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.toolbar_title)).getText().toString());

        TestApp.click(detail, R.id.editBtn);
        GroupNoticeEditActivity_ edit = (GroupNoticeEditActivity_) TestApp.next(detail);
        assertEquals("Office move", edit.titleEt.getText().toString());
        edit.imageGridView.performItemClick(null, 0, 0);
        Activity editPager = TestApp.next(edit);
        TestApp.click(editPager, R.id.toolbar_right_image_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        edit.onActivityResult(10120, Activity.RESULT_OK, shadowOf(editPager).getResultIntent());
        assertEquals(1, edit.imageGridView.getAdapter().getCount());
        TestApp.type(edit, R.id.title_et, "Office move: new date");
        TestApp.click(edit, R.id.toolbar_right_text_bt);
        TestApp.idleUntil(edit::isFinishing);
        detail.onActivityResult(12306, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Office move: new date", detail.titleTv.getText().toString());
        assertEquals(1, detail.imageGridView.getAdapter().getCount());
        assertTrue(serverNotices("100").get(0).getAsJsonObject().get("picUrl").getAsString().endsWith("desk.png"));
        detail.finish();
        list.onActivityResult(10010, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(java.util.Arrays.asList("Office move: new date"), titles(list));

        TestApp.click(list, R.id.toolbar_right_image_bt);
        GroupNoticeNewActivity_ add = (GroupNoticeNewActivity_) TestApp.next(list);
        TestApp.type(add, R.id.title_et, "Food");
        TestApp.click(add, R.id.toolbar_right_text_bt);
        assertEquals(list.getString(R.string.group_notice_title_length_error), TestApp.lastToast());
        TestApp.type(add, R.id.title_et, "Team lunch");
        TestApp.type(add, R.id.content_et, "Thursday noon");
        TestApp.click(add, R.id.toolbar_right_text_bt);
        assertEquals(list.getString(R.string.group_notice_content_length_error), TestApp.lastToast());
        TestApp.type(add, R.id.content_et, "Thursday noon at the canteen, all welcome.");
        TestApp.click(add, R.id.toolbar_right_text_bt);
        TestApp.idleUntil(add::isFinishing);
        list.onActivityResult(10086, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("Team lunch", titles(list).get(0));
        assertEquals(2, serverNotices("100").size());

        GroupNoticeDetailActivity_ lunch = (GroupNoticeDetailActivity_) tapRow(list, 0);
        TestApp.click(lunch, R.id.toolbar_right_image_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idleUntil(lunch::isFinishing);
        list.onActivityResult(10010, Activity.RESULT_OK, shadowOf(lunch).getResultIntent());
        assertEquals(java.util.Arrays.asList("Office move: new date"), titles(list));
        assertEquals(1, serverNotices("100").size());

        Chat.api("carol", "carol123", "/vclient/groupNotice/saveNotice", "groupId=101&title=Holiday+hours&content=The+office+closes+at+noon+on+the+31st.&picUrl=");
        GroupNoticeListActivity_ staff = noticesOf(main, "101");
        assertTrue(!staff.findViewById(R.id.toolbar_right_image_bt).isShown());
        GroupNoticeDetailActivity_ holiday = (GroupNoticeDetailActivity_) tapRow(staff, 0);
        assertEquals("Carol Wang", holiday.nameTv.getText().toString());
        assertEquals(View.GONE, holiday.editBtn.getVisibility());
        assertTrue(!holiday.findViewById(R.id.toolbar_right_image_bt).isShown());
        assertEquals(0, holiday.imageGridView.getAdapter().getCount());
        holiday.imageGridView.performItemClick(null, 0, 0);
        assertNull(shadowOf(holiday).peekNextStartedActivity());
    }
}
