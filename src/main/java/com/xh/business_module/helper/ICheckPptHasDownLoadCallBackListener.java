/*
 * Reports whether a resource is usable locally: with its record, or as missing.
 */
package com.xh.business_module.helper;

import com.xh.business_module.db.ResourceInfo;

public interface ICheckPptHasDownLoadCallBackListener {

    void callBackPptResource(ResourceInfo resourceInfo);

    void pptNotExists();

}
