/*
 * Gives each callback shown here an empty body and keeps no state, so a listener can extend it and
 * override only the events it cares about instead of implementing every method.
 */
package com.lu.videoplay.listener;

import android.media.MediaPlayer;

public class SimplePlayerCallback implements  PlayerCallback{
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {


    }

    @Override
    public void onError(MediaPlayer player,int what, int extra) {

    }

    @Override
    public void onPrepared(MediaPlayer player) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player,int width, int height) {


    }

    @Override
    public void onCompletion(MediaPlayer player) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer player,int percent) {


    }
}
