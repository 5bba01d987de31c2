/*
 * Extracts a 4 to 6 digit code from an SMS body, but only from a body that contains both the
 * sender text and the keyword.
 */
package com.lu.recommendapp.sms;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Picks the verification code out of an SMS that names the app and carries the keyword. */
public class VerificationCodeSmsFilter {
    private final String sender;
    private final String keyword;
    /**
     * The digit lookarounds stop matches inside longer numbers: "code 4821, valid" yields "4821",
     * while a bare "123456789" yields nothing.
     */
    private final Pattern codePattern = Pattern.compile("(?<![0-9])([0-9]{4,6})(?![0-9])");

    public VerificationCodeSmsFilter(String sender, String keyword) {
        this.sender = sender;
        this.keyword = keyword;
    }

    /** The code in body, or null when the message is not this app's verification SMS. */
    public String filter(String body) {
        // Both checks are plain substring tests anywhere in the body. The first bounded 4 to 6
        // digit run wins, so an earlier number such as "ref 8812" would be returned instead of the
        // code.
        if (TextUtils.isEmpty(body) || !body.contains(sender) || !body.contains(keyword)) {
            return null;
        }
        Matcher matcher = codePattern.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
