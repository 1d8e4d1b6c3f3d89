package com.lannovia.sharereader.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lannovia.sharereader.base.BaseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers for the raw JSON the BaseObserverForJson presenters receive.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * The value of key in the top-level object json: a scalar as its text ("1", "abc"), an object
     * or array as its JSON text (to be read again with getFieldValue or parseJsonToList). A
     * missing key, a JSON null, or json that is not an object gives "".
     */
    public static String getFieldValue(String json, String key) {
        JsonObject object = parseObject(json);
        if (object == null) {
            return "";
        }
        JsonElement value = object.get(key);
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
        String status = getFieldValue(json, "status").trim();
        try {
            return Integer.parseInt(status) == BaseEntity.STATUS_SUCCESS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Parses a JSON array into a list of the element type named by type (for example
     * new TypeToken&lt;List&lt;VipInfo&gt;&gt;(){}.getType()). Empty text gives an empty list.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        List<T> list = GSON.fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Parses a JSON object into a clazz instance; empty text gives null.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    private static JsonObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            return root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
