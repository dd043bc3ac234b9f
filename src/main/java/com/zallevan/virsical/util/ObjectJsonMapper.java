/*
 * Deprecated pass-through that delegates JSON deserialization to JSONUtils.
 */
package com.zallevan.virsical.util;

@Deprecated
public final class ObjectJsonMapper {
    public static <T> T getObjectBy(String content, Class<T> clazz) {
        return JSONUtils.fromJson(content, clazz);
    }
}
