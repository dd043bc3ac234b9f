/*
 * Downloads one document, passed in the launch intent as a serialized DocInfo, and then shows it.
 * When the preview type is "PDF", the file is rendered in an embedded PDFView. Otherwise the
 * screen closes and the file goes to FileUtil.openFile. During the download the screen shows a
 * type icon, the file name and a progress bar, all driven by a listener registered for the
 * download URL. Page changes in the PDF view update a "page/count" label.
 */
package com.zallevan.virsical.idoc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_online_preview)
public class OnlinePreviewActivity extends BaseActivityWithPattern {

    /**
     * Launchers must put the DocInfo under this key; IdocSearchActivity does.
     */
    public static final String BUNDLE_TO_DOCINFO = "docInfo";

    private DocInfo docInfo;
    @ViewById(R.id.pdfView)
    PDFView pdfView;
    @ViewById(R.id.progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.text)
    TextView text;

    @ViewById(R.id.ly_pdf)
    RelativeLayout ly_pdf;
    @ViewById(R.id.ly_pre)
    RelativeLayout ly_pre;
    @ViewById(R.id.iv_doc_type)
    ImageView iv_doc_type;
    @ViewById(R.id.tv_doc_name)
    TextView tv_doc_name;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void init() {
        // initData must come first, because initViews reads docInfo.
        initData();
        initViews();
    }

    private void initData() {
        docInfo = (DocInfo) getIntent().getExtras().getSerializable(BUNDLE_TO_DOCINFO);
    }

    private void initViews() {
        setToolbarTitle(R.string.idoc_online_preview);
        // Stays 0 for types outside the four office types, and setBackgroundResource(0) clears the
        // background.
        int iconId = 0;
        switch (docInfo.getDocType()) {
            case DocmentActivity.WORD:
                iconId = R.mipmap.icon_word;
                break;
            case DocmentActivity.PDF:
                iconId = R.mipmap.icon_pdf;
                break;
            case DocmentActivity.PPT:
                iconId = R.mipmap.icon_ppt;
                break;
            case DocmentActivity.EXCEL:
                iconId = R.mipmap.icon_excel;
                break;
            default:
                break;
        }

        iv_doc_type.setBackgroundResource(iconId);
        // For example, a name of "report" with type "PDF" shows "report.PDF".
        tv_doc_name.setText(docInfo.getName() + "." + docInfo.getDocType());

        // The same string is both the key for the listener and the address that is downloaded.
        String docUrl = PrefName.getServerUrl() + docInfo.getDocDownUrl();
        // The listener is registered before downloadFile is called, keyed by the same URL.
        FileDownLoad.requestUpdateProgress(docUrl, new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void progressUpdate(String url, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void downloadAdded(String s) {

            }

            @Override
            public void downloadFinish(String mornitorKey, File file) {
                // The choice uses docPreviewType, not docType. A WORD document whose preview type
                // is "PDF" is still shown in the PDFView.
                if (docInfo.getDocPreviewType().equals("PDF")) {
                    // Switches from the download panel to the PDF panel.
                    ly_pdf.setVisibility(View.VISIBLE);
                    ly_pre.setVisibility(View.GONE);
                    // A missing, absent or zero-length file is not loaded; the user sees a failure
                    // toast and the screen closes.
                    if (null != file && file.exists() && file.length() > 0) {
                        try {
                            // The view opens on page 1 with vertical swiping, and
                            // onPageChangeListener keeps the page label current.
                            pdfView.fromFile(file)
                                    .swipeVertical(true)
                                    .defaultPage(1)
                                    .onPageChange(onPageChangeListener)
                                    .load();
                        } catch (Exception e) {
                            // Any load failure gets the same toast and closes the screen, just
                            // like a missing file.
                            e.printStackTrace();
                            Util.sendToast(R.string.preview_pdf_failed);
                            finish();
                        }
                    } else {
                        Util.sendToast(R.string.preview_pdf_failed);
                        finish();
                    }
                } else {
                    // Files that are not previewed as PDF leave this screen and are handed to
                    // FileUtil.openFile.
                    finish();
                    FileUtil.openFile(file);
                }
            }

            @Override
            public void downloadStart(String s) {

            }

            @Override
            public void downloadFinishError(String mornitorKey, String error) {
                // The error text is shown as received, and the screen closes.
                ToastUtils.sendErrorVToast(error);
                finish();
            }

            @Override
            public void downloadCancel(String s) {

            }
        });
        FileDownLoad.downloadFile(docUrl, false, true, false);
    }

    /**
     * Used by the PDF loader. For page 3 of 10 the label reads "3/10".
     */
    OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            text.setText(page + "/" + pageCount);
        }
    };

}
