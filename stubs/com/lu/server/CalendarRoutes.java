/*
 * Part of the stand-in for the app's own server: the public holiday plan (weather/caledar_getHoliday)
 * and today in history (weather/todayInHistory, weather/todayInHistoryDetail), computed from the
 * server's data. Registered by ReplacementServer.
 *
 * Data sections read:
 *   holidays       [{name, rest: [firstDay, lastDay], work: [day, ...]}]  days "yyyy-MM-dd"; the
 *                  answer is one day a line, "yyyyMMdd 休" (day off) or "yyyyMMdd 班" (working day),
 *                  in date order. A plain string is answered as it is.
 *   historyEvents  [{id, timer ("1949年10月1日"), title, content: [paragraph, ...]}]
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.lu.server.Data.array;

final class CalendarRoutes {
    /** Year, month and day of an event's timer; a year "-221" is before the common era. */
    private static final Pattern DATE = Pattern.compile("(-)?(\\d+)年(\\d{1,2})月(\\d{1,2})日");

    private CalendarRoutes() {
    }

    static void register() {
        ReplacementServer.addRoute("weather/caledar_getHoliday", p -> holidays());
        ReplacementServer.addRoute("weather/todayInHistory", CalendarRoutes::events);
        ReplacementServer.addRoute("weather/todayInHistoryDetail", p -> {
            JsonObject r = new JsonObject();
            for (JsonElement e : array("historyEvents")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    r.addProperty("resultStatus", 1);
                    r.add("resultMsg", e);
                    return r.toString();
                }
            }
            r.addProperty("resultStatus", 0);
            return r.toString();
        });
    }

    private static String holidays() {
        JsonElement given = ReplacementServer.data().get("holidays");
        if (given != null && given.isJsonPrimitive()) {
            return given.getAsString();
        }
        Map<String, String> days = new TreeMap<>();
        for (JsonElement e : array("holidays")) {
            JsonObject holiday = e.getAsJsonObject();
            if (holiday.has("rest")) {
                JsonArray rest = holiday.getAsJsonArray("rest");
                Calendar day = day(rest.get(0).getAsString());
                Calendar last = day(rest.get(rest.size() - 1).getAsString());
                for (; !day.after(last); day.add(Calendar.DAY_OF_MONTH, 1)) {
                    days.put(format(day), "休");
                }
            }
            if (holiday.has("work")) {
                for (JsonElement work : holiday.getAsJsonArray("work")) {
                    days.put(format(day(work.getAsString())), "班");
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> d : days.entrySet()) {
            text.append(d.getKey()).append(' ').append(d.getValue()).append('\n');
        }
        return text.toString();
    }

    private static Calendar day(String yyyyMMdd) {
        String[] parts = yyyyMMdd.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return c;
    }

    private static String format(Calendar c) {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The events of a month and day (month 1-12), earliest year first: {resultStatus, resultMsg: [{id, timer, title}]}. */
    private static String events(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array("historyEvents")) {
            Matcher m = DATE.matcher(e.getAsJsonObject().get("timer").getAsString());
            if (m.find() && String.valueOf(Integer.parseInt(m.group(3))).equals(p.get("month"))
                    && String.valueOf(Integer.parseInt(m.group(4))).equals(p.get("day"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(java.util.Comparator.comparingInt(CalendarRoutes::year));
        JsonArray list = new JsonArray();
        for (JsonObject event : found) {
            JsonObject item = new JsonObject();
            item.add("id", event.get("id"));
            item.add("timer", event.get("timer"));
            item.add("title", event.get("title"));
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultStatus", 1);
        r.add("resultMsg", list);
        return r.toString();
    }

    private static int year(JsonObject event) {
        Matcher m = DATE.matcher(event.get("timer").getAsString());
        m.find();
        return (m.group(1) == null ? 1 : -1) * Integer.parseInt(m.group(2));
    }
}
