/*
 * Turns typed parameter objects into HTTP calls on a Retrofit-built Api proxy and hands the
 * decoded beans to callers. Most methods flatten a parameter object with query() into a string map
 * for a GET. The two record methods instead serialize theirs with body() into a JSON POST. One
 * static Gson does both jobs, so the field names and @SerializedName keys of the parameter classes
 * are the wire names. Async methods pass the call through enqueue(), which folds Retrofit's two
 * callbacks into one success or fail; Sync methods only build the Call, and all of them share the
 * single instance from get().
 */
package com.lu.ashionweather.xima.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lu.ashionweather.xima.net.bean.AnnouncerAlbums;
import com.lu.ashionweather.xima.net.bean.AnnouncerTracks;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.BatchTrack;
import com.lu.ashionweather.xima.net.bean.LastPlayTracks;
import com.lu.ashionweather.xima.net.bean.ListAlbum;
import com.lu.ashionweather.xima.net.bean.ListBanner;
import com.lu.ashionweather.xima.net.bean.ListTrack;
import com.lu.ashionweather.xima.net.bean.SearchListAlbum;
import com.lu.ashionweather.xima.net.bean.TrackPlay;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseRecordParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumExposureParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumListParameter;
import com.lu.ashionweather.xima.net.parameter.AnnouncerAlbumsParameter;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.net.parameter.FocusBannerParameter;
import com.lu.ashionweather.xima.net.parameter.LastPlayTracksParameter;
import com.lu.ashionweather.xima.net.parameter.RecommendAlbumParameter;
import com.lu.ashionweather.xima.net.parameter.RelativeAlbumsParameter;
import com.lu.ashionweather.xima.net.parameter.SearchAlbumListParameter;
import com.lu.rxdownload.function.RetrofitProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Client of the audio open API, served under the app server's base URL (pref BASE_URL) at
 * /xima/..., through the app server's Retrofit (RetrofitProvider). Every parameter object goes
 * out as query parameters (records as a JSON body); answers come back as JSON beans. Each
 * *Async/callback method returns its Call so callers can cancel it.
 */
public class XiMaNetwork {
    /**
     * Written once under the class lock in get(); volatile makes the fully built object visible to
     * threads that read it outside the lock.
     */
    private static volatile XiMaNetwork instance;
    /**
     * Shared by query() and body(); a Gson instance is thread-safe, so concurrent requests may use
     * it.
     */
    private static final Gson GSON = new Gson();
    /**
     * Proxy created once in the constructor; every endpoint method below calls through it.
     */
    private final Api api;

    /**
     * Each GET takes its parameters as a QueryMap, which Retrofit appends to the relative path.
     * The paths have no leading slash, so they resolve under the base URL's path rather than its
     * host root. The Call's type argument is what the answer is decoded into.
     */
    interface Api {
        @GET("xima/albums/list")
        Call<ListAlbum> albumsList(@QueryMap Map<String, String> query);

        @GET("xima/albums/browse")
        Call<ListTrack> albumsBrowse(@QueryMap Map<String, String> query);

        @GET("xima/albums/get_batch")
        Call<List<Album>> albumsBatch(@QueryMap Map<String, String> query);

        @GET("xima/albums/guess_like")
        Call<List<Album>> guessLike(@QueryMap Map<String, String> query);

        @GET("xima/albums/relative")
        Call<List<Album>> relativeAlbums(@QueryMap Map<String, String> query);

        @GET("xima/tracks/get_batch")
        Call<BatchTrack> tracksBatch(@QueryMap Map<String, String> query);

        @GET("xima/tracks/play_list")
        Call<List<TrackPlay>> trackPlayList(@QueryMap Map<String, String> query);

        @GET("xima/tracks/last_play")
        Call<LastPlayTracks> lastPlayTracks(@QueryMap Map<String, String> query);

        @GET("xima/announcers/get_batch")
        Call<List<AnnouncerWholeBean>> announcersBatch(@QueryMap Map<String, String> query);

        @GET("xima/announcers/albums")
        Call<AnnouncerAlbums> announcerAlbums(@QueryMap Map<String, String> query);

        @GET("xima/announcers/tracks")
        Call<AnnouncerTracks> announcerTracks(@QueryMap Map<String, String> query);

        @GET("xima/search/albums")
        Call<SearchListAlbum> searchAlbums(@QueryMap Map<String, String> query);

        /**
         * Typed as a raw JsonArray, so callers read each category's fields by key instead of
         * through a bean.
         */
        @GET("xima/categories/list")
        Call<JsonArray> categories(@QueryMap Map<String, String> query);

        @GET("xima/banners/focus")
        Call<ListBanner> focusBanners(@QueryMap Map<String, String> query);

        /**
         * Both record endpoints read the answer as a raw ResponseBody, so no bean is parsed;
         * success means only a 2xx status with a body.
         */
        @POST("xima/records/album_browse")
        Call<ResponseBody> albumBrowseRecord(@Body RequestBody body);

        @POST("xima/records/album_exposure")
        Call<ResponseBody> albumExposureRecords(@Body RequestBody body);
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from building two
     * clients.
     */
    public static XiMaNetwork get() {
        if (instance == null) {
            synchronized (XiMaNetwork.class) {
                if (instance == null) {
                    instance = new XiMaNetwork();
                }
            }
        }
        return instance;
    }

    private XiMaNetwork() {
        // The proxy keeps the Retrofit it was made from, so its base URL and converters stay fixed
        // for the life of this singleton.
        api = RetrofitProvider.getInstance().create(Api.class);
    }

    /**
     * The parameter's fields as query parameters; absent (null) fields are left out.
     */
    static Map<String, String> query(Object parameter) {
        Map<String, String> map = new HashMap<>();
        // Example: an AlbumBrowseParameter with albumId 7, page 2 and a null sort becomes
        // album_id=7, page=2 and its other non-null fields, with no sort key. A null parameter
        // makes toJsonTree return JsonNull, and getAsJsonObject then throws IllegalStateException.
        JsonObject object = GSON.toJsonTree(parameter).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // Primitives go out bare (the number 7 as "7", a string without quotes), while nested
            // objects or arrays go out as their JSON text. Because Gson drops null fields, no
            // value in the map is null, which @QueryMap would reject.
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    private static RequestBody body(Object parameter) {
        // The whole object becomes the body, including primitive fields left at 0, such as
        // track_id of an ExposureRecord built without one.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(parameter));
    }

    /**
     * Returns the same Call it enqueued so the caller can cancel it; a Retrofit Call runs only
     * once, so the returned Call must not be executed again.
     */
    private static <T> Call<T> enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A null callback still lets the request run; its outcome is simply dropped.
                if (callback == null) {
                    return;
                }
                // A 2xx status with no body counts as failure; for example, a 204 answer reaches
                // fail as "HTTP 204".
                if (response.isSuccessful() && response.body() != null) {
                    callback.success(response.body());
                } else {
                    // Error statuses report only the code, such as "HTTP 500"; the error body is
                    // not read.
                    callback.fail("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Cancelling a Call makes Retrofit report onFailure, so cancelled calls are
                // skipped here and the caller hears nothing. A throwable with no message yields
                // the text "null" through String.valueOf.
                if (callback != null && !call.isCanceled()) {
                    callback.fail(String.valueOf(t.getMessage()));
                }
            }
        });
        return call;
    }

    /**
     * Sync variants only build the Call and bypass enqueue(): the caller must execute() it and
     * check the Response status and body itself.
     */
    public Call<ListAlbum> albumsListSync(AlbumListParameter parameter) {
        return api.albumsList(query(parameter));
    }

    public Call<ListAlbum> albumsListAsync(AlbumListParameter parameter, Callback<ListAlbum> callback) {
        return enqueue(api.albumsList(query(parameter)), callback);
    }

    public Call<ListTrack> albumsBrowseSync(AlbumBrowseParameter parameter) {
        return api.albumsBrowse(query(parameter));
    }

    public Call<ListTrack> albumsBrowseAsync(AlbumBrowseParameter parameter, Callback<ListTrack> callback) {
        return enqueue(api.albumsBrowse(query(parameter)), callback);
    }

    /**
     * BatchTrackParameter also serves as the album batch query; its non-null fields become the
     * query parameters exactly as query() maps them.
     */
    public Call<List<Album>> getAlbumsByIds(BatchTrackParameter parameter, Callback<List<Album>> callback) {
        return enqueue(api.albumsBatch(query(parameter)), callback);
    }

    public Call<BatchTrack> getBatchTrack(BatchTrackParameter parameter, Callback<BatchTrack> callback) {
        return enqueue(api.tracksBatch(query(parameter)), callback);
    }

    public Call<BatchTrack> batchTrackSync(BatchTrackParameter parameter) {
        return api.tracksBatch(query(parameter));
    }

    public Call<List<TrackPlay>> trackPlayListAsync(BatchTrackParameter parameter, Callback<List<TrackPlay>> callback) {
        return enqueue(api.trackPlayList(query(parameter)), callback);
    }

    public Call<List<AnnouncerWholeBean>> getAnnouncerWholeBean(BatchTrackParameter parameter, Callback<List<AnnouncerWholeBean>> callback) {
        return enqueue(api.announcersBatch(query(parameter)), callback);
    }

    public Call<AnnouncerAlbums> getAnnouncerAlbums(AnnouncerAlbumsParameter parameter, Callback<AnnouncerAlbums> callback) {
        return enqueue(api.announcerAlbums(query(parameter)), callback);
    }

    public Call<AnnouncerTracks> getAnnouncerTracks(AnnouncerAlbumsParameter parameter, Callback<AnnouncerTracks> callback) {
        return enqueue(api.announcerTracks(query(parameter)), callback);
    }

    public Call<SearchListAlbum> searchAlbumList(SearchAlbumListParameter parameter, Callback<SearchListAlbum> callback) {
        return enqueue(api.searchAlbums(query(parameter)), callback);
    }

    public Call<List<Album>> getGuessLikeAlbumList(RecommendAlbumParameter parameter, Callback<List<Album>> callback) {
        return enqueue(api.guessLike(query(parameter)), callback);
    }

    public Call<List<Album>> guessLikeAlbumListSync(RecommendAlbumParameter parameter) {
        return api.guessLike(query(parameter));
    }

    public Call<List<Album>> getRecommendAlbumsByAlbumId(RelativeAlbumsParameter parameter, Callback<List<Album>> callback) {
        return enqueue(api.relativeAlbums(query(parameter)), callback);
    }

    public Call<LastPlayTracks> getLastPlayTracks(LastPlayTracksParameter parameter, Callback<LastPlayTracks> callback) {
        return enqueue(api.lastPlayTracks(query(parameter)), callback);
    }

    /**
     * The categories, each {id, category_name, tags: [tag names]}.
     */
    public Call<JsonArray> getCategoriesList(String deviceId, Callback<JsonArray> callback) {
        // Built by hand instead of through query(). Only device_id and a millisecond timestamp
        // taken when this method runs are sent.
        Map<String, String> query = new HashMap<>();
        query.put("device_id", deviceId);
        query.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return enqueue(api.categories(query), callback);
    }

    public Call<ListBanner> getFocusBannerList(FocusBannerParameter parameter, Callback<ListBanner> callback) {
        return enqueue(api.focusBanners(query(parameter)), callback);
    }

    /**
     * Both record methods serialize the parameter at once, so edits to it after this call do not
     * reach the request.
     */
    public Call<ResponseBody> albumBrowseRecord(AlbumBrowseRecordParameter parameter, Callback<ResponseBody> callback) {
        return enqueue(api.albumBrowseRecord(body(parameter)), callback);
    }

    public Call<ResponseBody> albumExposureRecords(AlbumExposureParameter parameter, Callback<ResponseBody> callback) {
        return enqueue(api.albumExposureRecords(body(parameter)), callback);
    }
}
