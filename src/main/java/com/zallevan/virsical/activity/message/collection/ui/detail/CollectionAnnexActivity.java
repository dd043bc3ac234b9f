package com.zallevan.virsical.activity.message.collection.ui.detail;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.FilePreviewFragment;
import com.zallevan.virsical.activity.message.annex.FilePreviewFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * A favourite file, previewed and downloaded by FilePreviewFragment.
 */
@EActivity(R.layout.activity_collection_annex)
public class CollectionAnnexActivity extends CollectionDetailBaseActivity {

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_file);
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        FilePreviewFragment fragment = new FilePreviewFragment_();
        fragment.setCollectionVo(collectionVO);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
