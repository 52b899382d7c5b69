/*
 * Callback for a check on whether a resource is already downloaded: either the found record or a
 * not-exists signal.
 */
package com.xh.business_module.resourcehelper;

import com.xh.business_module.db.ResourceInfo;

public interface ICheckResourceHasDownLoadCallBackListener {
    void callBackResource(ResourceInfo resourceInfo);
    void resourceNotExists();
}
