/*
 * Pairs a class model number with a desktop id in one mutable object; the constructor sets both,
 * and either can be replaced later through its setter.
 */
package com.xh.wenda.record.common.bean;

public class SelectClassChannelBean {

    private int classModel;
    private String desktopId;

    public SelectClassChannelBean(int classModel, String desktopId) {
        this.classModel = classModel;
        this.desktopId = desktopId;
    }

    public int getClassModel() {
        return classModel;
    }

    public void setClassModel(int classModel) {
        this.classModel = classModel;
    }

    public String getDesktopId() {return desktopId;}

    public void setDesktopId(String desktopId) {this.desktopId = desktopId;}
}
