/*
 * A single shared instance holds the playing album's state: a contiguous run of loaded 20-track
 * pages, their order, and an index into them for the current track. getLastPlayTracks replaces the
 * state with the one page around a given track. requestTrack widens the run by one page at either
 * end while keeping the index on the same track, and getNextTimeLimit20 reads durations ahead,
 * loading one more page when needed. setAlbumInfo, clearTracksHolder and page merging synchronize
 * on the instance.
 */
package com.lu.ashionweather.xima.net;

import com.lu.ashionweather.xima.net.bean.AlbumPageAndCount;
import com.lu.ashionweather.xima.net.bean.LastPlayTracks;
import com.lu.ashionweather.xima.net.bean.ListTrack;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseParameter;
import com.lu.ashionweather.xima.net.parameter.LastPlayTracksParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The album being played: its loaded pages of tracks (prePage..lastPage, 20 a page), the order,
 * and the playing position in the loaded list.
 */
public class TracksHolder {
    private static final int PAGE_SIZE = 20;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile TracksHolder instance;

    private int albumId;
    /**
     * Starts as zero pages rather than null, so the page checks work before any album is set.
     */
    private AlbumPageAndCount albumPageAndCount = new AlbumPageAndCount(0, 0);
    /**
     * Final and only ever cleared or filled, so the list returned by getTrackList stays the live
     * one.
     */
    private final List<Track> trackList = new ArrayList<>();
    /**
     * First and last loaded page numbers, starting from 1; the loaded tracks are exactly the pages
     * from prePage to lastPage, in order.
     */
    private int prePage;
    private int lastPage;
    private boolean isAsc = true;
    /**
     * An index into trackList, not a track number; it moves when pages are added in front.
     */
    private int position;
    private SimpleAlbum simpleAlbum;

    public interface LoadCallback {
        void onLoaded();
    }

    public interface TimeCallback {
        /**
         * @param remainEpisodeList durations in seconds, from the playing track on
         */
        void onTime(List<Integer> remainEpisodeList);
    }

    public static TracksHolder getInstance() {
        if (instance == null) {
            synchronized (TracksHolder.class) {
                if (instance == null) {
                    instance = new TracksHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the tracks into the held list, so later changes to the caller's list do not reach it;
     * the position is not range-checked here.
     */
    public synchronized void setAlbumInfo(int albumId, AlbumPageAndCount albumPageAndCount, List<Track> tracks,
                                          int prePage, int lastPage, boolean isAsc, int position, SimpleAlbum simpleAlbum) {
        this.albumId = albumId;
        this.albumPageAndCount = albumPageAndCount;
        this.trackList.clear();
        if (tracks != null) {
            this.trackList.addAll(tracks);
        }
        this.prePage = prePage;
        this.lastPage = lastPage;
        this.isAsc = isAsc;
        this.position = position;
        this.simpleAlbum = simpleAlbum;
    }

    /**
     * The order flag is left as it was.
     */
    public synchronized void clearTracksHolder() {
        albumId = 0;
        albumPageAndCount = new AlbumPageAndCount(0, 0);
        trackList.clear();
        prePage = 0;
        lastPage = 0;
        position = 0;
        simpleAlbum = null;
    }

    public int getAlbumId() {
        return albumId;
    }

    public AlbumPageAndCount getAlbumPageAndCount() {
        return albumPageAndCount;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public boolean getAsc() {
        return isAsc;
    }

    public void setIsAsc(boolean isAsc) {
        this.isAsc = isAsc;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SimpleAlbum getSimpleAlbum() {
        return simpleAlbum;
    }

    /**
     * @return the track at the playing position, or null when none is loaded there
     */
    public synchronized Track getCurrentTrack() {
        return position >= 0 && position < trackList.size() ? trackList.get(position) : null;
    }

    /**
     * Loads the page of the album that holds the given track and makes it the playing album, then
     * calls back on the main thread. Nothing is called back when the request fails.
     */
    public void getLastPlayTracks(int albumId, int trackId, boolean asc, SimpleAlbum simpleAlbum, LoadCallback callback) {
        XiMaNetwork.get().getLastPlayTracks(new LastPlayTracksParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), albumId, trackId, PAGE_SIZE, asc), new Callback<LastPlayTracks>() {
            @Override
            public void success(LastPlayTracks lastPlayTracks) {
                List<Track> tracks = lastPlayTracks.getTracks();
                // An empty reply leaves the held album unchanged.
                if (tracks == null || tracks.isEmpty()) {
                    return;
                }
                // Stays 0, the page's first track, when the track is not in the returned page.
                int pos = 0;
                for (int i = 0; i < tracks.size(); i++) {
                    if (tracks.get(i).getId() == trackId) {
                        pos = i;
                        break;
                    }
                }
                // Only one page is loaded, so it is both the first and the last page.
                setAlbumInfo(albumId, new AlbumPageAndCount(lastPlayTracks.getTotal_page(), lastPlayTracks.getTotal_count()),
                        tracks, lastPlayTracks.getCurrent_page(), lastPlayTracks.getCurrent_page(), asc, pos, simpleAlbum);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * Loads the page after lastPage (next) or before prePage, adding its tracks at the end or the
     * front; the position keeps pointing at the same track. Calls back only when a page came.
     */
    public void requestTrack(boolean next, LoadCallback callback) {
        requestTrack(next, callback, null);
    }

    private void requestTrack(boolean next, LoadCallback callback, Runnable onNone) {
        // For example, with pages 3 to 4 loaded, next asks for page 5 and otherwise page 2; with
        // prePage 1, the request for page 0 is refused.
        int page = next ? lastPage + 1 : prePage - 1;
        // An album id of 0 means nothing is held, as after clearTracksHolder.
        if (albumId == 0 || page < 1 || page > albumPageAndCount.totalPage) {
            if (onNone != null) {
                onNone.run();
            }
            return;
        }
        // Captured so that a reply arriving after another album was set is dropped below.
        final int requestAlbumId = albumId;
        XiMaNetwork.get().albumsBrowseAsync(new AlbumBrowseParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), albumId, isAsc ? "asc" : "desc", page, PAGE_SIZE), new Callback<ListTrack>() {
            @Override
            public void success(ListTrack listTrack) {
                if (requestAlbumId != albumId || listTrack.getTracks() == null || listTrack.getTracks().isEmpty()) {
                    if (onNone != null) {
                        onNone.run();
                    }
                    return;
                }
                synchronized (TracksHolder.this) {
                    if (next) {
                        trackList.addAll(listTrack.getTracks());
                        lastPage = page;
                    } else {
                        trackList.addAll(0, listTrack.getTracks());
                        // For example, position 5 with 20 tracks added in front becomes 25, which
                        // is still the same track.
                        position += listTrack.getTracks().size();
                        prePage = page;
                    }
                }
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void fail(String error) {
                if (onNone != null) {
                    onNone.run();
                }
            }
        });
    }

    /**
     * Durations (s) of the playing track and the ones after it, at most count and at most 20,
     * loading the next page first when too few are loaded.
     */
    public void getNextTimeLimit20(int count, TimeCallback callback) {
        int wanted = Math.min(count, PAGE_SIZE);
        // For example, count 30 gives 20 wanted; with 40 loaded tracks and position 25, only 15
        // remain, so the next page is fetched first if one exists.
        if (trackList.size() - position < wanted && lastPage < albumPageAndCount.totalPage) {
            Runnable answer = () -> callback.onTime(durations(wanted));
            // answer serves as both the success path and the nothing-loaded path, so the callback
            // runs once whatever the request does.
            requestTrack(true, answer::run, answer);
        } else {
            // Called back at once, on the calling thread, when enough tracks are loaded or no page
            // is left.
            callback.onTime(durations(wanted));
        }
    }

    private synchronized List<Integer> durations(int wanted) {
        List<Integer> list = new ArrayList<>();
        // A position at or past the end yields an empty list.
        for (int i = position; i < trackList.size() && list.size() < wanted; i++) {
            list.add(trackList.get(i).getDuration());
        }
        return list;
    }
}
