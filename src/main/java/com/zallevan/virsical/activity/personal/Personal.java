package com.zallevan.virsical.activity.personal;

/**
 * 个人模块
 */
public class Personal {
}
