/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra parameters of one feed request. URL parameters are given with their "name=" key, e.g.
 * putUrlParams("recoid=", "abc"), and are appended to the request's query string.
 */
public class InfoFlowParameters {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public static InfoFlowParameters getEmpty() {
        return new InfoFlowParameters();
    }

    public InfoFlowParameters putUrlParams(String key, String value) {
        urlParams.put(key, value == null ? "" : value);
        return this;
    }

    public InfoFlowParameters putUrlParams(String key, long value) {
        return putUrlParams(key, String.valueOf(value));
    }

    public InfoFlowParameters putBodyParams(String key, String value) {
        bodyParams.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    /** "name=value&name=value", values as given (callers encode them). */
    public String toQuery() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String key = entry.getKey();
            builder.append(key.endsWith("=") ? key : key + "=").append(entry.getValue());
        }
        return builder.toString();
    }
}
