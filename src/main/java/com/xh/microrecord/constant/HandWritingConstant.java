/*
 * Holds a single compile-time handwriting constant that other classes read directly.
 */
package com.xh.microrecord.constant;

public class HandWritingConstant {

    /**
     * 橡皮
     */
    public static final int RUBBER_SIZE = 20;

}
