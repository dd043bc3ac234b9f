package com.zallevan.virsical.activity.pubacount.pubmodel;

/**
 * Result of a follow request, carried by PublicFollowObj.
 */
public class PublicFollow {
}
