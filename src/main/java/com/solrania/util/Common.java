/*
 * Builds the request signature from a parameter map, with a result that does not depend on the
 * map's iteration order.
 */
package com.solrania.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Common {

    /**
     * MD5 (lowercase hex) of the params sorted by key, written as k=v and joined by '&'. Sent as
     * the "Sign" header.
     */
    public static String getSignToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key, so {B=x, Amount=5} gives "Amount=5&B=x" before hashing; a
        // null value is written as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives two hex
                // characters, 32 in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
