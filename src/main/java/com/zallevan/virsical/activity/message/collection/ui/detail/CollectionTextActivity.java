package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.SmileyParser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection_text)
public class CollectionTextActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.content_tv)
    protected TextView contentTv;

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_text);
        String text = collectionVO.getCollectionItem().getContent();
        if (collectionVO.getContentType() == ContentType.TEXT_CYBER_AES) {
            text = AESUtil.Decrypt(text);
        }
        contentTv.setText(SmileyParser.replace(text, contentTv.getTextSize()));
    }
}
