package com.zallevan.virsical.constants;

public class ClientConfig {
    /**
     * JPEG quality used when pictures are compressed before sending.
     */
    public static final int IMAGE_COMPRESS_RATE = 80;
}
