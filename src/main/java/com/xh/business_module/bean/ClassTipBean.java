/*
 * All three fields are set once in the constructor, and the class has no getters or setters, so
 * nothing here changes them afterwards.
 */
package com.xh.business_module.bean;

/**
 * Message to the teacher that student stuId (nick name) entered (enter) or left the class.
 */
public class ClassTipBean {
    private String nickName;
    private boolean enter;
    private int stuId;

    public ClassTipBean(String nickName, boolean enter, int stuId) {
        this.nickName = nickName;
        this.enter = enter;
        this.stuId = stuId;
    }

}
