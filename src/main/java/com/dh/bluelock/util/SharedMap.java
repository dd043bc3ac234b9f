package com.dh.bluelock.util;

import java.util.HashMap;

final class SharedMap extends HashMap {
}
