package com.zallevan.virsical.activity.appstore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.approve.activity.ApproveActivity_;
import com.zallevan.virsical.view.SwitchGroupView;
import com.zallevan.virsical.webapp.WebAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    private static GridView appsGrid(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AppStoreFragment_) {
                GridView grid = f.getView().findViewById(R.id.main_apps_gv);
                idleUntil(() -> texts(grid).contains("Team notes"));
                return grid;
            }
        }
        throw new AssertionError("no apps tab");
    }

    private static Intent tap(Activity main, GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void appsTabLaunchesModulesWebAppsAndTheDetailOfAnAppNotInstalled() {
        Activity main = login("alice", "alice123");
        GridView grid = appsGrid(main);
        assertEquals(ApproveActivity_.class.getName(), tap(main, grid, "Approvals").getComponent().getClassName());
        Intent web = tap(main, grid, "Company news");
        assertEquals(WebAppActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.toUri(0).contains("NEWS.html"));
        Activity page = open(web);
        android.webkit.WebView x5 = findWebView(page.getWindow().getDecorView());
        idleUntil(() -> shadowOf(x5).getLastLoadedUrl() != null);
        assertTrue(shadowOf(x5).getLastLoadedUrl().contains("NEWS.html?tokenSn=" + com.zallevan.virsical.constants.PrefName.getTokenId()));
        assertTrue(shadowOf(x5).getJavascriptInterface("control") != null);

        // the app is not installed here, so its detail is fetched and shown
        Activity detail = detailOf(tap(main, grid, "Team notes"));
        assertTrue(texts(detail.findViewById(R.id.name_tv)).contains("Team notes"));
        assertTrue(texts(detail.findViewById(R.id.info_tv)).contains("2 MB"));
    }

    private static Activity detailOf(Intent tapped) {
        Activity detail = open(tapped);
        idleUntil(() -> ((FragmentActivity) detail).getSupportFragmentManager().getFragments().size() == 2);
        return detail;
    }

    @Test
    public void anAppIsDownloadedCountedAndOfferedToTheSystemInstaller() throws Exception {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Activity main = login("alice", "alice123");
        Intent tapped = tap(main, appsGrid(main), "Team notes");
        String url = ((App) tapped.getSerializableExtra(AppDetailActivity.EXT_APP_INFO)).getInstallUrl();
        Activity detail = detailOf(tapped);
        int downloads = Integer.parseInt(texts(detail.findViewById(R.id.info_tv)).split(" ")[0]);

        click(detail, R.id.instal_bt);
        android.widget.Button install = detail.findViewById(R.id.instal_bt);
        idleUntil(() -> {
            com.zallevan.virsical.TestApp.startServices();
            return detail.getString(R.string.app_strore_shopping_instaned).contentEquals(install.getText());
        });
        assertEquals("Team notes 3 for Android", new String(java.nio.file.Files.readAllBytes(FileDownLoad.getDownloadFile(url).toPath()), "UTF-8"));
        click(detail, R.id.instal_bt);
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(ProviderUtil.getUriFromFile(FileDownLoad.getDownloadFile(url)), installer.getData());
        idleUntil(() -> backend.AppsApi.downloadTimes("NOTES") == downloads + 1);
    }

    @Test
    public void anInstalledAppRunsFromItsDetail() {
        Activity main = login("bob", "bob123");
        Activity detail = detailOf(tap(main, appsGrid(main), "Team notes"));
        android.content.pm.PackageInfo notes = new android.content.pm.PackageInfo();
        notes.packageName = "com.example.teamnotes";
        notes.versionName = "3";
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(notes);
        android.content.ComponentName launcher = new android.content.ComponentName(notes.packageName, notes.packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        click(detail, R.id.instal_bt);
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCommentIsSavedAndListedBlankOnesAreRefused() {
        Activity main = login("carol", "carol123");
        Activity detail = detailOf(tap(main, appsGrid(main), "Team notes"));
        ((SwitchGroupView) detail.findViewById(R.id.switch_group_view)).setChecked(1);
        idleUntil(() -> detail.findViewById(R.id.comment_ly) != null);
        click(detail, R.id.comment_ly);
        Activity create = next(detail);

        click(create, R.id.toolbar_right_btn);
        assertFalse(create.isFinishing());
        type(create, R.id.content_et, "Handy for meeting notes");
        assertEquals("23/500", texts(create.findViewById(R.id.count_tv)).trim());
        click(create, R.id.toolbar_right_btn);
        idleUntil(create::isFinishing);

        Fragment comments = ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
        shadowOf(detail).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) comments.getView().findViewById(R.id.comment_lv)).getRefreshableView();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Handy for meeting notes"));
    }

    @Test
    public void theAddTileTheServerSendsLastOpensTheStoreWithItsCategoryOfApps() {
        Activity main = login("bob", "bob123");
        GridView grid = appsGrid(main);
        assertTrue(texts(grid.getChildAt(grid.getChildCount() - 1)).contains("Add"));
        Activity store = open(tap(main, grid, "Add"));
        assertEquals(AppStoreActivity_.class, store.getClass());
        ExpandableListView list = ((PullToRefreshExpandableListView) store.findViewById(R.id.installed_apps_listview)).getRefreshableView();
        ExpandableListAdapter apps = list.getExpandableListAdapter();
        idleUntil(() -> apps.getGroupCount() == 1 && apps.getChildrenCount(0) > 1);
        assertEquals(store.getString(R.string.main_tab_application), texts(apps.getGroupView(0, true, null, list)).trim());
        View row = null;
        for (int i = 0; i < apps.getChildrenCount(0); i++) {
            View child = apps.getChildView(0, i, false, null, list);
            row = texts(child).contains("Team notes") ? child : row;
        }
        assertEquals(View.GONE, row.findViewById(R.id.moudle_des_instal_bt).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.moudle_des_displayed).getVisibility());
    }

    @Test
    public void missedCallNoticeOpensAChatWithTheCaller() {
        login("alice", "alice123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("virsical://misscall?userid=bob"));
        link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity jump = open(link);
        assertTrue(jump.isFinishing());
        Intent chat = shadowOf(jump).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().startsWith(MessageActivity.class.getName()));
        assertTrue(chat.getExtras().toString().contains("bob"));
    }
}
