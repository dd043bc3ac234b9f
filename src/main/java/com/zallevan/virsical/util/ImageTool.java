package com.zallevan.virsical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.zallevan.virsical.base.BaseApplication;

/**
 * Bitmap shaping: rounding, masking by a bubble outline, scaling and conversions.
 */
public class ImageTool {

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
        return bitmapToDrawable(BaseApplication.getContext(), bitmap);
    }

    public static Bitmap drawableToBitmapByBD(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The picture drawn over white, so transparent parts show white. */
    public static Bitmap convertWhitPng(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return bitmap;
    }

    /** A nine-patch (or any drawable) resource drawn at the given size. */
    public static Bitmap ninePngToBitmap(int resId, int width, int height) {
        Drawable drawable = BaseApplication.getContext().getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** source scaled to the mask's size and cut to the mask's opaque outline (a new bitmap). */
    public static Bitmap cutBySharpBitmap(Bitmap source, Bitmap sharp) {
        return mask(source, new Rect(0, 0, source.getWidth(), source.getHeight()), sharp);
    }

    /** Like cutBySharpBitmap, but source is centre-cropped to the mask's proportions first. */
    public static Bitmap cutBySharpBitmapCrop(Bitmap source, Bitmap sharp) {
        float scale = Math.max((float) sharp.getWidth() / source.getWidth(),
                (float) sharp.getHeight() / source.getHeight());
        int w = Math.round(sharp.getWidth() / scale);
        int h = Math.round(sharp.getHeight() / scale);
        int left = (source.getWidth() - w) / 2;
        int top = (source.getHeight() - h) / 2;
        return mask(source, new Rect(left, top, left + w, top + h), sharp);
    }

    private static Bitmap mask(Bitmap source, Rect src, Bitmap sharp) {
        Bitmap result = Bitmap.createBitmap(sharp.getWidth(), sharp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sharp, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    /** A filled circle of the given text's initials on color, used as a contact photo. */
    public static Bitmap drawCiycleByText(int size, int color, String text) {
        Bitmap bitmap = getRoundedColorBitmap(size, color);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(StringUtil.null2blank(text), size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }

    /** The picture cut to a circle. */
    public static Bitmap getRoundedBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return result;
    }

    public static Bitmap getRoundedColorBitmap(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap resize(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Scaled down so that its longer side is at most maxSize; smaller pictures stay as they are. */
    public static Bitmap resizeByMaxSize(Bitmap source, int maxSize) {
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer <= maxSize) {
            return source;
        }
        float scale = (float) maxSize / longer;
        return resize(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)));
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap toGrayscale(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
