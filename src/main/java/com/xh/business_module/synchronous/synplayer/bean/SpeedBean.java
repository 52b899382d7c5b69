/*
 * Read-only speed value: with no setter or constructor argument, speed stays 0 unless a
 * field-based reader such as a JSON parser fills it.
 */
package com.xh.business_module.synchronous.synplayer.bean;

/**
 * Playback speed the teacher sends to the sync player, as JSON {"speed": 1.5}.
 */
public class SpeedBean {

    private float speed;

    public float getSpeed() {
        return speed;
    }
}
