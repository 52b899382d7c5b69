/*
 * Section list entry whose payload is a student name string, while header rows carry a title
 * instead.
 */
package com.xh.simple.tea.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SelfCommentDetailBean extends SectionEntity<String> {

    public SelfCommentDetailBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SelfCommentDetailBean(String stuName) {
        super(stuName);
    }
}
