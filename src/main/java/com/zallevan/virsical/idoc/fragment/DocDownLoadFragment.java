/*
 * Lists the document downloads recorded locally and lets the user delete one entry, or start or
 * pause all of them with a single toggle row. The list is read from
 * DocDownLoadUtil.queryAllIsDownload when the view is built, and again whenever an
 * "action_downloading" broadcast arrives; DocListFragment sends that broadcast when a download is
 * added or finishes. The toggle row keeps an integer tag, 1 to start all and 2 to pause all.
 * setStartOrFinish derives the tag from the live download status, and allSatrtOrFinish flips it
 * after acting. The receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.zallevan.virsical.idoc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.adapter.DocDownloadAdapter;
import com.zallevan.virsical.idoc.intface.MyItemLongClickListener;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.idoc.util.SwipRecycSetting;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载
 */
public class DocDownLoadFragment extends Fragment {
    
    private View view;
    private RecyclerView recyclerView;
    private DocDownloadAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private List<DocDownload> list = new ArrayList<>();
    private LinearLayout ly_start_finish;
    private TextView tv_start_finish;
    /**
     * Must equal the literal action string that DocListFragment broadcasts, or the receiver never
     * fires.
     */
    public static final String ACTION_NAME_DOING = "action_downloading";
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_download, container, false);
	initViews();
	registerBoradcastReceiver();
	return view;
    }
    
    private void initViews() {
	adapter = new DocDownloadAdapter(getContext());
	adapter.changeMoreStatus(2);
	swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipRefresh);
	recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
	ly_start_finish = (LinearLayout) view.findViewById(R.id.ly_start_finish);
	tv_start_finish = (TextView) view.findViewById(R.id.tv_start_finish);
	SwipRecycSetting.setting(swipeRefresh, getActivity());
	LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
	recyclerView.setLayoutManager(linearLayoutManager);
	recyclerView.setHasFixedSize(true);
	recyclerView.setAdapter(adapter);
	list = DocDownLoadUtil.queryAllIsDownload();
	adapter.setLists(list);
	adapter.notifyDataSetChanged();
	swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    
	    @Override
	    public void onRefresh() {
		// Pulling to refresh reloads nothing; it only hides the spinner after 1200 ms, since the
		// list changes only through broadcasts and deletes.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
			swipeRefresh.setRefreshing(false);
		    }
		}, 1200);
	    }
	});
	adapter.setOnItemLongClickListener(new MyItemLongClickListener() {
	    @Override
	    public void onItemLongClick(View view, final int postion) {
		new VSelectDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.btn_delete)}, null, new VSelectDialog.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
			    // Here position indexes the fragment's list, which was handed to the adapter, so
			    // the tapped row and the removed record are the same entry.
			    DocDownload docDownload = list.get(postion);
			    list.remove(docDownload);
			    adapter.setLists(list);
			    adapter.notifyDataSetChanged();
			    // The downloader keys tasks by server base URL plus the record's relative URL;
			    // every method here and in DocListFragment builds the key this same way.
			    String url = PrefName.getServerUrl() + docDownload.getDocUrl();
			    // Both the downloader task and the database record are removed, so the entry does
			    // not come back on the next query.
			    FileDownLoad.deleteDownload(url);
			    DocDownLoadUtil.delete(docDownload);
			    setStartOrFinish();
			}
		    }
		}).show();
	    }
	});
	setStartOrFinish();
	ly_start_finish.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		if (list == null || list.isEmpty()) {
		    return;
		}
		// setStartOrFinish runs just before this listener is attached, so the tag is already set
		// to an Integer when a click arrives.
		int tag = (int) ly_start_finish.getTag();
		switch (tag) {
		    case 1:
			allSatrtOrFinish(true);
			break;
		    case 2:
			allSatrtOrFinish(false);
			break;
		    default:
			break;
		}
		
	    }
	    
	});
    }
    
    // 全部开始或者结束
    private void allSatrtOrFinish(boolean start) {
	// For each record, a start queues the download as "docName.docType" into the idoc download
	// folder, and a pause cancels the task under the same URL key.
	for (DocDownload docDownload : list) {
	    String url = PrefName.getServerUrl() + docDownload.getDocUrl();
	    if (start) {
		FileDownLoad.downloadFile(url, docDownload.getDocName() + "." + docDownload.getDocType(), FileUtil.getIdocDownloadPath(), false, true, false);
	    }
	    else {
		FileDownLoad.cancelDownload(url); // 暂停
	    }
	    adapter.notifyDataSetChanged();
	}
	// The tag and label are flipped to the opposite action: after starting all, the tag becomes 2,
	// so the next tap pauses all.
	ly_start_finish.setTag(start ? 2 : 1);
	tv_start_finish.setText(start ? R.string.idoc_all_suspended_download : R.string.idoc_return_all_download);
    }
    
    
    
    /**
     * 注册广播接受者
     */
    public void registerBoradcastReceiver() {
	IntentFilter myIntentFilter = new IntentFilter();
	myIntentFilter.addAction(ACTION_NAME_DOING);
	// The receiver is registered on the activity, so it must be unregistered in onDestroy, or the
	// activity leaks it.
	getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	
    }
    
    /**
     * 广播接受者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    // The list is refilled in place rather than replaced, so the adapter keeps working on the
	    // same list object.
	    if (action.equals(ACTION_NAME_DOING)) {
		list.clear();
		list.addAll(DocDownLoadUtil.queryAllIsDownload());
		adapter.setLists(list);
		adapter.notifyDataSetChanged();
		setStartOrFinish();
		System.out.println("action:" + list.size());
	    }
	}
    };
    
    
    @Override
    public void onDestroy() {
	super.onDestroy();
	getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    
    public void setStartOrFinish() {
	// The field is replaced by a fresh query, so the toggle reflects the database and not earlier
	// in-memory edits.
	list = DocDownLoadUtil.queryAllIsDownload();
	// If any task is active, the button offers "pause all" (tag 2); otherwise it offers "start
	// all" (tag 1).
	if (checkHaveStart(list)) {
	    ly_start_finish.setTag(2);
	    tv_start_finish.setText(R.string.idoc_all_suspended_download);
	}
	else {
	    tv_start_finish.setText(R.string.idoc_return_all_download);
	    ly_start_finish.setTag(1);
	}
    }
    
    
    /**
     * 判断是否有任务在下载 （有返回true，没有返回false）
     * @param list
     * @return
     */
    public boolean checkHaveStart(List<DocDownload> list) {
	for (DocDownload docDownload : list) {
	    String url = PrefName.getServerUrl() + docDownload.getDocUrl();
	    // A status of 1 or 7 counts as started, and the first such record returns true. An empty
	    // list returns false, so the button then offers "start all".
	    if (FileDownLoad.getFileDownloadStatus(url) == 1 || FileDownLoad.getFileDownloadStatus(url) == 7) {
		return true;
	    }
	}
	return false;
    }
    
    
}
