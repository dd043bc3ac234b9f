package com.zallevan.virsical.camera;

/**
 * What the capture screen allows: a tap takes a photo, a long press records a video; the preview
 * is at most this many pixels high.
 */
public class Camera2Config {
    public static boolean ENABLE_CAPTURE = true;
    public static boolean ENABLE_RECORD = true;
    public static int PREVIEW_MAX_HEIGHT = 1080;
}
