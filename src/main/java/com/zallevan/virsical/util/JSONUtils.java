/*
 * Converts between objects and JSON text with Gson, building every Gson from one shared
 * GsonBuilder that writes null fields and reads empty strings as 0 for int and long values. The
 * parsing helpers print failures and return null instead of throwing. fromJsonArray parses the
 * outer array first and then converts each element separately through fromJson.
 */
package com.zallevan.virsical.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * Public and mutable: each helper call builds a fresh Gson from this builder, so anything
     * registered on it later applies to all subsequent conversions.
     */
    public static final GsonBuilder defaultGsonBuilder = defaultGsonBuilder();

    public static GsonBuilder defaultGsonBuilder() {
        final GsonBuilder builder = new GsonBuilder();
        // A null field is written as "field": null instead of being omitted.
        builder.serializeNulls();
        builder.registerTypeAdapter(Integer.class, new IntegerDefaultIntAdapter()); // int 数据,为""不转档为0
        builder.registerTypeAdapter(int.class, new IntegerDefaultIntAdapter());
        builder.registerTypeAdapter(Long.class, new IntegerDefaultLongAdapter()); // long 数据,为""不转档为0
        builder.registerTypeAdapter(long.class, new IntegerDefaultLongAdapter());
        return builder;
    }

    /**
     * JSON txt
     */
    public static String toJsonString(Object object) {
        if (object == null) {
            // A null object gives an empty string rather than the JSON text null.
            return "";
        }
        Gson gson = defaultGsonBuilder.create();
        return gson.toJson(object);
    }

    public static <T> T fromJson(JSONObject object, Class<T> type) {
        if (object != null) {
            // Goes through text so the shared builder's adapters apply; a null JSONObject gives
            // null.
            return fromJson(object.toString(), type);
        }
        return null;
    }

    /**
     * 成员变量赋值
     */
    public static <T> T fromJson(String results, Class<T> type) {
        if (results == null || "".equals(results)) {
            return null;
        }
        try {
            Gson gson = defaultGsonBuilder.create();
            return gson.fromJson(results, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 成员变量赋值
     */
    public static Object fromJson(String results, Type type) {
        if (results == null || "".equals(results)) {
            return null;
        }
        try {
            Gson gson = defaultGsonBuilder.create();
            return gson.fromJson(results, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 成员变量赋值（数组格式）
     */
    public static <T> List<T> fromJsonArray(String results, Class<T> type) {
        if (results == null || "".equals(results)) {
            return null;
        }
        Type jsonType = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        List<T> result = new ArrayList<>();
        try {
            // The outer parse uses a plain Gson without the number adapters; they apply when each
            // element is parsed again through fromJson.
            ArrayList<JsonObject> list = new Gson().fromJson(results, jsonType);
            // An element that fails to convert is added as null, so the list keeps one entry per
            // array item; text that is not an array of objects, such as [1,2], is caught below and
            // gives an empty list, while null or "" input gives null.
            for (JsonObject obj : list) {
                T element = fromJson(obj.toString(), type);
                result.add(element);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class IntegerDefaultIntAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
            try {
                // "" gives 0, "12" or 12 gives 12, and "abc" ends in JsonSyntaxException; if
                // getAsString itself fails, as for an array, that failure is swallowed and
                // getAsInt decides.
                if (json.getAsString().equals("")) {// 定义为int类型,如果后台返回"",则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type arg1, JsonSerializationContext arg2) {
            // Writes the number unchanged, so the empty-string rule applies only when reading.
            return new JsonPrimitive(src);
        }
    }

    public static class IntegerDefaultLongAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
            try {
                // Same rule as the int adapter: "" gives 0L, digits parse as a long, other text
                // ends in JsonSyntaxException.
                if (json.getAsString().equals("")) {// 定义为long类型,如果后台返回"",则返回0
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type arg1, JsonSerializationContext arg2) {
            return new JsonPrimitive(src);
        }
    }
}
