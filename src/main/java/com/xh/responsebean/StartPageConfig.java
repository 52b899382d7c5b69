package com.xh.responsebean;

/**
 * 启动页需要处理的业务逻辑
 */

public class StartPageConfig {
    //班级管理 锁定教室 教室过期时间
    public static final String CWP_LOCK_EXPIRE_TIME = "cwpLockExpireTime";
}
