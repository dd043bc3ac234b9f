/*
 * Shows one category of shared files in a ListView. After the views are bound, init reads the
 * category index and a ShareFileResObj from the arguments, filterList picks the matching list,
 * initList attaches a new adapter, and showList pushes the data into it. setFileListData repeats
 * the filter and show steps for new data, using the listIndex that init stored. A null or empty
 * list shows a no-data header above the list.
 */
package com.zallevan.virsical.activity.message.annex.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.MessageAnnexActivity;
import com.zallevan.virsical.activity.message.annex.adapter.FileListAdapter;
import com.zallevan.virsical.activity.message.annex.dto.ShareFileInfo;
import com.zallevan.virsical.activity.message.annex.dto.ShareFileResObj;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.view.NoDataView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 文件列表界面
 */
@EFragment(R.layout.fragment_file_list)
public class FileListFragment extends BaseFragment {

    @ViewById(R.id.file_fragment_listview)
    protected ListView listView;
    private NoDataView noDataView;
    private FileListAdapter fileListAdapter;
    //0-全部，1-文档，2-图片，100-其他
    private int listIndex;
    private List<ShareFileInfo> fileList;

    @AfterViews
    protected void init() {
        Bundle arguments = getArguments();
        // getArguments() must not be null here. A missing key gives 0.
        listIndex = arguments.getInt("ext_list_index");
        ShareFileResObj fileObj = (ShareFileResObj) arguments.getSerializable("ext_file_list");
        filterList(fileObj);
        initList();
        showList();
    }

    private void initList() {
        noDataView = new NoDataView(getActivity());
        fileListAdapter = new FileListAdapter(getActivity());
        listView.setAdapter(fileListAdapter);
    }

    /**
     * Does nothing until initList has created the adapter. The header is always removed first, so
     * repeated calls never stack several no-data headers; it is added back only when the current
     * list is null or empty.
     */
    private void showList() {
        if (fileListAdapter != null) {
            listView.removeHeaderView(noDataView);
            if (fileList == null || fileList.isEmpty()) {
                listView.addHeaderView(noDataView);
            }
            fileListAdapter.setData(fileList);
            fileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If this is called before init, filterList uses the default listIndex of 0, and showList does
     * nothing because the adapter is still null.
     */
    public void setFileListData(ShareFileResObj fileList) {
        filterList(fileList);
        showList();
    }

    /**
     * A null argument, or a listIndex that matches no case, leaves the previously chosen list
     * unchanged. For example, setFileListData(null) keeps showing the old files.
     */
    public void filterList(ShareFileResObj fileList) {
        if (fileList == null) {
            return;
        }
        switch (listIndex) {
            case MessageAnnexActivity.LIST_INDEX_DOC:
                this.fileList = fileList.getDocList();
                break;
            case MessageAnnexActivity.LIST_INDEX_IMG:
                this.fileList = fileList.getPicList();
                break;
            case MessageAnnexActivity.LIST_INDEX_OTHER:
                this.fileList = fileList.getOtherList();
                break;
            case MessageAnnexActivity.LIST_INDEX_ALL:
                this.fileList = fileList.getAllList();
                break;

        }
    }
}
