/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): JSON parsing with Gson. */
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class LPJsonUtils {

    public static final Gson GSON = new Gson();

    public static <T> T parseString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parseJsonObject(JsonObject json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
