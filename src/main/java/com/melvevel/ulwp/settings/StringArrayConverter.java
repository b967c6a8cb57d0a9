/*
 * Two static inverses that store a string array as one string and read it back. For example,
 * {"a;b", ""} becomes "a%3Bb;;", and parsing that splits into ["a%3Bb", "", ""], drops the last
 * part, and decodes to {"a;b", ""} again.
 */
package com.melvevel.ulwp.settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Stores a string array as one string: each item URL-encoded and followed by ';', so an empty
 * array is "" and {""} is ";".
 */
public final class StringArrayConverter {
    private static final String ITEM_END = ";";
    private static final String CHARSET = "UTF-8";

    private StringArrayConverter() {
    }

    public static String toString(String[] values) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String value : values) {
                // Encoding turns every ';' inside a value into %3B, so each unescaped ';' marks
                // the end of an item.
                sb.append(URLEncoder.encode(value, CHARSET)).append(ITEM_END);
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String[] parse(String source) {
        // Limit -1 keeps empty items; the last part, after the final ';', is dropped.
        String[] parts = source.split(ITEM_END, -1);
        // On "" the split gives [""], and copying one element fewer yields an empty array.
        String[] result = Arrays.copyOf(parts, parts.length - 1);
        try {
            for (int i = 0; i < result.length; i++) {
                result[i] = URLDecoder.decode(result[i], CHARSET);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
