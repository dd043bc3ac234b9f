/*
 * Holds the channel, uid and video profile for the engine; reset() clears only the channel.
 */
package com.zallevan.virsical.caas.agora.model;

public class EngineConfig {

    public String mChannel;

    public int mUid;
    public int mVideoProfile;

    EngineConfig() {
    }

    public void reset() {
        mChannel = null;
    }
}
