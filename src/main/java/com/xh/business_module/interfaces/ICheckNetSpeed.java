/*
 * Holds the key name "extUrl" used for download entries.
 */
package com.xh.business_module.interfaces;

public interface ICheckNetSpeed {
    String DOWNLOAD_FOR_KEY = "extUrl";
}
