/*
 * Mutable holder of one float play speed; the no-argument constructor leaves it at 0 until
 * setSpeed is called.
 */
package com.xh.business_module.synchronous.bean;

/**
 * Play speed of the synchronized player.
 */
public class SpeedBean {
    private float speed;

    public SpeedBean() {
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

}
