// Stands in for the app's API server: the parameters of one request (form body, query string, headers).
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request's parameters: the form-encoded body and the query string (the body wins), plus the
 * headers, where the app sends its common parameters (IMEI, MacAddress, deviceId, osName, channel...).
 */
public final class Params {
    public final Map<String, String> values;
    private final Map<String, List<String>> headers;

    public Params(Map<String, String> values, Map<String, List<String>> headers) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        this.headers = headers;
    }

    /** The parameter, or null when absent or blank. */
    public String get(String name) {
        String v = values.get(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    public String get(String name, String defaultValue) {
        String v = get(name);
        return v == null ? defaultValue : v;
    }

    /** The parameter; errCode "1" when absent. */
    public String require(String name) {
        String v = get(name);
        if (v == null) {
            throw ApiError.badParam("缺少参数" + name);
        }
        return v;
    }

    /** An integer parameter, or defaultValue when absent; errCode "1" when not an integer. */
    public Integer getInt(String name, Integer defaultValue) {
        String v = get(name);
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(v);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("参数" + name + "无效");
        }
    }

    public int requireInt(String name) {
        require(name);
        return getInt(name, null);
    }

    /** A positive integer (page numbers, page sizes); errCode "1" when below 1. */
    public int positiveInt(String name, int defaultValue) {
        int v = getInt(name, defaultValue);
        if (v < 1) {
            throw ApiError.badParam("参数" + name + "无效");
        }
        return v;
    }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                String v = e.getValue().get(0);
                return v == null || v.trim().isEmpty() ? null : v.trim();
            }
        }
        return null;
    }

    /** The parameter, else the header of that name (the app's common parameters travel as headers). */
    public String paramOrHeader(String name) {
        String v = get(name);
        return v != null ? v : header(name);
    }
}
