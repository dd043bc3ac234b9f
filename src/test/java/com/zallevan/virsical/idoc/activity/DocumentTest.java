package com.zallevan.virsical.idoc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.idoc.fragment.DocListFragment;

import android.app.Dialog;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.file.Files;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.startServices;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    @Test
    public void libraryIsBrowsedByFolderAndSearchedByName() {
        login("alice", "alice123");
        DocmentActivity_ library = Robolectric.buildActivity(DocmentActivity_.class).setup().get();
        idleUntil(() -> findList(library) != null);
        RecyclerView top = findList(library);
        idleUntil(() -> texts(top).contains("Welcome") && texts(top).contains("Handbooks"));
        assertEquals(1, ((TextView) row(top, "Handbooks").findViewById(R.id.tv_file_name)).getLineCount()); // not cut to the icons' width
        assertFalse(texts(top).contains("Travel policy"));

        int opened = backend.AppsApi.clicks("category1");
        row(top, "Handbooks").performClick();
        Activity folder = next(library);
        idleUntil(() -> backend.AppsApi.clicks("category1") == opened + 1);
        RecyclerView inside = folder.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(inside).contains("Staff handbook") && texts(inside).contains("Policies"));

        View search = findList(library).getRootView().findViewById(R.id.ly_search);
        search.performClick();
        Activity searching = next(library);
        EditText key = searching.findViewById(R.id.et_search_more);
        key.setText("policy");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = searching.findViewById(R.id.recyclerView);
        idleUntil(() -> found.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = found.getAdapter();
        RecyclerView.ViewHolder hit = adapter.createViewHolder(found, adapter.getItemViewType(0));
        adapter.bindViewHolder(hit, 0);
        assertTrue(texts(hit.itemView).contains("Travel policy"));
    }

    private static RecyclerView findList(FragmentActivity library) {
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DocListFragment && child.getView() != null) {
                    return child.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return null;
    }

    /** Shows a tab of the documents screen and returns its list once it holds the document. */
    private static RecyclerView tab(FragmentActivity library, int button, String tag, String doc) {
        ((android.widget.RadioButton) library.findViewById(button)).setChecked(true);
        idleUntil(() -> true);
        Fragment tab = library.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag(tag);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains(doc));
        return list;
    }

    /** The device's PDF engine (pdfium): reads the page tree of the file it is given; its pages render blank. */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class PdfEngine {
        private final List<int[]> pages = new ArrayList<>();

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            byte[] file = new byte[(int) input.getStatSize()];
            new DataInputStream(new FileInputStream(input.getFileDescriptor())).readFully(file);
            Matcher page = Pattern.compile("/Type /Page /Parent \\d+ 0 R /MediaBox \\[0 0 (\\d+) (\\d+)]")
                    .matcher(new String(file, StandardCharsets.ISO_8859_1));
            while (page.find()) {
                pages.add(new int[]{Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
            }
        }

        @Implementation
        protected int getNumPages() {
            return pages.size();
        }

        @Implementation
        protected int getPageWidth(int page) {
            return pages.get(page)[0];
        }

        @Implementation
        protected int getPageHeight(int page) {
            return pages.get(page)[1];
        }

        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean annotations) {
        }

        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    @Test
    @Config(shadows = PdfEngine.class)
    public void aPdfIsDownloadedAndPreviewedFromItsFirstPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login("alice", "alice123");
        DocmentActivity_ library = Robolectric.buildActivity(DocmentActivity_.class).setup().get();
        RecyclerView list = tab(library, R.id.rb_list, "list", "Welcome");
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder guide = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(guide, 2);
        assertEquals("Expense guide\n", texts(guide.itemView.findViewById(R.id.tv_file_name)));
        guide.itemView.performClick();
        Activity preview = next(library);
        assertEquals("Expense guide.PDF", ((TextView) preview.findViewById(R.id.tv_doc_name)).getText().toString());
        confirmMobileDownload(preview);
        TextView pages = preview.findViewById(R.id.text);
        idleUntil(() -> {
            startServices();
            return "1/2".equals(pages.getText().toString());
        });
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ly_pdf).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ly_pre).getVisibility());
        Bitmap page = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.pdfView)).getDrawable()).getBitmap();
        assertEquals(842f / 595, (float) page.getHeight() / page.getWidth(), 0.01f);
    }

    @Test
    public void aChosenUpdateIsMailedOnlyToValidAddresses() {
        login("bob", "bob123");
        DocmentActivity_ library = Robolectric.buildActivity(DocmentActivity_.class).setup().get();
        RecyclerView updates = tab(library, R.id.rb_update, "update", "Welcome");

        click(library, R.id.toolbar_right_text_bt);
        row(updates, "Welcome").performClick();
        click(library, R.id.ly_mail);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((TextView) mail.findViewById(R.id.et_dahui)).setText("team;not-an-address");
        mail.findViewById(R.id.tv_sure).performClick();
        assertEquals("The mail address is not valid", lastToast());
        ((TextView) mail.findViewById(R.id.et_dahui)).setText("team@example.com");
        mail.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "Sent".equals(lastToast()));
    }

    /** Waits for the app's question (a dialog with an OK button) and returns it. */
    private static Dialog question() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Answers yes to the app's question whether to download over the mobile network (the test device is on one). */
    private static void confirmMobileDownload(Activity activity) {
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_file_by_mobile_title), texts(mobile.findViewById(R.id.title_tv)).trim());
        mobile.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aDeclinedDownloadShowsItsSizeAndResumesFromTheDownloadsTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity library = (FragmentActivity) open(tapApp(login("bob", "bob123"), "Documents"));
        RecyclerView list = tab(library, R.id.rb_list, "list", "Welcome");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> texts(list).contains("Expense guide"));
        click(library, R.id.toolbar_right_text_bt);
        row(list, "Expense guide").performClick();
        click(library, R.id.ly_download);
        assertEquals("Total download size: 285kb", ((TextView) question().findViewById(R.id.des_tv)).getText().toString());
        question().findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // not over the mobile network
        ((RadioButton) library.findViewById(R.id.rb_download)).setChecked(true);
        idleUntil(() -> true);
        clickText(library.getWindow().getDecorView(), "Resume all");
        confirmMobileDownload(library);
        idleUntil(() -> {
            startServices();
            return new File(FileUtil.getIdocDownloadPath(), "Expense guide.PDF").length() == 285;
        });
        DocDownLoadUtil.delete(DocDownLoadUtil.queryById(14L)); // its DAO is fetched once a JVM, so the record would reach the next test
    }

    @Test
    public void aChosenSelectionIsDownloadedAndThenOpensFromTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = login("carol", "carol123");
        FragmentActivity library = (FragmentActivity) open(tapApp(main, "Documents"));
        RecyclerView list = tab(library, R.id.rb_list, "list", "Welcome");
        row(list, "Welcome").performClick();
        assertEquals(library.getString(R.string.doc_not_support_privew), lastToast());

        click(library, R.id.ly_download);
        assertEquals(library.getString(R.string.idoc_choose_download), lastToast());

        click(library, R.id.toolbar_right_text_bt);
        row(list, "Welcome").performClick();
        click(library, R.id.ly_download);
        question().findViewById(R.id.confirm).performClick();
        confirmMobileDownload(library);
        idleUntil(() -> {
            startServices();
            DocDownload saved = DocDownLoadUtil.queryById(11L);
            return saved != null && saved.getState() == 3;
        });
        File file = new File(FileUtil.getIdocDownloadPath(), "Welcome.txt");
        assertEquals("Welcome to the team.", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        ((RadioButton) library.findViewById(R.id.rb_download)).setChecked(true);
        idleUntil(() -> true);
        Fragment downloads = library.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("download");
        assertEquals(1, ((RecyclerView) downloads.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // the footer only: nothing left downloading

        RecyclerView done = tab(library, R.id.rb_list, "list", "Welcome");
        row(done, "Welcome").performClick();
        Intent opened = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("Welcome.txt"));
    }

    @Test
    public void aDownloadFromTheListFinishesAfterTheScreenIsLeft() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login("carol", "carol123");
        ActivityController<DocmentActivity_> screen = Robolectric.buildActivity(DocmentActivity_.class).setup();
        DocmentActivity_ library = screen.get();
        RecyclerView list = tab(library, R.id.rb_list, "list", "Welcome");
        click(library, R.id.toolbar_right_text_bt);
        row(list, "Welcome").performClick();
        click(library, R.id.ly_download);
        question().findViewById(R.id.confirm).performClick();
        confirmMobileDownload(library);
        screen.pause().stop().destroy(); // the user leaves the documents before the download runs
        idleUntil(() -> {
            startServices();
            DocDownload saved = DocDownLoadUtil.queryById(11L);
            return saved != null && saved.getState() == 3;
        });
        DocDownLoadUtil.delete(DocDownLoadUtil.queryById(11L)); // its DAO is fetched once a JVM, so the record would reach the next test
    }
}
