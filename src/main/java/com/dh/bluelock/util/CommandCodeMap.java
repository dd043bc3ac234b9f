package com.dh.bluelock.util;

import java.util.HashMap;

final class CommandCodeMap extends HashMap {
    CommandCodeMap() {
        put("ffcf", 62);
    }
}
