package com.zallevan.virsical.server;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.groupnotice.GroupNoticeNewActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ObjectNetworkHelperTest {

    private static void publish(Activity notice, String title, String content) {
        TestApp.type(notice, R.id.title_et, title);
        TestApp.type(notice, R.id.content_et, content);
        TestApp.click(notice, R.id.toolbar_right_text_bt);
    }

    @Test
    public void anEmptyFieldIsRefusedAtHomeTheServersRefusalAndAMissingApiAreShown() {
        Activity main = TestApp.login("bob", "bob123");
        GroupInfo gone = new GroupInfo();
        gone.setId("999");
        Activity notice = TestApp.open(new Intent(main, GroupNoticeNewActivity_.class).putExtra("ext_group_info", gone));

        publish(notice, "", "Nothing goes out while the title is empty.");
        assertEquals(notice.getString(R.string.group_notice_title_null), TestApp.lastToast());

        publish(notice, "Party on Friday", "Cake in the kitchen at four, everyone is welcome.");
        idleUntil(() -> "Not a member of this group".equals(TestApp.lastToast()));
        assertFalse(notice.isFinishing());

        PrefName.setServerUrl(backend().url() + "/old");
        publish(notice, "Party on Friday", "Cake in the kitchen at four, everyone is welcome.");
        idleUntil(() -> notice.getString(R.string.http_error_code_404).equals(TestApp.lastToast()));
        assertFalse(notice.isFinishing());
    }
}
