/*
 * Part of the stand-in for the Ximalaya open API, which the app reaches under its own server's
 * base URL at /xima/... (XiMaNetwork). Registered by ReplacementServer; every answer is computed
 * from the server's data: paging, sorting, search by title, batches by ids, an album's latest
 * track, the announcer of an album, and the guesses from this device's play records.
 *
 * Data sections read:
 *   albums      [{id, album_title, category_id, tags[], announcer_id, play_count, quality_score,
 *                 recommend_reason, is_finished, is_paid, cover_url_middle?}]
 *   tracks      [{id, album_id, track_title, duration (s), order_num?, created_at, updated_at?,
 *                 play_count, is_paid, audio? (base64 of a small audio file)}]
 *   announcers  [{id, nickname, avatar_url?, follower_count, vdesc, vsignature}]
 *   categories  [{id, category_name, tags[]?}]   (tags default to those of the category's albums)
 *   banners     [{id, banner_title, banner_cover_url?, banner_content_type (2 album, 3 track), banner_content_id}]
 * Sections written: albumBrowseRecords, albumExposureRecords (the records the app posts).
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.lu.server.Data.array;
import static com.lu.server.Data.find;
import static com.lu.server.Data.list;
import static com.lu.server.Data.number;
import static com.lu.server.Data.str;

final class XimaRoutes {
    private static final String AUDIO = "/xima/audio/";

    private XimaRoutes() {
    }

    static void register(HttpServer server) {
        ReplacementServer.addRoute("xima/albums/list", p -> albumPage(p, albums(p, a -> {
            String category = p.get("category_id");
            String tag = p.get("tag_name");
            return (category == null || "0".equals(category) || category.equals(str(a, "category_id")))
                    && (tag == null || tag.isEmpty() || contains(a.get("tags"), tag));
        })));
        ReplacementServer.addRoute("xima/search/albums", p -> albumPage(p, albums(p, a -> {
            String q = p.get("q") == null ? "" : p.get("q").trim().toLowerCase(Locale.ROOT);
            return !q.isEmpty() && str(a, "album_title").toLowerCase(Locale.ROOT).contains(q);
        })));
        ReplacementServer.addRoute("xima/albums/browse", XimaRoutes::browse);
        ReplacementServer.addRoute("xima/albums/get_batch", p -> batch("albums", p, XimaRoutes::album).toString());
        ReplacementServer.addRoute("xima/albums/guess_like", XimaRoutes::guessLike);
        ReplacementServer.addRoute("xima/albums/relative", XimaRoutes::relative);
        ReplacementServer.addRoute("xima/tracks/get_batch", p -> {
            JsonObject r = new JsonObject();
            r.add("tracks", batch("tracks", p, XimaRoutes::track));
            return r.toString();
        });
        ReplacementServer.addRoute("xima/tracks/play_list", p -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : batch("tracks", p, XimaRoutes::track)) {
                JsonObject t = e.getAsJsonObject();
                JsonObject play = new JsonObject();
                play.add("track_id", t.get("id"));
                play.add("play_url_64", t.get("play_url_64"));
                play.add("play_size_64", t.get("play_size_64"));
                play.add("duration", t.get("duration"));
                r.add(play);
            }
            return r.toString();
        });
        ReplacementServer.addRoute("xima/tracks/last_play", XimaRoutes::lastPlay);
        ReplacementServer.addRoute("xima/announcers/get_batch", p -> batch("announcers", p, XimaRoutes::announcer).toString());
        ReplacementServer.addRoute("xima/announcers/albums", p -> {
            List<JsonObject> list = albums(p, a -> str(a, "announcer_id").equals(p.get("aid")));
            if ("desc".equals(p.get("sort")) || "asc".equals(p.get("sort"))) {
                list.sort(Comparator.comparingLong(XimaRoutes::lastUpdate));
                if ("desc".equals(p.get("sort"))) {
                    java.util.Collections.reverse(list);
                }
            }
            return page(p, list, "albums", XimaRoutes::album).toString();
        });
        ReplacementServer.addRoute("xima/announcers/tracks", XimaRoutes::announcerTracks);
        ReplacementServer.addRoute("xima/banners/focus", p -> banners().toString());
        ReplacementServer.addRoute("xima/categories/list", p -> categories().toString());
        ReplacementServer.addRoute("xima/records/album_browse", p -> record(p, "browse_records", "albumBrowseRecords"));
        ReplacementServer.addRoute("xima/records/album_exposure", p -> record(p, "exposure_records", "albumExposureRecords"));
        server.createContext(AUDIO, XimaRoutes::audio);
    }

    // ------------------------------------------ albums -------------------------------------

    /** The albums that pass the test (paid ones only when contains_paid), sorted by calc_dimension. */
    private static List<JsonObject> albums(Map<String, String> p, java.util.function.Predicate<JsonObject> test) {
        boolean paid = "true".equals(p.get("contains_paid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("albums")) {
            JsonObject a = e.getAsJsonObject();
            if ((paid || !bool(a, "is_paid")) && test.test(a)) {
                list.add(a);
            }
        }
        // calc_dimension 2: newest update first; otherwise (1 hottest, 3 most played) by plays.
        if ("2".equals(p.get("calc_dimension"))) {
            list.sort(Comparator.comparingLong(XimaRoutes::lastUpdate).reversed());
        } else if (p.containsKey("calc_dimension")) {
            list.sort(Comparator.comparingLong(XimaRoutes::albumPlays).reversed());
        }
        return list;
    }

    private static String albumPage(Map<String, String> p, List<JsonObject> list) {
        return page(p, list, "albums", XimaRoutes::album).toString();
    }

    /** An album as the API gives it: its announcer and latest track joined in. */
    private static JsonObject album(JsonObject a) {
        JsonObject r = a.deepCopy();
        r.addProperty("cover_url_middle", cover(a));
        r.addProperty("play_count", albumPlays(a));
        JsonObject announcer = find("announcers", str(a, "announcer_id"));
        if (announcer != null) {
            JsonObject an = new JsonObject();
            an.add("id", announcer.get("id"));
            an.addProperty("nickname", str(announcer, "nickname"));
            an.addProperty("avatar_url", avatar(announcer));
            r.add("announcer", an);
        }
        JsonObject last = null;
        for (JsonObject t : albumTracks(str(a, "id"))) {
            if (last == null || updated(t) > updated(last)) {
                last = t;
            }
        }
        if (last != null) {
            JsonObject up = new JsonObject();
            up.add("track_id", last.get("id"));
            up.addProperty("track_title", str(last, "track_title"));
            up.addProperty("updated_at", updated(last));
            up.add("duration", last.get("duration"));
            r.add("last_uptrack", up);
        }
        return r;
    }

    private static long albumPlays(JsonObject a) {
        if (a.has("play_count")) {
            return a.get("play_count").getAsLong();
        }
        long sum = 0;
        for (JsonObject t : albumTracks(str(a, "id"))) {
            sum += t.has("play_count") ? t.get("play_count").getAsLong() : 0;
        }
        return sum;
    }

    private static long lastUpdate(JsonObject a) {
        long last = 0;
        for (JsonObject t : albumTracks(str(a, "id"))) {
            last = Math.max(last, updated(t));
        }
        return last;
    }

    private static String cover(JsonObject a) {
        return a.has("cover_url_middle") ? str(a, "cover_url_middle") : SkinRoutes.imageUrl("album_" + str(a, "id"));
    }

    /** Albums of the categories this device played, not yet played, most played first; then the rest. */
    private static String guessLike(Map<String, String> p) {
        Set<String> played = new HashSet<>();
        for (JsonElement e : array("albumBrowseRecords")) {
            if (str(e.getAsJsonObject(), "device_id").equals(p.get("device_id"))) {
                played.add(str(e.getAsJsonObject(), "album_id"));
            }
        }
        Set<String> categories = new HashSet<>();
        for (String id : played) {
            JsonObject a = find("albums", id);
            if (a != null) {
                categories.add(str(a, "category_id"));
            }
        }
        List<JsonObject> list = albums(p, a -> !played.contains(str(a, "id")));
        list.sort(Comparator.comparing((JsonObject a) -> !categories.contains(str(a, "category_id")))
                .thenComparing(Comparator.comparingLong(XimaRoutes::albumPlays).reversed()));
        return convert(list, XimaRoutes::album).toString();
    }

    /** Albums sharing the album's category or a tag, most played first. */
    private static String relative(Map<String, String> p) {
        JsonObject album = find("albums", p.get("album_id"));
        if (album == null) {
            return null;
        }
        List<JsonObject> list = albums(p, a -> !str(a, "id").equals(str(album, "id"))
                && (str(a, "category_id").equals(str(album, "category_id")) || shareTag(a, album)));
        list.sort(Comparator.comparingLong(XimaRoutes::albumPlays).reversed());
        return convert(list, XimaRoutes::album).toString();
    }

    private static boolean shareTag(JsonObject a, JsonObject b) {
        if (a.has("tags") && a.get("tags").isJsonArray()) {
            for (JsonElement tag : a.getAsJsonArray("tags")) {
                if (contains(b.get("tags"), tag.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------ tracks -------------------------------------

    /** The album's tracks in their order (order_num as given, else as listed). */
    private static List<JsonObject> albumTracks(String albumId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = array("tracks");
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "album_id").equals(albumId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(t -> t.has("order_num") ? t.get("order_num").getAsInt() : indexOf(all, t)));
        return list;
    }

    /** Tracks of an album in the asked order: asc (first first), desc, or time_desc (newest first). */
    private static List<JsonObject> sortedTracks(String albumId, String sort) {
        List<JsonObject> list = albumTracks(albumId);
        if ("time_desc".equals(sort)) {
            list.sort(Comparator.comparingLong(XimaRoutes::created).reversed());
        } else if ("desc".equals(sort)) {
            java.util.Collections.reverse(list);
        }
        return list;
    }

    private static JsonObject track(JsonObject t) {
        JsonObject r = t.deepCopy();
        r.remove("audio");
        String albumId = str(t, "album_id");
        r.addProperty("order_num", albumTracks(albumId).indexOf(t));
        r.addProperty("updated_at", updated(t));
        JsonObject album = find("albums", albumId);
        if (album != null) {
            JsonObject sub = new JsonObject();
            sub.add("id", album.get("id"));
            sub.addProperty("album_title", str(album, "album_title"));
            sub.addProperty("cover_url_middle", cover(album));
            r.add("subordinated_album", sub);
            if (!t.has("cover_url_middle")) {
                r.addProperty("cover_url_middle", cover(album));
            }
        }
        byte[] audio = audio(t);
        r.addProperty("play_url_64", ReplacementServer.url() + AUDIO + str(t, "id") + extension(audio));
        r.addProperty("play_size_64", audio == null ? 0 : audio.length);
        return r;
    }

    private static String browse(Map<String, String> p) {
        String albumId = p.get("album_id");
        if (find("albums", albumId) == null) {
            return null;
        }
        JsonObject r = page(p, sortedTracks(albumId, p.get("sort")), "tracks", XimaRoutes::track);
        r.addProperty("album_id", Integer.parseInt(albumId));
        return r.toString();
    }

    /** The page (of count tracks, in asc or desc order) that holds track_id; page 1 if it is not there. */
    private static String lastPlay(Map<String, String> p) {
        String albumId = p.get("album_id");
        if (find("albums", albumId) == null) {
            return null;
        }
        List<JsonObject> list = sortedTracks(albumId, "false".equals(p.get("asc")) ? "desc" : "asc");
        int count = number(p.get("count"), 20);
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i), "id").equals(p.get("track_id"))) {
                index = i;
            }
        }
        p.put("page", String.valueOf(index / count + 1));
        return page(p, list, "tracks", XimaRoutes::track).toString();
    }

    /** An announcer's tracks (of all their albums): desc newest first, asc oldest first. */
    private static String announcerTracks(Map<String, String> p) {
        boolean paid = "true".equals(p.get("contains_paid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : albums(p, a -> str(a, "announcer_id").equals(p.get("aid")))) {
            for (JsonObject t : albumTracks(str(a, "id"))) {
                if (paid || !bool(t, "is_paid")) {
                    list.add(t);
                }
            }
        }
        if ("desc".equals(p.get("sort")) || "asc".equals(p.get("sort"))) {
            list.sort(Comparator.comparingLong(XimaRoutes::created));
            if ("desc".equals(p.get("sort"))) {
                java.util.Collections.reverse(list);
            }
        }
        return page(p, list, "tracks", XimaRoutes::track).toString();
    }

    private static long created(JsonObject t) {
        return t.has("created_at") ? t.get("created_at").getAsLong() : 0;
    }

    private static long updated(JsonObject t) {
        return t.has("updated_at") ? t.get("updated_at").getAsLong() : created(t);
    }

    private static byte[] audio(JsonObject t) {
        return t.has("audio") ? Base64.getDecoder().decode(str(t, "audio")) : null;
    }

    private static String extension(byte[] audio) {
        String head = audio == null || audio.length < 4 ? "" : new String(audio, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.equals("RIFF") ? ".wav" : head.equals("OggS") ? ".ogg" : ".mp3";
    }

    /** Serves a track's audio from the data; a track without audio is not found. */
    private static void audio(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(AUDIO.length());
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] audio;
        synchronized (ReplacementServer.class) {
            JsonObject t = find("tracks", id);
            audio = t == null ? null : audio(t);
        }
        String ext = extension(audio);
        SkinRoutes.send(exchange, audio == null ? 404 : 200, ext.equals(".wav") ? "audio/wav"
                : ext.equals(".ogg") ? "audio/ogg" : "audio/mpeg", audio == null ? new byte[0] : audio);
    }

    // --------------------------------- announcers, banners, categories ---------------------

    private static JsonObject announcer(JsonObject a) {
        JsonObject r = a.deepCopy();
        r.addProperty("avatar_url", avatar(a));
        return r;
    }

    private static String avatar(JsonObject a) {
        return a.has("avatar_url") ? str(a, "avatar_url") : SkinRoutes.imageUrl("announcer_" + str(a, "id"));
    }

    /** Banners whose album or track exists, titled after it. */
    private static JsonObject banners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            int type = b.has("banner_content_type") ? b.get("banner_content_type").getAsInt() : 0;
            JsonObject content = type == 2 ? find("albums", str(b, "banner_content_id"))
                    : type == 3 ? find("tracks", str(b, "banner_content_id")) : null;
            if ((type == 2 || type == 3) && content == null) {
                continue;
            }
            if (content != null) {
                b.addProperty("banner_content_title", str(content, type == 2 ? "album_title" : "track_title"));
            }
            if (!b.has("banner_cover_url")) {
                b.addProperty("banner_cover_url", SkinRoutes.imageUrl("banner_" + str(b, "id")));
            }
            list.add(b);
        }
        JsonObject r = new JsonObject();
        r.add("banners", list);
        return r;
    }

    private static JsonArray categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!c.has("tags")) {
                JsonArray tags = new JsonArray();
                for (JsonElement a : array("albums")) {
                    JsonElement albumTags = a.getAsJsonObject().get("tags");
                    if (str(a.getAsJsonObject(), "category_id").equals(str(c, "id")) && albumTags != null && albumTags.isJsonArray()) {
                        for (JsonElement tag : albumTags.getAsJsonArray()) {
                            if (!tags.contains(tag)) {
                                tags.add(tag);
                            }
                        }
                    }
                }
                c.add("tags", tags);
            }
            list.add(c);
        }
        return list;
    }

    /** Keeps the posted records (JSON body) under the device that sent them. */
    private static String record(Map<String, String> p, String field, String section) {
        JsonObject body = JsonParser.parseString(p.get("body")).getAsJsonObject();
        JsonArray into = list(section);
        int n = 0;
        if (body.has(field)) {
            for (JsonElement e : body.getAsJsonArray(field)) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.add("device_id", body.get("device_id"));
                into.add(record);
                n++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("recorded", n);
        return r.toString();
    }

    // ------------------------------------------ helpers ------------------------------------

    /** One page (page from 1, count items) of the list: {key: [...], total_page, total_count, current_page}. */
    private static JsonObject page(Map<String, String> p, List<JsonObject> list, String key,
                                   java.util.function.Function<JsonObject, JsonObject> convert) {
        int count = Math.max(1, number(p.get("count"), 20));
        int page = Math.max(1, number(p.get("page"), 1));
        JsonObject r = new JsonObject();
        r.add(key, convert(Data.page(list, page, count), convert));
        r.addProperty("total_page", (list.size() + count - 1) / count);
        r.addProperty("total_count", list.size());
        r.addProperty("current_page", page);
        return r;
    }

    /** The items of a section with the comma-separated ids, in the ids' order. */
    private static JsonArray batch(String section, Map<String, String> p, java.util.function.Function<JsonObject, JsonObject> convert) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : (p.get("ids") == null ? "" : p.get("ids")).split(",")) {
            JsonObject item = find(section, id.trim());
            if (item != null) {
                list.add(item);
            }
        }
        return convert(list, convert);
    }

    private static JsonArray convert(List<JsonObject> list, java.util.function.Function<JsonObject, JsonObject> convert) {
        JsonArray r = new JsonArray();
        for (JsonObject o : list) {
            r.add(convert.apply(o));
        }
        return r;
    }

    private static int indexOf(JsonArray all, JsonObject o) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(JsonElement array, String value) {
        return array != null && array.isJsonArray() && array.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value));
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }
}
