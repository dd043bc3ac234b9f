/*
 * Enumerates the sign-in action kinds: start, end, dot, meeting and welcome.
 */
package com.zallevan.virsical.ibeacon;

/**
 * 应用签到状态
 */

public enum IBeaconActionEnum {

    Sign_Start,
    Sign_End,
    /**
     * 打点签到
     */
    Sign_Dot,
    /**
     * 会议签到
     */
    Sign_Meeting,
    /**
     * 通知签到
     */
    Sign_Welcome,

}
