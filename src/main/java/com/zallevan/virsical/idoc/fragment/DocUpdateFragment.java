/*
 * Shows a pull-to-refresh list of documents loaded from the document service's undownLoadIds
 * endpoint. Each entry can be opened, or, in choose mode, ticked for batch download or mailing.
 * getList refills the shared list field, which the adapter holds by reference; item clicks,
 * downLoadCheckFile and mailFile all read that same list, so its order and checked flags must
 * match what the adapter shows. The parent switches modes through isChoose, and after a batch
 * download or a successful mail this fragment calls back into DocmentActivity and its
 * docmentFragment to leave choose mode. Each finished download removes its entry from the list.
 */
package com.zallevan.virsical.idoc.fragment;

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

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.util.FeedDialog;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.activity.DocListActivity;
import com.zallevan.virsical.idoc.activity.DocListActivity_;
import com.zallevan.virsical.idoc.activity.DocmentActivity;
import com.zallevan.virsical.idoc.activity.IdocSearchActivity_;
import com.zallevan.virsical.idoc.adapter.DocListAdapter;
import com.zallevan.virsical.idoc.intface.MyItemClickListener;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.idoc.model.result.DocUnDownloadResult;
import com.zallevan.virsical.idoc.model.send.SendMailInfo;
import com.zallevan.virsical.idoc.util.DocClickStatistics;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.idoc.util.SwipRecycSetting;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DocUpdateFragment extends Fragment {

    /**
     * The one backing list for this screen. getList refills it in place, the adapter is given this
     * same object, finished downloads shrink it, and click positions index straight into it.
     */
    private List<DocInfo> list = new ArrayList<>();

    private View view;
    private DocListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Last visible adapter position as of the most recent onScrolled call. onScrollStateChanged
     * compares it with the adapter's item count when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_list, container, false);
        initViews();
        // The first fetch starts as soon as the view is built; later fetches come from the refresh
        // gesture.
        getList();
        return view;
    }

    private void initViews() {
        adapter = new DocListAdapter(getActivity());
        // The footer starts in status 2, the same value the scroll listener restores after its
        // delay.
        adapter.changeMoreStatus(2);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        SwipRecycSetting.setting(swipeRefresh, getActivity());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);// 使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getList();
            }
        });

        // 监听RecyclerView的滚动状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Read fresh when the scroll state changes, while lastVisibleItem still holds the
                // value from the last onScrolled.
                int i = linearLayoutManager.findLastVisibleItemPosition();
                final int totalItemCount = adapter.getItemCount();
                // The footer effect applies only when the list holds a whole multiple of ten
                // entries and the last visible position equals list.size(). For 20 documents that
                // is position 20, one past the last document.
                if (list.size() >= 10) {
                    if (null != list && list.size() % 10 == 0 && i == list.size()) {
                        // 设置上拉加载更多，只是为了产生一个上拉加载的仿前端效果。
                        adapter.changeMoreStatus(0);
                        // Once scrolling is idle on the adapter's final item, the footer shows
                        // status 1 and goes back to 2 after 1200 ms. No further page is requested.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == totalItemCount) {
                            adapter.changeMoreStatus(1);
                            // 1200毫秒后改变上拉加载更多状态值，仿前端一拉就加载
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.changeMoreStatus(2);
                                }
                            },1200);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        view.findViewById(R.id.ly_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), IdocSearchActivity_.class);
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // The adapter position indexes the list directly, so adapter rows must stay in the
                // list's order.
                DocInfo info = list.get(position);
                // Every tap is recorded, in either mode.
                DocClickStatistics.clickDoc(info.getdId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // In choose mode, category rows cannot be ticked; tapping a document flips its
                // checked flag and redraws.
                if (isChoose) {
                    if (!info.getType().equals("category")) {
                        if (info.isChecked()) {
                            info.setChecked(false);
                        } else {
                            info.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside choose mode, a category opens DocListActivity_ with its cId in the
                    // extras. Any other type is previewed.
                    switch (info.getType()) {
                        case "category":
                            bundle.putInt("cId",list.get(position).getcId());
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), DocListActivity_.class);
                            startActivity(intent);
                            break;
                        default:
                            DocListActivity.previewDoc(getActivity(), info);
                            break;
                    }
                }
            }
        });
    }

    private void getList() {
        RequestListener requestListener = new RequestListener<DocUnDownloadResult>() {

            @Override
            public void success(final DocUnDownloadResult unDownloadResult) {
                // The response replaces the contents, not the list object, so the adapter's
                // reference stays valid.
                list.clear();
                list.addAll(unDownloadResult.getResObjs());

                adapter.setSelectType(1);
                adapter.setLists(list);
                adapter.notifyDataSetChanged();
                // Both the success path and the error path stop the refresh spinner, so a
                // pull-to-refresh always ends.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(final String errCode, final String error) {
                ToastUtils.sendErrorVToast(error);
                swipeRefresh.setRefreshing(false);
            }
        };
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(requestListener);
        String url = ServerUrlType.DOC.getUrl() + "/rest/documentService/undownLoadIds";
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // The token is passed as a query parameter, and the request uses the helper's WithoutToken
        // send method.
        nameValuePairList.add(new BasicNameValuePair("token", PrefName.getToken()));
        networkHelper.sendGETRequestWithoutToken(url, nameValuePairList, this);
    }

    /**
     * Choose-mode flag, read by item clicks and by mailFile.
     */
    private boolean isChoose;

    /**
     * Clears every checked flag before switching modes, so each new selection starts empty.
     */
    public void isChoose(final boolean isChoose){
        this.isChoose = isChoose;
        for(DocInfo info:list){
            info.setChecked(false);
        }
        adapter.setLists(list);
        adapter.setChoose(isChoose);
        adapter.notifyDataSetChanged();
    }

    public void downLoadCheckFile() {
        // With nothing loaded it returns at once, without leaving choose mode.
        if (null == list || list.isEmpty()) {
            return;
        }
        // Only queues downloads here. Entries are removed later, in downloadFinish, so this index
        // loop is not disturbed.
        for(int i=0;i<list.size();i++) {
            if (list.get(i).isChecked()) {
                sendBor(list.get(i));
            }
        }
        // After queuing, choose mode is left on the adapter and through DocmentActivity's
        // docmentFragment, which also restores the tab bar.
        adapter.setChoose(false);
        adapter.notifyDataSetChanged();
        ((DocmentActivity)getActivity()).showRihtBtnChoose();
        ((DocmentActivity)getActivity()).docmentFragment.isChoose(false);
    }

    /**
     * Builds a DocDownload record in state 1 from the entry. It drops any stored record with the
     * same id and any download registered for the full URL, then starts a new download; the record
     * is saved only when the downloader reports it added.
     */
    private void sendBor(final DocInfo info) {
        final DocDownload docDownload = new DocDownload();
        docDownload.setDocUrl(info.getDocUrl());
        docDownload.setDocId((long) info.getdId());
        docDownload.setDocName(info.getName());
        docDownload.setDocType(info.getDocType());
        docDownload.setDocSize(info.getDocSize());
        docDownload.setState(1);
        final DocDownload docDownloads = DocDownLoadUtil.queryById(docDownload.getDocId());
        if (null != docDownloads) {
            DocDownLoadUtil.delete(docDownloads);
        }
        // Downloads are keyed by the server URL joined with the document's URL.
        FileDownLoad.deleteDownload(PrefName.getServerUrl() + info.getDocUrl());
        DocDownLoadUtil.FileDownLoad(docDownload, new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void downloadStart(final String downloadUrl) {
                System.out.println("downloadStart");
            }

            @Override
            public void progressUpdate(final String downloadUrl, final int progress) {
                // Every progress tick redraws the whole list.
                adapter.notifyDataSetChanged();
                System.out.println("progressUpdate");
            }

            @Override
            public void downloadFinish(final String downloadUrl, final File file) {
                System.out.println("downloadFinish");
                adapter.notifyDataSetChanged();
                // State moves from 1 to 3 and is persisted when the file is complete.
                docDownload.setState(3);
                DocDownLoadUtil.updateState(docDownload);
                // The finished document leaves this list, so it disappears from this screen.
                list.remove(info);
                adapter.notifyDataSetChanged();
                // The "action_downloading" broadcast is sent both when a download is added and
                // when it finishes. It is skipped if the fragment is no longer attached.
                Intent intent = new Intent("action_downloading");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void downloadFinishError(final String downloadUrl, final String error) {
                System.out.println("downloadFinishError");
            }

            @Override
            public void downloadCancel(final String downloadUrl) {
                System.out.println("downloadCancel");
            }

            @Override
            public void downloadAdded(final String downloadUrl) {
                // 添加下载
                DocDownLoadUtil.save(docDownload);
                Intent intent = new Intent("action_downloading");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    public void mailFile() {
        // Does nothing outside choose mode.
        if (!isChoose) return;
        final StringBuilder docIds = new StringBuilder();
        final StringBuilder docNames = new StringBuilder();
        boolean isFile = false;
        // A checked category sets isFile. Each checked document appends its id and name with a
        // trailing comma, so ids 5 and 9 give "5,9,".
        for (DocInfo info : list) {
            if (info.isChecked() && info.getType().equals("category")) {
                isFile = true;
            } else if (info.isChecked() && !info.getType().equals("category")) {
                docIds.append(info.getdId() + ",");
                docNames.append(info.getName() + ",");
            }
        }
        // Any checked category aborts the send with a warning, even if documents are also checked.
        if (isFile) {
            ToastUtils.sendWarningVToast(R.string.idoc_no_floder);
            return;
        }
        // Blank ids mean no document is checked.
        if (StringUtil.isBlank(docIds.toString())) {
            ToastUtils.sendWarningVToast(R.string.idoc_choose_send);
            return;
        }
        FeedDialog.INSTANCE.sendMailDialog(getActivity(), new FeedDialog.SendMailCallback() {
            @Override
            public void sure(final String mails) {
                if (StringUtil.isBlank(mails)) {
                    ToastUtils.sendWarningVToast(R.string.idoc_recipient_null);
                    return;
                }
                String[] mail;
                // Recipients are separated by ';'. Two addresses joined by ';' give a two-element
                // array, and every element must pass Util.isEmail or the whole send stops.
                if (mails.contains(";")) {
                    mail = mails.split(";");
                } else {
                    mail = new String[1];
                    mail[0] = mails;
                }

                for(int i=0;i<mail.length;i++){
                    if(!Util.isEmail(mail[i])){
                        ToastUtils.sendWarningVToast(R.string.idoc_email_address_not_correct);
                        return;
                    }
                }

                RequestListener distributeCallback = new RequestListener<BaseResult>() {

                    @Override
                    public void success(final BaseResult obj) {
                        // On success the parent leaves choose mode, unless the fragment has been
                        // detached.
                        if (getActivity() != null) {
                            ((DocmentActivity)getActivity()).showRihtBtnChoose();
                            ((DocmentActivity)getActivity()).docmentFragment.isChoose(false);
                        }
                        adapter.setChoose(false);
                        adapter.notifyDataSetChanged();
                        ToastUtils.sendSuccessVToast(R.string.idoc_send_success);
                    }

                    @Override
                    public void onError(final String errCode, final String error) {
                        ToastUtils.sendErrorVToast(error);
                    }
                };
                ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(distributeCallback);
                // The request carries the raw recipient string, the comma-joined ids with their
                // trailing comma, and only the first document name (the text before the first
                // comma).
                SendMailInfo mailInfo = new SendMailInfo(mails, docIds.toString(), docNames.toString().split(",")[0]);
                networkHelper.sendPutJsonRequest(ServerUrlType.DOC.getUrl() + "/rest/documentService/sendMail",
                        mailInfo,this);
            }
        });
    }

}
