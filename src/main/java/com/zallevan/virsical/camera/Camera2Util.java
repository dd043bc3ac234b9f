package com.zallevan.virsical.camera;

import android.util.Size;

public class Camera2Util {

    /**
     * Of the camera's sizes (landscape, width > height) the one whose aspect ratio is closest to
     * the w x h view's (either orientation), among those at most maxHeight high; the largest of
     * equally close ones.
     */
    public static Size getCloselyPreSize(Size[] sizes, int w, int h, int maxHeight) {
        float target = (float) Math.max(w, h) / Math.min(w, h);
        Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Size size : sizes) {
            if (size.getHeight() > maxHeight) {
                continue;
            }
            float diff = Math.abs((float) size.getWidth() / size.getHeight() - target);
            if (best == null || diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : sizes[0];
    }
}
