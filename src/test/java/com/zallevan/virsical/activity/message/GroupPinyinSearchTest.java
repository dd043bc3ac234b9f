package com.zallevan.virsical.activity.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.protocol.result.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupPinyinSearchTest {

    private static void rename(String groupId, String name) throws Exception {
        Chat.api("bob", "bob123", "/vclient/group/updateGroupName", "groupId=" + groupId + "&groupName=" + URLEncoder.encode(name, "UTF-8"));
    }

    private static List<String> found(MessageGroupSearchActivity_ search, String typed) {
        TestApp.type(search, R.id.et_search_more, typed);
        List<String> names = new ArrayList<>();
        for (GroupInfo group : search.resultInfos) {
            names.add(group.getName());
        }
        return names;
    }

    @Test
    public void groupsWithChineseNamesAreFoundByTheirPinyinLaterMatchesFirst() throws Exception {
        rename("100", "研发团队"); // yanfatuandui
        rename("101", "全体员工"); // quantiyuangong
        FragmentActivity main = Chat.loginAlice();
        TestApp.clickText(main.getWindow().getDecorView(), "Contacts");
        TestApp.clickText(main.getWindow().getDecorView(), "Groups");
        MessageGroupActivity_ groups = (MessageGroupActivity_) TestApp.next(main);
        View root = groups.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.find(root, "研发团队") != null);
        TestApp.click(groups, R.id.toolbar_right_image2_bt);
        MessageGroupSearchActivity_ search = (MessageGroupSearchActivity_) TestApp.next(groups);

        assertEquals(Arrays.asList("研发团队"), found(search, "tuan"));
        assertEquals(Arrays.asList("全体员工"), found(search, "YUAN"));
        assertEquals(Arrays.asList("全体员工", "研发团队"), found(search, "an"));
        assertEquals(Arrays.asList("研发团队"), found(search, "研发"));
    }

    @Test
    public void aGroupWhoseNameHasASpaceIsFoundByItsPinyinTypedWithoutTheSpace() throws Exception {
        rename("100", "研发 团队"); // yanfa tuandui
        FragmentActivity main = Chat.loginAlice();
        TestApp.idleUntil(() -> TestApp.find(main.getWindow().getDecorView(), "Contacts") != null);
        TestApp.clickText(main.getWindow().getDecorView(), "Contacts");
        TestApp.clickText(main.getWindow().getDecorView(), "Groups");
        MessageGroupActivity_ groups = (MessageGroupActivity_) TestApp.next(main);
        TestApp.idleUntil(() -> TestApp.find(groups.getWindow().getDecorView(), "研发 团队") != null);
        TestApp.click(groups, R.id.toolbar_right_image2_bt);
        MessageGroupSearchActivity_ search = (MessageGroupSearchActivity_) TestApp.next(groups);

        assertEquals(Arrays.asList("研发 团队"), found(search, "fatuan"));
    }
}
