/*
 * Holds one image folder: its name, path, cover image and image list, plus an int size field. Two
 * folders compare equal when their path strings match via TextUtils.equals, so two null paths also
 * count as equal.
 */
package com.zallevan.virsical.multi_image_selector.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 文件夹数据实体类
 */
public class Folder {
    /**
     * 文件夹的名字
     */
    public String name;
    /**
     * 文件夹的地址
     */
    public String path;
    /**
     * 文件夹的扉面
     */
    public Image cover;
    /**
     * 文件夹中所有的图片
     */
    public List<Image> images;

    public int size;
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            Folder other = (Folder) o;
            return TextUtils.equals(other.path, path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
