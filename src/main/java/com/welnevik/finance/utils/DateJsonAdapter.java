/*
 * Gson TypeAdapter for Date, registered by ApiRequest and JsonUtils. It writes dates as
 * epoch-millisecond numbers. It reads numbers, numeric strings or dated text, trying text patterns
 * from most to least detailed.
 */
package com.welnevik.finance.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson 日期适配：接口的日期为毫秒时间戳，也接受 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" 文本；输出毫秒时间戳。
 */
public class DateJsonAdapter extends TypeAdapter<Date> {

    /**
     * Longest first: DateFormat.parse may stop before the end of the text, so "yyyy-MM-dd" would
     * accept a full timestamp and drop its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getTime());
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.NUMBER) {
            // Going through nextDouble accepts values such as 1.5E12; the cast drops any fraction.
            return new Date((long) in.nextDouble());
        }
        String text = in.nextString().trim();
        // Blank text becomes null rather than an error.
        if (text.isEmpty()) {
            return null;
        }
        // Quoted numbers are treated as millis too, so "1500" becomes 1.5 seconds after the epoch.
        if (text.matches("-?\\d+(\\.\\d+)?")) {
            return new Date((long) Double.parseDouble(text));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13, so they fall
                // through to the next pattern.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // IOException is the only checked exception read may throw, so text matching no pattern
        // fails the whole deserialization.
        throw new IOException("Unparseable date: " + text);
    }
}
