package com.lu.ashionweather.xima.adapter;

/**
 * The announcer's other albums and the related albums under the player.
 */
public class AudioPlayAlbumAdapter extends AlbumSearchGuessLikeAdapter {
}
