/*
 * Models the student list reply as nested beans: the reply holds a DataBean, which holds the list
 * of StuListBean entries. Server fields have no setters. Online, doingHomeWork and attentionStatus
 * can be changed later. The pinyin fields are transient and start empty, so nameParseToPinyin must
 * run on each entry before getNamePinYin or getFirstLetter is read, for example by a sort.
 */
package com.xh.studentlist.bean;

import com.github.promeg.pinyinhelper.Pinyin;
import com.xh.common.base.BaseResBean;
import com.xh.studentlist.manager.ILastEventType;

import java.util.List;

/**
 * Reply of the student list request: the students of a desktop with their attention state, interaction
 * count and last event; online and doing-homework state are set by the app.
 */
public class StudentListResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StuListBean> stuList;

        public List<StuListBean> getStuList() {
            return stuList;
        }

        public static class StuListBean {
            private int stuId;
            private String stuName;
            /** 1 = followed, 2 = not followed */
            private int attentionStatus;
            private int interactNum;
            /**
             * Starts at ILastEventType.NULL rather than zero when nothing else sets it.
             */
            private int lastEventType = ILastEventType.NULL;
            /**
             * Online and doingHomeWork can be changed through their setters after the list
             * arrives.
             */
            private boolean online;
            private boolean doingHomeWork;
            /**
             * Transient, so these derived fields are kept out of serialization and stay null and
             * the zero char until nameParseToPinyin fills them.
             */
            private transient String namePinYin;
            private transient char firstLetter;

            public int getStuId() {
                return stuId;
            }

            public String getStuName() {
                return stuName;
            }

            public int getAttentionStatus() {
                return attentionStatus;
            }

            public void setAttentionStatus(int attentionStatus) {
                this.attentionStatus = attentionStatus;
            }

            public int getInteractNum() {
                return interactNum;
            }

            public int getLastEventType() {
                return lastEventType;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public boolean isDoingHomeWork() {
                return doingHomeWork;
            }

            public void setDoingHomeWork(boolean doingHomeWork) {
                this.doingHomeWork = doingHomeWork;
            }

            public String getNamePinYin() {
                return namePinYin;
            }

            public char getFirstLetter() {
                return firstLetter;
            }

            /** Fills namePinYin and firstLetter from the name, for the comparators. */
            public void nameParseToPinyin() {
                // A null name yields an empty string, so namePinYin is never null after this call.
                // The empty separator joins the syllables, so a two-character name gives one
                // unbroken word.
                namePinYin = stuName == null ? "" : Pinyin.toPinyin(stuName, "");
                // An empty pinyin falls back to a space, so charAt is never called on an empty
                // string and names without pinyin share the same first letter.
                firstLetter = namePinYin.isEmpty() ? ' ' : namePinYin.charAt(0);
            }
        }
    }
}
