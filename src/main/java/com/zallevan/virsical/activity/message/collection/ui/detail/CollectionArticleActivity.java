package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * An article or a link; tapping it opens the page.
 */
@EActivity(R.layout.activity_collection_article)
public class CollectionArticleActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.article_image)
    protected ImageView articleIv;
    @ViewById(R.id.article_name_tv)
    protected TextView titleTv;
    @ViewById(R.id.article_info_tv)
    protected TextView infoTv;

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_article);
        if (collectionVO.getContentType() == ContentType.ARTICLE) {
            titleTv.setText(collectionVO.getArticleTitle());
            infoTv.setText(collectionVO.getArticleContentPre());
            if (StringUtil.isBlank(collectionVO.getArticleContentPicPre())) {
                articleIv.setImageResource(R.drawable.msg_pic_default);
            } else {
                PicassoUtil.displayImage(articleIv, collectionVO.getArticleContentPicPre());
            }
        } else {
            titleTv.setText(collectionVO.getLinkUrl());
            infoTv.setText(collectionVO.getLinkUrl());
            articleIv.setImageResource(R.drawable.icon_web);
        }
    }

    @Click(R.id.article_layout)
    protected void openArticle() {
        MessageWebDetailActivity.startLink(this, collectionVO.createMsgVO());
    }
}
