package com.zallevan.virsical.webapp;

/**
 * 实现网页开发的activity界面基础
 *
 */

public interface IWebAppActivity {

}
