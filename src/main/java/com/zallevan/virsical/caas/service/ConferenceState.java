/*
 * Declares an enum with no constants, so no value of it exists.
 */
package com.zallevan.virsical.caas.service;

/**
 * 状态
 */
public enum ConferenceState {
    ;
}
