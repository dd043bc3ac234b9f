/*
 * Describes one zip package: its path, its size after compression, and the DocInfo entries packed
 * into it. The entry list starts empty, so getZipFile returns a usable list until setZipFile
 * replaces it.
 */
package com.zallevan.virsical.idoc.model.result;

import com.zallevan.virsical.idoc.model.DocInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档打包成zip对象
 *
 */
public class ZipInfo implements Serializable {

    private String zipPath;         //压缩包地址
    private int zipSize;            //压缩后大小
    private List<DocInfo> zipFile = new ArrayList<>(); //压缩包中包含的文件

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public int getZipSize() {
        return zipSize;
    }

    public void setZipSize(int zipSize) {
        this.zipSize = zipSize;
    }

    public List<DocInfo> getZipFile() {
        return zipFile;
    }

    public void setZipFile(List<DocInfo> zipFile) {
        this.zipFile = zipFile;
    }
}
