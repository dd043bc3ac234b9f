package com.zallevan.virsical.caas.service;

/**
 * 被叫在会议中的状态
 */
public enum CaasConferenceStatus {
    MUTE
}
