/*
 * Lets a user write a group notice with a title, a body and up to nine pictures, then posts it to
 * the server and returns the saved notice to the calling screen. The group comes from the
 * launching intent, and the screen closes at once without it. Picked files are shrunk to
 * thumbnails and added to the grid adapter on the main thread. The grid opens a pager, which can
 * hand back a list of deleted pictures. Publishing checks the text, then uploads each local
 * picture and collects every picture URL into urls by grid position. It sends one POST once all
 * URLs are present, and subclasses can change the endpoint and base parameters.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.ImageData;
import com.zallevan.virsical.activity.message.groupnotice.bean.result.NoticeSubmitResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_notice_new)
public class GroupNoticeNewActivity extends BaseActivityWithPattern {
    /**用于将提交成功后的公告信息返回前一层页面的key*/
    public static final String EXT_SUBMIT_SUCCESS_NOTICE_INFO = "ext_submit_success_notice_info";

    /**一个公告最多上传的图片数*/
    private final static int MAX_IMAGE_COUNT = 9;
    /**
     * Request code for the image pager; onActivityResult reads the deleted-image list only for
     * this code together with RESULT_OK.
     */
    private final static int REQUEST_CODE_VIEW_IMAGES = 10120;
    @ViewById(R.id.title_et) protected EditText titleEt;
    @ViewById(R.id.content_et) protected EditText contentEt;
    @ViewById(R.id.imageGv) protected NoScrollGridView imageGridView;
    @ViewById(R.id.addIv) protected ImageView addIv;
    /**
     * Holds the picture list behind the grid. It is created in initViews, so the add, result and
     * upload paths depend on init having run first.
     */
    protected ImageGirdAdapter imageGirdAdapter;

    /**
     * The group the notice is posted to, read from the "ext_group_info" extra; its id is sent as
     * groupId.
     */
    private GroupInfo mGroupInfo;

    /**按图片位置保存已上传图片的url*/
    private SparseArray<String> urls = new SparseArray<>();

    /**
     * Runs once the views are bound. Finishing here when the group extra is missing keeps
     * submitNotice from ever reading a null group.
     */
    @AfterViews
    protected void init() {
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
        if (mGroupInfo == null) {
            this.finish();
            return;
        }

        showToolbarRightBtn(R.string.btn_release, clickPublish);
        initViews();
    }

    /**
     * Refuses to open the picker once the grid holds MAX_IMAGE_COUNT pictures. Because getCount is
     * capped at that value, the check trips exactly at nine.
     */
    @Click({R.id.addIv})
    protected void addImage() {
        if (imageGirdAdapter.getCount() >= MAX_IMAGE_COUNT) {
            ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
        } else {
            selectImageDialog();
        }
    }

    /**
     * 初始界面数据.
     */
    private void initViews() {
        imageGirdAdapter = new ImageGirdAdapter();
        imageGridView.setAdapter(imageGirdAdapter);
        // Tapping a tile opens the pager at that position with the whole picture list; the pager's
        // answer comes back through onActivityResult.
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupNoticeImagePagerActivity.showPics(GroupNoticeNewActivity.this, imageGirdAdapter.getPicFiles(), position,
                        true, REQUEST_CODE_VIEW_IMAGES);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_VIEW_IMAGES) {
                if (data != null) {
                    // The pager returns the pictures the user removed. The cast is unchecked
                    // because the extra is read back only as a Serializable, and
                    // removeDeleteImages ignores a null or empty list.
                    List<ImageData> data_list = (List<ImageData>)data.getSerializableExtra
                            ("extra_delete_data");
                    imageGirdAdapter.removeDeleteImages(data_list);
                }
            }
        }
    }

    @Override
    protected void onSelectImage(File image) {
        // The count covers only pictures already in the grid, since each file is added only after
        // its thumbnail is ready.
        if (imageGirdAdapter.getCount() < MAX_IMAGE_COUNT) {
            //对原图进行压缩，等步骤完成后再加入
            resizeAndAddImage(image);
        } else {
            ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
        }
    }

    @Override
    protected void onSelectMulteImages(List<File> images) {
        if (images == null) {
            return;
        }
        // The count, including files already queued from this batch, is checked before each file.
        // Once it reaches MAX_IMAGE_COUNT, the rest of the batch is dropped after a single warning.
        int count = imageGirdAdapter.getCount();
        for (File file : images) {
            if (count < MAX_IMAGE_COUNT) {
                count++;
                //对原图进行压缩，等步骤完成后再加入
                resizeAndAddImage(file);
            } else {
                ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
                return;
            }
        }
    }

    /**
     * Compresses the file through ImageManager and adds the thumbnail, not the original, to the
     * grid. The callback is posted to the main thread because it changes the adapter; a null
     * result or a missing thumbnail file only shows a toast.
     */
    private void resizeAndAddImage(File file) {
        ImageManager.startThumbnail(file, new ImageManager.ThumbnailListener() {
            @Override
            public void onFinish(final ImageManager.ThumbnailPhoto thumbnailPhoto) {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnailPhoto != null && thumbnailPhoto.thumbPictureFile != null) {
                            imageGirdAdapter.addImg(thumbnailPhoto.thumbPictureFile);
                        } else {
                            Util.sendToast(R.string.can_not_load_iamge);
                        }
                    }
                });

            }
        });
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.group_notice_new_title;
    }

    /**
     * Attached to the toolbar's right button in init.
     */
    private View.OnClickListener clickPublish = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            atampSubmit();
        }
    };

    /**
     * 检测提交数据合法性，然后提交到服务器
     */
    private void atampSubmit() {
        final  String title, content;
        title = titleEt.getText().toString();
        content = contentEt.getText().toString();
        // Checks run in order and stop at the first failure: the title is not blank, the trimmed
        // title has at least 5 characters, the content is not blank, and the trimmed content has
        // at least 15. For example, a title of "  abcd " trims to 4 characters and is refused.
        if (StringUtil.isBlank(title)) {
            ToastUtils.sendErrorVToast(R.string.group_notice_title_null);
            return;
        }
        if (title.trim().length() < 5) {
            ToastUtils.sendErrorVToast(R.string.group_notice_title_length_error);
            return;
        }
        if (StringUtil.isBlank(content)) {
            ToastUtils.sendErrorVToast(R.string.group_notice_content_null);
            return;
        }
        if (content.trim().length() < 15) {
            ToastUtils.sendErrorVToast(R.string.group_notice_content_length_error);
            return;
        }

        uploadImageFiles(title, content);
    }

    /**
     * 将图片上传到服务器.
     *
     * @param title the title
     * @param content the content
     */
    private void uploadImageFiles(final String title, final String content) {
        // The progress bar stays up until submitNotice answers or an upload fails or is cancelled.
        // urls is cleared so that a second publish attempt starts without URLs left over from the
        // first.
        showProgBar(R.string.submit_group_notice_progress);
        urls.clear();
        // With no pictures, the notice is sent with an empty picUrl and nothing is uploaded.
        if (imageGirdAdapter.getCount() == 0) {
            submitNotice(title, content, "");
            return;
        }
        for (int i = 0; i < imageGirdAdapter.getCount(); i ++) {
            ImageData imageData = imageGirdAdapter.getItem(i);
            // Remote pictures already have a URL and are recorded at once; local files are
            // recorded in their upload callback. finalI keeps the grid position, so each URL lands
            // in its own slot whatever order the uploads finish in.
            if (!imageData.isLocalFile()) {
                checkFinishAndSubmit(i, title, content, imageData.getUrl());
            } else {
                final int finalI = i;
                FileUpLoad.uploadGroupNoticeFile(imageData.getFile(), false, new FileUpLoad.OnUploadUpdateListener() {
                    @Override
                    public void uploadFinish(String url) {
                        checkFinishAndSubmit(finalI, title, content, url);
                    }

                    @Override
                    public void uploadFinishError(String error) {
                        // An upload error hides the bar and shows the message. No URL is stored
                        // for that position, so the count in checkFinishAndSubmit never reaches
                        // the picture count and nothing is submitted on this attempt.
                        hideProgBar();
                        ToastUtils.sendErrorVToast(error);
                    }

                    @Override
                    public void uploadCancel() {
                        hideProgBar();
                    }

                    @Override
                    public void progressUpdate(String localfile, int progress) {

                    }
                });
            }

        }
    }

    /**
     * Stores one URL under its grid position and submits once every position has one. The loop
     * reads keys 0 to size-1, which match the positions filled from 0 to getCount()-1. A comma
     * goes before each URL and substring(1) drops the first, so three pictures with URLs a, b and
     * c give "a,b,c".
     */
    private void checkFinishAndSubmit(int position, final String title, final String content, final String url) {
        urls.append(position, url);
        if (urls.size() >= imageGirdAdapter.getCount()) {
            if (urls.size() == 0) {
                hideProgBar();
                return;
            }
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < urls.size(); i++) {
                ids.append(",");
                ids.append(urls.get(i));
            }
            submitNotice(title, content, ids.substring(1));
        }
    }

    /**
     * 提交公告.
     *
     * @param title the title
     * @param content the content
     * @param picUrl the pic url
     */
    private void submitNotice(String title, String content, String picUrl) {
        // On success, the server's notice object is returned under EXT_SUBMIT_SUCCESS_NOTICE_INFO
        // with RESULT_OK and the screen closes. On error, the bar is hidden and the server message
        // is shown, leaving the input in place for another try.
        ObjectNetworkHelper request = new ObjectNetworkHelper(new RequestListener<NoticeSubmitResult>() {
            @Override
            public void success(@NonNull NoticeSubmitResult result) {
                hideProgBar();
                ToastUtils.sendSuccessVToast(R.string.group_notice_create_success);
                setResult(RESULT_OK, new Intent().putExtra(EXT_SUBMIT_SUCCESS_NOTICE_INFO, result.getResObj()));
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                hideProgBar();
                ToastUtils.sendErrorVToast(message);
            }
        });
        // buildBaseParam and getInterfaceUrl are the subclass hooks. The four fields below are put
        // afterwards, so they replace any base entries that use the same keys.
        HashMap<String, String> params = buildBaseParam();
        params.put("groupId", mGroupInfo.getId());
        params.put("title", title);
        params.put("content", content);
        params.put("picUrl", picUrl);
        request.sendPostRequest(PrefName.getServerUrl() + getInterfaceUrl(), params, this);
    }

    /**
     * Returns an empty parameter map; overriding it adds fields to every submit.
     */
    protected HashMap<String, String> buildBaseParam() {
        return new HashMap<>();
    }

    /**
     * Path appended to the server address from PrefName.
     */
    protected String getInterfaceUrl() {
        return "/vclient/groupNotice/saveNotice";
    }

    /**
     * 公告图片显示adapter.图片可能是网络图片，也可能是本地路径，要分别从各自的地方取.
     */
    protected class ImageGirdAdapter extends BaseAdapter {

        /** The m pic files. */
        private ArrayList<ImageData> mPicFiles;

        /**
         * Instantiates a new image gird adapter.
         */
        public ImageGirdAdapter() {
            // Starts empty. Pictures arrive through addImg or showImgs and leave through
            // removeDeleteImages.
            mPicFiles = new ArrayList<>();
        }

        /**
         * Returns the adapter's own list rather than a copy, so callers see and can change the
         * grid's data.
         */
        public ArrayList<ImageData> getPicFiles() {
            return mPicFiles;
        }

        /**
         * Show imgs.
         *
         * @param imgUrls the img urls
         */
        public void showImgs(List<String> imgUrls) {
            // Wraps each URL as a remote ImageData; a null or empty list leaves the grid
            // unchanged.
            if (imgUrls == null || imgUrls.isEmpty()) {
                return;
            }
            for (String url : imgUrls) {
                mPicFiles.add(new ImageData(url));
            }
            notifyDataSetChanged();
        }

        public void addImg(File file) {
            mPicFiles.add(new ImageData(file));
            notifyDataSetChanged();
        }

        /**
         * Drops every grid picture that equals, by ImageData.equals, any entry in deleteList.
         * Removing through the iterator allows removal during the loop, and the break stops at the
         * first match because the item is already gone.
         */
        public void removeDeleteImages(List<ImageData> deleteList) {
            if (deleteList == null || deleteList.isEmpty()) {
                return;
            }

            Iterator<ImageData> iterator = mPicFiles.iterator();
            while (iterator.hasNext()) {
                ImageData data = iterator.next();
                for (ImageData delete : deleteList) {
                    if (delete.equals(data)) {
                        iterator.remove();
                        break;
                    }
                }
            }

            notifyDataSetChanged();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Capped at MAX_IMAGE_COUNT, so the grid, the add checks and the upload loop never go
            // past nine entries even if the list holds more.
            return Math.min(mPicFiles.size(), MAX_IMAGE_COUNT);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public ImageData getItem(int position) {
            return mPicFiles.get(position);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the grid's click listener uses only the position.
            return 0;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tile keeps its ImageView as the tag, which saves a fresh inflate and
            // lookup on each bind.
            ImageView imageView;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.group_notice_detail_image_grid, parent, false);
                imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }

            final ImageData imageData = getItem(position);
            // Local files load from their path, while remote pictures load through the preview URL
            // built by ImageUtil rather than the full URL.
            if (imageData.isLocalFile()) {
                PicassoUtil.displayImage(imageView, imageData.getFile().getPath());
            } else {
                PicassoUtil.displayImage(imageView, ImageUtil.getImagePreUrl(imageData.getUrl()));
            }

            return convertView;
        }

    }
}
