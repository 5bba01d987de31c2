/*
 * Hashes the text's UTF-8 bytes with SHA-256 into 64 hex digits. Unlike the MD5 helper, null is
 * hashed as the empty text rather than returning "".
 */
package com.lu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256 of a text, as lower-case hex.
 */
public class SHAUtils {
    public static String getSHA256StrJava(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // With a Byte argument, %x prints the unsigned value, so -1 gives ff without
                // masking.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
