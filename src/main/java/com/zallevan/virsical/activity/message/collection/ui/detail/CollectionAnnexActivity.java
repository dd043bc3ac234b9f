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
        // A preview restored after recreation (e.g. rotation) lost the file set below, so it is set
        // again and no second one is added.
        FilePreviewFragment restored = (FilePreviewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored != null) {
            restored.setCollectionVo(collectionVO);
            return;
        }
        FilePreviewFragment fragment = new FilePreviewFragment_();
        fragment.setCollectionVo(collectionVO);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
