/*
 * Part of the stand-in for the app's own server: the app's own ad exchange (AdApiService under
 * BASE_URL). Registered by ReplacementServer; every answer is computed from the server's data.
 *   POST ad/beiye/load       body: BeiYeRequestBean JSON; answers the MediaInfo array of the
 *                            request's position: for a bidding slot first an item whose link is
 *                            the slot's bidding config ("http://csjn_X_-1;gdtn_Y_-1"), then the
 *                            slot's own ads, then (when isAddSuplist) its supplementary ads
 *   GET  ad/beiye/newsDetail ?newsId= (an article id or its page url) the page of a news article, as the self-rendered detail reads it
 *   POST ad/oppo             body: OppoRequestBean JSON; answers an OppoResultBean with the ads of
 *                            the position (posInfo.id), code 1001 when it has none
 * An image or file path starting with "/" is one of this server's (/images/<name>.png).
 *
 * Data sections read:
 *   adSlots  [{id, bidding?, ads: [MediaInfo fields: title, desc, image, link, price (cents)...], suplist?}]
 *   oppoAds  [{posId, OppoUnionApiAdInfo fields: title, desc, price, targetUrl, fileList...}]
 *   newsArticles (see NewsRoutes)
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.lu.server.Data.array;
import static com.lu.server.Data.escape;
import static com.lu.server.Data.find;
import static com.lu.server.Data.str;

final class AdRoutes {
    /** OPPO's code for a position that has no ad. */
    private static final int OPPO_NO_FILL = 1001;
    private static int nextImpression = 1;

    private AdRoutes() {
    }

    static void register() {
        nextImpression = 1;
        ReplacementServer.addRoute("ad/beiye/load", p -> {
            JsonObject request = JsonParser.parseString(p.get("body")).getAsJsonObject();
            JsonObject slot = find(array("adSlots"), "id", str(request, "positionId"));
            JsonArray answer = new JsonArray();
            if (slot == null) {
                return answer.toString();
            }
            if (!str(slot, "bidding").isEmpty()) {
                JsonObject config = new JsonObject();
                config.addProperty("link", "http://" + str(slot, "bidding"));
                answer.add(impression(config, slot));
            }
            for (JsonElement ad : array(slot, "ads")) {
                answer.add(impression(ad.getAsJsonObject(), slot));
            }
            if (request.has("isAddSuplist") && request.get("isAddSuplist").getAsBoolean()) {
                for (JsonElement ad : array(slot, "suplist")) {
                    answer.add(impression(ad.getAsJsonObject(), slot));
                }
            }
            return answer.toString();
        });
        ReplacementServer.addRoute("ad/beiye/newsDetail", p -> {
            // The news detail page sends the article's page url (news/article?id=) as newsId.
            String newsId = String.valueOf(p.get("newsId"));
            JsonObject a = find("newsArticles", newsId.contains("id=") ? newsId.substring(newsId.lastIndexOf("id=") + 3) : newsId);
            if (a == null) {
                return null;
            }
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body><header class=\"article-header\"><h1>")
                    .append(escape(str(a, "title"))).append("</h1></header><article class=\"article-content\">");
            for (JsonElement paragraph : array(a, "content")) {
                page.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
            }
            return page.append("</article></body></html>").toString();
        });
        ReplacementServer.addRoute("ad/oppo", p -> {
            JsonObject request = JsonParser.parseString(p.get("body")).getAsJsonObject();
            String posId = request.has("posInfo") ? str(request.getAsJsonObject("posInfo"), "id") : "";
            JsonArray ads = new JsonArray();
            for (JsonElement e : array("oppoAds")) {
                if (posId.equals(str(e.getAsJsonObject(), "posId"))) {
                    JsonObject ad = e.getAsJsonObject().deepCopy();
                    ad.remove("posId");
                    for (JsonElement file : array(ad, "fileList")) {
                        file.getAsJsonObject().addProperty("url", local(str(file.getAsJsonObject(), "url")));
                    }
                    ads.add(ad);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", ads.size() == 0 ? OPPO_NO_FILL : 0);
            result.addProperty("msg", ads.size() == 0 ? "no ad for " + posId : "success");
            result.addProperty("respId", posId + "-" + nextImpression++);
            result.add("adList", ads);
            return result.toString();
        });
    }

    /** One item of an answer: the ad as the data holds it, from this exchange, with its own impression id. */
    private static JsonObject impression(JsonObject ad, JsonObject slot) {
        JsonObject item = ad.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement image : array(ad, "image")) {
            images.add(local(image.getAsString()));
        }
        item.add("image", images);
        item.addProperty("adsource", "beiye");
        item.addProperty("impid", str(slot, "id") + "-" + nextImpression++);
        return item;
    }

    /** A path starting with "/" is one of this server's. */
    private static String local(String url) {
        return url.startsWith("/") ? ReplacementServer.url() + url : url;
    }
}
