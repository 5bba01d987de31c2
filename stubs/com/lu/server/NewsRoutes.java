/*
 * Part of the stand-in for the UC news feed, which the app reaches under its own server's base URL
 * at /news/... (InfoFlowApi, VideoRequestUtils, RequestControl). Registered by ReplacementServer;
 * every answer is computed from the server's data: channels in their order, a channel's articles
 * newest first and paged by grab time (ftime; a refresh, method=new, starts again at the newest),
 * the local channel filtered by city, related articles of the same channel, each article's page
 * built from its text, short videos paged by channel and their play pages, and the reading events
 * the app posts.
 *
 * Data sections read:
 *   newsChannels  [{id, name, is_fixed?, is_default?, is_subscribed? (default true)}]  (order as listed)
 *   newsArticles  [{id, channel, title, summary, source_name, publish_time (ms), grab_time? (ms,
 *                   default publish_time), city?, item_type?, style_type?, special_id?,
 *                   thumbnails (how many pictures), content: [paragraph, ...], comments: [{user, text}]}]
 *   newsVideos    [{id, channel, title, duration (s), playCnt, publicTime?, author: {name, avatar?},
 *                   cover?, src? (address of the video file), file? (base64 of a small video file,
 *                   served at /news/video/file/<id>.mp4 and then the address of the video file)}]
 * Section written: newsStats (the reading events the app posts).
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lu.server.Data.array;
import static com.lu.server.Data.escape;
import static com.lu.server.Data.find;
import static com.lu.server.Data.list;
import static com.lu.server.Data.number;
import static com.lu.server.Data.str;

final class NewsRoutes {
    /** Articles in one answer of the feed. */
    private static final int ARTICLES = 8;
    /** Related articles under an article. */
    private static final int RELATED = 5;
    /** Videos in one page. */
    private static final int VIDEOS = 6;
    private static final String FILES = "/news/video/file/";

    private NewsRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext(FILES, NewsRoutes::file);
        ReplacementServer.addRoute("news/channels", p -> {
            JsonArray channels = new JsonArray();
            JsonArray all = array("newsChannels");
            for (int i = 0; i < all.size(); i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("id", c.get("id").getAsLong());
                r.addProperty("name", str(c, "name"));
                r.addProperty("is_subscribed", !c.has("is_subscribed") || c.get("is_subscribed").getAsBoolean());
                r.addProperty("is_fixed", c.has("is_fixed") && c.get("is_fixed").getAsBoolean());
                r.addProperty("is_default", c.has("is_default") && c.get("is_default").getAsBoolean());
                r.addProperty("order", i);
                r.addProperty("refresh_time", newest(str(c, "id")));
                channels.add(r);
            }
            JsonObject r = new JsonObject();
            r.add("channels", channels);
            return r.toString();
        });
        ReplacementServer.addRoute("news/articles", NewsRoutes::articles);
        ReplacementServer.addRoute("news/related", NewsRoutes::related);
        ReplacementServer.addRoute("news/article", p -> {
            JsonObject a = find("newsArticles", p.get("id"));
            return a == null ? null : articlePage(a);
        });
        ReplacementServer.addRoute("news/stats", p -> {
            JsonArray events = JsonParser.parseString(p.get("body")).getAsJsonArray();
            list("newsStats").addAll(events);
            JsonObject r = new JsonObject();
            r.addProperty("code", 0);
            r.addProperty("recorded", events.size());
            return r.toString();
        });
        ReplacementServer.addRoute("news/videos", p -> {
            JsonArray videos = new JsonArray();
            for (JsonObject v : Data.page(videos(p.get("channel"), false), number(p.get("page"), 1), VIDEOS)) {
                videos.add(video(v));
            }
            JsonObject r = new JsonObject();
            r.add("videos", videos);
            return r.toString();
        });
        ReplacementServer.addRoute("news/video/play", p -> {
            JsonObject v = find("newsVideos", p.get("id"));
            return v == null ? null : videoPage(video(v), v.has("file") ? fileUrl(str(v, "id")) : str(v, "src"));
        });
        // The mini-video pages of the config (MINIVIDEO_LIST_URL, MINIVIDEO_RECOMMEND_URL: sort=hot).
        ReplacementServer.addRoute("news/video/list", p -> {
            StringBuilder body = new StringBuilder();
            for (JsonObject v : videos(null, "hot".equals(p.get("sort")))) {
                JsonObject e = video(v);
                body.append("<p><a href=\"").append(escape(ReplacementServer.url() + "/news/video/play?id=" + str(v, "id")))
                        .append("\"><img src=\"").append(escape(str(e, "cover"))).append("\" width=\"160\"><br>")
                        .append(escape(str(v, "title"))).append("</a> ").append(escape(str(e.getAsJsonObject("author"), "name")))
                        .append(" · ").append(str(v, "playCnt")).append("次播放</p>");
            }
            return html("小视频", body.toString());
        });
    }

    // ------------------------------------------ articles ----------------------------------

    /** The channel's articles grabbed before ftime (all when there is none or on a refresh), newest first, one page. */
    private static String articles(Map<String, String> p) {
        long before = p.get("ftime") == null || "new".equals(p.get("method")) ? 0 : Long.parseLong(p.get("ftime").trim());
        String city = p.get("city_name");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : channelArticles(p.get("channel"))) {
            if ((before <= 0 || grabTime(a) < before) && (city == null || city.isEmpty() || sameCity(str(a, "city"), city))) {
                list.add(a);
            }
        }
        return answer(Data.page(list, 1, ARTICLES));
    }

    /** The other articles of the article's channel (else of the channel asked), newest first. */
    private static String related(Map<String, String> p) {
        JsonObject article = find("newsArticles", p.get("article"));
        String channel = article == null ? p.get("channel") : str(article, "channel");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : channelArticles(channel)) {
            if (article == null || !str(a, "id").equals(str(article, "id"))) {
                list.add(a);
            }
        }
        return answer(Data.page(list, 1, RELATED));
    }

    private static List<JsonObject> channelArticles(String channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("newsArticles")) {
            if (str(e.getAsJsonObject(), "channel").equals(channel)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong(NewsRoutes::grabTime).reversed());
        return list;
    }

    /** A city the article names matches the asked one with or without its 市/区/县. */
    private static boolean sameCity(String articleCity, String asked) {
        return articleCity.isEmpty() || asked.startsWith(articleCity) || articleCity.startsWith(asked);
    }

    private static long grabTime(JsonObject a) {
        return a.has("grab_time") ? a.get("grab_time").getAsLong() : a.get("publish_time").getAsLong();
    }

    /** The grab time of the channel's newest article, 0 when it has none. */
    private static long newest(String channel) {
        List<JsonObject> list = channelArticles(channel);
        return list.isEmpty() ? 0 : grabTime(list.get(0));
    }

    private static String answer(List<JsonObject> articles) {
        JsonArray list = new JsonArray();
        for (JsonObject a : articles) {
            list.add(article(a));
        }
        JsonObject r = new JsonObject();
        r.add("articles", list);
        return r.toString();
    }

    /** An article as the feed gives it: its page, comment count and pictures. */
    private static JsonObject article(JsonObject a) {
        String url = ReplacementServer.url() + "/news/article?id=" + str(a, "id");
        JsonObject r = new JsonObject();
        r.addProperty("id", str(a, "id"));
        r.addProperty("recoid", str(a, "channel") + "_" + grabTime(a));
        r.addProperty("grab_time", grabTime(a));
        r.addProperty("item_type", a.has("item_type") ? a.get("item_type").getAsInt() : 0);
        r.addProperty("style_type", a.has("style_type") ? a.get("style_type").getAsInt() : 0);
        r.addProperty("title", str(a, "title"));
        r.addProperty("summary", str(a, "summary"));
        r.addProperty("url", url);
        r.addProperty("cmt_url", url + "#comments");
        r.addProperty("cmt_cnt", array(a, "comments").size());
        r.addProperty("cmt_enabled", true);
        r.addProperty("source_name", str(a, "source_name"));
        r.addProperty("publish_time", a.get("publish_time").getAsLong());
        r.addProperty("special_id", str(a, "special_id"));
        JsonArray thumbnails = new JsonArray();
        for (int i = 0; i < (a.has("thumbnails") ? a.get("thumbnails").getAsInt() : 0); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("url", SkinRoutes.imageUrl("news_" + str(a, "id") + "_" + i) + "?w=240&h=160");
            t.addProperty("width", 240);
            t.addProperty("height", 160);
            thumbnails.add(t);
        }
        r.add("thumbnails", thumbnails);
        return r;
    }

    private static String articlePage(JsonObject a) {
        JsonObject item = article(a);
        StringBuilder body = new StringBuilder("<h1>").append(escape(str(a, "title"))).append("</h1><p>")
                .append(escape(str(a, "source_name"))).append(" ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(a.get("publish_time").getAsLong())))
                .append("</p>");
        for (JsonElement t : item.getAsJsonArray("thumbnails")) {
            body.append("<p><img src=\"").append(escape(str(t.getAsJsonObject(), "url"))).append("\" width=\"100%\"></p>");
        }
        JsonArray content = array(a, "content");
        if (content.size() == 0) {
            body.append("<p>").append(escape(str(a, "summary"))).append("</p>");
        }
        for (JsonElement paragraph : content) {
            body.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
        }
        body.append("<h2 id=\"comments\">评论 ").append(str(item, "cmt_cnt")).append("</h2>");
        for (JsonElement c : array(a, "comments")) {
            body.append("<p><b>").append(escape(str(c.getAsJsonObject(), "user"))).append("</b>：")
                    .append(escape(str(c.getAsJsonObject(), "text"))).append("</p>");
        }
        return html(str(a, "title"), body.toString());
    }

    // ------------------------------------------- videos -----------------------------------

    /** The videos of a channel (all when null) as listed, or most played first. */
    private static List<JsonObject> videos(String channel, boolean hot) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("newsVideos")) {
            if (channel == null || str(e.getAsJsonObject(), "channel").equals(channel)) {
                list.add(e.getAsJsonObject());
            }
        }
        if (hot) {
            list.sort(Comparator.comparingLong((JsonObject v) -> v.get("playCnt").getAsLong()).reversed());
        }
        return list;
    }

    private static JsonObject video(JsonObject v) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(v, "id"));
        r.addProperty("title", str(v, "title"));
        r.addProperty("cover", v.has("cover") ? str(v, "cover") : SkinRoutes.imageUrl("video_" + str(v, "id")) + "?w=320&h=180");
        r.addProperty("duration", v.get("duration").getAsInt());
        r.addProperty("playCnt", v.get("playCnt").getAsInt());
        if (v.has("publicTime")) {
            r.addProperty("publicTime", v.get("publicTime").getAsInt());
        }
        JsonObject channel = find("newsChannels", str(v, "channel"));
        r.addProperty("catNames", channel == null ? "" : str(channel, "name"));
        JsonObject given = v.has("author") ? v.getAsJsonObject("author") : new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("name", str(given, "name"));
        author.addProperty("avatar", given.has("avatar") ? str(given, "avatar") : SkinRoutes.imageUrl("author_" + str(v, "id")));
        r.add("author", author);
        return r;
    }

    private static String fileUrl(String id) {
        return ReplacementServer.url() + FILES + id + ".mp4";
    }

    /** Serves a video's file from the data; a video without one is not found. */
    private static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        byte[] file;
        synchronized (ReplacementServer.class) {
            JsonObject v = find("newsVideos", name.replace(".mp4", ""));
            file = v == null || !v.has("file") ? null : Base64.getDecoder().decode(str(v, "file"));
        }
        SkinRoutes.send(exchange, file == null ? 404 : 200, "video/mp4", file == null ? new byte[0] : file);
    }

    private static String videoPage(JsonObject v, String src) {
        int duration = v.get("duration").getAsInt();
        String body = "<video controls width=\"100%\" poster=\"" + escape(str(v, "cover")) + "\""
                + (src.isEmpty() ? "" : " src=\"" + escape(src) + "\"") + "></video><h1>" + escape(str(v, "title"))
                + "</h1><p>" + escape(str(v.getAsJsonObject("author"), "name")) + " · "
                + String.format(Locale.ROOT, "%d:%02d", duration / 60, duration % 60) + " · " + str(v, "playCnt") + "次播放</p>";
        return html(str(v, "title"), body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body>" + body + "</body></html>";
    }
}
