/*
 * Maps voice-message URLs to their converted text and mirrors the map to one JSON string in shared
 * preferences. The constructor loads that string, getText reads only memory, and each accepted
 * cacheText rewrites the whole list. getInstance returns a shared, lazily created instance.
 */
package com.zallevan.virsical.cache;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicMsgConvertCache {
    private static final String PREF_VOICE_TEXT_CACHE = "PREF_VOICE_TEXT_CACHE";

    public static VoicMsgConvertCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keyed by wavUrl. Each value also carries its URL so that the map can be rebuilt from the
     * stored list.
     */
    private Map<String, CacheItem> wavText;

    public VoicMsgConvertCache() {
        wavText = new HashMap<String, CacheItem>();
        fromDiskCaceh();
    }

    public String getText(String wavUrl) {
        CacheItem item = wavText.get(wavUrl);
        return item == null ? null : item.text;
    }

    public void cacheText(String wavUrl, String text) {
        // A blank URL or blank text is ignored, so nothing empty is cached or written to disk.
        if (StringUtil.isBlank(wavUrl) || StringUtil.isBlank(text)) {
            return;
        }
        wavText.put(wavUrl, new CacheItem(wavUrl, text));
        saveCache();
    }

    private void fromDiskCaceh() {
        String diskCache = PreferencesUtils.getString(BaseApplication.getContext(),
                PREF_VOICE_TEXT_CACHE);
        // With no stored string, the map stays empty. When parsing yields null, the map is cleared
        // and left empty.
        if (!StringUtil.isNotBlank(diskCache)) {
            return;
        }
        List<CacheItem> items = JSONUtils.fromJsonArray(diskCache, CacheItem.class);
        wavText.clear();
        if (items == null) {
            return;
        }

        // A later item with the same wavUrl overwrites an earlier one.
        for (CacheItem item : items) {
            wavText.put(item.wavUrl, item);
        }
    }

    private void saveCache() {
        List<CacheItem> items = new ArrayList<CacheItem>();
        items.addAll(wavText.values());
        String json = JSONUtils.toJsonString(items);
        PreferencesUtils.putString(BaseApplication.getContext(), PREF_VOICE_TEXT_CACHE, json);
    }

    private static class CacheItem {
        private String wavUrl;
        private String text;

        public CacheItem(String wavUrl, String text) {
            this.wavUrl = wavUrl;
            this.text = text;
        }
    }

    private static class InstanceHolder {

        private static final VoicMsgConvertCache INSTANCE = new VoicMsgConvertCache();
    }
}
