package com.xh.statistics;

/**
 * Click event ids sent through StatisticsManager.onStatisticsClick. The string values themselves
 * are the ids the log records, so changing one splits its history.
 */
public class TrackClickID {

    //---------------------------笔记本--------------------------------
    //发送
    public static final String NOTE_CLICK_SEND = "点击_笔记本_发送";
    //截图
    public static final String NOTE_CLICK_CROP = "点击_笔记本_截图";
    //拍照
    public static final String NOTE_CLICK_PHOTO = "点击_笔记本_拍照";
    //加分页
    public static final String NOTE_CLICK_ADD = "点击_笔记本_加分页";
    //清屏
    public static final String NOTE_CLICK_CLEAR = "点击_笔记本_清屏";
    //同步
    public static final String NOTE_CLICK_SYNC = "点击_笔记本_同步";
    //关闭
    public static final String NOTE_CLICK_CLOSE = "点击_笔记本_关闭";

    //-------------------------问贴-学生-----------------------------------
    //问贴列表 公开
    public static final String QUES_STU_CLICK_LIST_OPEN_BTN = "学生_点击_问贴列表页面_公开";
    //问贴列表 我的
    public static final String QUES_STU_CLICK_LIST_MY_BTN = "学生_点击_问贴列表页面_我的";
    //问贴列表 返回
    public static final String QUES_STU_CLICK_LIST_BACK = "学生_点击_问贴列表页面_返回";



    //问贴详情 领贴/编辑
    public static final String QUES_STU_CLICK_DETAIL_GET = "学生_点击_问贴详情页面_领贴/编辑";
    //问贴详情 返回
    public static final String QUES_STU_CLICK_DETAIL_BACK = "学生_点击_问贴详情页面_返回";

    //问贴编辑 发送/重发
    public static final String QUES_STU_CLICK_EDIT_SEND = "学生_点击_问贴编辑页面_发送/重发";
    //问贴编辑 返回
    public static final String QUES_STU_CLICK_EDIT_BACK = "学生_点击_问贴编辑页面_返回";

    //-------------------------问贴-老师-------------------------------
    //问贴列表 时间排序
    public static final String QUES_TEA_CLICK_LIST_TIME_BTN = "老师_点击_问贴列表页面_时间排序";
    //问贴列表 未领贴
    public static final String QUES_TEA_CLICK_LIST_NO_GET_BTN = "老师_点击_问贴列表页面_未领贴";
    //问贴列表 领贴 限制
    public static final String QUES_TEA_CLICK_LIST_LIMIT_BTN = "老师_点击_问贴列表页面_领贴限制";
    //问贴列表 领贴 开关
    public static final String QUES_TEA_CLICK_LIST_CHECK_BTN = "老师_点击_问贴列表页面_领贴开关";
    //问贴列表 发送 开关
    public static final String QUES_TEA_CLICK_LIST_SEND_BTN = "老师_点击_问贴列表页面_发送开关";
    //问贴列表 返回
    public static final String QUES_TEA_CLICK_LIST_BACK = "老师_点击_问贴列表页面_返回";



    //问贴详情 领贴/编辑
    public static final String QUES_TEA_CLICK_DETAIL_GET = "老师_点击_问贴详情页面_领贴/编辑";
    //问贴详情 返回
    public static final String QUES_TEA_CLICK_DETAIL_BACK = "老师_点击_问贴详情页面_返回";

    //问贴编辑 发送/重发
    public static final String QUES_TEA_CLICK_EDIT_SEND = "老师_点击_问贴编辑页面_发送/重发";
    //问贴编辑 返回
    public static final String QUES_TEA_CLICK_EDIT_BACK = "老师_点击_问贴编辑页面_返回";

}
