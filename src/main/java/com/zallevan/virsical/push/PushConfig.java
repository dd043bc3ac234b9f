/*
 * Holds the app ID and key that MiPushManage passes to MI Push when it registers.
 */
package com.zallevan.virsical.push;

public class PushConfig {
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
}
