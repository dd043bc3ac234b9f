/*
 * Shows the documents and subfolders of one folder, identified by the "cId" extra. It lets the
 * user open folders, preview or open files, or switch to choose mode to mail or download several
 * items. initViews sets up the toolbar, list adapter, pull-to-refresh and item clicks, then loads
 * the folder with getList. The field list is the one shared model: getList refills it, clicks
 * toggle the checked flag of its items, and the mail and download actions read those flags back.
 * Both actions end by leaving choose mode and clearing every check.
 */
package com.zallevan.virsical.idoc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.approve.util.FeedDialog;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.adapter.DocListAdapter;
import com.zallevan.virsical.idoc.intface.MyItemClickListener;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.idoc.model.result.DocCateResult;
import com.zallevan.virsical.idoc.model.result.ZipInfoResult;
import com.zallevan.virsical.idoc.model.send.SendMailInfo;
import com.zallevan.virsical.idoc.util.DocClickStatistics;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.idoc.util.SwipRecycSetting;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 简述：目录详情界面
 *
 */
@EActivity(R.layout.activity_doc_list)
public class DocListActivity extends BaseActivityWithPattern {

    /**
     * 从服务器根路径打开本界面的Action
     */
    public static final String ACTION_OPEN_FROM_ROOT = "action_open_from_root";

    /**
     * The Recyclerview.
     */
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The Swip refresh.
     */
    @ViewById(R.id.swipRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Bottom action bar holding the mail and download buttons; it is visible only while choose
     * mode is on.
     */
    @ViewById(R.id.ly_bottom)
    LinearLayout ly_bottom;

    /**
     * Mail button in the bottom bar; its click goes to MailClick.
     */
    @ViewById(R.id.ly_mail)
    LinearLayout ly_mail;

    /**
     * Download button in the bottom bar; its click goes to downloadClick.
     */
    @ViewById(R.id.ly_download)
    LinearLayout ly_download;

    /**
     * The Adapter.
     */
    private DocListAdapter adapter;

    /**
     * The Last visible item.
     */
    private int lastVisibleItem;

    /**
     * The C id.
     */
    private int cId;

    /**
     * 是否是选择模式
     */
    private boolean isChoose;

    /**
     * The List.
     */
    private List<DocInfo> list = new ArrayList<>();

    /**
     * Init views.
     */
    @AfterViews
    void initViews() {
        // Order matters: init must create the adapter before getList, because getList's success
        // callback writes into that adapter.
        setTitle();
        init();
        getList();
    }

    /**
     * Registers the toolbar right button as the choose/cancel toggle, comparing the button text
     * with the choose string to tell which state it is in. The mail and download success paths
     * call this again, which registers the button afresh with the choose label.
     */
    private void setTitle() {
        showToolbarRightBtn(R.string.idoc_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getToolbar().rightBt.getText().equals(getString(R.string.idoc_choose))) {
                    getToolbar().setRightBtText(getString(R.string.cancel));
                    isChoose = true;
                    ly_bottom.setVisibility(View.VISIBLE);
                } else {
                    getToolbar().setRightBtText(getString(R.string.idoc_choose));
                    isChoose = false;
                    ly_bottom.setVisibility(View.GONE);
                }
                // The adapter needs the new mode before the redraw so every row is rebuilt in or
                // out of choose mode.
                adapter.setChoose(isChoose);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击后跳转到搜索页面
     */
    @Click(R.id.ly_search)
    void SearchClick() {
        // Opens the search screen with no extras, so the search is not limited to the current
        // folder.
        Intent intent = new Intent();
        intent.setClass(DocListActivity.this, IdocSearchActivity_.class);
        startActivity(intent);
    }

    /**
     * 点击后邮寄选中的文件
     */
    @Click(R.id.ly_mail)
    void MailClick() {
        mailFile();
    }

    /**
     * 邮寄选中的文件
     */
    public void mailFile() {

        // Mailing only works on checked items, so outside choose mode the click does nothing.
        if (!isChoose) {
            return;
        }

        final StringBuilder idList = new StringBuilder();
        //用来拼接用于显示在标题的名称
        final StringBuilder nameList = new StringBuilder();
        //判断是否选中的有目录
        boolean isContainFloder = false;
        // Checked folders only set a flag, because folders cannot be mailed. Each checked document
        // adds its id and name with a trailing comma, e.g. ids 12 and 15 give "12,15,".
        for (DocInfo info : list) {
            if (info.isChecked() && info.getType().equals("category")) {
                isContainFloder = true;
            } else if (info.isChecked() && !info.getType().equals("category")) {
                idList.append(info.getdId() + ",");
                nameList.append(info.getName() + ",");
            }
        }

        //选择的项目包括目录
        if (isContainFloder) {
            ToastUtils.sendWarningVToast(R.string.idoc_no_floder);
            return;
        }

        //未选中任何项目
        if (StringUtil.isBlank(idList.toString())) {
            ToastUtils.sendWarningVToast(R.string.idoc_choose_send);
            return;
        }

        FeedDialog.INSTANCE.sendMailDialog(this, new FeedDialog.SendMailCallback() {
            @Override
            public void sure(String recipient) {
                //发送邮件目标为空
                if (StringUtil.isBlank(recipient)) {
                    ToastUtils.sendWarningVToast(R.string.idoc_recipient_null);
                    return;
                }

                //收件人不为空，校验每个邮件地址
                String[] mail;
                if (recipient.contains(";")) {
                    mail = recipient.split(";");
                } else {
                    mail = new String[1];
                    mail[0] = recipient;
                }

                // A single malformed address stops the whole send before any request is made.
                for (int i = 0; i < mail.length; i++) {
                    //邮件地址有不正确的，则中断此次邮件发送
                    if (!Util.isEmail(mail[i])) {
                        ToastUtils.sendWarningVToast(R.string.idoc_email_address_not_correct);
                        return;
                    }
                }

                RequestListener listener = new RequestListener<BaseResult>() {
                    @Override
                    public void onError(String errorMsg, String showMsg) {
                        ToastUtils.sendErrorVToast(showMsg);
                    }

                    @Override
                    public void success(BaseResult res) {
                        // After a successful send, all checks are cleared and choose mode is left,
                        // the same reset that startDownLoadFile performs.
                        for (DocInfo info : list) {
                            info.setChecked(false);
                        }
                        isChoose = false;
                        ly_bottom.setVisibility(View.GONE);
                        adapter.setChoose(false);
                        adapter.notifyDataSetChanged();
                        setTitle();
                        ToastUtils.sendSuccessVToast(R.string.idoc_send_success);
                    }
                };

                ObjectNetworkHelper net = new ObjectNetworkHelper(listener);
                // Only the first chosen document name goes into the request: "A,B," splits into
                // ["A","B"], and "A" is used. The id list keeps its trailing comma.
                SendMailInfo info = new SendMailInfo(recipient, idList.toString(), nameList.toString().split(",")[0]);
                net.sendPutJsonRequest(ServerUrlType.DOC.getUrl() + "/rest/documentService/sendMail", info, DocListActivity.this);
            }
        });
    }

    /**
     * Init.
     */
    private void init() {
        setToolbarTitle(R.string.idoc_file_list);

        // The caller must supply "cId" in the extras. It names the folder that getList loads.
        Bundle b = getIntent().getExtras();
        cId = b.getInt("cId");
        adapter = new DocListAdapter(DocListActivity.this);
        // Sets the adapter's initial "more" status to 2. The scroll listener later cycles it
        // through 0, 1 and back to 2.
        adapter.changeMoreStatus(2);
        SwipRecycSetting.setting(swipeRefresh, this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads the whole folder. getList turns the spinner off on both success
        // and error.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Position equal to list.size() means the row just after the last item is visible.
                // For example, with 20 items that is position 20.
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int previousCount = adapter.getItemCount();
                //列表已满整页且滑到底部时显示加载状态
                if (list.size() >= 10 && list != null && list.size() % 10 == 0
                        && lastItemPosition == list.size()) {
                    adapter.changeMoreStatus(0);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == previousCount) {
                        //recyclerView状态改变并停止
                        adapter.changeMoreStatus(1);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                adapter.changeMoreStatus(2);
                            }
                        }, 1200);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the last visible position up to date during scrolling, because
                // onScrollStateChanged compares it with the item count when the scroll settles.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DocInfo info = list.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // In choose mode a click only flips the item's checked flag and redraws. No
                // navigation happens.
                if (isChoose) {
                    if (info.isChecked()) {
                        info.setChecked(false);
                    } else {
                        info.setChecked(true);
                    }
                    adapter.setLists(list);
                    adapter.notifyDataSetChanged();
                } else {
                    switch (info.getType()) {
                        case "category":
                            //记录点击目录的次数
                            if (isSecondDir()) {
                                DocClickStatistics.clickCategory(list.get(position).getcId());
                            }
                            // Opens a new instance of this screen for the subfolder, passing its
                            // cId. The new instance has no action set, so clicks inside it are not
                            // counted as folder clicks.
                            intent.setClass(DocListActivity.this, DocListActivity_.class);
                            bundle.putInt("cId", list.get(position).getcId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        default:
                            //点击某个文件去查看的时候
                            DocClickStatistics.clickDoc(list.get(position).getdId());
                            // A stored download record means the file should be on disk, so it is
                            // opened locally. If it has gone missing or its path falls outside the
                            // download folder, the user is told to download it again. Otherwise
                            // previewDoc handles the file.
                            if (DocDownLoadUtil.queryById(info.getdId()) != null) {
                                File localFile = getLocalDocFile(info);
                                if (localFile != null && DocDownLoadUtil.isFileExist(info)) {
                                    FileUtil.openFile(localFile);
                                } else {
                                    ToastUtils.sendErrorVToast(R.string.idoc_deleted_reload);
                                }
                            } else {
                                previewDoc(DocListActivity.this, info);
                            }
                    }
                }
            }
        });
    }

    /**
     * 预览一个文件
     */
    public static void previewDoc(Activity activity, DocInfo info) {
        //如果本地已经下载了该文档，直接以本地文件预览
        if (DocDownLoadUtil.queryById(info.getdId()) != null) {
            File localFile = getLocalDocFile(info);
            if (localFile != null && DocDownLoadUtil.isFileExist(info)) {
                FileUtil.openFile(localFile);
            } else {
                ToastUtils.sendErrorVToast(R.string.idoc_deleted_reload);
            }
        } else {
            if (StringUtil.isNotBlank(info.getDocDownUrl())) {
                //文档有下载地址时在线预览
                Intent intent = new Intent(activity, OnlinePreviewActivity_.class);
                intent.putExtra("docInfo", info);
                activity.startActivity(intent);
            } else {
                //支持的图片格式
                final String PIC_TYPE = "JPG,PNG,BMP,GIF,JPEG,TIFF,PSD,SWF,SVG";
                //如果是图片格式那么启动图片预览
                if (Arrays.asList(PIC_TYPE.split(",")).contains(info.getDocType().toUpperCase())) {
                    // The image is loaded from the server URL joined with the document's relative
                    // URL.
                    ImagePagerActivity.showOnePic(activity, null, PrefName.getServerUrl() + info.getDocUrl());
                } else {
                    //不是图片格式则提示不支持预览
                    ToastUtils.sendWarningVToast(R.string.doc_not_support_privew);
                }
            }
        }
    }

    /**
     * 点击后下载选中的文件
     */
    @Click(R.id.ly_download)
    void downloadClick() {
        downLoadCheckFile();
    }

    /**
     * 获取当前目录中所有的文档 & 目录，并显示在界面中
     */
    private void getList() {
        // Loads the folder's contents. Note that the folder id from the "cId" extra is sent under
        // the parameter name "dId".
        String url = ServerUrlType.DOC.getUrl() + "/rest/categoryService/userCategory";

        RequestListener listener = new RequestListener<DocCateResult>() {
            @Override
            public void onError(String errorMsg, String showMsg) {
                ToastUtils.sendErrorVToast(showMsg);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void success(DocCateResult docCateResult) {
                // The list is replaced rather than appended to, with folders placed ahead of
                // documents. The adapter shares the same list instance that the click handlers
                // read.
                list.clear();
                list.addAll(docCateResult.getResObj().getCategory());
                list.addAll(docCateResult.getResObj().getDocument());
                adapter.setLists(list);
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        };

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", PrefName.getToken()));
        params.add(new BasicNameValuePair("dId", cId + ""));

        ObjectNetworkHelper net = new ObjectNetworkHelper(listener);
        net.sendGETRequestWithoutToken(url, params, DocListActivity.this);
    }

    /**
     * 下载选中的文件
     */
    public void downLoadCheckFile() {

        // Checked folders and documents are collected into separate comma lists, e.g. catIds "3,"
        // and docIds "12,15,". The server expands them into the files that make up the download.
        final StringBuilder catIdList = new StringBuilder();
        final StringBuilder docIdList = new StringBuilder();

        for (DocInfo info : list) {
            if (info.isChecked()) {
                switch (info.getType()) {
                    case "category":
                        catIdList.append(info.getcId() + ",");
                        break;
                    default:
                        docIdList.append(info.getdId() + ",");
                }
            }
        }

        //用户没有选中任何文件
        if (StringUtil.isBlank(catIdList.toString()) && StringUtil.isBlank(docIdList.toString())) {
            ToastUtils.sendWarningVToast(R.string.idoc_choose_download);
            return;
        }

        // The progress bar stays up until the server answers, and both callbacks hide it.
        showProgBar(R.string.message_group_pro);
        RequestListener listener = new RequestListener<ZipInfoResult>() {
            @Override public void onError(String errorMsg, String showMsg) {
                ToastUtils.sendErrorVToast(showMsg);
                hideProgBar();
            }

            @Override public void success(final ZipInfoResult zipInfoResult) {
                // The total size is the plain sum of each returned file's docSize. For example,
                // 300 + 200 is shown as "500kb".
                final List<DocInfo> zipFile = zipInfoResult.getResObj().getZipFile();
                int downloadAllSize = 0;
                for (DocInfo docInfo : zipFile) {
                    downloadAllSize += docInfo.getDocSize();
                }

                // The dialog is built on BaseActivity.topActivity rather than on this activity.
                // The download starts only when the user confirms.
                new VAlertDialog.Builder(BaseActivity.topActivity).setMessage(getString(R.string.idoc_download_all) + downloadAllSize + "kb")
                        .setTitle(R.string.idoc_download_prompt).setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownLoadFile(zipFile);
                    }
                }).setNegativeButton(R.string.btn_cancel, null).show();

                hideProgBar();
            }
        };

        ObjectNetworkHelper net = new ObjectNetworkHelper(listener);
        String url = ServerUrlType.DOC.getUrl() + "/rest/categoryService/docZip";

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", PrefName.getToken()));
        params.add(new BasicNameValuePair("catIds", catIdList.toString()));
        params.add(new BasicNameValuePair("docIds", docIdList.toString()));
        net.sendGETRequestWithoutToken(url, params, DocListActivity.this);
    }

    /**
     * The parameter list is the server's expanded file list and hides the field. The screen's own
     * items are reached through this.list in the reset below.
     */
    public void startDownLoadFile(List<DocInfo> list) {
        // Each file is started on its own. downloadOneFile skips any file whose local path falls
        // outside the download folder.
        for (int i = 0; i < list.size(); i++) {
            //循环开始下载文件
            downloadOneFile(list.get(i));
        }

        // Choose mode is turned off and all checks on screen are cleared here.
        for (DocInfo info : this.list) {
            info.setChecked(false);
        }
        isChoose = false;
        ly_bottom.setVisibility(View.GONE);
        adapter.setChoose(false);
        adapter.notifyDataSetChanged();
        setTitle();
    }

    /**
     * 返回文档在下载目录中的本地文件，不在下载目录内时返回null
     */
    private static File getLocalDocFile(DocInfo info) {
        // Builds "<download dir>/<name>.<docType>" and returns it only if its canonical path stays
        // inside the canonical download directory. For example, a name such as "../x" resolves
        // outside that directory and gives null, as does any IOException.
        String basePath = String.valueOf(FileUtil.getIdocDownloadPath());
        File file = new File(basePath + File.separator + info.getName() + "." + info.getDocType());
        try {
            String base = new File(basePath + File.separator).getCanonicalPath();
            // Adding the separator prevents a false match on a sibling folder whose name starts
            // with the same text as the download directory.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private void downloadOneFile(final DocInfo docInfo) {
        File localFile = getLocalDocFile(docInfo);
        // A document with no valid local path is skipped without any message.
        if (localFile == null) {
            return;
        }
        final DocDownload docDownload = new DocDownload();
        docDownload.setDocUrl(docInfo.getDocUrl());
        docDownload.setDocId((long) docInfo.getdId());
        docDownload.setDocName(docInfo.getName());
        docDownload.setDocType(docInfo.getDocType());
        docDownload.setDocSize(docInfo.getDocSize());
        //下载中
        docDownload.setState(1);
        // Any earlier record for this document id is removed so that the save in downloadAdded
        // does not leave two records.
        DocDownload tmpDwLoad = DocDownLoadUtil.queryById(docDownload.getDocId());
        if (tmpDwLoad != null) {
            DocDownLoadUtil.delete(tmpDwLoad);
        }
        //删除可能存在的旧文件
        FileDownLoad.deleteDownload(PrefName.getServerUrl() + docInfo.getDocUrl());
        //调用下载工具类进行下载
        DocDownLoadUtil.FileDownLoad(docDownload, new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void downloadStart(String name) {
                //start not do that
            }

            @Override
            public void progressUpdate(String name, int progress) {
                //Downloading
            }

            @Override
            public void downloadAdded(String name) {
                // The record is saved only once the downloader reports the task as added, with the
                // state 1 set above.
                DocDownLoadUtil.save(docDownload);
                Intent intent = new Intent("action_downloading");
                sendBroadcast(intent);
            }

            @Override
            public void downloadFinishError(String name, String errorMsg) {
            }

            @Override
            public void downloadFinish(String name, File apkFile) {
                // Redraws the list so that rows can reflect the finished download before the
                // record moves to state 3.
                adapter.notifyDataSetChanged();

                //下载完成
                docDownload.setState(3);
                DocDownLoadUtil.updateState(docDownload);
                Intent intent = new Intent("action_downloading");
                sendBroadcast(intent);
            }

            @Override
            public void downloadCancel(String name) {

            }
        });
    }

    /**
     * 收否从根路径开始打开
     */
    private boolean isSecondDir() {
        // Returns true only when the launching intent's action is ACTION_OPEN_FROM_ROOT.
        return ACTION_OPEN_FROM_ROOT.equals(getIntent().getAction());
    }

    @Override protected boolean showToolBar() {
        return true;
    }
}
