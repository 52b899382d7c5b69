package com.xh.networkclient.common;

/**
 * Shared values of the network client.
 */
public class CommonUtils {
    /**
     * Base of the network result codes: success is the base itself, an HTTP error status is added
     * to it (404 gives 107000404), a cancelled transfer is 107001301.
     */
    public static final int baseCode = 107000000;
}
