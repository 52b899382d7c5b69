/*
 * Request parameters for the teacher's modify-list query. The only value is the list type, fixed
 * in the constructor and printed by toString.
 */
package com.xh.simple.tea.bean;

/**
 * 老师查询修正学生列表（modify_list）的请求参数
 */
public class ModifyListReqParamBean {

    /**
     * 1 修正名单；2 未修正名单
     */
    private int type;

    public ModifyListReqParamBean(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ModifyListReqParamBean{" +
                "type=" + type +
                '}';
    }
}
