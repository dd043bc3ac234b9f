/*
 * Groups contacts into A–Z sections by the first character of their name pinyin, plus a '#'
 * section for everything else. fromContactsList sorts a copy of the input, then makes one pass per
 * letter, moving the matching contacts out of the copy into a new section. Whatever remains
 * becomes the '#' section at position 0. Each section's index is its sidebar anchor: 0 for '#',
 * and 1 to 26 for A to Z.
 */
package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按名字首字拼音排序之后的联系人列表, 支持数字, 中文, 英文
 */
public class TitledContactList<T extends ContactsUser> {

    /** 联系人信息 */
    private List<T> contactList;

    /** 该分组的列表titile，通常显示在该组上部 */
    private String title;

    /** 该分组的sideBar的锚点索引 */
    private int index;

    /**
     * 获取该分组的联系人信息列表
     */
    public List<T> getContactList() {
        return contactList;
    }

    /**
     * 设置该分组的联系人列表
     * 
     * @param contactList
     */
    public void setContactList(List<T> contactList) {
        this.contactList = contactList;
    }

    /**
     * 获取该分组的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置该分组的标题
     * 
     * @param title
     */

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取该分组的sideBar的锚点索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置该分组的sideBar的锚点索引
     * 
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 将传入的联系人列表按照拼音排序并且按拼音首字母分组, 构建一个TitledContactList类型的联系人列表
     * 
     * @param <T>
     *            支持数字, 中文, 英文
     * @param list
     *            传入的联系人信息列表
     * @return 分好组的联系人列表
     */
    public static <T extends ContactsUser> List<TitledContactList<T>> fromContactsList(List<T> list) {
        // A null list gives null rather than an empty list; an empty list gives an empty result.
        if (list == null) {
            return null;
        }

        // 拷贝一份
        List<T> tmpList = new ArrayList<T>();
        // Works on a copy so the caller's list is neither reordered nor emptied by removeAll
        // below.
        tmpList.addAll(list);
        Collections.sort(tmpList, new PinyinComparator<T>());

        List<TitledContactList<T>> resultList = new ArrayList<TitledContactList<T>>();
        for (int i = 0; i < 26; i++) {
            try {
                // 找到该字母对应的联系人
                List<T> letterList = new ArrayList<T>();
                for (T contactUser : tmpList) {
                    if (StringUtil.isBlank(contactUser.getNamePinyin())) {
                        continue;
                    }
                    // 首字母与当前字母一致
                    if (contactUser.getNamePinyin().charAt(0) == (i + 97)) {
                        letterList.add(contactUser);
                    }
                }
                // 将该分组从总列表中清除
                if (letterList.size() == 0) {
                    continue;
                }
                // Removing the matched contacts leaves later passes with fewer entries, and each
                // section keeps the pinyin sort order.
                tmpList.removeAll(letterList);
                // 构建新的TitledContactList对象
                TitledContactList<T> titledContactList = new TitledContactList<T>();
                // 65 is 'A', so i = 2 gives "C" and index 3; letters with no contacts produce no
                // section, so indices can skip numbers.
                String title = new String(new char[] { (char)(i + 65) });
                titledContactList.setTitle(title);
                titledContactList.setContactList(letterList);
                titledContactList.setIndex(i + 1);
                resultList.add(titledContactList);
            } catch (Exception e) {
                // 出错时跳过该字母
            }
        }
        // 余下的是非字母开头的联系人
        if (tmpList.size() != 0) {
            // Holds the blank-pinyin and non-letter contacts; the '#' section reuses tmpList
            // itself rather than a copy.
            TitledContactList<T> titledContactList = new TitledContactList<T>();
            titledContactList.setTitle("#");
            titledContactList.setContactList(tmpList);
            titledContactList.setIndex(0);
            // 保证这个分组放在第一位
            resultList.add(0, titledContactList);
        }
        return resultList;
    }

    private static class PinyinComparator<T extends ContactsUser> implements Comparator<T> {

        @Override
        public int compare(T lhs, T rhs) {

            String s1 = lhs.getNamePinyin();
            String s2 = rhs.getNamePinyin();
            // Null pinyin sorts before any value; non-null values use case-sensitive
            // String.compareTo, so uppercase initials come before lowercase.
            if (s1 == null && s2 == null) {
                return 0;
            } else if (s1 == null) {
                return -1;
            } else if (s2 == null) {
                return 1;
            } else {
                return s1.compareTo(s2);
            }
        }

    }

}
