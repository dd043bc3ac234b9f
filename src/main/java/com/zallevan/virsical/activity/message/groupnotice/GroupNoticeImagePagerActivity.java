/*
 * Full-screen pager for group notice images, opened through showPics with a list of ImageData, a
 * start index and a flag that turns on deletion. Each image is shown by an ImageFragment built on
 * demand by the inner adapter, and the toolbar title shows the current page against the total.
 * With deletion on, a confirmed delete removes the current image from the shared list, records it
 * in deleteList and rebuilds the pager over the shortened list. The remaining list, the deletions
 * and the page are saved across recreation, and on finishing any deletions go back to the caller
 * as the result.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.ImageData;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.view.HackyViewPager;
import com.zallevan.virsical.view.VAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupNoticeImagePagerActivity extends BaseActivity {

    /**
     * 参数 图片数据列表 (ArrayList<ImageData>)
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Zero-based index of the page shown first; a saved position takes its place after recreation.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_ENABLE_DELETE = "enable_delete";
    /**
     * Result extra holding the list of ImageData removed during this session.
     */
    public static final String EXTRA_DELETE_DATA = "extra_delete_data";
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_IMAGE_LIST = "STATE_IMAGE_LIST";
    private static final String STATE_DELETE_LIST = "STATE_DELETE_LIST";
    private HackyViewPager mPager;
    private int pagerPosition;
    private ImagePagerAdapter mAdapter;
    /**
     * Images removed so far, in order of deletion; it is replaced by the saved copy on recreation
     * so earlier deletions are still reported.
     */
    private List<ImageData> deleteList = new ArrayList<>();

    /**
     * 查看图片
     *
     * @param imageUrls 多张图片数据
     * @param index     当前预览图片索引
     */
    public static void showPics(Activity context, ArrayList<ImageData> imageUrls, int index, boolean enableDelete, int requestCode) {
        // A null or empty list never opens the screen, so the pager always starts with at least
        // one image.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, GroupNoticeImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putExtra(EXTRA_ENABLE_DELETE, enableDelete);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        Serializable mImageUrls = getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // The saved list wins over the intent extra because it already lacks deleted images: an
        // intent with 3 images and one deletion restores 2 pages, not 3.
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATE_IMAGE_LIST) != null) {
            mImageUrls = savedInstanceState.getSerializable(STATE_IMAGE_LIST);
            Serializable savedDeleted = savedInstanceState.getSerializable(STATE_DELETE_LIST);
            if (savedDeleted != null) {
                deleteList = (List<ImageData>) savedDeleted;
            }
        }
        initViewPagger((ArrayList<ImageData>) mImageUrls);
        // The saved page is read after the adapter is set so setCurrentItem targets the rebuilt
        // pager.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    /**
     * Called at creation and again after every deletion; each call builds a new adapter over the
     * same list, resets the title to page 1 of the count, re-adds the delete button and replaces
     * the page listener.
     */
    private void initViewPagger(ArrayList<ImageData> imageList) {
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageList);
        mPager.setAdapter(mAdapter);
        final String text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        setToolbarTitle(text);
        if (getIntent().getBooleanExtra(EXTRA_ENABLE_DELETE, false)) {
            // The lambda holds the same list instance the adapter reads, so deletions change the
            // adapter's data directly.
            showToolbarRightImageBtn(R.drawable.icon_delete, v -> alertDeleteImage(imageList));
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignore
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so position 0 of 3 is shown as 1 of 3.
                String text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                setToolbarTitle(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ignore
            }
        });
    }

    private void alertDeleteImage(ArrayList<ImageData> imageList) {
        new VAlertDialog.Builder(this)
                .setTitle(R.string.delete_group_notice_image)
                .setPositiveButton(R.string.btn_delete, v -> deleteCurrentImage(imageList))
                .show();
    }

    private void deleteCurrentImage(ArrayList<ImageData> list) {
        // Example: 3 images, page 1 deleted leaves 2, and returning to index 1 shows the former
        // third image; deleting page 2 of 3 asks for index 2 with only 2 pages, which ViewPager
        // limits to the last page.
        pagerPosition = mPager.getCurrentItem();
        ImageData currentImage = list.get(pagerPosition);
        deleteList.add(currentImage);
        list.remove(currentImage);
        // The pager is rebuilt so its count and fragments match the shortened list.
        initViewPagger(list);
        mPager.setCurrentItem(pagerPosition);
        // With nothing left to show, the screen is left through the same action as the toolbar's
        // return button.
        if (list.isEmpty()) {
            onToolbarReturnClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        // The adapter's list is saved rather than the intent extra so that onCreate restores it
        // without the deleted images.
        if (mAdapter != null && mAdapter.mImageData != null) {
            outState.putSerializable(STATE_IMAGE_LIST, (Serializable) mAdapter.mImageData);
        }
        outState.putSerializable(STATE_DELETE_LIST, (Serializable) deleteList);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<ImageData> mImageData;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageData> fileList) {
            super(fm);
            this.mImageData = fileList;
        }

        @Override
        public int getCount() {
            return mImageData == null ? 0 : mImageData.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(mImageData.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    protected boolean onActivityBeFinish() {
        // A result is only set when something was deleted; otherwise the caller gets the default
        // cancelled result.
        if (!deleteList.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DELETE_DATA, (Serializable) deleteList));
        }
        return super.onActivityBeFinish();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
