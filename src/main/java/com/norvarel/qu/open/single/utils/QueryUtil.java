/*
 * Splits a URL's query into decoded key-value pairs, held in an Entity that keeps them in
 * insertion order.
 */
package com.norvarel.qu.open.single.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url 参数解析
 */
public class QueryUtil {

    public static Entity parse(String url) {
        Entity entity = new Entity();
        int start = url == null ? -1 : url.indexOf('?');
        // A null URL, or one without a question mark, gives an empty Entity.
        if (start < 0) {
            return entity;
        }
        // The search starts after the question mark, and the fragment after # is cut off.
        int end = url.indexOf('#', start + 1);
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.length() > 0) {
                // A pair without = maps to an empty string, empty keys are skipped, and a repeated
                // key keeps its last value. Example: a?x=1&y&x=%202#z gives x as a space followed
                // by 2, and y as an empty string.
                entity.params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return entity;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static class Entity {
        private final Map<String, String> params = new LinkedHashMap<>();

        public String getParam(String key) {
            // Returns null for keys not present in the query.
            return params.get(key);
        }
    }
}
