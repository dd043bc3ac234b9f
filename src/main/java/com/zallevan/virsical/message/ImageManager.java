/*
 * Saves bitmaps as PNG or JPEG files, with the format chosen by file extension, and picks the
 * app's storage and cache folders. It also builds scaled, EXIF-rotated thumbnails of photos to
 * send, and trims cache folders to their newest files. startThumbnail queues work on one shared
 * background thread, which calls getSubnailPhoto. That method reads only the image bounds. When
 * scaling is wanted and isBigImage reports the image too large, getResizeSimpleSize fixes the
 * target size and sample, and the image is decoded, resized, rotated and written to a temp file.
 * Otherwise the original file is returned. The listener then receives the ThumbnailPhoto, or null.
 */
package com.zallevan.virsical.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;

import com.zallevan.virsical.constants.ClientConfig;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {

	/**
	 * 上传图片的最大尺寸
	 */
	public static final int MAX_UPLOAD_IMAGE_SIZE = 720;
	/**
	 * 手机缓存图片数最多多少
	 */
	public static final int MAX_IMAGE_CACHE_COUNT = 100;
	/**
	 * 录音缓存文件数上限
	 */
	public static final int MAX_WAV_CACHE_COUNT = 100;
	/**
	 * 消息预览图片的缓存文件夹
	 */
	public static final String MESSAGE_PREVIEW_FLODER ="messagepreviewimage";
	/**
	 * Byte limit for originals: 25 * 1024 * 1024 = 26,214,400, while MAX_ORIGINAL_LENGTH_M states
	 * the same limit as 25.
	 */
	public static final long MAX_ORIGINAL_LENGTH = 25 * 1024 * 1024;
	public static final long MAX_ORIGINAL_LENGTH_M = 25;
	/**
	 * 缩略图最大长边
	 */
	public static final int THUMBNAIL_IMAGE_SIZE_LARGE = 4000;
	/**
	 * 缩略图最大短边
	 */
	public static final int THUMBNAIL_IMAGE_SIZE_SHORT = 1080;
	/**
	 * One worker thread is shared by all startThumbnail calls, so thumbnails are built one at a
	 * time in submission order.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1);
	private Context mContext;

	public ImageManager(Context context) {
		this.mContext = context;
	}

	/**
	 * <b>Function:</b> <br>
	 * --1.写入手机本地<br>
	 * --2.返回本地路径<br>
	 *
	 * @param bitmap
	 * @param imageName
	 * @param folderName
	 * @return
	 */
	public String saveLocalPhoto(Bitmap bitmap, String imageName, String folderName) {
		// The folder sits under the app's internal files directory, and the result is that folder
		// plus imageName, or null when writing fails.
		String filePath = getPath() + "/" + folderName + "/";
		boolean isSuccess = saveImageFile(bitmap, filePath, imageName);
		if (isSuccess) {
			return filePath + imageName;
		} else {
			return null;
		}
	}

	/**
	 * <b>Function:</b> <br>
	 * 保存文件到系统<br>
	 *
	 * @param bitmap
	 * @param path
	 * @param fileName
	 * @return
	 */
	public boolean saveImageFile(Bitmap bitmap, String path, String fileName) {
		File file;
		file = new File(path);
		if (!file.exists())
			file.mkdirs();
		file = new File(path, fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
		file = new File(path, fileName);
		BufferedOutputStream bos = null;
		try {
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// The extension picks PNG or JPEG and ClientConfig.IMAGE_COMPRESS_RATE sets the
			// quality; an IOException anywhere above makes the method return false.
			bitmap.compress(getImageCompressFormat(fileName), ClientConfig.IMAGE_COMPRESS_RATE, bos);
			bos.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
		return true;

	}

	private static Bitmap.CompressFormat getImageCompressFormat(String filePath) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		// Only a name ending in .png, ignoring case and outer spaces, selects PNG, so "a.PNG "
		// gives PNG and "a.gif" gives JPEG.
		if (StringUtil.null2blank(filePath).toLowerCase().trim().endsWith(".png")) {
			format = Bitmap.CompressFormat.PNG;
		}
		return format;
	}

	/**
	 * 删除本地图片
	 *
	 * @param path
	 */
	public void deleteLocalImage(String path) {
		File file = new File(path);
		file.delete();
	}

	/**
	 * 获取本地文件夹路径
	 *
	 * @return
	 */
	public String getPath() {
		return mContext.getFilesDir().getPath();
	}

	/**
	 * The order of choice is the app's external cache folder, then a .wsoh folder at the external
	 * storage root, and the internal cache folder only when external storage is not mounted; the
	 * result may be null.
	 */
	public String getCachePath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 手机有外部存储（内置sd或外置sd）
			if (Build.VERSION.SDK_INT >= 8) { // 优先使用应用的外部缓存目录
				File ext = mContext.getExternalCacheDir();
				if (ext != null) {
					return ext.getPath();
				}
				File sd = Environment.getExternalStorageDirectory();
				return sd == null ? null : sd.getPath() + "/.wsoh";
			} else {
				File sd = Environment.getExternalStorageDirectory();
				return sd == null ? null : sd.getPath() + "/.wsoh";
			}
		} else {
			return mContext.getCacheDir().getPath();
		}
	}

	public static interface ThumbnailListener {
		void onFinish(ThumbnailPhoto thumbPhoto);
	}

	/**
	 * Same as the three-argument form with sendOriginal false, so large images are scaled down.
	 */
	public static void startThumbnail(final File photoFile, final ThumbnailListener thumbnailListener) {
		startThumbnail(photoFile, false, thumbnailListener);
	}
	/**
	 * <b>Function:</b> <br>
	 * --1. 异步生成原始文件photoFile的缩略图文件<br>
	 * --2. 在完成生成缩略图文件的图片后，通过thumbnailListener回调<br>
	 *
	 * @param photoFile
	 * @param sendOriginal
	 * @param thumbnailListener
	 */
	public static void startThumbnail( final File photoFile, final boolean sendOriginal, final ThumbnailListener thumbnailListener) {
		// The listener runs on the worker thread, not the UI thread, and receives null when the
		// file is missing or thumbnailing fails.
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				ThumbnailPhoto thumbPhoto = null;
				try {
					// sendOriginal is inverted into needResize, so sending the original skips
					// scaling and rotation and hands back the source file.
					thumbPhoto = getSubnailPhoto(photoFile, !sendOriginal);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				if (thumbnailListener != null) {
					thumbnailListener.onFinish(thumbPhoto);
				}
			}
		});
	}

	/**
	 * <b>Function:</b> <br>
	 * --获取压缩、旋转之后的缩略图<br>
	 * --1. 返回
	 *
	 * @param thumbPictureFile
	 *            原始文件
	 * @return 生成的缩略图
	 */
	public static ThumbnailPhoto getSubnailPhoto(File thumbPictureFile, boolean needResize) {
		if (thumbPictureFile == null || !thumbPictureFile.exists()) {
			return null;
		}
		// 生成的压缩图
		boolean fileIsPng = thumbPictureFile.getName().toLowerCase().trim().endsWith(".png");
		// The temp file's PNG flag follows the source name, matching the format
		// getImageCompressFormat later picks from that same name.
		File smallPictureFile = FileUtil.getTempPhotoFile(fileIsPng);
		ThumbnailPhoto thumbPhoto = new ThumbnailPhoto();
		if (thumbPictureFile.exists()) {
			BitmapFactory.Options theSizeOptions = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			theSizeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(thumbPictureFile.getPath(), theSizeOptions);
			if (needResize&&isBigImage(theSizeOptions.outWidth, theSizeOptions.outHeight)) {
				thumbPhoto.hasChangeSize = true;
				Util.printVerbose( ">>>>>>>>> 开始加载等比缩小的图片");
				// This call also sets thumbWidth and thumbHeight. The returned sample never
				// exceeds the true ratio, so the decoded bitmap is at least the target size before
				// being resized to it.
				theSizeOptions.inSampleSize = getResizeSimpleSize(thumbPhoto, theSizeOptions.outWidth, theSizeOptions.outHeight);
				theSizeOptions.inJustDecodeBounds = false;
				Bitmap thumb = BitmapFactory.decodeFile(thumbPictureFile.getPath(), theSizeOptions);
				thumb = ImageTool.resize(thumb, thumbPhoto.thumbWidth, thumbPhoto.thumbHeight);
				/* New bitmap, rotated with target size. */
				int degress = getImageFaileDigree(thumbPictureFile);
				if(degress!=0){
					Util.printVerbose(">>>>>>>>> 开始旋转图片");
					// A quarter turn swaps the sides, so a 4000x1000 target rotated by 90 is
					// reported as 1000x4000, while 180 keeps the sides as they are.
					if (degress == 90 || degress == 270) {
						int height = thumbPhoto.thumbWidth;
						thumbPhoto.thumbWidth = thumbPhoto.thumbHeight;
						thumbPhoto.thumbHeight = height;
					}
					thumb = ImageTool.rotateBitmap(thumb, degress);
				}
				Util.printVerbose(">>>>>>>>> 开始写入文件");
				if (smallPictureFile.exists()) {
					smallPictureFile.delete();
				}
				BufferedOutputStream bos = null;
				try {
					smallPictureFile.createNewFile();
					bos = new BufferedOutputStream(new FileOutputStream(smallPictureFile));
					thumb.compress(getImageCompressFormat(thumbPictureFile.getName()), ClientConfig.IMAGE_COMPRESS_RATE, bos);
					bos.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
					return null;
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
						}
					}
				}
				thumbPhoto.thumbLength = 0;
				thumbPhoto.thumbPictureFile = smallPictureFile;
				Util.printVerbose( ">>>>>>>>> 完成图片转换");
			}else{
				Util.printVerbose( ">>>>>>>>> 不需要压缩和旋转，直接发送原图");
				thumbPhoto.hasChangeSize = false;
				// Reached when scaling was not requested or the image is within limits; the source
				// is used unrotated, with its decoded size.
				thumbPhoto.thumbWidth = theSizeOptions.outWidth;
				thumbPhoto.thumbHeight = theSizeOptions.outHeight;
				thumbPhoto.thumbPictureFile = thumbPictureFile;
				// A nonzero length is recorded only for a big original, which reaches this branch
				// only when needResize is false.
				if (isBigImage(theSizeOptions.outWidth, theSizeOptions.outHeight)) {
					thumbPhoto.thumbLength = thumbPictureFile.length();
				} else {
					thumbPhoto.thumbLength = 0;
				}
				
			}
			return thumbPhoto;
		}
		return null;
	}

	private static boolean isBigImage(int imageWidth, int imageHeight) {
		// 4032x3024 is big since 3024 > 1080, while 1080x1920 and 1000x4000 are not, because both
		// limits are strict.
		return (Math.min(imageWidth, imageHeight) > THUMBNAIL_IMAGE_SIZE_SHORT || Math.max(imageWidth, imageHeight) > THUMBNAIL_IMAGE_SIZE_LARGE);
	}

	/**
	 * <b>Function:</b> <br>
	 * 等比计算缩放值<br>
	 *
	 * @param thumbPhoto
	 * @param imageWidth
	 * @param imageHeight
	 * @return
	 */
	public static int getResizeSimpleSize(ThumbnailPhoto thumbPhoto, int imageWidth, int imageHeight) {
		boolean widthLonger = imageWidth > imageHeight;
		// scaleR is the larger of long side / 4000 and short side / 1080, so dividing by it meets
		// both limits.
		float scaleR = widthLonger ? ((float) imageWidth) / THUMBNAIL_IMAGE_SIZE_LARGE : ((float) imageHeight) / THUMBNAIL_IMAGE_SIZE_LARGE;
		scaleR = Math.max(scaleR, widthLonger ? ((float) imageHeight) / THUMBNAIL_IMAGE_SIZE_SHORT : ((float) imageWidth) / THUMBNAIL_IMAGE_SIZE_SHORT);
		// Example: 8000x2000 gives 2 and about 1.85, so scaleR is 2, the target is 4000x1000 and
		// the sample is 2.
		thumbPhoto.thumbWidth = (int) (imageWidth / scaleR);
		thumbPhoto.thumbHeight = (int) (imageHeight / scaleR);
		// Truncation keeps the sample at or below scaleR, e.g. 2.78 becomes 2. For images
		// isBigImage accepts, scaleR exceeds 1, so the sample is at least 1.
		int inSampleSize = (int) (scaleR);
		Util.print("图片缩放目标：" + thumbPhoto.thumbWidth + "x" + thumbPhoto.thumbHeight + "|" + scaleR + "|" + inSampleSize);
		return inSampleSize;
	}

	/**
	 * <b>Function:</b> <br>
	 * 获取图片的旋转角度<br>
	 *
	 * @param pictureFile
	 * @return
	 */
	private static int getImageFaileDigree(File pictureFile) {
		Util.printVerbose( ">>>>>>>>> 开始获取exif信息");
		int digree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(pictureFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return digree;
		}
		// 读取图片中相机方向信息
		int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		// Only the three pure rotations give an angle; an unreadable file and every other
		// orientation, mirrored ones included, give 0.
		switch (ori) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			digree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			digree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			digree = 270;
			break;
		}
		return digree;
	}

	/**
	 * Calculate sample size.
	 *
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return The sample size we should set for BitmapFactory.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// -1 turns off either limit. lowerBound is the least sample keeping pixels within
		// maxNumOfPixels, and upperBound the largest keeping both sides at least minSideLength.
		// Example: 4000x3000 with 1,000,000 pixels and no side limit gives ceil(sqrt(12)) = 4
		// against 128, so 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// With no overlap the pixel limit wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	public void clearCacheFile() {
		String cache = getCachePath();
		File cacheFile = new File(cache + "/img/");
		if (!cacheFile.exists()) {
			// mkdir makes only the last folder, so the cache path itself must already exist.
			cacheFile.mkdir();
		}
		File mediumFile = new File(cache + "/" + MESSAGE_PREVIEW_FLODER + "/");
		if (!mediumFile.exists()) {
			mediumFile.mkdir();
		}
		File wavFile = new File(cache + "/savedwav/");
		if (!wavFile.exists()) {
			wavFile.mkdir();
		}
		File[] cachelist = cacheFile.listFiles();
		if (cachelist != null && cachelist.length > MAX_IMAGE_CACHE_COUNT) {
			// Ascending modification time puts the oldest first, so the loop deletes the surplus
			// from the front; 130 files lose the 30 oldest.
			Arrays.sort(cachelist, new FileComparator());
			for (int i = 0; i < cachelist.length - MAX_IMAGE_CACHE_COUNT; i++) {
				cachelist[i].delete();
			}

		}
		File[] mediumcachelist = mediumFile.listFiles();
		if (mediumcachelist != null && mediumcachelist.length > MAX_IMAGE_CACHE_COUNT) {
			Arrays.sort(mediumcachelist, new FileComparator());
			for (int i = 0; i < mediumcachelist.length - MAX_IMAGE_CACHE_COUNT; i++) {
				mediumcachelist[i].delete();
			}
		}
		File[] wavcachelist = wavFile.listFiles();
		// Recordings use MAX_WAV_CACHE_COUNT, while the image and preview folders share
		// MAX_IMAGE_CACHE_COUNT.
		if (wavcachelist != null && wavcachelist.length > MAX_WAV_CACHE_COUNT) {
			Arrays.sort(wavcachelist, new FileComparator());
			for (int i = 0; i < wavcachelist.length - MAX_WAV_CACHE_COUNT; i++) {
				wavcachelist[i].delete();
			}
		}
	}

	/**
	 * Orders files by lastModified, oldest first, and equal times compare as 0.
	 */
	public class FileComparator implements Comparator<File> {

		public int compare(Map<String, String> lhs, Map<String, String> rhs) {
			String key1 = lhs.get("key");
			String key2 = rhs.get("key");
			Collator collator = Collator.getInstance(Locale.CHINA);
			if (collator.compare(key1, key2) < 0) {
				return -1;
			} else if (collator.compare(key1, key2) > 0) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int compare(File lhs, File rhs) {
			long time1 = lhs.lastModified();
			long time2 = rhs.lastModified();
			if (time1 < time2) {
				return -1;
			} else if (time1 > time2) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Result of getSubnailPhoto: the file to send, its target or decoded size, whether a scaled
	 * copy was written, and a length set only for a big unscaled original.
	 */
	public static class ThumbnailPhoto {
		/** 缩略图文件 */
		public File thumbPictureFile;
		/** 缩略图长度 */
		public long thumbLength;
		/** 缩略图宽 */
		public int thumbWidth;
		/** 缩略图高 */
		public int thumbHeight;
		
		/** 是否发生改变 */
		public boolean hasChangeSize;
	}

}
