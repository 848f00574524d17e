/*
 * Checks whether text is a JSON object, and maps JSON to a class with one shared Gson instance.
 */
package com.dralador.xueersi.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Gson helpers.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * True only when the whole text parses as one JSON object; null, "" or any other value is false.
     */
    public static boolean IsJSONObject(String json) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            // Text such as "[1]" or "3" parses but is not an object, so the result is false.
            return JsonParser.parseString(json).isJsonObject();
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Throws JsonSyntaxException on malformed text; null text gives null.
        return GSON.fromJson(json, clazz);
    }
}
