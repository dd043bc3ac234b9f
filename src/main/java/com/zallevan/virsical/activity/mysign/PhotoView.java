/*
 * Static helpers for getting photos from the camera or gallery and for saving images. The camera
 * route stores its target file in the static tempFile, so the caller's handler for request code 1
 * can read it back through getFilePath; the gallery picker uses request code 20. The save methods
 * add the image path to BimpTools.selectedPicPaths only while that list holds fewer than 9 entries
 * and the result code is RESULT_OK. The two gallery variants also insert the file into MediaStore
 * and broadcast a media scan.
 */
package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.utils.BimpTools;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoView {
	/**
	 * Shared by every caller: each createTempImageFile call overwrites it, and getFilePath returns
	 * the latest value.
	 */
	private static File tempFile;

	/**
	 * 拍照或选取相册的弹出框
	 */
	public static void momentPhotoWindow(final Activity activity, final int count) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The order of the items fixes the indexes in the switch: 0 takes a photo, 1 opens the
		// multi-select picker.
		String[] items = new String[] { activity.getString(R.string.popup_new_button_caption), activity.getString(R.string.popup_select_button_caption) };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				switch (which) {
				// 拍照
				case 0:
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createTempImageFile()));
					// The caller's onActivityResult must handle request code 1 and read the photo
					// from getFilePath, since EXTRA_OUTPUT sends the image to that file.
					activity.startActivityForResult(intent, 1);
					break;
				// 选取相册
				case 1:
					openSelectMoreActivity(activity, count);
					break;
				}
			}
		});
		builder.show();
	}
	protected static void openSelectMoreActivity(Activity activity, int count){
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		// 总共选择的图片数量
		intent.putExtra("selectCount", count);
		// The caller's onActivityResult must handle request code 20 for the picked images.
		activity.startActivityForResult(intent, 20);
	}
	public static File createTempImageFile(){
		// Falls back to the temp photo file when getPicSaveFile returns null.
		tempFile = FileUtil.getPicSaveFile();
        if (tempFile == null) {
            tempFile = FileUtil.getTempPhotoFile();
        }
        return tempFile;
	}
	public static File getFilePath(){
		return tempFile;
	}

	/**
	 * 保存压缩后的图片到应用缓存目录
	 * @param activity
	 * @param bitmap
	 */
	@SuppressWarnings("deprecation")
	public static void saveCamera(Activity activity, Bitmap bitmap, int resultCode) {

		// Names come from the current millisecond, so two saves within the same millisecond get
		// the same name.
		String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		FileUtil.ceateDirs(activity);
		String imgPath = activity.getCacheDir().getPath() + "/formats/" + fileName;
		File file = new File(imgPath);

		String filePath = file.getPath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// The list is capped at 9 paths; with 8 entries this path becomes the ninth, and with 9 it
		// is skipped.
		if (BimpTools.selectedPicPaths.size() < 9 && resultCode == Activity.RESULT_OK) {
			BimpTools.selectedPicPaths.add(filePath);
		}

	}

	/**
	 * 保存压缩后的图片到外部存储并插入系统图库
	 * @param context
	 * @param bitmap
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap, int resultCode) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"work attendance");
		if (!appDir.exists()) {
			// The mkdir result is ignored. If creation fails, the write below throws
			// FileNotFoundException, which is logged and ends the save.
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning here adds no path and skips the gallery insert; an IOException from flush
			// or close does not return.
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (BimpTools.selectedPicPaths.size() < 9 && resultCode == Activity.RESULT_OK) {
			// 将处理过的图片添加到已选图片列表中
			BimpTools.selectedPicPaths.add(file.getPath());
		}
		// 其次把文件插入到系统图库
		try {
			// insertImage adds the file to MediaStore, using the file name as its title.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
				+ file.getPath())));
	}

	/**
	 * 将图片文件插入系统图库
	 * @param context
	 * @param file
	 */
	public static void saveImage(Context context, File file, int resultCode) {
		File appDir = new File(Environment.getExternalStorageDirectory(), "work attendance");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		try {
			// Opening in append mode and closing writes nothing, so the file's existing bytes are
			// left as they are.
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The same rule applies as in saveCamera: the path is added only while fewer than 9 are
		// held and the result is RESULT_OK.
		if (BimpTools.selectedPicPaths.size() < 9 && resultCode == Activity.RESULT_OK) {
			// 将处理过的图片添加到已选图片列表中
			BimpTools.selectedPicPaths.add(file.getPath());
		}
		// 其次把文件插入到系统图库
		try {
			// The file's own name becomes the title of the MediaStore entry.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), file.getName(), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
				+ file.getPath())));
	}

}
