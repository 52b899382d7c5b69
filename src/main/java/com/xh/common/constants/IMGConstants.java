/*
 * Shared keys and codes for image picking: single or multiple selection mode, extra keys for
 * passing on a request code and data, an error result code, and six distinct request codes from
 * 10001 to 10006. The codes are shorts and widen to int when passed to startActivityForResult.
 */
package com.xh.common.constants;

public interface IMGConstants {
    public static final String DATA = "data";

    /**
     * 选择模式
     */
    public static final int SELECT_MODEL_SINGLE = 1, SELECT_MODEL_MULTI = 2;


    public static final String PARAM_REQUEST_CODE = "requestCode";
    public static final String PARAM_REQUEST_DATA = "requestData";

    /**
     * Activity Result Code
     */
    public static final int RESULT_ERROR = -10001;

    /**
     * Activity Request Code
     */
    public static final short REQUEST_TAKE_PHOTO = 10001;

    public static final short REQUEST_SELECT_IMAGE = 10002;

    public static final short REQUEST_SINGLE_PREVIEW = 10003;

    public static final short REQUEST_MULTI_PREVIEW = 10004;

    public static final short REQUEST_IMAGE_CROP = 10005;

    public static final short REQUEST_IMAGE_ZIP = 10006;

}
