package com.xh.player.audio.player;

public interface OnProgressChangedListener {

    /**
     * fraction is the played share of the track, from 0 to 1; playedDuration is in milliseconds.
     */
    public void onProgressChanged(int trackIndex, double fraction, long playedDuration);

    public void onTrackEnd(int trackIndex);

    void onExceptionThrown(String exception);
}
