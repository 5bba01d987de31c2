/*
 * Stands in for the app's own server (the FingerFlyApiService and AutoUpdateApiService hosts,
 * userpay/weather/* included). A small HTTP server on 127.0.0.1 and a free port, built on the
 * JDK's com.sun.net.httpserver, answering from the data it is given (a JSON object: cities,
 * weather records, users, products, news, albums...). Every answer is computed from that data.
 * No user is VIP unless a caller's own call (payOrder / setVip) makes it so.
 *
 * Data sections read (all optional):
 *   config          {key: value}             the /backgrounds/config values; a value starting with "/"
 *                                            is a path of this server and is answered as its URL
 *   cities          [{id, name, nameEn, province, country, lat, lon}]
 *   weather         {cityId: {now, daily_forecast, hourly_forecast, minutely_forecast, aqi: {city, hourly_forecast, daily_forecast}, suggestion, alarms}}
 *                   weather/weather?city=cityId or lon,lat: the record of WeatherManager's comment,
 *                   with basic from the city, the update time, the forecast dates from today (days,
 *                   hours, their AQI forecasts, the plate-limit week), each day's fishing index and
 *                   the air quality's level computed; the rankings (weatherRelate_*) read the
 *                   first day's highest temperature and the AQI of each Chinese city's record
 *   forty           {cityId: [day...]}       weather/weather?city=cityId_cache_40_weather, and in GaoFen's
 *                                            form gaofen/forty?lonlat= (days: date, dayCode, nightCode, highTemp, lowTemp, aqi)
 *   moon            {cityId: {...}}          weather/moon?cityId=
 *   gaofen          {nowcasting|allweather|location|moon|caiyun: {cityId: {...}}, radar: {...}}
 *   pages           {"page_ashionweather/my/issue_my.html": "<html>..."}  help pages
 *   feedbackAutoReplies {tag: reply}      instant replies to feedback (weather/feedBack)
 *   lifeSuggestions, functionModules, weatherScenes {weatherType: {...}}, backgrounds [..],
 *   widgetGroups [..], widgetSkins [{skinType..}], feedbackReplies [{deviceId..}],
 *   pushAuth {..}, oaidConfig {..}, update {versionCode, versionName, downloadUrl, description},
 *   adwall [{field: value}], users [{userId, telphone, userName, ...}], vipProducts [..],
 *   promotions {tag: {..., vipSet: [..]}}
 *   albums, tracks, announcers, categories, banners, widgetGroups, widgetSkins, holidays,
 *   historyEvents, newsChannels, newsArticles, newsVideos: see XimaRoutes, SkinRoutes,
 *                   CalendarRoutes, NewsRoutes (registered at start)
 *   adSlots, oppoAds: see AdRoutes
 */
package com.lu.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lu.ashionweather.utils.weather.GaoFenToOldHeWeatherUtils;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.lu.server.Data.array;
import static com.lu.server.Data.escape;
import static com.lu.server.Data.find;
import static com.lu.server.Data.list;
import static com.lu.server.Data.obj;
import static com.lu.server.Data.str;

public class ReplacementServer {

    /** A handler for one path: gets the query and form parameters, returns the body, or null for 404. */
    public interface Route {
        String answer(Map<String, String> params);
    }

    private static HttpServer server;
    private static int lastPort;
    private static JsonObject data = new JsonObject();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    /** Digits of the verification codes this server issues. */
    private static final int CODE_LENGTH = 6;
    private static int nextUserId = 1000;
    private static int nextOrderId = 1;

    public static synchronized String start(JsonObject given) throws IOException {
        stop();
        data = given == null ? new JsonObject() : given.deepCopy();
        nextUserId = 1000;
        nextOrderId = 1;
        for (JsonElement u : array("users")) {
            JsonObject user = u.getAsJsonObject();
            nextUserId = Math.max(nextUserId, user.get("userId").getAsInt() + 1);
            // Every user starts unpaid whatever the data says; only payOrder / setVip make a member.
            user.addProperty("vipStatus", 0);
            user.remove("vipStartTime");
            user.remove("vipEndTime");
            user.remove("vipId");
        }
        // The same port again when it is free: the app's clients keep the base URL they were built with.
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
        } catch (IOException e) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        lastPort = server.getAddress().getPort();
        server.createContext("/", ReplacementServer::handle);
        XimaRoutes.register(server);
        SkinRoutes.register(server);
        CalendarRoutes.register();
        NewsRoutes.register(server);
        AdRoutes.register();
        // Requests are answered one at a time off the dispatcher thread, so that stop(), which holds
        // this class's lock, can always end the dispatcher while a request waits for that lock.
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ReplacementServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return url();
    }

    public static String start(String json) throws IOException {
        return start(JsonParser.parseString(json).getAsJsonObject());
    }

    public static String start(File jsonFile) throws IOException {
        return start(new String(Files.readAllBytes(jsonFile.toPath()), StandardCharsets.UTF_8));
    }

    public static String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            server = null;
        }
        routes.clear();
        codes.clear();
        orders.clear();
    }

    /** Points the app at this server: pref keys BASE_URL and USER_BASE_URL. */
    public static void writePrefs(Context context) {
        SharedPreferenceUtils_Pref.getSharedPreferences(context).edit()
                .putString("BASE_URL", url()).putString("USER_BASE_URL", url()).commit();
    }

    /** Adds a handler for a path (without the leading "/"), e.g. the news feed or the Ximalaya API. */
    public static void addRoute(String path, Route route) {
        routes.put(path, route);
    }

    public static synchronized JsonObject data() {
        return data;
    }

    /** The verification code last issued to a phone number, or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A test's own call: pays an order created by getPayOrder; its user becomes VIP for the product's days. */
    public static synchronized boolean payOrder(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.addProperty("payStatus", 1);
        JsonObject product = product(str(order, "vipId"));
        int days = product != null && product.has("vipDays") ? product.get("vipDays").getAsInt() : 365;
        setVip(str(order, "userId"), days);
        JsonObject user = user(str(order, "userId"));
        if (user != null) {
            user.addProperty("vipId", str(order, "vipId"));
        }
        return true;
    }

    /** A test's own call: makes a user VIP for a number of days (0 or less: expired). */
    public static synchronized void setVip(String userId, int days) {
        JsonObject user = user(userId);
        if (user == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        user.addProperty("vipStartTime", format.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, days);
        user.addProperty("vipEndTime", format.format(calendar.getTime()));
        user.addProperty("vipStatus", days > 0 ? 1 : 2);
    }

    // ---------------------------------------------------------------------------------------

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String requestPath = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String input = read(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(input, params);
            } else if (!input.isEmpty()) {
                params.put("body", input);
            }
            String path = requestPath.replaceAll("^/+", "");
            synchronized (ReplacementServer.class) {
                body = answer(path, params);
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            status = 404;
            body = "{\"resultStatus\":0,\"resultMsg\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", requestPath.endsWith(".html") || body.startsWith("<!DOCTYPE html")
                ? "text/html; charset=utf-8"
                : body.startsWith("<") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> p) {
        Route route = routes.get(path);
        if (route != null) {
            return route.answer(p);
        }
        switch (path) {
            case "backgrounds/config":
                return config().toString();
            case "weather/config":
                return obj("oaidConfig").toString();
            case "weather/weather":
                return weather(p.get("city"));
            case "weather/basicModel":
                return ok("");
            case "weather/appFunctionModule":
                return section("functionModules");
            case "weather/weatherRelate_temperatureOrderTitle":
                return order(false, "气温排行");
            case "weather/weatherRelate_airOrderTitle":
                return order(true, "空气质量排行");
            case "weather/lifeSugges":
                return section("lifeSuggestions");
            case "weather/weatherScenes":
                return scenes(p.get("weatherType"));
            case "weather/moon":
                return byCity("moon", p.get("cityId"));
            case "backgrounds/adwall_flashlight_zhcn.xml":
                return xmlList("apps", "app", array("adwall"));
            case "getFeedBackReply":
                return feedBackReplies(p.get("deviceId"));
            case "weather/feedBack":
                return feedBack(p);
            case "weather/commitWeatherFeedBack":
                list("weatherFeedback").add(new Gson().toJsonTree(p));
                return ok("");
            case "backgrounds/update.xml":
            case "backgrounds/update_zhcn.xml":
            case "backgrounds/update_gp.xml":
                return update();
            case "weather/pushAuth":
                return section("pushAuth");
            // The server's own copies of the config URLs (see config()).
            case "gaofen/city":
                return searchCity(p);
            case "gaofen/forty":
                return gaofenForty(p);
            case "gaofen/radar": {
                // One national mosaic for every place; a host starting with "/" is this server.
                JsonElement radar = obj("gaofen").get("radar");
                return radar == null ? null : radar.toString().replace("\"host\":\"/", "\"host\":\"" + url() + "/");
            }
            case "gaofen/nowcasting":
            case "gaofen/allweather":
            case "gaofen/location":
            case "gaofen/moon":
            case "caiyun":
                return gaofen(path.replace("gaofen/", ""), p);
            default:
                if (path.startsWith("page_ashionweather/") || path.startsWith("pages/")) {
                    JsonElement page = Data.obj("pages").get(path);
                    return page == null ? null : page.getAsString();
                }
                if (path.startsWith("userpay/weather/")) {
                    return user(path.substring("userpay/weather/".length()), p);
                }
                return null;
        }
    }

    /** Config: the given values, each path of this server as its URL, and the server's own URLs. */
    private static JsonObject config() {
        JsonObject c = new JsonObject();
        String u = url();
        c.addProperty("GAOFEN_CITY_URL", u + "/gaofen/city");
        c.addProperty("GAOFEN_40Weather_URL", u + "/gaofen/forty");
        c.addProperty("GAOFEN_RADAR_URL", u + "/gaofen/radar");
        c.addProperty("GAOFEN_NOWCASTING_URL", u + "/gaofen/nowcasting");
        c.addProperty("GAOFEN_ALLWEATHER_URL", u + "/gaofen/allweather");
        c.addProperty("GAOFEN_AQI_URL", u + "/gaofen/location");
        c.addProperty("GAOFEN_MOON_URL", u + "/gaofen/moon");
        c.addProperty("CAIYUN_URL", u + "/caiyun");
        // The verification code field has as many boxes as this server's codes have digits.
        c.addProperty("CODE_NUMBER", String.valueOf(CODE_LENGTH));
        for (Map.Entry<String, JsonElement> e : obj("config").entrySet()) {
            String value = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            c.addProperty(e.getKey(), value.startsWith("/") ? u + value : value);
        }
        // The verification codes this server issues have CODE_LENGTH digits.
        c.addProperty("CODE_NUMBER", String.valueOf(CODE_LENGTH));
        return c;
    }

    /** The city of an id, or the one nearest to "lon,lat". */
    private static JsonObject city(String city) {
        JsonObject found = find(array("cities"), "id", city);
        return found != null || !city.contains(",") ? found : nearest(city);
    }

    private static String weather(String city) {
        if (city == null) {
            return null;
        }
        String suffix = "_cache_40_weather";
        if (city.endsWith(suffix)) {
            JsonArray days = byCityArray("forty", city.substring(0, city.length() - suffix.length()));
            JsonObject r = new JsonObject();
            r.addProperty("status", days == null ? 1 : 0);
            r.add("result", days == null ? new JsonArray() : days);
            return r.toString();
        }
        JsonObject c = city(city);
        JsonObject record = c == null ? null : record(c);
        return record == null ? null : record.toString();
    }

    /** The weather record of a city (WeatherManager's form), or null when the data has none. */
    private static JsonObject record(JsonObject city) {
        JsonElement given = obj("weather").get(str(city, "id"));
        if (given == null || !given.isJsonObject()) {
            return null;
        }
        JsonObject r = given.getAsJsonObject().deepCopy();
        Calendar now = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        r.addProperty("status", "ok");
        JsonObject basic = new JsonObject();
        basic.addProperty("id", str(city, "id"));
        basic.addProperty("city", str(city, "name"));
        basic.addProperty("prov", str(city, "province"));
        basic.addProperty("cnty", str(city, "country"));
        basic.addProperty("lat", str(city, "lat"));
        basic.addProperty("lon", str(city, "lon"));
        JsonObject update = new JsonObject();
        update.addProperty("loc", minute.format(now.getTime()));
        basic.add("update", update);
        r.add("basic", basic);
        Calendar hour = (Calendar) now.clone();
        hour.set(Calendar.MINUTE, 0);
        hour.add(Calendar.HOUR_OF_DAY, 1);
        JsonObject forecastAqi = part(r, "aqi");
        dated(array(r, "daily_forecast"), "date", day, now, Calendar.DAY_OF_MONTH);
        dated(array(forecastAqi, "daily_forecast"), "date", day, now, Calendar.DAY_OF_MONTH);
        dated(array(part(part(r, "suggestion"), "traffic"), "week"), "day", day, now, Calendar.DAY_OF_MONTH);
        dated(array(r, "hourly_forecast"), "date", minute, hour, Calendar.HOUR_OF_DAY);
        dated(array(forecastAqi, "hourly_forecast"), "datetime", minute, hour, Calendar.HOUR_OF_DAY);
        JsonArray days = array(r, "daily_forecast");
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            d.add("fishingIndex", fishing(d, days.get(Math.max(0, i - 1)).getAsJsonObject()));
        }
        JsonObject aqi = r.has("aqi") ? r.getAsJsonObject("aqi").getAsJsonObject("city") : null;
        if (aqi != null && aqi.has("aqi")) {
            aqi.addProperty("qlty", quality(aqi.get("aqi").getAsInt()));
        }
        return r;
    }

    /** Dates the items one unit apart, the first at from. */
    private static void dated(JsonArray items, String field, SimpleDateFormat format, Calendar from, int unit) {
        Calendar at = (Calendar) from.clone();
        for (JsonElement e : items) {
            e.getAsJsonObject().addProperty(field, format.format(at.getTime()));
            at.add(unit, 1);
        }
    }

    private static JsonObject part(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * A day's fishing index (0-99) from its forecast: fish bite best in water of about 20°, which
     * follows the day's mean air temperature, under a light wind, a dry sky and a pressure that is
     * neither low nor changing from the day before.
     */
    private static JsonObject fishing(JsonObject d, JsonObject before) {
        int water = Math.round((Data.number(str(part(d, "tmp"), "max"), 20) + Data.number(str(part(d, "tmp"), "min"), 20)) / 2f);
        int wind = Data.number(str(part(d, "wind"), "sc").split("-")[0], 0);
        int pressure = Data.number(str(d, "pres"), 1013);
        int change = Math.abs(pressure - Data.number(str(before, "pres"), pressure));
        String code = str(part(d, "cond"), "code_d");
        int sky = code.matches("30[059]") ? 10 : code.matches("[34][0-9][0-9]") ? 30 : code.startsWith("5") ? 15 : 0;
        int index = Math.max(0, Math.min(99, 100 - 2 * Math.abs(water - 20) - 8 * Math.max(0, wind - 3)
                - (pressure < 1000 ? 10 : 0) - Math.min(20, 2 * change) - sky));
        JsonObject f = new JsonObject();
        f.addProperty("waterTemp", water);
        f.addProperty("fishingIndex", index);
        f.addProperty("fishingDesc", index >= 80 ? "非常适宜钓鱼" : index >= 60 ? "适宜钓鱼" : index >= 40 ? "较适宜钓鱼" : "不宜钓鱼");
        f.addProperty("reminder", (water < 12 ? "水温偏低，宜钓向阳的深水区" : water > 28 ? "水温偏高，宜早晚垂钓" : "水温适宜")
                + (wind > 4 ? "，风力较大，注意安全" : "，风力较小") + (sky > 0 ? "，" + str(part(d, "cond"), "txt_d") + "天气鱼口较差" : "")
                + (change > 3 ? "，气压变化较大，鱼口不稳" : "") + "。");
        return f;
    }

    /** The air quality level of an AQI (the national standard's six levels). */
    private static String quality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    /**
     * The Chinese cities with a weather record, ranked: by AQI, cleanest first, or by the day's
     * highest temperature, hottest first; each with its place from 1.
     */
    private static String order(final boolean byAqi, String title) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement c : array("cities")) {
            JsonObject city = c.getAsJsonObject();
            JsonObject record = record(city);
            String country = str(city, "country");
            if (record == null || !(country.isEmpty() || country.equals("中国"))) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("cityName", str(city, "name"));
            e.addProperty("province", str(city, "province"));
            JsonObject aqi = record.has("aqi") ? record.getAsJsonObject("aqi").getAsJsonObject("city") : null;
            e.addProperty("aqi", aqi == null ? "" : str(aqi, "aqi"));
            JsonArray days = array(record, "daily_forecast");
            e.addProperty("maxtTemp", days.size() == 0 ? "" : str(days.get(0).getAsJsonObject().getAsJsonObject("tmp"), "max"));
            if (!str(e, byAqi ? "aqi" : "maxtTemp").isEmpty()) {
                list.add(e);
            }
        }
        java.util.Comparator<JsonObject> order = java.util.Comparator.comparingDouble(e -> e.get(byAqi ? "aqi" : "maxtTemp").getAsDouble());
        list.sort(byAqi ? order : order.reversed());
        JsonArray entities = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("position", i + 1);
            entities.add(list.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.add("orderEntityList", entities);
        return r.toString();
    }

    private static String scenes(String weatherType) {
        if ("bgPreviewNew".equals(weatherType)) {
            return array("backgrounds").toString();
        }
        JsonObject all = obj("weatherScenes");
        JsonElement one = weatherType == null ? all : all.get(weatherType);
        return one == null ? null : one.toString();
    }

    /** City search over the cities data: name, English name or province containing the text. */
    private static String searchCity(Map<String, String> p) {
        String location = p.get("location");
        JsonObject r = new JsonObject();
        if (location != null && location.matches("-?[0-9.]+,-?[0-9.]+")) {
            JsonObject city = nearest(location);
            r.addProperty("status", city == null ? 1 : 0);
            if (city != null) {
                r.add("location", area(city));
            }
            return r.toString();
        }
        JsonArray found = new JsonArray();
        int max = p.containsKey("items") ? Integer.parseInt(p.get("items")) : 10;
        for (JsonElement e : array("cities")) {
            JsonObject c = e.getAsJsonObject();
            String text = location == null ? "" : location.toLowerCase(Locale.ROOT);
            if (found.size() < max && !text.isEmpty() && (str(c, "name").contains(text)
                    || str(c, "nameEn").toLowerCase(Locale.ROOT).contains(text) || str(c, "province").contains(text))) {
                found.add(area(c));
            }
        }
        r.addProperty("status", 0);
        r.add("areaList", found);
        return r.toString();
    }

    private static JsonObject area(JsonObject c) {
        JsonObject a = new JsonObject();
        a.addProperty("areacode", str(c, "id"));
        a.addProperty("name", str(c, "name"));
        a.addProperty("country", str(c, "country"));
        a.addProperty("lat", str(c, "lat"));
        a.addProperty("lon", str(c, "lon"));
        a.addProperty("path", str(c, "province") + "," + str(c, "name"));
        return a;
    }

    private static String gaofenForty(Map<String, String> p) {
        JsonObject city = nearest(p.get("lonlat"));
        JsonArray days = city == null ? null : byCityArray("forty", str(city, "id"));
        // GaoFen's form of the city's 40 days: GaoFen weather codes by day and night, whole-degree high and low.
        JsonArray fcsts = new JsonArray();
        for (JsonElement e : days == null ? new JsonArray() : days) {
            JsonObject d = e.getAsJsonObject(), f = new JsonObject();
            f.addProperty("date", str(d, "date"));
            f.addProperty("code_day", gaoFenCode(str(d, "dayCode")));
            f.addProperty("code_night", gaoFenCode(str(d, "nightCode")));
            f.addProperty("high", Data.number(str(d, "highTemp"), 0));
            f.addProperty("low", Data.number(str(d, "lowTemp"), 0));
            fcsts.add(f);
        }
        JsonObject result = new JsonObject();
        result.add("daily_fcsts", fcsts);
        JsonObject r = new JsonObject();
        r.addProperty("status", days == null ? 1 : 0);
        r.add("result", result);
        return r.toString();
    }

    /** The GaoFen weather code of a HeWeather code (the inverse of the app's reading of GaoFen codes); "99" when none. */
    private static String gaoFenCode(String heCode) {
        for (int i = 0; i < 100; i++) {
            String code = String.format(Locale.ROOT, "%02d", i);
            if (GaoFenToOldHeWeatherUtils.getHeWeatherCode(code).equals(heCode)) {
                return code;
            }
        }
        return "99";
    }

    /** The record of the city nearest to the request's lonlat/location/lon+lat in data.gaofen[kind]. */
    private static String gaofen(String kind, Map<String, String> p) {
        String where = p.get("lonlat") != null ? p.get("lonlat") : p.get("location");
        if (where == null && p.get("lon") != null) {
            where = p.get("lon") + "," + p.get("lat");
        }
        JsonObject city = p.get("cityId") != null ? find(array("cities"), "id", p.get("cityId")) : nearest(where);
        if (city == null) {
            return null;
        }
        JsonObject section = data.has("gaofen") ? data.getAsJsonObject("gaofen").getAsJsonObject(kind) : null;
        JsonElement record = section == null ? null : section.get(str(city, "id"));
        return record == null ? null : record.toString();
    }

    private static JsonObject nearest(String lonlat) {
        if (lonlat == null || !lonlat.contains(",")) {
            return null;
        }
        String[] parts = lonlat.split(",");
        double lon = Double.parseDouble(parts[0].trim());
        double lat = Double.parseDouble(parts[1].trim());
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : array("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = Math.pow(c.get("lon").getAsDouble() - lon, 2) + Math.pow(c.get("lat").getAsDouble() - lat, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    /** The update file: versionCode, versionName, downloadUrl (a path of this server as its URL), description. */
    private static String update() {
        JsonObject u = obj("update");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><update>");
        for (String key : new String[]{"versionCode", "versionName", "downloadUrl", "description"}) {
            String value = str(u, key);
            value = key.equals("downloadUrl") && value.startsWith("/") ? url() + value : value;
            xml.append('<').append(key).append('>').append(escape(value)).append("</").append(key).append('>');
        }
        return xml.append("</update>").toString();
    }

    private static String xmlList(String root, String item, JsonArray items) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + ">");
        for (JsonElement e : items) {
            xml.append('<').append(item).append('>');
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                xml.append('<').append(f.getKey()).append('>').append(escape(f.getValue().getAsString()))
                        .append("</").append(f.getKey()).append('>');
            }
            xml.append("</").append(item).append('>');
        }
        return xml.append("</").append(root).append('>').toString();
    }

    /** Keeps the feedback under the device; the reply is the auto-reply given for its tag, if any. */
    private static String feedBack(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return fail("1009", "内容为空");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceId", p.get("deviceId"));
        entry.addProperty("feedback_content", content);
        entry.addProperty("feed_back_tag", p.get("tag"));
        JsonElement auto = obj("feedbackAutoReplies").get(String.valueOf(p.get("tag")));
        entry.addProperty("reply_content", auto == null ? "" : auto.getAsString());
        list("feedbackReplies").add(entry);
        JsonObject r = new JsonObject();
        r.addProperty("resultStatus", 1);
        r.addProperty("resultMsg", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("replyContent", auto == null ? "" : auto.getAsString());
        r.add("reply", reply);
        return r.toString();
    }

    /** A device's feedback, oldest first, each with its reply ("" while there is none). */
    private static String feedBackReplies(String deviceId) {
        JsonArray r = new JsonArray();
        for (JsonElement e : filter(array("feedbackReplies"), "deviceId", String.valueOf(deviceId))) {
            JsonObject one = new JsonObject();
            for (String field : new String[]{"feedback_content", "feed_back_tag", "reply_content"}) {
                one.addProperty(field, str(e.getAsJsonObject(), field));
            }
            r.add(one);
        }
        return r.toString();
    }

    /** Answers the latest feedback of a device, as the support staff would. */
    public static synchronized void replyFeedback(String deviceId, String replyContent) {
        JsonArray all = list("feedbackReplies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (String.valueOf(deviceId).equals(str(e, "deviceId"))) {
                e.addProperty("reply_content", replyContent);
                return;
            }
        }
    }

    // --------------------------------- userpay/weather/* -----------------------------------

    private static String user(String call, Map<String, String> p) {
        String phone = p.get("telphone");
        JsonObject user = user(p.get("userId"));
        switch (call) {
            case "getVerifyCode": {
                if (phone == null || !phone.matches("1[0-9]{10}")) {
                    return fail("1001", "手机号码格式错误");
                }
                String code = String.format(Locale.ROOT, "%0" + CODE_LENGTH + "d", random.nextInt((int) Math.pow(10, CODE_LENGTH)));
                codes.put(phone, code);
                return ok("");
            }
            case "userLogin": {
                String code = codes.get(phone == null ? "" : phone);
                if (code == null || !code.equals(p.get("verifyCode"))) {
                    return fail("1002", "验证码错误");
                }
                codes.remove(phone);
                user = find(array("users"), "telphone", phone);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("userId", nextUserId++);
                    user.addProperty("telphone", phone);
                    user.addProperty("userName", "用户" + phone.substring(phone.length() - 4));
                    user.addProperty("vipStatus", 0);
                    list("users").add(user);
                }
                user.addProperty("loginStatus", 1);
                return ok(user.toString());
            }
            case "userUmLogin":
                return user == null ? fail("1003", "用户不存在") : ok("");
            case "userExitLogin":
                if (user == null) {
                    return fail("1003", "用户不存在");
                }
                user.addProperty("loginStatus", 0);
                return ok("");
            case "userUnRegister":
                if (user == null) {
                    return fail("1003", "用户不存在");
                }
                list("users").remove(user);
                return ok("");
            case "userInfo":
                return user == null ? fail("1003", "用户不存在") : ok(userMessage(user).toString());
            case "userUpdateName": {
                String name = p.get("userName");
                if (user == null || name == null || name.trim().isEmpty()) {
                    return fail("1004", "修改失败");
                }
                user.addProperty("userName", name.trim());
                return ok(name.trim());
            }
            case "userWxLogin":
                // Only WeChat can vouch for a unionid; there is no WeChat here.
                return fail("1005", "微信授权不可用");
            case "getVipProductShow":
                return ok(filter(array("vipProducts"), "clientType", p.get("clientType")).toString());
            case "vipPromotion": {
                JsonObject promotion = obj("promotions").getAsJsonObject(String.valueOf(p.get("promotionTag")));
                long now = System.currentTimeMillis();
                if (promotion == null || (promotion.has("endTimer") && promotion.get("endTimer").getAsLong() < now)) {
                    return fail("1006", "活动不存在");
                }
                return ok(promotion.toString());
            }
            case "getPayOrder": {
                JsonObject product = product(p.get("vipId"));
                if (user == null || product == null) {
                    return fail("1007", "下单失败");
                }
                JsonObject order = new JsonObject();
                String orderId = "LO" + (nextOrderId++);
                order.addProperty("orderId", orderId);
                order.addProperty("userId", str(user, "userId"));
                order.addProperty("vipId", str(product, "vipId"));
                order.addProperty("payType", p.get("payType"));
                order.addProperty("price", str(product, "vipPrice"));
                order.addProperty("payStatus", 0);
                order.addProperty("orderInfo", "orderId=" + orderId + "&vipId=" + str(product, "vipId")
                        + "&price=" + str(product, "vipPrice"));
                orders.put(orderId, order);
                return ok(order.toString());
            }
            case "getPayResult": {
                JsonObject order = orders.get(String.valueOf(p.get("orderId")));
                return order == null ? fail("1008", "订单不存在") : ok(order.toString());
            }
            default:
                return null;
        }
    }

    private static JsonObject userMessage(JsonObject user) {
        JsonObject m = user.deepCopy();
        int status = user.has("vipStatus") ? user.get("vipStatus").getAsInt() : 0;
        if (status == 1 && user.has("vipEndTime")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                if (format.parse(user.get("vipEndTime").getAsString()).getTime() < System.currentTimeMillis()) {
                    status = 2;
                }
            } catch (Exception e) {
                status = 2;
            }
        }
        m.addProperty("vipStatus", status);
        JsonObject product = product(str(user, "vipId"));
        if (product != null) {
            m.add("vipEntity", product);
        }
        return m;
    }

    private static JsonObject user(String userId) {
        return userId == null ? null : find(array("users"), "userId", userId);
    }

    private static JsonObject product(String vipId) {
        return vipId == null ? null : find(array("vipProducts"), "vipId", vipId);
    }

    private static String ok(String resultMsg) {
        JsonObject r = new JsonObject();
        r.addProperty("resultStatus", 1);
        r.addProperty("resultMsg", resultMsg);
        return r.toString();
    }

    private static String fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resultStatus", 0);
        r.addProperty("exceptionCode", code);
        r.addProperty("exceptionMsg", message);
        return r.toString();
    }

    // ------------------------------------ data helpers -------------------------------------

    private static String section(String name) {
        return data.has(name) ? data.get(name).toString() : null;
    }

    private static String byCity(String name, String cityId) {
        JsonElement e = cityId == null ? null : obj(name).get(cityId);
        return e == null ? null : e.toString();
    }

    private static JsonArray byCityArray(String name, String cityId) {
        JsonElement e = obj(name).get(cityId);
        return e == null || !e.isJsonArray() ? null : e.getAsJsonArray();
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        if (value == null) {
            return items;
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                r.add(e);
            }
        }
        return r;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
