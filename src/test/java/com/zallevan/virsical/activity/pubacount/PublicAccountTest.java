package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.CollectionItem;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.view.pulltorefresh.MessagePullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {

    @Test
    public void followedAccountShowsArticlesDetailHistoryAndAnArticle() {
        Activity list = openModule("Public accounts");
        ListView accounts = list.findViewById(R.id.public_account_listview);
        TestApp.idleUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 3);
        accounts.performItemClick(null, rows(accounts).indexOf("Company News  Provided by Corporate Communications"), 0);
        Activity articles = TestApp.next(list);
        assertEquals("CompanyNews", articles.getIntent().getStringExtra(PublicAccountMessageActivity.EXT_ACCOUNT_ID));
        ListView articleList = articleList(articles);
        assertEquals(Arrays.asList("New office opens The new branch opens on Monday Account details",
                "Quarterly results Revenue grew in the third quarter Account details"), rows(articleList));

        TestApp.click(articles, R.id.toolbar_right_image_bt);
        Activity detail = TestApp.next(articles);
        TestApp.idleUntil(() -> text(detail, R.id.public_account_detail_name).equals("Company News"));
        assertEquals("News from across the company", text(detail, R.id.public_account_detail_info_content));
        TestApp.click(detail, R.id.public_account_detail_history_layout);
        assertEquals(2, articleList(TestApp.next(detail)).getAdapter().getCount());

        articleList.getAdapter().getView(1, null, articleList).findViewById(R.id.public_message_layout).performClick();
        Activity web = TestApp.next(articles);
        String url = web.getIntent().getStringExtra("ext.web.app.url");
        assertTrue(url, url.startsWith(TestApp.backend().url() + "/helper/pubaccount/article?id=102&token="));
        TestApp.click(web, R.id.toolbar_right_image_bt);
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        TestApp.idleUntil(() -> web.getString(R.string.message_collect_alert).equals(TestApp.lastToast()));
        CollectionModel.getInstance().updateData(null);
        TestApp.idleUntil(() -> DaoManager.getDaoSession().getCollectionItemDao().loadAll().stream()
                .map(CollectionItem::getContent).anyMatch("Quarterly results"::equals));
    }

    @Test
    public void listSplitsFollowedAccountsAndSearchFindsThemByName() {
        Activity list = openModule("Public accounts");
        ListView accounts = list.findViewById(R.id.public_account_listview);
        TestApp.idleUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 3);
        assertEquals(Arrays.asList("Public accounts", "Following", "Company News  Provided by Corporate Communications",
                "Not following", "IT Helpdesk  Provided by IT Department", "Enterprise Notices  Provided by Administration",
                "Market News  Provided by Sales"), rows(accounts));
        accounts.performItemClick(null, 4, 0);
        Activity detail = TestApp.next(list);
        TestApp.idleUntil(() -> text(detail, R.id.public_account_detail_name).equals("IT Helpdesk"));

        accounts.getAdapter().getView(0, null, accounts).performClick();
        shadowOf(list.getMainLooper()).idle();
        ListView found = list.findViewById(R.id.group_search_elv);
        EditText search = list.findViewById(R.id.search_et);
        search.setText("Help");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("IT Helpdesk  Provided by IT Department"), rows(found).subList(1, rows(found).size()));
        search.setText("Payroll");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, found.getAdapter().getCount());
    }

    @Test
    public void tappingTheSearchBarRowOfTheSearchListOpensNothing() {
        Activity list = openModule("Public accounts");
        ListView accounts = list.findViewById(R.id.public_account_listview);
        TestApp.idleUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 3);
        accounts.getAdapter().getView(0, null, accounts).performClick();
        shadowOf(list.getMainLooper()).idle();
        ListView found = list.findViewById(R.id.group_search_elv);
        found.performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void noticeAndMarketNewsTilesShowTheirAccountsArticles() {
        Activity main = TestApp.login("alice", "alice123");
        assertEquals(Collections.singletonList("Holiday schedule The office closes on public holidays Account details"),
                rows(articleList(TestApp.open(TestApp.tapApp(main, "Enterprise notices")))));
        assertEquals(Collections.singletonList("Competitor launch A rival released a new product Account details"),
                rows(articleList(TestApp.open(TestApp.tapApp(main, "Market news")))));
    }

    private static Activity openModule(String tile) {
        return TestApp.open(TestApp.tapApp(TestApp.login("alice", "alice123"), tile));
    }

    private static ListView articleList(Activity activity) {
        ListView list = ((MessagePullToRefreshListView) activity.findViewById(R.id.public_account_message_listview)).getListView();
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(adapter.getView(i, null, listView), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
