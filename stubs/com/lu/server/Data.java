/*
 * Part of the stand-in for the app's own server: the small JSON and paging helpers that
 * ReplacementServer and its route files (XimaRoutes, SkinRoutes, CalendarRoutes, NewsRoutes) share
 * to read the server's data.
 */
package com.lu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Data {

    private Data() {
    }

    /** A section of the server's data that is an array; an empty array when there is none. */
    static JsonArray array(String name) {
        return array(ReplacementServer.data(), name);
    }

    static JsonArray array(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    /** A section of the server's data that is an object; an empty object when there is none. */
    static JsonObject obj(String name) {
        JsonObject data = ReplacementServer.data();
        return data.has(name) && data.get(name).isJsonObject() ? data.getAsJsonObject(name) : new JsonObject();
    }

    /** A section that the server writes to, made when missing. */
    static JsonArray list(String name) {
        JsonObject data = ReplacementServer.data();
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first item whose field reads value, or null. */
    static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The item of a section with this id, or null. */
    static JsonObject find(String section, String id) {
        return find(array(section), "id", id);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Text for XML and HTML. */
    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Page page (from 1) of count items of the list. */
    static <T> List<T> page(List<T> list, int page, int count) {
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * Math.max(1, count));
        return list.subList(from, Math.min(list.size(), from + Math.max(1, count)));
    }
}
