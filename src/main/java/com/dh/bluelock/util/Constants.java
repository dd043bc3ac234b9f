package com.dh.bluelock.util;

final class Constants {
    static final boolean DEBUGGABLE = false;

    private Constants() {
    }
}
