package com.xh.statistics;

/**
 * Page event ids for StatisticsManager.onStatisticsPage; each screen has a matching open and close
 * pair.
 */
public class TrackPageID {
    //-----------------------笔记本---------------------------------
    //笔记本 打开
    public static final String NOTE_PAGE_START = "笔记本_打开";
    //笔记本 关闭
    public static final String NOTE_PAGE_END = "笔记本_关闭";


    //---------------------问贴-学生-----------------------------
    //问贴列表 打开
    public static final String QUES_STU_LIST_PAGE_START = "学生_问贴_列表页_打开";
    //问贴列表 关闭
    public static final String QUES_STU_LIST_PAGE_END = "学生_问贴_列表页_关闭";

    //问贴详情 打开
    public static final String QUES_STU_DETAIL_PAGE_START = "学生_问贴_详情页_打开";
    //问贴详情 关闭
    public static final String QUES_STU_DETAIL_PAGE_END = "学生_问贴_详情页_关闭";

    //问贴编辑 打开
    public static final String QUES_STU_EDIT_PAGE_START = "学生_问贴_编辑页_打开";
    //问贴编辑 关闭
    public static final String QUES_STU_EDIT_PAGE_END = "学生_问贴_编辑页_关闭";

    //---------------------问贴-老师-----------------------------
    //问贴列表 打开
    public static final String QUES_TEA_LIST_PAGE_START = "老师_问贴_列表页_打开";
    //问贴列表 关闭
    public static final String QUES_TEA_LIST_PAGE_END = "老师_问贴_列表页_关闭";

    //问贴详情 打开
    public static final String QUES_TEA_DETAIL_PAGE_START = "老师_问贴_详情页_打开";
    //问贴详情 关闭
    public static final String QUES_TEA_DETAIL_PAGE_END = "老师_问贴_详情页_关闭";

    //问贴编辑 打开
    public static final String QUES_TEA_EDIT_PAGE_START = "老师_问贴_编辑页_打开";
    //问贴编辑 关闭
    public static final String QUES_TEA_EDIT_PAGE_END = "老师_问贴_编辑页_关闭";

}
