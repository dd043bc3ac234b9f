/*
 * Wraps a ContactsUser as a search hit, holding match data, optional highlighted name and number
 * text, and flags for English sorting and ad type. compareTo sorts by name when both sides are
 * groups or both are contacts. A mixed pair is ranked by getCompareInt instead, which puts
 * contacts ahead of groups.
 */
package com.zallevan.virsical.contacts.bean;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.util.StringUtil;

public class SearchContacts implements Comparable<SearchContacts> {

    private ContactsUser myContacts;

    /** 该字段为搜索中英日的字段,isEnglish 为true,表示为英文,否则是中日文 */
    private boolean isEnglish;

    /**
     * Copied from myContacts.isAd() in the constructor; setContact does not refresh it, so after a
     * swap it keeps the old value unless setIsAdType is called.
     */
    private boolean isAdType;

    private int searchIndex;

    /**
     * Both lengths start at -1 until a search sets them; compareTo does not use them.
     */
    int strLength = -1;

    int matchLength = -1;

    private SpannableStringBuilder spannableName;

    private SpannableStringBuilder spannableNumber;

    boolean isNumberType = true;// 默认为 true

    /**
     * @param myContacts
     * @param isEnglish
     */
    public SearchContacts(ContactsUser myContacts, boolean isEnglish) {
        super();
        this.myContacts = myContacts;
        // myContacts must be non-null here, since isAd is read immediately.
        this.isAdType = myContacts.isAd();
        this.isEnglish = isEnglish;
    }

    /**
     * 判断是否为群类型
     */
    public boolean isGroup() {
        // Decided by the runtime type of the wrapped contact, so it can change after setContact.
        return this.getContact() instanceof GroupContactUser;
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public void setEnglish(boolean isEnglish) {
        this.isEnglish = isEnglish;
    }

    public boolean isAdType() {
        return isAdType;
    }

    public void setIsAdType(boolean isAdType) {
        this.isAdType = isAdType;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public int getStrLength() {
        return strLength;
    }

    public void setStrLength(int strLength) {
        this.strLength = strLength;
    }

    public int getMatchLength() {
        return matchLength;
    }

    public void setMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    public boolean isNumberType() {
        return isNumberType;
    }

    public void setIsNumberType(boolean isNumberType) {
        this.isNumberType = isNumberType;
    }

    public ContactsUser getContact() {
        return myContacts;
    }

    public void setContact(ContactsUser myContacts) {
        this.myContacts = myContacts;
    }

    public SpannableStringBuilder getSpannableName() {
        // With no highlighted text set, returns a new plain builder made from the name each call,
        // with null handled by null2blank; changes to that copy are not kept.
        if (spannableName == null) {
            return new SpannableStringBuilder(StringUtil.null2blank(getContact().getName()));
        }
        return spannableName;
    }

    public void setSpannableName(SpannableStringBuilder spannableName) {
        this.spannableName = spannableName;
    }

    public SpannableStringBuilder getSpannableNumber() {
        // Same fallback as the name, using the mobile number.
        if (spannableNumber == null) {
            return new SpannableStringBuilder(StringUtil.null2blank(getContact().getMobile()));
        }
        return spannableNumber;
    }

    public void setSpannableNumber(SpannableStringBuilder spannableNumber) {
        this.spannableNumber = spannableNumber;
    }

    @Override
    public int compareTo(@NonNull SearchContacts another) {
        // 两者都是群组时按拼音排序
        if (another.isGroup() && this.isGroup()) {
            return compareString(this.getContact().getNamePinyin(), another.getContact().getNamePinyin());
        }
        // 两者都不是群组的比较部分
        else if (!another.isGroup() && !this.isGroup()) {
            // If either side is an ad contact, both names go through compareContacts, which may
            // use English names; ad and non-ad hits are still ordered by name here, not split into
            // blocks.
            if (another.isAdType() || this.isAdType()) {
                return compareContacts(this, another);
            }
            return compareString(this.getContact().getNamePinyin(), another.getContact().getNamePinyin());
        }
        // 剩余的群组和其他混合的搜索
        else {
            // Example: a non-ad contact against a group gives 2 - 3 = -1, and an ad contact gives
            // 1 - 3 = -2, so both come before the group.
            return this.getCompareInt() - another.getCompareInt();
        }
    }


    private int getCompareInt() {
        // The starting 3 is always overwritten by one of the branches below.
        int compareInt = 3;
        if (this.isGroup()) {
            compareInt = 3;
        }
        else if (this.isAdType()) {
            compareInt = 1;
        }
        else {
            compareInt = 2;
        }

        return compareInt;
    }

    /**
     * 联系人排序: 英文环境下优先按英文名, 英文名为空时按拼音; 否则按拼音
     */
    private int compareContacts(SearchContacts lhs, SearchContacts rhs) {
        String lsub1;
        String rsub1;
        // Only lhs's flag is checked; when it is set, rhs's English name is used too, whatever
        // rhs's own flag says.
        if (lhs.isEnglish()) {
            lsub1 = lhs.getContact().getNameEn();
            if (StringUtil.isBlank(lsub1))
                lsub1 = lhs.getContact().getNamePinyin();
            rsub1 = rhs.getContact().getNameEn();
            if (StringUtil.isBlank(rsub1))
                rsub1 = rhs.getContact().getNamePinyin();
        }
        else {
            lsub1 = lhs.getContact().getNamePinyin();
            rsub1 = rhs.getContact().getNamePinyin();
        }
        return compareString(lsub1, rsub1);
    }

    private int compareString(String s1, String s2) {
        // Null-safe and case-insensitive: null becomes blank and both sides are lowercased in the
        // default locale before String.compareTo.
        s1 = StringUtil.null2blank(s1).toLowerCase();
        s2 = StringUtil.null2blank(s2).toLowerCase();
        return s1.compareTo(s2);
    }

    private int bySearch(SearchContacts contacts) {
        if (this.getSearchIndex() == contacts.getSearchIndex()) {
            return (this.getStrLength() - this.getMatchLength()) - (contacts.getStrLength() - contacts.getMatchLength());
        }
        return this.getSearchIndex() - contacts.getSearchIndex();
    }
}
