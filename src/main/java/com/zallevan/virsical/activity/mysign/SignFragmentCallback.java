package com.zallevan.virsical.activity.mysign;

/**
 * 考勤主页签回调
 */
public interface SignFragmentCallback {
    /**
     * 通知是否显示管理员查看团队考勤按钮
     * @param isAdmin true 显示
     */
    void showAdminBtn(boolean isAdmin);

    /**
     * 隐藏右方按钮
     */
    public void hideToolButtons();
}
