/*
 * Full-screen pager that shows a list of images or videos, one fragment per page, with a page
 * indicator and a button. The button either returns RESULT_OK or downloads the larger version of
 * the current image. The static showOnePic and showPics launchers store the lists in static fields
 * before starting the activity, and onCreate reads them back, so a launcher must run before each
 * start; the intent carries only the index and an optional button title. Selecting a page updates
 * the indicator, re-evaluates the button and resets video fragments on the other pages. Downloads
 * go through FileDownLoad, whose callbacks change the button only while their URL matches the
 * current page's larger URL.
 */
package com.zallevan.virsical.activity.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.HackyViewPager;
import com.zallevan.virsical.view.ImageDetailFragment;
import com.zallevan.virsical.view.VPermissionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_IMAGE_SIZES = "extra_image_image_sizes";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_PRE_URLS = "image_pre_urls";
	public static final String EXTRA_IMAGE_IS_VIDEOS = "extra_is_videos";
	public static final String EXTRA_ACTION_BUTTON_TITLE = "EXTRA_ACTION_BUTTON_TITLE";

	private static final int STATUS_DOWNLOADING = 1;
	private static final int max_show_count_size = 200;

	/**
	 * Set by the launchers and read in onCreate; being static they outlive the activity, so every
	 * launcher writes all four and nulls the unused ones, keeping an earlier call's sizes or video
	 * flags out of the next viewer.
	 */
	private static ArrayList<String> sPicUrls;// 显示图片地址数组
	private static ArrayList<String> sPreUrls;// 小图地址
	private static ArrayList<String> sImageSizes;// 图片大小
	private static ArrayList<Integer> sIsVideos;// 是否可以播放视频

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private Button originalBtn;
	private ImagePagerAdapter mAdapter;
	private final static String STATE_POSITION = "STATE_POSITION";

	/**
	 * 单张图片显示，默认需要加载原图
	 */
	public static void showOnePic(Activity activity, String itemTinyUrl, String itemUrl,
			String actionButtonTitle, int requestCode) {
		// A blank full-size URL means nothing to show, so no activity is started.
		if (StringUtil.isBlank(itemUrl)) {
			return;
		}
		ArrayList<String> urlList = new ArrayList<String>();
		urlList.add(itemUrl);
		ArrayList<String> tinyUrlList = new ArrayList<String>();
		tinyUrlList.add(itemTinyUrl);
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		sPicUrls = urlList;
		sPreUrls = tinyUrlList;
		sImageSizes = null;
		sIsVideos = null;
		// A single picture always opens at index 0; starting for a result lets the action button's
		// RESULT_OK reach the caller under requestCode.
		intent.putExtra(EXTRA_IMAGE_INDEX, 0);
		intent.putExtra(EXTRA_ACTION_BUTTON_TITLE, actionButtonTitle);
		activity.startActivityForResult(intent, requestCode);
	}
	public static void showOnePic(Activity activity, String itemTinyUrl, String itemUrl) {
		if (StringUtil.isBlank(itemUrl)) {
			return;
		}
		ArrayList<String> urlList = new ArrayList<String>();
		urlList.add(itemUrl);
		ArrayList<String> tinyUrlList = new ArrayList<String>();
		tinyUrlList.add(itemTinyUrl);
		// Delegates to showPics, which starts without a result and leaves sizes and video flags
		// null, so onCreate never configures the button.
		showPics(activity, urlList, tinyUrlList, 0);
	}

	public static void showPics(Activity activity, ArrayList<String> urls, ArrayList<String> tinyUrls, int index) {
		// A null or empty list is ignored; tinyUrls may be null or shorter than urls because the
		// adapter falls back to the full URL.
		if (urls == null || urls.isEmpty()) {
			return;
		}
		Util.print("打开照片数量：" + urls.size() + "->" + index);
		// 开始展示
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		sPicUrls = urls;
		sPreUrls = tinyUrls;
		sImageSizes = null;
		sIsVideos = null;
		intent.putExtra(EXTRA_IMAGE_INDEX, index);
		activity.startActivity(intent);
	}
	public static void showPics(Activity activity, ArrayList<String> urls, ArrayList<String> tinyUrls,
			ArrayList<String> imageSizes, int index) {
		if (urls == null || urls.isEmpty()) {
			return;
		}
		Util.print("打开照片数量：" + urls.size() + "->" + index);
		// 开始展示
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		sPicUrls = urls;
		sPreUrls = tinyUrls;
		sImageSizes = imageSizes;
		sIsVideos = null;
		intent.putExtra(EXTRA_IMAGE_INDEX, index);
		activity.startActivity(intent);
	}
	public static void showPics(Activity activity, ArrayList<String> urls, ArrayList<String> tinyUrls,
			ArrayList<String> imageSizes, ArrayList<Integer> isVideos, int index) {
		if (urls == null || urls.isEmpty()) {
			return;
		}
		Util.print("打开照片数量：" + urls.size() + "->" + index);
		// 开始展示
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		sPicUrls = urls;
		sPreUrls = tinyUrls;
		sImageSizes = imageSizes;
		sIsVideos = isVideos;
		intent.putExtra(EXTRA_IMAGE_INDEX, index);
		activity.startActivity(intent);
	}

	/*******
	 * 计算图片位置
	 */
	public int[] calPicStart(int index, int size) {
		return new int[2];
	}

	/**
	 * A position counts as a video only when the flag list has an entry there equal to 1; for
	 * example, flags [0,1] with position 3 gives false, as does a null list.
	 */
	private boolean isVideo(List<Integer> isVideos, int position) {
		if (isVideos == null || isVideos.isEmpty()) {
			return false;
		}
		if (isVideos.size() <= position) {
			return false;
		}
		return isVideos.get(position) == 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		transNavigationBarStatusBar();

		// Taken from the intent, but replaced by the saved position further down when the activity
		// is recreated.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		final ArrayList<String> urls = sPicUrls;
		final List<String> tinyUrls = sPreUrls;
		final ArrayList<String> imageSizes = sImageSizes;
		final ArrayList<Integer> isVideos = sIsVideos;
		// sPicUrls is null when no launcher has set it in this process, leaving nothing to page
		// through.
		if (urls == null) {
			finish();
			return;
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls, tinyUrls, imageSizes, isVideos);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		originalBtn = (Button) findViewById(R.id.originalBtn);

		// With a single item the indicator is made invisible rather than gone, so the layout keeps
		// its space.
		boolean isShowNavigationDots = urls.size() > 1;
		if (!isShowNavigationDots) {
			indicator.setVisibility(View.INVISIBLE);
		}

		// Indicator numbering is 1-based: for 5 URLs it starts as 1 of 5, and the listener
		// registered before setCurrentItem below replaces the text when the pager moves to a
		// different start index.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				// The button is re-evaluated only for image pages with a size entry; on video
				// pages or without sizes it keeps its previous state.
				if (!isVideo(isVideos, position) && imageSizes != null && imageSizes.size() > position) {
					initOriginalButton(imageSizes.get(position), urls.get(position));
				}
				Util.print("onPageSelected:" + position);
				// Resets every other video fragment, so only the selected page may keep playing.
				stopVideoPlay(position);
			}
		});
		// After recreation the saved position takes precedence over the intent index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);

		String actionButtonTitle = getIntent().getStringExtra(EXTRA_ACTION_BUTTON_TITLE);
		// In action-title mode the button returns RESULT_OK and closes the activity instead of
		// offering a download for the starting page.
		if (StringUtil.isNotBlank(actionButtonTitle)) {
			originalBtn.setText(actionButtonTitle);
			originalBtn.setVisibility(View.VISIBLE);
			originalBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
		} else {
			// Otherwise the download button is set up for the starting page, if that page has a
			// size entry.
			if (imageSizes != null && imageSizes.size() > pagerPosition) {
				initOriginalButton(imageSizes.get(pagerPosition), urls.get(pagerPosition));
			}
		}
	}

	private void stopVideoPlay(int selectedPosition) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (i == selectedPosition) {
				continue;
			}
			// Only fragments still held in the adapter's sparse array are found; a destroyed page
			// yields null and fails the instanceof check.
			if (mAdapter.getFragmentByPosition(i) instanceof MessageVideoFragment) {
				final MessageVideoFragment f = (MessageVideoFragment) mAdapter.getFragmentByPosition(i);
				f.resetPlay();
			}
		}
	}

	private void initOriginalButton(String size, String url) {
		// The button is hidden when there is no size or the larger file already exists; for
		// example, .../a.jpg maps to .../aBIG.jpg and then to the file aBIG.jpg in the picture
		// save directory.
		if (StringUtil.isBlank(size)) {
			originalBtn.setVisibility(View.GONE);
		} else {
			String originalUrl = buildOriginalUrl(url);
			File cacheFile = buildImageFile(originalUrl);
			if (cacheFile.exists()) {
				originalBtn.setVisibility(View.GONE);
			} else {
				originalBtn.setVisibility(View.VISIBLE);
				showToDownload(size, originalUrl);
			}
		}
	}

	private void showToDownload(String size, final String url) {
		String sizeStr = "";
		try {
			// The size must parse as a long for Util.buildSizeStrDot1; a null or non-numeric size
			// throws here, and the label is then shown without a size.
			sizeStr = " " + Util.buildSizeStrDot1(Long.parseLong(size));
		} catch (Exception e) {
			// size is not a number, show the button without it
		}
		originalBtn.setText(getString(R.string.download_original) + sizeStr);
		originalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(url);
			}
		});
	}

	private void showDownloading() {
		originalBtn.setText(R.string.downloading_original);
		// Clearing the listener keeps a second tap from starting another download while one is
		// running.
		originalBtn.setOnClickListener(null);
	}
	private void showDownloadSuccess() {
		originalBtn.setText(R.string.download_finish_original);
		originalBtn.setOnClickListener(null);
		originalBtn.setVisibility(View.GONE);
	}

	/**
	 * 生成原图地址
	 */
	public static String buildOriginalUrl(String url) {
		if (StringUtil.isBlank(url)) {
			return null;
		}
		int i = url.lastIndexOf(".");
		if (i < 0) {
			return url;
		}
		String bigUrl = url.substring(0, i) + "BIG" + url.substring(i);
		Util.print("原始大图地址：" + bigUrl);
		return bigUrl;
	}

	/**
	 * 保存图片
	 *
	 */
	protected void saveImage(final String bigUrl) {
		// The download starts only once both storage permissions are granted; when a rationale is
		// requested, the request simply continues.
		VPermissionDialog.withActivity(this).withMessage(R.string.permission_reqeust_save_image)
				.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
				.withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							loadBigImageAndSave(bigUrl);
						} else {
							Util.print("缺少权限，用户未允许");
							ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
							PermissionToken token) {
						token.continuePermissionRequest();
					}

					@Override
					public void onUserRefused() {
						Util.print("用户已取消获取权限");
					}
				}).getPermission();
	}

	private void loadBigImageAndSave(String bigUrl_) {
		// The toasts and image refresh always run, but the button changes only when the URL
		// belongs to the page being shown, so swiping away mid-download leaves the new page's
		// button alone.
		FileDownLoad.requestUpdateProgress(bigUrl_, new FileDownLoad.OnDownloadUpdateListener() {
			@Override
			public void downloadAdded(String url) {
				if (isShowImageUrl(url)) {
					showDownloading();
				}
			}

			@Override
			public void progressUpdate(String url, int progress) {
				if (isShowImageUrl(url)) {
					showDownloading();
				}
			}

			@Override
			public void downloadStart(String url) {
				if (isShowImageUrl(url)) {
					showDownloading();
				}
			}

			@Override
			public void downloadFinish(String url, File file) {
				ToastUtils.sendSuccessVToast(R.string.message_session_save_pic_success);
				FileUtil.refreshImageFile(ImagePagerActivity.this, file);
				if (isShowImageUrl(url)) {
					showDownloadSuccess();
				}
				refreshOrImage(url);
			}

			@Override
			public void downloadFinishError(String url, String errorMessage) {
				ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
				if (isShowImageUrl(url)) {
					// The URL check above ensures the current page is the one that failed, so its
					// size restores the original label.
					showToDownload(mAdapter.getPositionSize(mPager.getCurrentItem()), url);
				}
			}

			@Override
			public void downloadCancel(String url) {
				ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
				if (isShowImageUrl(url)) {
					showToDownload(mAdapter.getPositionSize(mPager.getCurrentItem()), url);
				}
			}
		});

		// The file is null only for a blank URL; its name and parent directory tell FileDownLoad
		// where to save.
		File cacheFile = buildImageFile(bigUrl_);
		if (cacheFile != null) {
			FileDownLoad.downloadFile(bigUrl_, cacheFile.getName(), cacheFile.getParentFile().getPath(), false, false,
					false);
		}
	}

	/***
	 * 刷新大图地址
	 */
	private void refreshOrImage(String url) {
		// Passes the finished URL to every image fragment still held in the sparse array, not only
		// the current one.
		for (int i = 0; i < mAdapter.fragmentSparseArray.size(); i++) {
			if (mAdapter.fragmentSparseArray.valueAt(i) instanceof ImageDetailFragment) {
				ImageDetailFragment f = (ImageDetailFragment) mAdapter.fragmentSparseArray.valueAt(i);
				f.showOriginal(url);
			}
		}
	}

	/**
	 * 目前显示的是否是
	 */
	private boolean isShowImageUrl(String url) {
		// Compares against the current page's larger URL, because downloads are started and
		// reported under that URL.
		return url.equals(buildOriginalUrl(mAdapter.getPositionUrl(mPager.getCurrentItem())));
	}

	public static File buildImageFile(String bigUrl_) {
		if (StringUtil.isBlank(bigUrl_)) {
			return null;
		}
		// Takes the text after the last slash and cuts off a query that follows the extension: for
		// aBIG.jpg?x=1 the last dot is at 4 and the ? at index 4 of .jpg?x=1, so it cuts at 8,
		// leaving aBIG.jpg.
		String fileName = bigUrl_.substring(bigUrl_.lastIndexOf("/") + 1, bigUrl_.length());
		String fileHouZhui = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
		if (fileHouZhui.contains("?")) {
			fileName = fileName.substring(0, fileName.lastIndexOf(".") + fileHouZhui.indexOf("?"));
		} else if (fileHouZhui.contains("&")) {
			fileName = fileName.substring(0, fileName.lastIndexOf(".") + fileHouZhui.indexOf("&"));
		}
		return new File(FileUtil.getPicSaveDir(), fileName);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back so that recreation returns to the page being viewed.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter builds fragments through getItem and destroys off-screen ones; the
	 * sparse array mirrors which positions currently have a fragment, so the activity can reach
	 * them.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private SparseArray<Fragment> fragmentSparseArray = new SparseArray<Fragment>();
		public List<String> urls;
		public List<String> preUrls;
		public List<String> sizes;
		public List<Integer> isVideos;

		public ImagePagerAdapter(FragmentManager fm, List<String> urls, List<String> preUrls, List<String> sizes,
				ArrayList<Integer> isVideos) {
			super(fm);
			this.urls = urls;
			this.preUrls = preUrls;
			this.sizes = sizes;
			this.isVideos = isVideos;
		}

		public Fragment getFragmentByPosition(int position) {
			return fragmentSparseArray.get(position);
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = urls.get(position);
			// The preview URL falls back to the full URL when the preview list is null or has no
			// entry for this position.
			String preUrl = url;
			if (preUrls != null) {
				if (position < preUrls.size()) {
					preUrl = preUrls.get(position);
				}
			}
			Fragment f = null;
			if (isVideo(isVideos, position)) {
				f = MessageVideoFragment.newInstance(url);
			} else {
				f = ImageDetailFragment.newInstance(url, preUrl);
			}
			// Recorded so stopVideoPlay and refreshOrImage can find live fragments; destroyItem
			// removes the entry again.
			fragmentSparseArray.append(position, f);
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragmentSparseArray.remove(position);
			super.destroyItem(container, position, object);
		}

		/**
		 * 获取位置的大小
		 */
		public String getPositionSize(int item) {
			// Returns null for a missing list or an out-of-range position; showToDownload then
			// shows the label without a size.
			if (sizes != null && sizes.size() > item) {
				return sizes.get(item);
			} else {
				return null;
			}
		}

		public String getPositionUrl(int item) {
			if (urls != null && urls.size() > item) {
				return urls.get(item);
			} else {
				return null;
			}
		}
	}
}
