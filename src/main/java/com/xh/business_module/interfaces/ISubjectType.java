package com.xh.business_module.interfaces;

/**题目类型*/
public interface ISubjectType {

    /**abcd类型*/
    String ABCD = "abcd";

    /**简述类型*/
    String SIMPLE_TOPIC = "simpleTopic";

    /**讨论类型*/
    String DISCUSS = "discuss";

    /**录音类型*/
    String RECORD = "record";
}
