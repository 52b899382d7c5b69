package com.xh.common.clientrole;

/**
 * 表示当前终端的客户端类型
 */
public interface IClientType {
    //AI 智能终端
    int SMARTCLASS = 1;
    //云课堂智能终端
    int AICOUDCLASS = 2;
    //百分云等app
    int BAIFENYUN = 3;
    // 课程制作系列
    int COURSE_MAKER_CENTER = 4;
    // 自主纠错班
    int CORRECT_CENTER = 5;

}
