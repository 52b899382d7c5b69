/*
 * Row model for a multi-type list. getItemType returns the type field, so the adapter picks each
 * row's layout from that value, and setType can switch a row's layout. The constructor sets only
 * the title, type and options, leaving tempId null and userId 0 until their setters run.
 */
package com.xh.tea.choice.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 选择题布置弹框中的一个选项模板行：1 ABCD，2 对错，3 自定选项（有模板id），4 "自定义"添加行。
 * 添加自定选项时整行作为请求体提交（/api/v1/selector/template）。
 */
public class CustomSelectionBean implements MultiItemEntity {

    /**
     * The name is spelled titile everywhere, including the getter, the setter and toString, so
     * renaming must change them together.
     */
    private String titile;
    private int type;
    private List<String> selectionList;
    private String tempId;
    private int userId;

    public CustomSelectionBean(String titile, int type, List<String> selectionList) {
        this.titile = titile;
        this.type = type;
        this.selectionList = selectionList;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public List<String> getSelectionList() {
        return selectionList;
    }

    public void setSelectionList(List<String> selectionList) {
        this.selectionList = selectionList;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    /**
     * userId has a setter but no getter, so within this class only toString reads it back.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CustomSelectionBean{" +
                "titile='" + titile + '\'' +
                ", type=" + type +
                ", selectionList=" + selectionList +
                ", tempId='" + tempId + '\'' +
                ", userId=" + userId +
                '}';
    }
}
