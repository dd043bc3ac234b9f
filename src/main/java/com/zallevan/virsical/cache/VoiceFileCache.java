package com.zallevan.virsical.cache;

/**
 * Held by BaseApplication for the voice messages' files; the files themselves are kept by
 * util.CacheFileUtil.
 */
public class VoiceFileCache {
}
