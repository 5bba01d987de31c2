/*
 * Classifies the user by Locale.getDefault(), read fresh on each call, so a language change while
 * running is seen at once. The Chinese checks build on each other: isChinaMainlandUser narrows
 * isChinaContainsTWUser by country and script, and getHeWeatherLang picks its code from both.
 */
package com.lu.utils;

import java.util.Locale;

/**
 * The user's language and region, from the default locale.
 */
public class LanguageUtils {

    private static Locale locale() {
        return Locale.getDefault();
    }

    /**
     * Any Chinese user, Taiwan, Hong Kong and Macao included.
     */
    public static boolean isChinaContainsTWUser() {
        // Checks the language only, so zh_TW and zh_CN are both true.
        return "zh".equalsIgnoreCase(locale().getLanguage());
    }

    /**
     * A Chinese user of mainland China (simplified script, not TW, HK or MO).
     */
    public static boolean isChinaMainlandUser() {
        if (!isChinaContainsTWUser()) return false;
        String country = locale().getCountry();
        // Region codes are checked first; zh_HK, for example, is false.
        if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
            return false;
        }
        // The script check catches Traditional locales with no region: zh-Hant alone is false,
        // while zh-Hans-SG is true.
        return !"Hant".equalsIgnoreCase(locale().getScript());
    }

    public static boolean isEnglishUser() {
        return "en".equalsIgnoreCase(locale().getLanguage());
    }

    public static boolean isUSAUser() {
        return "US".equalsIgnoreCase(locale().getCountry());
    }

    /**
     * The user's country, named in the user's language.
     */
    public static String getCountryName() {
        return locale().getDisplayCountry();
    }

    /**
     * The "lang" value of the HeWeather city search: cn, hk, tw, en, or the locale's language.
     */
    public static String getHeWeatherLang() {
        if (isChinaMainlandUser()) return "cn";
        if (isChinaContainsTWUser()) {
            // zh_HK and zh_MO give "hk"; any other non-mainland Chinese locale, such as zh_TW or
            // zh-Hant alone, gives "tw".
            return "HK".equalsIgnoreCase(locale().getCountry()) || "MO".equalsIgnoreCase(locale().getCountry()) ? "hk" : "tw";
        }
        String language = locale().getLanguage();
        // Non-Chinese locales pass their language through, so fr_FR gives "fr", and an empty
        // language gives "en".
        return language == null || language.isEmpty() ? "en" : language;
    }
}
