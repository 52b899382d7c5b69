/*
 * Read-only page of names with first and last flags. content may be null when nothing fills it, so
 * a pager should check it and stop requesting once last is true.
 */
package com.xh.tea.choice.bean.responsebean;

import java.util.List;

/**
 * 选了某个选项的学生姓名，分页：本页姓名及是否第一页/最后一页。
 */
public class ChoiceStudentNameDataBean {

    private List<String> content;
    private boolean first;
    private boolean last;

    public List<String> getContent() {
        return content;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        return "ChoiceStudentNameDataBean{content=" + content + ", first=" + first + ", last=" + last + '}';
    }
}
