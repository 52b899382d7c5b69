package com.xh.tea.manager;

/**
 * 作业类型
 */

public interface IPropertyType {
    /**
     * 总作业
     **/
    int TYPE_TOTAL = 0;
    /**
     * 待订正
     **/
    int TYPE_CORRECTED = 1;
    /**
     * 已订正
     **/
    int TYPE_UNCORRECTED = 2;
    /**
     * 被点赞
     **/
    int TYPE_GOOD_SHOW = 3;
    /**
     * 被点差评
     **/
    int TYPE_BAD_SHOW = 4;
    /**
     * 自主评价----已评
     **/
    int TYPE_SELF_COMMENT_ALL = 5;
    /**
     * 自主评价-----未评完
     **/
    int TYPE_SELF_COMMENT_LITTLE = 6;
    /**
     * 自主评价-----未评
     **/
    int TYPE_SELF_COMMENT_NONE = 7;
    /**
     * 自主评价-----超时
     **/
    int TYPE_SELF_COMMENT_TIME_OUT = 8;
    /**
     * 自助修改
     **/
    int TYPE_MODIFIED = 9;

}
