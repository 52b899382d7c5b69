package com.xh.comm.bean.code;

/**
 * 常量类
 */


public class ReqAndResCode {



    //界面返回码
    public static final int RESULT_CODE_TAKE_CAMERA = 0x10;

    //剪切图片
    public static final int   REQUEST_CODE_CROP = 0x65;

    //拍照
    public static final int REQUEST_CODE_TAKE_CAMERA = 0x0F;

}
