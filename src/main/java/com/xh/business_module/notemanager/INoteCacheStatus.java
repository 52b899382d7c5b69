package com.xh.business_module.notemanager;

/**
 * 笔记上报状态
 */
public interface INoteCacheStatus {
    /**
     * 笔录未上传
     */
    int NO_UPLOAD = 0;
    /**
     * 笔录已上传
     */
    int HAS_UPLOAD = 1;

    /**
     * 来自服务器的笔录
     */
    int FROM_SERVER = 2;


    /**
     * 笔录已同步服务器
     */
    int SYNC_TO_SERVER_SUCCESS = 3;

}
