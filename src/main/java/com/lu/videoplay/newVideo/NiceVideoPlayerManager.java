/*
 * Holds the one current player in a singleton. Setting a new player releases the old one, and
 * forget clears the slot without releasing. The back key is first offered to a full-screen current
 * player.
 */
package com.lu.videoplay.newVideo;

import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;

/** Only one player plays at a time: starting one releases the one before. */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer currentPlayer;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return currentPlayer;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Setting the same player again does not release it.
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
            currentPlayer = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = currentPlayer;
        // The slot is cleared before release(), so a call back into this manager during the
        // release finds no current player.
        currentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** A player that released itself is no longer the current one. */
    public void forget(NiceVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /** Back leaves full screen first; true when it did. */
    public boolean onBackPressd() {
        // exitFullScreen is only called when the player is full screen, and its own result decides
        // whether Back was used.
        return currentPlayer != null && currentPlayer.isFullScreen() && currentPlayer.exitFullScreen();
    }
}
