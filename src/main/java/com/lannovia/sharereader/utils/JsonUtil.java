/*
 * Reads fields and beans out of raw JSON text with Gson. getFieldValue pulls one top-level value
 * out as text, and isSuccess checks status through it. The parse methods turn that nested text
 * back into types.
 */
package com.lannovia.sharereader.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannovia.sharereader.base.BaseEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers for the raw JSON the BaseObserverForJson presenters receive.
 */
public class JsonUtil {
    /**
     * One Gson instance serves every call, since Gson keeps no per-call state.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * The value of key in the top-level object json: a scalar as its text ("1", "abc"), an object
     * or array as its JSON text (to be read again with getFieldValue or parseJsonToList). A
     * missing key or a JSON null gives "".
     */
    public static String getFieldValue(String json, String key) {
        // Malformed text makes parseString throw, and a top-level array or scalar makes
        // getAsJsonObject throw.
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    /**
     * True when the top-level "status" of json is 1 (as a number or as text).
     */
    public static boolean isSuccess(String json) {
        // For {"status":"1"} or {"status":1} the text is "1". A missing status gives "", and that
        // or "1.0" makes parseInt throw instead of returning false.
        return Integer.parseInt(getFieldValue(json, "status").trim()) == BaseEntity.STATUS_SUCCESS;
    }

    /**
     * Parses a JSON array into a list of the element type named by type (for example
     * new TypeToken&lt;List&lt;VipInfo&gt;&gt;(){}.getType()).
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a JSON object into a clazz instance; empty text gives null.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
