/*
 * Display states that UserOnlineStatusCache.getStatus chooses from a user's per-channel flags.
 */
package com.zallevan.virsical.contacts.online;

public enum OnlineStatus {
    PC, MOBILE, IN_MEETING, OFFLINE
}
