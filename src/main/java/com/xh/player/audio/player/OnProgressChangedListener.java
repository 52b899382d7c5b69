package com.xh.player.audio.player;

public interface OnProgressChangedListener {

    /**
     * The played duration is a double, while the total is a long.
     */
    public void onProgressChanged(int progress, double playedDuration, long totalDuration);

    public void onTrackEnd(int trackIndex);

    void onExceptionThrown(String exception);
}
