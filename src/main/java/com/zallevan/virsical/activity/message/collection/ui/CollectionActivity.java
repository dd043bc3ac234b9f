/*
 * Shows the user's collection list in a ListView fed by CollectionModel. After views are bound,
 * init sets up the toolbar and list, then loads data: the list that updateData returns is shown at
 * once and replaced when the listener reports completion. Tapping an item opens it and a long
 * press pops up options, both handled by the base activity. A successful delete drops the matching
 * item locally, and returning from search with RESULT_OK reloads everything.
 */
package com.zallevan.virsical.activity.message.collection.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoDataView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收藏列表
 */
@EActivity(R.layout.activity_collection)
public class CollectionActivity extends CollectionBaseActivity {
    /**
     * Request code for the search screen; a RESULT_OK reply to it triggers a full reload.
     */
    public static final int REQUEST_CODE_SEARCH_DELETE = 10;
    @ViewById(R.id.collection_lv)
    protected ListView listView;
    @ViewById(R.id.no_data_tv)
    protected NoDataView noDataView;

    private List<CollectionVO> collectionVOs = new ArrayList<>();
    private CollectionAdapter adapter;

    /**
     * Opens the list with the send action and for a result, so the caller gets a reply; view
     * starts it with the view action and expects none.
     */
    public static void send(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CollectionActivity_.class).setAction("action_to_send_in_message"), requestCode);
    }

    public static void view(Activity activity) {
        activity.startActivity(new Intent(activity, CollectionActivity_.class).setAction("action_to_view"));
    }

    @AfterViews
    protected void init() {
        // The adapter must exist before getData, because showData calls notifyDataSetChanged on
        // it.
        initToolbar();
        initListView();

        getData();
    }

    private void getData() {
        // updateData's return value is shown immediately, and onFinish later replaces it with the
        // fresh list; on failure the earlier list stays and an error toast appears.
        showData(CollectionModel.getInstance().updateData(new CollectionModel.OnUpdateListener() {
            @Override
            public void onFinish(List<CollectionVO> vos) {
                showData(vos);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.sendErrorVToast(msg);
            }
        }));
    }

    /**
     * The adapter holds collectionVOs itself, so the list is cleared and refilled in place instead
     * of reassigned; a null argument leaves it empty and the empty view shows.
     */
    private void showData(List<CollectionVO> vos) {
        collectionVOs.clear();
        if (vos != null) {
            collectionVOs.addAll(vos);
        }
        adapter.notifyDataSetChanged();
    }

    private void initListView() {
        adapter = new CollectionAdapter(this, collectionVOs);
        listView.setAdapter(adapter);
        listView.setEmptyView(noDataView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewCollection(collectionVOs.get(position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                popupOption(collectionVOs.get(position));
                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });
    }

    private void initToolbar() {
        setToolbarTitle(R.string.personal_my_collections);
        showToolbarRightImageBtn(R.drawable.message_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards this screen's intent action so search runs in the same send or view
                // mode.
                startActivityForResult(new Intent(CollectionActivity.this, CollectionSearchActivity_.class).setAction(getIntent().getAction()), REQUEST_CODE_SEARCH_DELETE);
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_DELETE:
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDeleteSuccess(CollectionVO collectionVO) {
        if (collectionVO == null) {
            return;
        }

        for (Iterator<CollectionVO> iterator = collectionVOs.iterator(); iterator.hasNext(); ) {
            CollectionVO vo = iterator.next();
            // Removes only the first entry whose id equals the deleted one; a deleted item with a
            // null id matches nothing, so the list is only refreshed.
            if (collectionVO.getCollectionItem().getId() == null || !collectionVO.getCollectionItem().getId().equals(vo.getCollectionItem().getId())) {
                continue;
            }
            iterator.remove();
            break;
        }
        adapter.notifyDataSetChanged();
    }
}
