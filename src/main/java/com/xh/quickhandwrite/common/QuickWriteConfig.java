package com.xh.quickhandwrite.common;

/**
 * 速写配置
 */
public interface QuickWriteConfig {

}
