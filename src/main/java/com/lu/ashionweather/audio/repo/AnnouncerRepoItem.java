/*
 * Holds what a play list row shows and plays, built either as the bare weather row or from a
 * network Track. Equality, which list lookups such as indexOf rely on, treats all weather rows as
 * one and tells track rows apart by trackId alone. open and checked are switch and selection state
 * that the repo and screens change in place on shared objects.
 */
package com.lu.ashionweather.audio.repo;

import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * One row of the recommend list (the weather forecast or a track), also used for the playing
 * track of an album. Durations are in ms.
 */
public class AnnouncerRepoItem implements ItemType {
    public static final int ITEM_REPO_TYPE = 1;

    /**
     * The constructors set this to "ANNOUNCER_TYPE_WEATHER" or "ANNOUNCER_TYPE_URL"; equals and
     * hashCode branch on it.
     */
    private String type;
    private String title;
    private String titleDesc;
    private String imageMiddleUrl;
    private String albumId;
    private int trackId;
    private String url;
    private int duration;
    private long updateTime;
    /**
     * 1 or 0, from the boolean given to the track constructor; the weather row keeps 1.
     */
    private int asc = 1;
    /**
     * Rows start switched on; AnnouncerRepo.requestLocal overrides this from the saved closed ids.
     */
    private boolean open = true;
    private boolean checked;

    /**
     * The weather forecast row.
     */
    public AnnouncerRepoItem(String type, String title) {
        // Leaves albumId null and trackId 0; the null album id is how saveClosedAnnouncerList
        // skips this row.
        this.type = type;
        this.title = title;
    }

    public AnnouncerRepoItem(Track track, boolean asc) {
        this.type = "ANNOUNCER_TYPE_URL";
        Track.SubordinatedAlbum album = track.getSubordinatedAlbum();
        // Uses the album title when present, otherwise the track title. For example, a track with
        // no album shows its own title as both title and titleDesc.
        this.title = album != null && album.getAlbumTitle() != null ? album.getAlbumTitle() : track.getTrackTitle();
        this.titleDesc = track.getTrackTitle();
        // Prefers the track's cover, and falls back to the album's cover only when the track has
        // none and an album exists.
        this.imageMiddleUrl = track.getCoverUrlMiddle() != null || album == null ? track.getCoverUrlMiddle() : album.getCoverUrlMiddle();
        // Every track without an album gets "0", so all such rows share one saved switch state.
        this.albumId = album == null ? "0" : String.valueOf(album.getId());
        this.trackId = track.getId();
        this.url = track.getPlayUrl64();
        // Track durations are in seconds; for example, 95 becomes 95000 ms.
        this.duration = track.getDuration() * 1000;
        this.updateTime = track.getUpdatedAt();
        this.asc = asc ? 1 : 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getImageMiddleUrl() {
        return imageMiddleUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getAsc() {
        return asc;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Lets the recycler adapter pick the row layout; every row reports 1.
     */
    public int itemType() {
        return ITEM_REPO_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnnouncerRepoItem)) return false;
        AnnouncerRepoItem that = (AnnouncerRepoItem) o;
        // Rows of different types never match, so a weather row never equals a track row.
        if (!type.equals(that.type)) return false;
        // Two track rows with the same trackId are equal even if their album or URL differ.
        return "ANNOUNCER_TYPE_WEATHER".equals(type) || trackId == that.trackId;
    }

    @Override
    public int hashCode() {
        // Matches equals: all weather rows share one hash, and track rows hash to their trackId.
        return "ANNOUNCER_TYPE_WEATHER".equals(type) ? type.hashCode() : trackId;
    }
}
