/*
 * Static Gson wrapper configured like ApiRequest's, with the DateJsonAdapter. fromJson turns empty
 * input and syntax errors into null, so callers need check only for null.
 */
package com.welnevik.finance.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * Gson 序列化工具（日期用 DateJsonAdapter）。
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter())
            .create();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        // A null object serializes to the text "null".
        return GSON.toJson(object);
    }

    /**
     * 解析失败或 json 为空时返回 null。
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
