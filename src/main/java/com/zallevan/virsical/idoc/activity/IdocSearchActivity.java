/*
 * A document search screen. Submitting text in the SearchToolbar sends a GET request to the
 * document service, and the returned entries replace those shown in the RecyclerView. The activity
 * and the adapter work from the same list: each success clears it, refills it and hands it to the
 * adapter. Tapping a row acts on the entry's type. Categories open DocListActivity_ with their id,
 * office documents open OnlinePreviewActivity_, and pictures open a single-image pager. The
 * toolbar's return button closes the screen.
 */
package com.zallevan.virsical.idoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.adapter.DocListAdapter;
import com.zallevan.virsical.idoc.intface.MyItemClickListener;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.idoc.model.result.DocUnDownloadResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_idoc_search)
public class IdocSearchActivity extends BaseActivityWithPattern {

    @ViewById(R.id.search_toolbar)
    SearchToolbar searchToolbar;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Click positions from the adapter index into this list, so it must hold exactly what the
     * adapter shows. It is passed to setLists on every successful search.
     */
    private List<DocInfo> list = new ArrayList<>();
    private DocListAdapter adapter;

    @AfterViews
    void init() {
        initData();
    }

    private void initData() {
        searchToolbar.setHint("");
        searchToolbar.setOnEditTextReturnSearch(new SearchToolbar.OnEditTextReturnSearch() {
            @Override
            public void onSearchStr(CharSequence str) {
                getSearch(str.toString());
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });

        adapter = new DocListAdapter(this);
        adapter.changeMoreStatus(2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Content changes do not resize the RecyclerView itself, so it can skip relayout of its
        // own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is valid for list because the adapter was given the same list.
                DocInfo docInfo = list.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Entries are first split into categories and everything else; the rest are routed
                // by docType.
                switch (list.get(position).getType()) {
                    case DocmentActivity.CATEGORY:
                        intent.setClass(IdocSearchActivity.this, DocListActivity_.class);
                        // The category id travels under the key "cId".
                        bundle.putInt("cId", list.get(position).getcId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        switch (docInfo.getDocType()) {
                            case DocmentActivity.PDF:
                            case DocmentActivity.PPT:
                            case DocmentActivity.WORD:
                            case DocmentActivity.EXCEL:
                                // The whole DocInfo goes as a Serializable under
                                // BUNDLE_TO_DOCINFO, the key OnlinePreviewActivity reads back.
                                intent.setClass(IdocSearchActivity.this, OnlinePreviewActivity_.class);
                                bundle.putSerializable(OnlinePreviewActivity.BUNDLE_TO_DOCINFO, docInfo);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            default:
                                // The type is upper-cased and must equal one of PIC's entries.
                                // Types in neither group, M4V included, do nothing on tap.
                                if (Arrays.asList(DocmentActivity.PIC.split(",")).contains(docInfo.getDocType().toUpperCase())) {
                                    // The picture URL is the server base URL with the entry's
                                    // relative docUrl appended.
                                    ImagePagerActivity.showOnePic(IdocSearchActivity.this, null, PrefName.getServerUrl() + docInfo.getDocUrl());
                                }
                        }
                        break;
                }
            }
        });

    }

    private void getSearch(String searchKey) {
        // Both callbacks hide the progress bar, so it disappears on success and on error alike.
        showProgBar(R.string.idoc_searching);
        RequestListener<DocUnDownloadResult> requestListener = new RequestListener<DocUnDownloadResult>() {
            @Override
            public void success(DocUnDownloadResult response) {
                // Clear-then-add replaces the rows of any earlier search; the full notify then
                // redraws every row.
                list.clear();
                list.addAll(response.getResObjs());
                adapter.setLists(list);
                adapter.notifyDataSetChanged();
                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String errorLog) {
                // On error the list is left as it was, so earlier results stay on screen.
                ToastUtils.sendErrorVToast(errorLog);
                hideProgBar();
            }
        };
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(requestListener);
        List<NameValuePair> params = new ArrayList<>();
        // The token is added to the query explicitly, next to searchKey.
        params.add(new BasicNameValuePair("token", PrefName.getToken()));
        params.add(new BasicNameValuePair("searchKey", searchKey));
        // The request goes to the DOC server's base URL plus the searchDoc path, with both
        // parameters.
        networkHelper.sendGETRequestWithoutToken(ServerUrlType.DOC.getUrl() + "/rest/documentService/searchDoc", params, this);
    }
}
