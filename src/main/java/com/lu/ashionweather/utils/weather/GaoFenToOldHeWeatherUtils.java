/*
 * Holds a static table from two-digit GaoFen codes to HeWeather codes, filled once when the class
 * loads. It also has a resampler that stretches a short nowcast series into 120 values, one per
 * minute. Neither method keeps state between calls.
 */
package com.lu.ashionweather.utils.weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts GaoFen data to the project's HeWeather forms: weather phenomenon codes to HeWeather
 * condition codes, and the nowcasting series to one value per minute.
 */
public class GaoFenToOldHeWeatherUtils {
    /**
     * Filled only in the static block below and only read afterwards; a code missing from it maps
     * to "999".
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        String[][] pairs = {{"00", "100"}, {"01", "101"}, {"02", "104"}, {"03", "300"}, {"04", "302"}, {"05", "304"},
                {"06", "404"}, {"07", "305"}, {"08", "306"}, {"09", "307"}, {"10", "310"}, {"11", "311"}, {"12", "312"},
                {"13", "407"}, {"14", "400"}, {"15", "401"}, {"16", "402"}, {"17", "403"}, {"18", "501"}, {"19", "313"},
                {"20", "507"}, {"21", "314"}, {"22", "315"}, {"23", "316"}, {"24", "317"}, {"25", "318"}, {"26", "408"},
                {"27", "409"}, {"28", "410"}, {"29", "504"}, {"30", "503"}, {"31", "508"}, {"32", "509"}, {"49", "510"},
                {"53", "502"}, {"54", "511"}, {"55", "512"}, {"56", "513"}, {"57", "514"}, {"58", "515"}, {"99", "999"}};
        for (String[] pair : pairs) {
            CODES.put(pair[0], pair[1]);
        }
    }

    /** The HeWeather code of a GaoFen code ("7" and "07" alike); "999" when unknown. */
    public static String getHeWeatherCode(String gaoFenCode) {
        if (gaoFenCode == null) return "999";
        String code = gaoFenCode.trim();
        // A single digit is padded after trimming, so " 7 " becomes "07"; forms like "007" find no
        // entry and give "999".
        if (code.length() == 1) code = "0" + code;
        String heCode = CODES.get(code);
        return heCode == null ? "999" : heCode;
    }

    /**
     * The nowcasting precipitation of the next two hours, one value per minute: a shorter series
     * (evenly spaced over the two hours) is interpolated linearly.
     */
    public static List<Double> changeSeries(List<Double> series) {
        // Null, empty and already long enough series (120 values or more) are returned as they
        // are, without copying or trimming.
        if (series == null || series.isEmpty() || series.size() >= 120) return series;
        List<Double> minutes = new ArrayList<>(120);
        if (series.size() == 1) {
            // A single value is repeated for all 120 minutes.
            for (int i = 0; i < 120; i++) minutes.add(series.get(0));
            return minutes;
        }
        // The points are spread so the first falls on minute 0 and the last on minute 119. E.g.
        // with 3 points the step is 59.5, and minute 30 is position 0.504, between points 0 and 1.
        double step = 119.0 / (series.size() - 1);
        for (int i = 0; i < 120; i++) {
            double position = i / step;
            // Capping at size-2 lets the last minute use the final pair with fraction 1, which
            // yields the last value exactly; e.g. minute 119 with 3 points is position 2, index 1,
            // fraction 1.
            int index = Math.min((int) position, series.size() - 2);
            double fraction = position - index;
            // A null entry counts as 0 precipitation.
            double a = series.get(index) == null ? 0 : series.get(index);
            double b = series.get(index + 1) == null ? 0 : series.get(index + 1);
            minutes.add(a + (b - a) * fraction);
        }
        return minutes;
    }
}
