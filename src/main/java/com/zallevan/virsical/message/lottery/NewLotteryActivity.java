/*
 * Builds and submits a new group lottery. The group id comes from the launching Intent, and the
 * user sets a title, a prize count, an open time, up to one image and two switches. Once the views
 * are bound, init seeds the count at 1 and the time at ten minutes from now. Publishing checks the
 * title and time, then uploads each local image through FileUpLoad. Each upload result goes into
 * the shared urls array, and once every counted image has a value, createLottery posts the form
 * and closes the screen on success.
 */
package com.zallevan.virsical.message.lottery;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.GroupNoticeImagePagerActivity;
import com.zallevan.virsical.activity.message.groupnotice.bean.ImageData;
import com.zallevan.virsical.activity.message.groupnotice.bean.result.NoticeSubmitResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NumberPickerDialog;
import com.zallevan.virsical.view.SlideSwitch;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_lottery2)
public class NewLotteryActivity extends BaseActivityWithPattern {

    // 本类与其他类通信的内容
    private static final String EXT_GROUP_ID   = "ext_group_id";

    /**
     * Caps what the adapter reports from getCount. addImage, onSelectImage and onSelectMulteImages
     * all check against it, so at most one image is shown and uploaded.
     */
    private static final int MAX_IMAGE_COUNT = 1;

    /**
     * Request code for the image pager; onActivityResult uses it to apply the deletions made
     * there.
     */
    private static final int REQUEST_CODE_VIEW_IMAGES = 101;

    @ViewById(R.id.title_et)
    protected EditText titleEt;

    @ViewById(R.id.countValueTv)
    protected TextView countTv;

    @ViewById(R.id.timeValueTv)
    protected TextView timeTv;

    @ViewById(R.id.imageGv)
    protected NoScrollGridView imageGridView;
    @ViewById(R.id.addIv)
    protected ImageView addIv;

    @ViewById(R.id.autoJoinSw)
    protected SlideSwitch autoJoinSw;
    @ViewById(R.id.autoRemoveSw)
    protected SlideSwitch autoRemoveSw;

    protected ImageGirdAdapter imageGirdAdapter;

    /**
     * Prize count sent as prizeCount; it starts at 1 and changes only through the number picker.
     */
    private int                                   mCount;
    /**
     * Open time in epoch milliseconds, sent as openTime; it must be later than the current clock
     * when submitting.
     */
    private long                               mTime;

    private String                                groupId;

    /**
     * Launches NewLotteryActivity_, the subclass that binds the views and calls init. A blank
     * groupId makes the screen close at once.
     */
    public static void start(Activity activity, String groupId) {
        activity.startActivity(new Intent(activity, NewLotteryActivity_.class)
                .putExtra(EXT_GROUP_ID, groupId));
    }

    @AfterViews
    protected void init() {
        showToolbarRightBtn(R.string.btn_release, clickPublish);

        groupId = getIntent().getStringExtra(EXT_GROUP_ID);
        // A blank id finishes the screen before initViews runs, so imageGirdAdapter is never
        // created in that case.
        if (StringUtil.isBlank(groupId)) {
            finish();
            return;
        }
        initViews();
        initValue();
    }

    /**
     * Sets the defaults to one prize and an open time ten minutes after now; opened at 12:00 the
     * default is 12:10. That is far enough ahead that a quick submit still passes the future-time
     * check in atampSubmit.
     */
    private void initValue() {
        mCount = 1;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 10);
        mTime = c.getTimeInMillis();
        countTv.setText("" + mCount);
        timeTv.setText(TimeUtil.getLotteryDateStr(mTime));
    }

    @Click(R.id.addIv)
    protected void addImage() {
        // Once the grid already reports MAX_IMAGE_COUNT images, a warning is shown instead of the
        // image selection dialog.
        if (imageGirdAdapter.getCount() >= MAX_IMAGE_COUNT) {
            ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
        } else {
            selectImageDialog(false, false, 1080);
        }
    }

    @Click(R.id.countValueTv)
    protected void clickCount() {
        // The picker is seeded with the current count; its callback stores the chosen value and
        // mirrors it into countTv.
        NumberPickerDialog dialog = new NumberPickerDialog(this, new NumberPickerDialog.ValueSetCallback() {
            @Override
            public void setValue(int count) {
                mCount = count;
                countTv.setText("" + mCount);
            }
        }, mCount);
        dialog.setTitle(R.string.lottery_item_count);
        dialog.show();
    }

    @Click(R.id.timeValueTv)
    protected void clickTime() {
        // The date-time picker is seeded with mTime, so reopening it shows the last choice.
        // Nothing here checks the value against now; that only happens at submit.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mTime);
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, c, new DateTimePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar value) {
                mTime = value.getTimeInMillis();
                timeTv.setText(TimeUtil.getLotteryDateStr(mTime));
            }
        });
        dialog.setTitle(R.string.lottery_start_time);
        dialog.show();
    }

    private void initViews() {
        imageGirdAdapter = new ImageGirdAdapter();
        imageGridView.setAdapter(imageGirdAdapter);
        // Tapping a thumbnail opens the pager on the adapter's own list at that position, with
        // REQUEST_CODE_VIEW_IMAGES so deletions come back to onActivityResult.
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupNoticeImagePagerActivity.showPics(NewLotteryActivity.this, imageGirdAdapter.getPicFiles(), position, true, REQUEST_CODE_VIEW_IMAGES);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The pager returns the removed images as a
        // serializable list under extra_delete_data, and the adapter drops them by equals.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_VIEW_IMAGES:
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    List<ImageData> deleteImages = (List<ImageData>) data.getSerializableExtra("extra_delete_data");
                    imageGirdAdapter.removeDeleteImages(deleteImages);
                }
                break;
        }
    }

    @Override
    protected void onSelectImage(File imgfile) {
        // The limit is checked again here because the grid may have filled since the dialog
        // opened.
        if (imageGirdAdapter.getCount() < MAX_IMAGE_COUNT) {
            resizeAndAddImage(imgfile);
        } else {
            ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
        }
    }

    @Override
    protected void onSelectMulteImages(List<File> multiImages) {
        if (multiImages != null) {
            // Counts locally because resizeAndAddImage adds asynchronously, so getCount does not
            // grow during the loop. With an empty grid and two files, the first is accepted (count
            // 0 to 1) and the second shows the warning and stops the loop.
            int count = imageGirdAdapter.getCount();
            for (File file : multiImages) {
                if (count < MAX_IMAGE_COUNT) {
                    resizeAndAddImage(file);
                    count++;
                } else {
                    ToastUtils.sendWarningVToast(getString(R.string.group_notice_image_max_9, MAX_IMAGE_COUNT));
                    break;
                }
            }
        }
    }

    /**
     * Adds the thumbnail file rather than the original. The add goes through
     * BaseApplication.doInMain so that the adapter change and the toast run on the main thread,
     * whatever thread the listener fires on. A null result or a missing thumbnail file shows a
     * load-failure toast instead.
     */
    private void resizeAndAddImage(File imgfile) {
        ImageManager.startThumbnail(imgfile, new ImageManager.ThumbnailListener() {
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

    /**
     * Release button handler registered on the toolbar in init.
     */
    private View.OnClickListener clickPublish = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            atampSubmit();
        }
    };

    /**
     * Checks the blank title first, then an open time not after the current clock. Either failure
     * shows an error and stops before any progress bar or upload. The title is trimmed only after
     * the blank check, so a whitespace-only title is rejected.
     */
    private void atampSubmit() {
        String title = titleEt.getText().toString();
        if (StringUtil.isBlank(title)) {
            ToastUtils.sendErrorVToast(R.string.group_notice_title_null);
            return;
        }
        if (mTime <= System.currentTimeMillis()) {
            ToastUtils.sendErrorVToast(R.string.group_lottery_time_invalid);
            return;
        }

        title = title.trim();
        uploadImageFiles(title);
    }

    private void uploadImageFiles(final String title) {
        showProgBar(R.string.submit_group_notice_progress);
        // Clearing urls makes a retry start fresh instead of counting results from an earlier
        // attempt.
        urls.clear();
        // With no images, the lottery is created at once with an empty icon.
        if (imageGirdAdapter.getCount() == 0) {
            createLottery(title, "");
            return;
        }
        for (int i = 0; i < imageGirdAdapter.getCount(); i++) {
            ImageData image = imageGirdAdapter.getItem(i);
            // Remote images reuse their URL right away, while local ones report back later from
            // the upload. Both feed checkFinishAndSubmit with their grid index.
            if (!image.isLocalFile()) {
                checkFinishAndSubmit(i, title, image.getUrl());
                continue;
            }
            // finalI captures the index for the callback, which fires after the loop has moved on.
            final int finalI = i;
            FileUpLoad.uploadGroupNoticeFile(image.getFile(), false, new FileUpLoad.OnUploadUpdateListener() {
                @Override
                public void progressUpdate(String ofId, int flag) {
                }

                @Override
                public void uploadFinish(String value) {
                    checkFinishAndSubmit(finalI, title, value);
                }

                // On an error or a cancel, progress is hidden and nothing is created; the entries
                // already in urls stay until the next submit clears them.
                @Override
                public void uploadFinishError(String erroMessage) {
                    hideProgBar();
                    ToastUtils.sendErrorVToast(erroMessage);
                }

                @Override
                public void uploadCancel() {
                    hideProgBar();
                }
            });
        }
    }

    /**
     * Upload results keyed by grid index, shared by uploadImageFiles and checkFinishAndSubmit.
     */
    private SparseArray<String> urls = new SparseArray<>();

    /**
     * Called once per image, in whatever order the results arrive. Once the stored entries reach
     * the adapter count, the values are joined with commas and the lottery is created. For one
     * image whose upload returns v, urls is {0: v} and its size 1 equals the count 1. The buffer
     * becomes ",v" and substring(1) sends "v" as the icon.
     */
    private void checkFinishAndSubmit(int index, String title, String url) {
        urls.append(index, url);
        if (urls.size() >= imageGirdAdapter.getCount()) {// 所有文件上传结束
            if (urls.size() != 0) {//有文件上传成功
                StringBuffer imgIds = new StringBuffer();
                for (int i = 0; i < urls.size(); i++) {
                    imgIds.append(",");
                    imgIds.append(urls.get(i));
                }
                createLottery(title, imgIds.substring(1));
            } else {
                hideProgBar();
            }
        }
    }

    /**
     * Success hides progress and closes the screen. An error hides progress and shows the server
     * message, leaving the form filled in for another try.
     */
    private void createLottery(String title, String icon) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<NoticeSubmitResult>() {
            @Override
            public void success(@NonNull NoticeSubmitResult ret) {
                hideProgBar();
                finish();
            }

            @Override
            public void onError(String code, String errorMessage) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMessage);
            }
        });

        HashMap<String, String> param = buildBaseParam();
        // The switches map to "1" or "0", and the count and time are sent as decimal strings.
        param.put("autoJoin", autoJoinSw.isChecked() ? "1" : "0");
        param.put("forbidJoinAgain", autoRemoveSw.isChecked() ? "1" : "0");
        param.put("groupId", groupId);
        param.put("title", title);
        param.put("prizeCount", mCount + "");
        param.put("openTime", mTime + "");
        param.put("icon", icon);
        helper.sendPostRequest(PrefName.getServerUrl() + "/vclient/groupLottery/createGroupLottery",
                param, this);
    }

    /**
     * Returns a fresh map for createLottery to fill; being protected, it can be overridden to add
     * shared parameters.
     */
    protected HashMap<String, String> buildBaseParam() {
        return new HashMap<>();
    }


    protected String getInterfaceUrl() {
        return "/vclient/groupNotice/saveNotice";
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.new_lottery_title;
    }


    /**
     * Backs the image grid with ImageData entries that hold either a local file or a remote URL.
     * getPicFiles hands out the live list itself, so the pager and the removals act on the same
     * instance.
     */
    protected class ImageGirdAdapter extends BaseAdapter {
        private ArrayList<ImageData> mPicFiles = new ArrayList<>();

        public ArrayList<ImageData> getPicFiles() {
            return this.mPicFiles;
        }

        /**
         * Adds remote images by path; null or empty input leaves both the list and the view
         * unchanged.
         */
        public void showImgs(List<String> paths) {
            if (paths == null || paths.isEmpty()) {
                return;
            }
            for (String path : paths) {
                mPicFiles.add(new ImageData(path));
            }
            notifyDataSetChanged();
        }

        public void addImg(File imageFile) {
            mPicFiles.add(new ImageData(imageFile));
            notifyDataSetChanged();
        }

        /**
         * Removes each stored entry that equals any entry in delImages. The iterator allows
         * removal during the traversal, and break stops checking a picture after its first match.
         */
        public void removeDeleteImages(List<ImageData> delImages) {
            if (delImages == null || delImages.isEmpty()) {
                return;
            }
            Iterator<ImageData> it = mPicFiles.iterator();
            while (it.hasNext()) {
                ImageData picture = it.next();
                for (ImageData del : delImages) {
                    if (del.equals(picture)) {
                        it.remove();
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Clamped to MAX_IMAGE_COUNT, so any extra entries in mPicFiles are neither shown nor
         * uploaded; two stored files report 1.
         */
        @Override
        public int getCount() {
            return Math.min(mPicFiles.size(), MAX_IMAGE_COUNT);
        }

        @Override
        public ImageData getItem(int position) {
            return mPicFiles.get(position);
        }

        /**
         * Every item shares id 0; the click listener works from position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles cells by caching the ImageView in the view's tag, which saves a findViewById on
         * reuse. Local files load from their path, and remote ones through ImageUtil's preview
         * URL.
         */
        @Override
        public View getView(int position, View gridView, ViewGroup parent) {
            ImageView iv;
            if (gridView == null) {
                gridView = getLayoutInflater().inflate(R.layout.group_notice_detail_image_grid, parent, false);
                iv = (ImageView) gridView.findViewById(R.id.imageView);
                gridView.setTag(iv);
            } else {
                iv = (ImageView) gridView.getTag();
            }

            ImageData image = getItem(position);
            if (image.isLocalFile()) {
                PicassoUtil.displayImage(iv, image.getFile().getPath());
            } else {
                PicassoUtil.displayImage(iv, ImageUtil.getImagePreUrl(image.getUrl()));
            }
            return gridView;
        }
    }
}
