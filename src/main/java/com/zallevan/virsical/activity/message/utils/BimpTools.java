/*
 * Keeps static picture-selection state and loads an image file downscaled by a power of two.
 * revitionImageSize first reads only the image bounds, then reopens the file and decodes it at the
 * smallest sample size that brings both sides to 1000 pixels or less.
 */
package com.zallevan.virsical.activity.message.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BimpTools {

    /**
     * Process-wide mutable state, shared by every caller rather than held per screen.
     */
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static int max = 0;
    public static ArrayList<String> selectedPicPaths = new ArrayList<>();
    public static boolean act_bool = true;

    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();

        // In the bounds-only pass decodeStream fills outWidth and outHeight without allocating
        // pixels; the stream is then closed because it cannot be rewound.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // If the bounds pass cannot read the image, outWidth and outHeight are -1, which passes
        // the check at i = 0 and decodes at full size.
        int i = 0;
        Bitmap bitmap = null;
        // Halve the sample size until both dimensions fit within 1000 pixels
        while (true) {
            // For 3000x2000, i = 1 gives 1500x1000, still too wide; i = 2 gives 750x500, so
            // inSampleSize becomes 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }
}
