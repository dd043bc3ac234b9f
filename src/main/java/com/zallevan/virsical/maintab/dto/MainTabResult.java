/*
 * Response body of the bottom-menu request; it carries the tab list in resObjs alongside the
 * fields of BaseResult.
 */
package com.zallevan.virsical.maintab.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

/**
 * 获取底部导航结果
 */
public class MainTabResult extends BaseResult {

    private List<MainTabDto> resObjs;

    public List<MainTabDto> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<MainTabDto> resObjs) {
        this.resObjs = resObjs;
    }
}
