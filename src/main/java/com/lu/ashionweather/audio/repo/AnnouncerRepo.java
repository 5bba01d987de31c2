/*
 * Builds the one recommend play list that the controller and screens read: a fixed weather row
 * followed by one row per fetched track. loadIfOnlyDefault makes two calls. It asks for
 * recommended albums, collects each album's latest track id, and fetches those tracks in one
 * batch. It keeps the free tracks that have a 64 play URL in remoteItems, then calls requestLocal
 * to rebuild the shared list. requestLocal reapplies the closed album ids saved in shared
 * preferences, so a row the user switched off stays off after a reload. Both rebuild steps lock
 * the instance.
 */
package com.lu.ashionweather.audio.repo;

import android.content.Context;
import android.text.TextUtils;

import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.BatchTrack;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.net.parameter.RecommendAlbumParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * The recommend play list: the weather forecast first, then the latest track of each recommended
 * album. Rows the user switched off are remembered by album id.
 */
public class AnnouncerRepo {
    private static volatile AnnouncerRepo instance;
    private static final String KEY_CLOSED_ALBUMS = "ANNOUNCER_CLOSED_ALBUM_IDS";
    private static final String KEY_USER_OPERATION_ALBUMS = "ANNOUNCER_USER_OPERATION_ALBUM_IDS";

    /**
     * Handed out by getList and refilled in place, so holders of the reference see each rebuild
     * without asking again; copy-on-write lets them iterate while it changes.
     */
    private final List<AnnouncerRepoItem> list = new CopyOnWriteArrayList<>();
    /**
     * Tracks from the last successful load, read and written only under the instance lock. It
     * stays empty until loadIfOnlyDefault succeeds, so until then the list holds only the weather
     * row.
     */
    private final List<AnnouncerRepoItem> remoteItems = new ArrayList<>();

    /**
     * Lazy double-checked creation; volatile makes the finished instance visible to other threads.
     */
    public static AnnouncerRepo get() {
        if (instance == null) {
            synchronized (AnnouncerRepo.class) {
                if (instance == null) {
                    instance = new AnnouncerRepo();
                }
            }
        }
        return instance;
    }

    /**
     * remoteItems is still empty here, so the list starts with just the weather row.
     */
    private AnnouncerRepo() {
        requestLocal();
    }

    public List<AnnouncerRepoItem> getList() {
        return list;
    }

    /**
     * Rebuilds the list from what was last loaded, unchecking every row.
     */
    public synchronized void requestLocal() {
        // Builds into a local list first, so the shared list changes only through one clear and
        // one addAll.
        List<AnnouncerRepoItem> items = new ArrayList<>();
        items.add(new AnnouncerRepoItem("ANNOUNCER_TYPE_WEATHER", "天气预报"));
        Set<String> closed = readIds(KEY_CLOSED_ALBUMS);
        // The same item objects are reused across rebuilds, so checked is reset and open is
        // derived again from the saved ids. For example, a saved value of "12,40" leaves album
        // 40's row switched off.
        for (AnnouncerRepoItem item : remoteItems) {
            item.setChecked(false);
            item.setOpen(!closed.contains(item.getAlbumId()));
            items.add(item);
        }
        list.clear();
        list.addAll(items);
    }

    /**
     * Loads the recommended tracks in the background when the list holds only the weather row.
     */
    public void requestDataIfOnlyDefault() {
        // A size of 1 means only the weather row is present.
        if (list.size() <= 1) {
            ThreadPool.get().execute(this::loadIfOnlyDefault);
        }
    }

    /**
     * Loads the recommended tracks when the list holds only the weather row. Blocking: call it off
     * the main thread.
     *
     * @return true when the list holds tracks afterwards
     */
    public boolean loadIfOnlyDefault() {
        // Tracks are already loaded, so there is no network call.
        if (list.size() > 1) {
            return true;
        }
        Context context = BaseApplication.getContext();
        try {
            // Both calls run synchronously through execute(), and each sends the device id and the
            // current time.
            Response<List<Album>> albumsResponse = XiMaNetwork.get().guessLikeAlbumListSync(
                    new RecommendAlbumParameter(XiMaUtils.getDeviceId(context), System.currentTimeMillis())).execute();
            List<Album> albums = albumsResponse.body();
            // A failed response, a missing body or an empty album list returns before remoteItems
            // is touched.
            if (!albumsResponse.isSuccessful() || albums == null || albums.isEmpty()) {
                return false;
            }
            // Comma-joined latest track ids. For example, albums whose latest tracks are 5 and 8,
            // plus one album with none, give "5,8".
            StringBuilder ids = new StringBuilder();
            for (Album album : albums) {
                if (album.getLastUptrack() != null) {
                    if (ids.length() > 0) ids.append(',');
                    ids.append(album.getLastUptrack().getTrackId());
                }
            }
            // Every album lacked a latest track, so there is nothing to batch.
            if (ids.length() == 0) {
                return false;
            }
            Response<BatchTrack> tracksResponse = XiMaNetwork.get().batchTrackSync(
                    new BatchTrackParameter(XiMaUtils.getDeviceId(context), System.currentTimeMillis(), ids.toString())).execute();
            BatchTrack batchTrack = tracksResponse.body();
            if (!tracksResponse.isSuccessful() || batchTrack == null || batchTrack.getTracks() == null) {
                return false;
            }
            // Replaced under the same lock requestLocal takes, so a rebuild never reads it half
            // filled.
            synchronized (this) {
                remoteItems.clear();
                for (Track track : batchTrack.getTracks()) {
                    // Paid tracks and tracks without a 64 URL are dropped. If all are dropped, the
                    // list keeps only the weather row and the method returns false.
                    if (!track.is_paid() && !TextUtils.isEmpty(track.getPlayUrl64())) {
                        remoteItems.add(new AnnouncerRepoItem(track, true));
                    }
                }
            }
            requestLocal();
            return list.size() > 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the album ids of rows switched off in the current list; the weather row has no
     * album id and is skipped. The saved value is replaced as a whole, so rows switched back on,
     * or no longer listed, leave the saved set.
     */
    public void saveClosedAnnouncerList(Context context) {
        Set<String> closed = new HashSet<>();
        for (AnnouncerRepoItem item : list) {
            if (!item.isOpen() && item.getAlbumId() != null) {
                closed.add(item.getAlbumId());
            }
        }
        SharedPreferenceUtils.saveString(context, KEY_CLOSED_ALBUMS, TextUtils.join(",", closed));
    }

    /**
     * Remembers that the user switched this album's row on or off.
     */
    public void saveUserOperationAlbumId(Context context, String albumId) {
        // Adds to the ids saved before; the set absorbs a duplicate id, so the stored value does
        // not grow.
        Set<String> ids = readIds(KEY_USER_OPERATION_ALBUMS);
        ids.add(albumId);
        SharedPreferenceUtils.saveString(context, KEY_USER_OPERATION_ALBUMS, TextUtils.join(",", ids));
    }

    /**
     * Splits the comma-joined stored value into a set; a missing value reads as empty and gives an
     * empty set.
     */
    private Set<String> readIds(String key) {
        String value = SharedPreferenceUtils.getString(BaseApplication.getContext(), key, "");
        Set<String> ids = new HashSet<>();
        if (!TextUtils.isEmpty(value)) {
            ids.addAll(Arrays.asList(value.split(",")));
        }
        return ids;
    }
}
