package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.util.PicassoUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection_pic)
public class CollectionPicActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.image_iv)
    protected ImageView imageView;

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_pic);
        PicassoUtil.displayImageOriginalSize(imageView, collectionVO.getPicPre());
    }

    @Click(R.id.image_iv)
    protected void showPic() {
        ImagePagerActivity.showOnePic(this, collectionVO.getPicPre(), collectionVO.getPicUrl());
    }
}
