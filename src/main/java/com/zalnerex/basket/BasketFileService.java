/*
 * Names the file service used for basket live classes and passes the given config to FileService
 * unchanged.
 */
package com.zalnerex.basket;

import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.file.FileService;

/**
 * 篮子直播的文件服务
 */
public class BasketFileService extends FileService {

    public BasketFileService(ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

}
