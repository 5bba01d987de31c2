/*
 * Part of the stand-in for the app's own server: the widget skin store (weather/appWidgetGroups,
 * weather/appWidgetSkins), each skin's package (/skins/<lid>.zip: settings.json and the pictures it
 * names, built from the data when asked for) and the plain pictures the other answers point at
 * (/images/<name>.png: one solid colour told by the name, as placeholder art). Registered by
 * ReplacementServer.
 *
 * Data sections read:
 *   widgetGroups [{lid, title, description, imgUrl?, skins: [skin]}]
 *   widgetSkins  [skin]                 skins in no group (optional)
 *   skin = {lid, skinType ("4_1", "4_2", "5_1", "5_2"), title, description, skinVersion, imgUrl?,
 *           settings: {skinName, mCustomPictureArr: [{mDrawType, mPictureName, mPicFlag, mX, mY,
 *           mWidth, mHeight, requestCode, ...}], mCustomTextArr: [{mX, mY, mXLeft, mYTop}]}}
 * The answers leave settings out and add fileUrl, imgUrl and skinGroupName.
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.lu.server.Data.array;
import static com.lu.server.Data.str;

final class SkinRoutes {
    private static final String SKINS = "/skins/";
    private static final String IMAGES = "/images/";

    private SkinRoutes() {
    }

    static void register(HttpServer server) {
        ReplacementServer.addRoute("weather/appWidgetGroups", p -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : array("widgetGroups")) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                if (!group.has("imgUrl")) {
                    group.addProperty("imgUrl", imageUrl("skin_group_" + str(group, "lid")));
                }
                JsonArray skins = new JsonArray();
                for (JsonElement skin : array(group, "skins")) {
                    skins.add(skin(skin.getAsJsonObject(), str(group, "title")));
                }
                group.add("skins", skins);
                groups.add(group);
            }
            return groups.toString();
        });
        // A missing skinType lists every skin.
        ReplacementServer.addRoute("weather/appWidgetSkins", p -> {
            JsonArray skins = new JsonArray();
            for (JsonObject[] skin : allSkins()) {
                if (p.get("skinType") == null || p.get("skinType").equals(str(skin[0], "skinType"))) {
                    skins.add(skin(skin[0], skin[1] == null ? "" : str(skin[1], "title")));
                }
            }
            return skins.toString();
        });
        server.createContext(SKINS, SkinRoutes::zip);
        server.createContext(IMAGES, SkinRoutes::image);
    }

    /** The address of a plain picture of this server, its colour told by the name. */
    static String imageUrl(String name) {
        return ReplacementServer.url() + IMAGES + name + ".png";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject skin(JsonObject skin, String groupName) {
        JsonObject r = skin.deepCopy();
        r.remove("settings");
        r.addProperty("fileUrl", ReplacementServer.url() + SKINS + str(skin, "lid") + ".zip");
        if (!r.has("imgUrl")) {
            r.addProperty("imgUrl", imageUrl("skin_" + str(skin, "lid")));
        }
        if (!r.has("skinGroupName")) {
            r.addProperty("skinGroupName", groupName);
        }
        return r;
    }

    /** Every skin with its group (null for one in no group). */
    private static java.util.List<JsonObject[]> allSkins() {
        java.util.List<JsonObject[]> list = new java.util.ArrayList<>();
        for (JsonElement group : array("widgetGroups")) {
            for (JsonElement skin : array(group.getAsJsonObject(), "skins")) {
                list.add(new JsonObject[]{skin.getAsJsonObject(), group.getAsJsonObject()});
            }
        }
        for (JsonElement skin : array("widgetSkins")) {
            list.add(new JsonObject[]{skin.getAsJsonObject(), null});
        }
        return list;
    }

    /** A skin's package: its settings.json as given, and a picture for each picture name the settings use. */
    private static void zip(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(SKINS.length());
        String lid = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
        JsonObject settings = null;
        synchronized (ReplacementServer.class) {
            for (JsonObject[] skin : allSkins()) {
                if (lid.equals(str(skin[0], "lid"))) {
                    settings = skin[0].has("settings") ? skin[0].getAsJsonObject("settings").deepCopy() : new JsonObject();
                    if (!settings.has("skinName")) {
                        settings.addProperty("skinName", str(skin[0], "title"));
                    }
                }
            }
        }
        if (settings == null) {
            send(exchange, 404, "application/json", new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("settings.json"));
            zip.write(settings.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            Set<String> written = new LinkedHashSet<>();
            for (JsonElement e : array(settings, "mCustomPictureArr")) {
                JsonObject picture = e.getAsJsonObject();
                for (String field : new String[]{"mPictureName", "mDefaultPictureName", "mDefaultPictureNameLeft"}) {
                    String file = str(picture, field);
                    if (!file.isEmpty() && written.add(file)) {
                        zip.putNextEntry(new ZipEntry(file));
                        zip.write(png(size(picture, "mWidth"), size(picture, "mHeight"), colour(file)));
                        zip.closeEntry();
                    }
                }
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /** A picture's side in pixels: its size in dp at twice the density, 8 to 512. */
    private static int size(JsonObject picture, String field) {
        double dp = picture.has(field) ? picture.get(field).getAsDouble() : 24;
        return (int) Math.max(8, Math.min(512, Math.round(dp * 2)));
    }

    /** /images/<name>.png[?w=&h=]: a solid picture, 120 pixels square unless asked otherwise. */
    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGES.length());
        int w = 120;
        int h = 120;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=");
                if (kv.length == 2 && kv[1].matches("[0-9]{1,3}")) {
                    w = kv[0].equals("w") ? Math.max(1, Integer.parseInt(kv[1])) : w;
                    h = kv[0].equals("h") ? Math.max(1, Integer.parseInt(kv[1])) : h;
                }
            }
        }
        send(exchange, 200, "image/png", png(w, h, colour(name)));
    }

    /** A mid-tone colour of the name, so that different names look different and white text stays readable. */
    private static int colour(String name) {
        int hash = name.hashCode();
        return (((hash >> 16) & 0x7F) + 48) << 16 | (((hash >> 8) & 0x7F) + 48) << 8 | ((hash & 0x7F) + 48);
    }

    /** A PNG of one colour (RGB, 8 bits a channel). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
