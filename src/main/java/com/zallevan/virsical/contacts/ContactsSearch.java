/*
 * Filters a list of enterprise users by a search key and wraps each hit in a SearchContacts
 * carrying the match offset, lengths and a display name or number, coloured where the offsets fit
 * the shown text. Each user is tested, ignoring case, against mobile (AD users only), user name,
 * English name, full pinyin and pinyin abbreviation in that order, and only the first field that
 * matches is recorded. The hits are then sorted by SearchContacts' own ordering.
 */
package com.zallevan.virsical.contacts;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录搜索
 */
public class ContactsSearch {

    /**
     * Read once when the class loads, and shared by every highlight.
     */
    private static int KEY_COLOR = BaseApplication.getContext().getResources()
            .getColor(R.color.common_color_blue);

    public static List<SearchContacts> searchContactses(final List<ContactsUser> contacts,
                                                        String key) {
        boolean isEnglish = LanguageSetting.isCurrentEnglish();
        List<SearchContacts> searchContacts = new ArrayList<>();
        // A null or empty key, or a null list, gives an empty result rather than null.
        if (key == null || key.length() == 0 || contacts == null) {
            return searchContacts;
        }
        // 模糊查找
        if (key != null && key.length() > 0) {
            // The key is lowercased here, and indexOf lowercases each field, so matching ignores
            // case in both directions.
            key = key.toString().toLowerCase();
            for (int i = 0; i < contacts.size(); i++) {
                ContactsUser user = contacts.get(i);

                // Users whose extraJob is "1" never appear in results.
                if ("1".equals(user.getExtraJob())) {
                    // 对extraJob为1的人员不做匹配
                    continue;
                }
                String userName = StringUtil.null2blank(user.getUserName());
                String nameEn = StringUtil.null2blank(user.getNameEn());
                String mobile = user.getMobile();
                String namePinyin = user.getNamePinyin();
                String namePinyinShort = user.getNamePinyinShort();
                SearchContacts searchContactses = new SearchContacts(user, isEnglish);
                // One entry per name character, holding that character's pinyin length; used only
                // to translate a full-pinyin match below.
                int[] pinyinCount = getPinyinCount(user.getNamePinyinLen());
                if (user.isAd()) {
                    // 手机号码
                    int index = indexOf(mobile, key);
                    if (index > -1) {
                        searchContactses.setSearchIndex(index);
                        searchContactses.setStrLength(mobile.length());
                        searchContactses.setMatchLength(key.length());
                        searchContactses.setIsNumberType(true);
                        searchContactses.setSpannableNumber(buildSearchColor(mobile, index,
                                index + key.length()));
                        searchContacts.add(searchContactses);
                        continue;
                    }

                }
                // 姓名
                int index = indexOf(userName, key);
                if (index > -1) {
                    searchContactses.setSearchIndex(index);
                    searchContactses.setStrLength(userName.length());
                    searchContactses.setMatchLength(key.length());
                    searchContactses.setIsNumberType(false);
                    // In the English UI, a non-blank English name is shown plain instead of the
                    // highlighted user name.
                    searchContactses.setSpannableName(isEnglish && StringUtil.isNotBlank(nameEn) ? new SpannableStringBuilder(nameEn) : buildSearchColor(userName, index,
                            index + key.length()));
                    searchContacts.add(searchContactses);
                    continue;
                }
                // 英文姓名
                int indexEn = indexOf(nameEn, key);
                if (indexEn > -1) {
                    searchContactses.setSearchIndex(indexEn);
                    searchContactses.setStrLength(nameEn.length());
                    searchContactses.setMatchLength(key.length());
                    searchContactses.setIsNumberType(false);
                    // Highlighting happens only in the English UI. Otherwise the user name is
                    // shown plain, or the user id when the name is blank.
                    searchContactses.setSpannableName(isEnglish ? buildSearchColor(user.getNameEn(), indexEn,
                            indexEn + key.length()) : StringUtil.isBlank(userName) ? new SpannableStringBuilder(user.getUserId()) : new SpannableStringBuilder(userName));
                    searchContacts.add(searchContactses);
                    continue;
                }
                // 拼音
                index = indexOf(namePinyin, key);
                if (index > -1) {
                    // Turns the pinyin offset into the range of name characters the match covers.
                    // For lengths [3,2,4] and a 3-letter key at offset 4, j=1 sets start 1 (4 < 5)
                    // and end 3 (7 > 5), while j=2 leaves it (7 < 9). The match therefore spans
                    // characters 1 and 2.
                    int keyPinyinStart = 0;
                    int keyPinyinEnd = 0;
                    boolean firstDeclared = false;
                    if (pinyinCount != null) {
                        for (int j = 0; j < pinyinCount.length; j++) {

                            int sum = calSum(pinyinCount, j + 1);
                            if (!firstDeclared && index < sum) {
                                keyPinyinStart = j;
                                keyPinyinEnd = j + 1;
                                firstDeclared = true;
                            }
                            if (index + key.length() > sum) {
                                keyPinyinEnd = j + 2;
                            }
                        }
                    }
                    searchContactses.setSearchIndex(index);
                    searchContactses.setStrLength(userName.length());
                    // Counts name characters, not pinyin letters, and is 0 when no length data
                    // exists. The search index stays the offset into the pinyin string.
                    searchContactses.setMatchLength(keyPinyinEnd - keyPinyinStart);
                    searchContactses.setIsNumberType(false);
                    searchContactses.setSpannableName(isEnglish && StringUtil.isNotBlank(nameEn) ? new SpannableStringBuilder(nameEn) : StringUtil.isBlank(userName) ? new SpannableStringBuilder(user.getUserId()) : new SpannableStringBuilder(userName));
                    searchContacts.add(searchContactses);
                    continue;
                }
                // 拼音缩写
                index = indexOf(namePinyinShort, key);
                if (index > -1) {
                    searchContactses.setSearchIndex(index);
                    searchContactses.setStrLength(userName.length());
                    searchContactses.setMatchLength(key.length());
                    searchContactses.setIsNumberType(false);
                    // The abbreviation offsets are used directly as positions in getName().
                    // buildSearchColor skips the colour if they fall outside that text.
                    searchContactses.setSpannableName(buildSearchColor(user.getName(), index,
                            index + key.length()));
                    searchContacts.add(searchContactses);
                    continue;
                }
            }
        }
        Collections.sort(searchContacts);
        return searchContacts;
    }

    private static int indexOf(String str, String key) {
        return StringUtil.null2blank(str).toLowerCase().indexOf(key);
    }

    /**
     * Sums the first count entries, clamped to the array length: [3,2,4] gives 5 for count 2 and 9
     * for count 5. A null array gives -1.
     */
    private static int calSum(int[] nums, int count) {
        if (nums == null) {
            return -1;
        }
        int result = 0;
        int max = Math.min(count, nums.length);
        for (int i = 0; i < max; i++) {
            result += nums[i];
        }
        return result;
    }

    /**
     * Reads one digit per character, so "324" gives [3,2,4]. Any non-digit becomes 0 after a log
     * message, and a length above 9 cannot be expressed.
     */
    private static int[] getPinyinCount(String pinyinLen) {
        if (StringUtil.isBlank(pinyinLen)) {
            return null;
        }
        char[] chars = pinyinLen.trim().toCharArray();
        int[] result = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            int c;
            try {
                c = Integer.parseInt(String.valueOf(chars[i]));
            } catch (Exception e) {
                Util.print("发现不为零的拼音长度，刷新数据后可恢复正常");
                c = 0;
            }
            result[i] = c;
        }
        return result;
    }

    /**
     * 搜索字符串显示不同颜色
     *
     * @param a     原字符串
     * @param start 高亮起始位置
     * @param end   高亮结束位置
     * @return 带颜色的字符串
     */
    private static SpannableStringBuilder buildSearchColor(String a, int start, int end) {
        SpannableStringBuilder spanColor = new SpannableStringBuilder(a);
        // Colours only when 0 <= start < end <= length on non-blank text; otherwise the text comes
        // back uncoloured. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        if (start >= 0 && start < end && !StringUtil.isBlank(a) && end <= a.length()) {
            spanColor.setSpan(new ForegroundColorSpan(KEY_COLOR), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanColor;
    }
}
