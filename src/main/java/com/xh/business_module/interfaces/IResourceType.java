package com.xh.business_module.interfaces;

/**资源类型*/
public interface IResourceType {

    /**普通视频*/
    int RES_COMMON_VIDEO_TYPE = 1;
    /**音频*/
    int RES_AUDIO_TYPE = 2;
    /**XH视频*/
    int RES_XH_VIDEO_TYPE = 3;
    /**PPT*/
    int RES_PPT_TYPE = 5;
    /**文档*/
    int RES_DOC_TYPE = 6;
    /**图片*/
    int RES_PIC_TYPE = 7;
    /**PDF*/
    int RES_PDF_TYPE = 8;
}
