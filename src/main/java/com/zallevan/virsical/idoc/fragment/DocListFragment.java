/*
 * Shows the server's document categories and documents in one list, with a choose mode where items
 * are ticked for a zip download or for mailing. getList fetches userCategory and places categories
 * ahead of documents in a single list, which the adapter and every handler index by position. A
 * tap toggles the tick in choose mode, opens a child DocListActivity_ for a category, or opens or
 * previews a document. downLoadCheckFile asks docZip for the files behind the ticked items and
 * confirms their total size. startDownLoadFile then queues each file and broadcasts
 * "action_downloading" so DocDownLoadFragment reloads. The host activity must be a
 * DocmentActivity, because both the download path and the mail path cast to it.
 */
package com.zallevan.virsical.idoc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.util.FeedDialog;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.activity.DocListActivity;
import com.zallevan.virsical.idoc.activity.DocListActivity_;
import com.zallevan.virsical.idoc.activity.DocmentActivity;
import com.zallevan.virsical.idoc.activity.IdocSearchActivity_;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文件列表界面
 */
public class DocListFragment extends Fragment {
    
    private View view;
    
    private RecyclerView recyclerView;
    private DocListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private List<DocInfo> list = new ArrayList<>();
    /**
     * Set in onScrolled and read in onScrollStateChanged, to tell whether the adapter's last row
     * was reached when scrolling stops.
     */
    private int lastVisibleItem;
    private ProgressDialog progressDialog;
    
    private boolean isChoose;
    
    private LinearLayout ly_search;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_list, container, false);
	initViews();
	getList();
	return view;
    }
    
    private void getList() {
	// 获取列表
	String url = ServerUrlType.DOC.getUrl() + "/rest/categoryService/userCategory";
	RequestListener listener = new RequestListener<DocCateResult>() {
	    
	    @Override
	    public void success(DocCateResult result) {
		// The list is cleared and refilled in place, categories first, so positions seen by the
		// adapter and by the click handlers agree.
		list.clear();
		list.addAll(result.getResObj().getCategory());
		list.addAll(result.getResObj().getDocument());
		adapter.setLists(list);
		adapter.notifyDataSetChanged();
		swipeRefresh.setRefreshing(false);
	    }
	    
	    @Override
	    public void onError(String code, String message) {
		ToastUtils.sendErrorVToast(message);
		swipeRefresh.setRefreshing(false);
	    }
	};
	List<NameValuePair> nameValuePairs = new ArrayList<>();
	nameValuePairs.add(new BasicNameValuePair("token", PrefName.getToken()));
	// dId is always sent as 0, so this fragment always loads the same level.
	nameValuePairs.add(new BasicNameValuePair("dId", 0 + ""));
	ObjectNetworkHelper requestHelper = new ObjectNetworkHelper(listener);
	requestHelper.sendGETRequestWithoutToken(url, nameValuePairs, this);
    }
    
    
    
    
    private void initViews() {
	
	ly_search = (LinearLayout) view.findViewById(R.id.ly_search);
	adapter = new DocListAdapter(getActivity());
	adapter.changeMoreStatus(2);
	swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipRefresh);
	recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
	SwipRecycSetting.setting(swipeRefresh, getActivity());
	LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
	recyclerView.setLayoutManager(linearLayoutManager);
	recyclerView.setHasFixedSize(true);
	recyclerView.setAdapter(adapter);
	
	swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    
	    @Override
	    public void onRefresh() {
		// Pull to refresh simply refetches; both success and onError stop the spinner.
		getList();
	    }
	});
	
	ly_search.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), IdocSearchActivity_.class);
		startActivity(intent);
	    }
	});
	recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
		int itemCount = adapter.getItemCount();
		// The footer logic runs only when the list holds a nonzero multiple of 10. For example, 25
		// items gives 25 % 10 = 5 and returns, while 20 continues.
		if (list.size() < 10) {
		    return;
		}
		if (list == null) {
		    return;
		}
		if (list.size() % 10 != 0) { // 已经加载完所有数据
		    return;
		}
		// Only the footer status changes here: 0, then 1 if scrolling stopped on the last adapter
		// row, then 2 after 1200 ms. No further page is requested.
		if (lastVisibleItemPosition == list.size()) {
		    adapter.changeMoreStatus(0);
		    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == itemCount) {
			adapter.changeMoreStatus(1);
			new Handler().postDelayed(new Runnable() {
			    
			    @Override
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
		lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		
	    }
	});
	
	adapter.setOnItemClickListener(new MyItemClickListener() {
	    @Override
	    public void onItemClick(View view, int postion) {
		DocInfo docInfo = list.get(postion);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// In choose mode a tap only flips the item's check and redraws; nothing is opened.
		if (isChoose) {
		    if (docInfo.isChecked()) {
			docInfo.setChecked(false);
		    }
		    else {
			docInfo.setChecked(true);
		    }
		    adapter.notifyDataSetChanged();
		}
		else {
		    switch (docInfo.getType()) {
			case "category":
			    // The click is recorded, then the category id is passed as "cId" to
			    // DocListActivity_, which shows that category's contents.
			    DocClickStatistics.clickCategory(list.get(postion).getcId());
			    bundle.putInt("cId", list.get(postion).getcId());
			    intent.putExtras(bundle);
			    intent.setClass(getActivity(), DocListActivity_.class);
			    startActivity(intent);
			    break;
			default:
			    // A document with a local download record is opened from disk, or a toast says it
			    // must be reloaded if the file is gone. Without a record, the document is
			    // previewed.
			    DocClickStatistics.clickDoc(list.get(postion).getdId());
			    // 文件存在则直接打开
			    if (DocDownLoadUtil.queryById(docInfo.getdId()) != null) {
				// 判断文件是否存在
				if (DocDownLoadUtil.isFileExist(docInfo)) {
				    // The path is built as name plus "." plus docType, the same file name
				    // DocDownLoadFragment uses when it queues downloads.
				    FileUtil.openFile(new File(FileUtil.getIdocDownloadPath() +
					    File.separator + docInfo.getName() + "." + docInfo.getDocType()));
				}
				else {
				    ToastUtils.sendErrorVToast(R.string.idoc_deleted_reload);
				}
			    }
			    else {
				DocListActivity.previewDoc(getActivity(), docInfo);
			    }
			    break;
		    }
		}
	    }
	});
    }
    
    
    /**
     * Every check is cleared on entering or leaving choose mode, so no earlier selection carries
     * over.
     */
    public void isChoose(boolean isChoose) {
	this.isChoose = isChoose;
	for (DocInfo docInfo : list) {
	    docInfo.setChecked(false);
	}
	adapter.setLists(list);
	adapter.setChoose(isChoose);
	adapter.notifyDataSetChanged();
    }
    
    /**
     * 获取zip大小
     */
    public void downLoadCheckFile() {
	// Each id is appended with a trailing comma. For example, a checked category 3 and documents 5
	// and 8 give catIds "3," and docIds "5,8,".
	StringBuilder catIds = new StringBuilder();
	StringBuilder docIds = new StringBuilder();
	for (DocInfo docInfo : list) {
	    if (docInfo.isChecked()) {
		switch (docInfo.getType()) {
		    case "category":
			catIds.append(docInfo.getcId() + ",");
			break;
		    default:
			docIds.append(docInfo.getdId() + ",");
			break;
		}
	    }
	}
	// With nothing checked, both strings are empty, so only a warning is shown and no request is
	// sent.
	if (StringUtil.isBlank(catIds.toString()) && StringUtil.isBlank(docIds.toString())) {
	    ToastUtils.sendWarningVToast(R.string.idoc_choose_download);
	    return;
	}
	String url = ServerUrlType.DOC.getUrl() + "/rest/categoryService/docZip";
	progressDialog = new ProgressDialog(getActivity());
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setMessage(getString(R.string.message_group_pro));
	progressDialog.show();
	RequestListener listener = new RequestListener<ZipInfoResult>() {
	    
	    @Override
	    public void success(ZipInfoResult result) {
		final List<DocInfo> zipFiles = result.getResObj().getZipFile();
		int size = 0;
		for (DocInfo docInfo : zipFiles) {
		    // The total is the sum of getDocSize over the returned files, shown with a "kb"
		    // suffix. The confirm dialog is built on BaseActivity.topActivity.
		    size += docInfo.getDocSize();
		}
		new VAlertDialog.Builder(BaseActivity.topActivity).setMessage(getString(R.string.idoc_download_all) + size + "kb").setTitle(R.string.idoc_download_prompt)
			.setPositiveButton(R.string.button_ok, new View.OnClickListener() {
			    
			    @Override
			    public void onClick(View v) {
				// 发送广播添加下载
				startDownLoadFile(zipFiles);
				
			    }
			})
			.setNegativeButton(R.string.btn_cancel, null).show();
		// The spinner is dismissed after the confirm dialog is shown, on success and on error
		// alike.
		progressDialog.dismiss();
	    }
	    
	    @Override
	    public void onError(String code, String message) {
		ToastUtils.sendErrorVToast(message);
		progressDialog.dismiss();
	    }
	};
	ObjectNetworkHelper requestHelper = new ObjectNetworkHelper(listener);
	List<NameValuePair> nameValuePairs = new ArrayList<>();
	nameValuePairs.add(new BasicNameValuePair("token", PrefName.getToken()));
	nameValuePairs.add(new BasicNameValuePair("catIds", catIds.toString()));
	nameValuePairs.add(new BasicNameValuePair("docIds", docIds.toString()));
	requestHelper.sendGETRequestWithoutToken(url, nameValuePairs, this);
    }
    
    /**
     * The parameter hides the field, so this loops over the zip files from the server, not over
     * the displayed list. Afterwards it ends choose mode in the adapter and in the host activity.
     */
    public void startDownLoadFile(List<DocInfo> list) {
	for (int i = 0; i < list.size(); i++) {
	    sendBor(list.get(i));
	}
	adapter.setChoose(false);
	adapter.notifyDataSetChanged();
	((DocmentActivity) getActivity()).showRihtBtnChoose();
	((DocmentActivity) getActivity()).docmentFragment.isChoose(false);
    }
    
    private void sendBor(DocInfo docInfo) {
	// The application context is captured now, so the download callbacks can send broadcasts
	// without calling getActivity later.
	final Context appContext = getActivity().getApplicationContext();
	final DocDownload docDownload = new DocDownload();
	docDownload.setDocUrl(docInfo.getDocUrl());
	docDownload.setDocId((long) docInfo.getdId());
	docDownload.setDocName(docInfo.getName());
	docDownload.setDocType(docInfo.getDocType());
	docDownload.setDocSize(docInfo.getDocSize());
	// A new record starts in state 1, and downloadFinish moves it to 3.
	docDownload.setState(1);
	// Any earlier record for the same document id, and any downloader task for the same URL, is
	// removed first, so downloading again replaces the entry instead of duplicating it.
	DocDownload query = DocDownLoadUtil.queryById(docDownload.getDocId());
	if (query != null) {
	    DocDownLoadUtil.delete(query);
	}
	FileDownLoad.deleteDownload(PrefName.getServerUrl() + docInfo.getDocUrl());
	DocDownLoadUtil.FileDownLoad(docDownload, new FileDownLoad.OnDownloadUpdateListener() {
	    
	    @Override
	    public void downloadStart(String url) {
		
	    }
	    
	    @Override
	    public void downloadFinishError(String url, String error) {
		
	    }
	    
	    @Override
	    public void downloadCancel(String url) {
		
	    }
	    
	    @Override
	    public void downloadAdded(String url) {
		// The record is saved only once the downloader reports the task as added. The broadcast
		// then makes DocDownLoadFragment re-query and show it.
		DocDownLoadUtil.save(docDownload);
		Intent intent = new Intent("action_downloading");
		appContext.sendBroadcast(intent);
	    }
	    
	    @Override
	    public void downloadFinish(String fileUrl, File file) {
		adapter.notifyDataSetChanged();
		// On completion the stored state becomes 3, and a second broadcast refreshes the download
		// list and its start/pause toggle.
		docDownload.setState(3);
		DocDownLoadUtil.updateState(docDownload);
		Intent intent = new Intent("action_downloading");
		appContext.sendBroadcast(intent);
	    }
	    
	    @Override
	    public void progressUpdate(String url, int progress) {
		
	    }
	});
    }
    
    public void mailFile() {
	// Mailing works only in choose mode, because selection exists only there.
	if (!isChoose) {
	    return;
	}
	final StringBuilder dIds = new StringBuilder();
	final StringBuilder docNames = new StringBuilder();
	boolean ishasFolder = false;
	for (DocInfo docInfo : list) {
	    // A checked category sets a flag that later aborts with a warning. Checked documents add
	    // "id," to dIds and "name," to docNames.
	    if (docInfo.isChecked() && docInfo.getType().equals("category")) {
		ishasFolder = true;
		continue;
	    }
	    else {
		if (docInfo.isChecked() && !docInfo.getType().equals("category")) {
		    dIds.append(docInfo.getdId() + ",");
		    docNames.append(docInfo.getName() + ",");
		}
	    }
	}
	if (ishasFolder) { // 有文件夹选中的话
	    ToastUtils.sendWarningVToast(R.string.idoc_no_floder);
	    return;
	}
	if (StringUtil.isBlank(dIds.toString())) {
	    ToastUtils.sendWarningVToast(R.string.idoc_choose_send);
	    return;
	}
	FeedDialog.INSTANCE.sendMailDialog(getActivity(),
		new FeedDialog.SendMailCallback() {
		    @Override
		    public void sure(String id) {
			if (StringUtil.isBlank(id)) { // 邮箱地址为空
			    ToastUtils.sendWarningVToast(R.string.idoc_recipient_null);
			    return;
			}
			else { // 邮箱地址不空
			    String[] splitAddress = null;
			    // Recipients are split on ";" and each must pass Util.isEmail. Two addresses
			    // joined by a semicolon give two checks, and the first invalid one aborts with a
			    // warning.
			    if (id.contains(";")) {
				splitAddress = id.split(";");
			    }
			    else {
				splitAddress = new String[]{id};
			    }
			    for (int i = 0; i < splitAddress.length; i++) {
				if (!Util.isEmail(splitAddress[i])) {
				    ToastUtils.sendWarningVToast(R.string.idoc_email_address_not_correct);
				    return;
				}
			    }
			}
			RequestListener listener = new RequestListener<BaseResult>() {
			    
			    @Override
			    public void success(BaseResult result) {
				// The reply can arrive after the fragment has left its activity, when getActivity
				// returns null; the host update is then skipped, but the adapter is still reset.
				if (getActivity() != null) {
				    ((DocmentActivity) getActivity()).showRihtBtnChoose();
				    ((DocmentActivity) getActivity()).docmentFragment.isChoose(false);
				}
				adapter.setChoose(false);
				adapter.notifyDataSetChanged();
				ToastUtils.sendSuccessVToast(R.string.idoc_send_success);
			    }
			    
			    @Override
			    public void onError(String code, String message) {
				ToastUtils.sendErrorVToast(message);
			    }
			};
			ObjectNetworkHelper requestHelper = new ObjectNetworkHelper(listener);
			// All selected ids are sent, including the trailing comma, but only the first selected
			// name is sent. For example, docNames "a.pdf,b.doc," sends "a.pdf".
			SendMailInfo sendMailInfo = new SendMailInfo(id, dIds.toString(), docNames.toString().split(",")[0]);
			requestHelper.sendPutJsonRequest(ServerUrlType.DOC.getUrl() + "/rest/documentService/sendMail", sendMailInfo, this);
			
		    }
		});
    }
}
