package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageVideoActivity;
import com.zallevan.virsical.util.CacheFileUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection_video)
public class CollectionVideoActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.image_iv)
    protected ImageView imageView;
    @ViewById(R.id.playIv)
    protected ImageView playIcon;
    @ViewById(R.id.pb)
    protected ProgressBar loadPb;

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_video);
        PicassoUtil.displayImageOriginalSize(imageView, collectionVO.getVideoPic());
        showLoading(false);
    }

    /**
     * Plays the cached copy at once, or after the download finishes.
     */
    @Click(R.id.image_iv)
    protected void playVideo() {
        File file = CacheFileUtil.loadFile(collectionVO.getVideoUrl(), new CacheFileUtil.FileCallback() {
            @Override
            public void fileLoaded(File file, String url) {
                showLoading(false);
                play(file);
            }

            @Override
            public void loadError(String errorMsg) {
                showLoading(false);
                ToastUtils.sendErrorVToast(errorMsg);
            }
        });
        if (file == null) {
            showLoading(true);
        } else {
            play(file);
        }
    }

    private void play(File file) {
        if (file != null && !isFinishing()) {
            MessageVideoActivity.playVideo(this, file.getPath(), collectionVO.getVideoDuration());
        }
    }

    private void showLoading(boolean loading) {
        loadPb.setVisibility(loading ? View.VISIBLE : View.GONE);
        playIcon.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
