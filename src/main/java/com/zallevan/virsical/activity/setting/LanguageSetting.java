/*
 * Turns the stored language choice (0 follow system, 1 Chinese, 2 English) into a Locale and tells
 * whether the effective language is Chinese or English. The id is read from the languageId
 * preference on first use, with 0 as the default, and is then cached in a static field. Nothing in
 * this class reads the preference again after that.
 */
package com.zallevan.virsical.activity.setting;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;

import java.util.Locale;

/**
 * 语言
 *
 */

public class LanguageSetting {

    // 跟随系统
    public static final int LANG_TYPE_SYSTEM = 0;
    // 中文
    public static final int LANG_TYPE_CN = 1;
    // 英文
    public static final int LANG_TYPE_EN = 2;

    /**
     * -1 marks the value as not yet loaded from preferences.
     */
    private static int currentLangId = -1;

    /**
     * For example, id 1 gives Locale.CHINA and so "zh_CN". Id 2 gives Locale.ENGLISH, which has no
     * country, so the result is "en_". Id 0 follows the device default, for example "en_US".
     */
    public static String getCurrLangStr() {
        Locale locale = getLangLocale(getCurrentLongId());
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 获取语言
     *
     */
    public static Locale getLangLocale(int langTypeId) {
        // Unknown ids fall back to the device default, the same as LANG_TYPE_SYSTEM.
        switch (langTypeId) {
            case LANG_TYPE_SYSTEM:
                return Locale.getDefault();
            case LANG_TYPE_CN:
                return Locale.CHINA;
            case LANG_TYPE_EN:
                return Locale.ENGLISH;
            default:
                return Locale.getDefault();
        }
    }

    /**
     * 当前环境语言是否中文
     *
     */
    public static boolean isCurrentChinese() {
        // For the system id or an unknown id, the answer depends on the default locale's language
        // code being exactly "zh".
        switch (getCurrentLongId()) {
            case LANG_TYPE_SYSTEM:
                return Locale.getDefault().getLanguage().equals("zh");
            case LANG_TYPE_CN:
                return true;
            case LANG_TYPE_EN:
                return false;
            default:
                return Locale.getDefault().getLanguage().equals("zh");
        }
    }

    /**
     * 当前环境语言是否英文
     *
     */
    public static boolean isCurrentEnglish() {
        // This mirrors isCurrentChinese, testing for "en". With a system locale of neither
        // language, both methods return false.
        switch (getCurrentLongId()) {
            case LANG_TYPE_SYSTEM:
                return Locale.getDefault().getLanguage().equals("en");
            case LANG_TYPE_CN:
                return false;
            case LANG_TYPE_EN:
                return true;
            default:
                return Locale.getDefault().getLanguage().equals("en");
        }
    }

    /**
     * The first call reads the preference and caches it. Later calls return the cached id.
     */
    private static int getCurrentLongId() {
        if (currentLangId == -1) {
            currentLangId = PreferencesUtils.getInt(BaseApplication.getContext(), "languageId", 0);
        }
        return currentLangId;
    }
}
