/*
 * Holds the current user's channel name, encryption key and encryption mode index as public
 * mutable fields.
 */
package com.zallevan.virsical.caas.agora.model;

public class CurrentUserSettings {
    public String mChannelName;
    public String mEncryptionKey;
    public int mEncryptionModeIndex;

    public CurrentUserSettings() {
        reset();
    }

    public void reset() {
    }
}
