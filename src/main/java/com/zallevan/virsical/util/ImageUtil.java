/*
 * Bitmap helpers for PNG encoding, Drawable conversion, loading from a content Uri, face-centred
 * cropping, halving and bounded cropping, plus a string rule that derives a preview image URL.
 * createBitmapZoomOut recycles its input. cutFaceBitmap also recycles its input once a face is
 * found, so callers must not use that source bitmap afterwards.
 */
package com.zallevan.virsical.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.provider.MediaStore;

import com.zallevan.virsical.base.BaseApplication;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	public static byte[] bitmapToBytes(Bitmap mBitmap) { // bitmap转成二进制

		ByteArrayOutputStream o = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value 100 has no effect on the bytes produced.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);

		byte[] bitmapData = o.toByteArray();

		return bitmapData;
	}

	// Drawable转为 Bitmap
	public static Bitmap drawableToBitmapByBD(Drawable draw) {
		// Throws ClassCastException for any Drawable that is not a BitmapDrawable; the result is
		// the bitmap the drawable holds.
		BitmapDrawable bd = (BitmapDrawable) draw;
		Bitmap a = bd.getBitmap();
		return a;
	}

	// bitmap转为Drawable
	public static Drawable BitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	public static Bitmap getBitmapFromUri(Uri selectPictureUri) {
		// Any failure to open or decode the Uri is printed and yields null.
		Bitmap bitMap = null;
		try {
			bitMap = MediaStore.Images.Media.getBitmap(BaseApplication.getContext().getContentResolver(), selectPictureUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitMap;
	}

	/**
	 * 将图片转化成上传的预览网址
	 *
	 * @param url 原始图片URL
	 * @return 在扩展名前插入"PRE"后的URL
	 */
	public static String getImagePreUrl(String url) {
		if (StringUtil.isBlank(url)) {
			return url;
		}
		if (!url.contains(".")) {
			return url;
		}
		if (url.length() <= 3) {
			return url;
		}
		int lastLine = url.lastIndexOf(".");
		if (lastLine > 0) {
			url = url.substring(0, lastLine) + "PRE" + url.substring(lastLine);
		}
		return url;
	}

	public static Bitmap cutFaceBitmap(final Bitmap mBitmap) {
		// A one-element array limits detection to a single face.
		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		FaceDetector faceDetector = new FaceDetector(mBitmap.getWidth(), mBitmap.getHeight(), faces.length);
		int findedNum = faceDetector.findFaces(mBitmap, faces);
		Util.printVerbose("发现人脸数量：" + findedNum);

		if (findedNum > 0) {
			FaceDetector.Face face = faces[0];
			if (face == null) {
				return null;
			}
			PointF midPoint = new PointF();
			face.getMidPoint(midPoint);
			// With d as twice the eye distance, the box spans midX ± d across and midY − 0.8d to
			// midY + 1.2d down, clamped to the bitmap; midpoint (200,150) and eye distance 40 give
			// d = 80 and a box from 120,86 to 280,246, a 160×160 crop.
			float eyesDistence = face.eyesDistance() * 2;
			int left = Math.max((int) (midPoint.x - eyesDistence), 0);
			int top = Math.max((int) (midPoint.y - eyesDistence + eyesDistence * 0.2f), 0);
			int right = Math.min((int) (midPoint.x + eyesDistence), mBitmap.getWidth());
			int bottom = Math.min((int) (midPoint.y + eyesDistence + eyesDistence * 0.2f), mBitmap.getHeight());
			Util.printVerbose("人脸位置：" + left + "|" + top + "|" + right + "|" + bottom);

			Bitmap bitmap = cutBitmap(mBitmap, left, top, right - left, bottom - top);
			// The input is recycled here even when cutBitmap returned null; when no face is found
			// it is left intact.
			mBitmap.recycle();
			return bitmap;
		} else {
			Util.print("未识别出人脸位置");
			return null;
		}
	}

	/**
	 * 图片缩小一半
	 */
	public static Bitmap createBitmapZoomOut(Bitmap origin) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		// Integer halving truncates, so 301×201 becomes 150×100.
		int newWidth = width / 2;
		int newHeight = height / 2;
		Bitmap newBM = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
		origin.recycle();
		return newBM;
	}

	/**
	 * 裁剪Bitmap
	 *
	 * @param src     源
	 * @param cutLeft 左
	 * @param cutTop  上
	 * @param width   裁减宽
	 * @param height  裁减高
	 * @return 裁减后的Bitmap，失败返回null
	 */
	public static Bitmap cutBitmap(Bitmap src, int cutLeft, int cutTop, int width, int height) {
		if (src == null) {
			return null;
		}

		// Only zero sizes and boxes running past the right or bottom edge return null here.
		if (width == 0 || height == 0 || cutLeft + width > src.getWidth()
				|| cutTop + height > src.getHeight()) {
			return null;
		}
		return Bitmap.createBitmap(src, cutLeft, cutTop, width, height);
	}
}
