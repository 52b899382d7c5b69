/*
 * Holds a class-record response whose payload, Data, lists the record's events, per-student score
 * rows and per-class participation figures, together with task, desktop and classroom ids. Data is
 * plain mutable state: setters store lists by reference and getters return them as stored, except
 * getStuScoreInfo, which hands back a fresh list of the score rows typed for a multi-item adapter.
 * EventListBean holds a field of the enclosing Data type, so an event can carry a whole nested
 * record payload. No member checks that the counts agree with the lists.
 */
package com.xh.classrecord.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Response status fields come from BaseResBean; the payload below stays null until setData is
 * called.
 */
public class ClassRecordBean  extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String taskId;
        private String targetTaskId;
        private String desktopId;
        private String classroomId;
        /**
         * stuCount, eventCount and notParticipationCount are independent ints that default to 0
         * when unset, and nothing here keeps them equal to the sizes of the matching id lists.
         */
        private int stuCount;
        private int eventCount;
        /**
         * Typed Object, so a caller must inspect the runtime type before treating it as a number.
         */
        private Object unScoredNum;
        private int notParticipationCount;
        /**
         * All id lists default to null, and each setter keeps the caller's list, so later changes
         * to that list show through the getter.
         */
        private List<Integer> stuIdList;
        private List<Integer> notParticipationStuIdList;
        private List<Integer> scoredStuIdList;
        private List<EventListBean> eventList;
        private List<StuScoreInfo> stuScoreInfoList;
        private String classRecordId;
        /**
         * Typed Object like unScoredNum, so it is not necessarily a String.
         */
        private Object classRecordName;
        private List<ClassInfoDTOListBean> classInfoDTOList;
        /**
         * Defaults to 0 when unset, and is carried as a raw int with no checked set of values.
         */
        private int openPublishAnswerFlag;

        public int getOpenPublishAnswerFlag() {
            return openPublishAnswerFlag;
        }

        public void setOpenPublishAnswerFlag(int openPublishAnswerFlag) {
            this.openPublishAnswerFlag = openPublishAnswerFlag;
        }

        public List<ClassInfoDTOListBean> getClassInfoDTOList() {
            return classInfoDTOList;
        }

        public void setClassInfoDTOList(List<ClassInfoDTOListBean> classInfoDTOList) {
            this.classInfoDTOList = classInfoDTOList;
        }

        public String getClassRecordId() {
            return classRecordId;
        }

        public void setClassRecordId(String classRecordId) {
            this.classRecordId = classRecordId;
        }

        public Object getClassRecordName() {
            return classRecordName;
        }

        public void setClassRecordName(Object classRecordName) {
            this.classRecordName = classRecordName;
        }

        public List<Integer> getNotParticipationStuIdList() {
            return notParticipationStuIdList;
        }

        public void setNotParticipationStuIdList(List<Integer> notParticipationStuIdList) {
            this.notParticipationStuIdList = notParticipationStuIdList;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTargetTaskId() {
            return targetTaskId;
        }

        public void setTargetTaskId(String targetTaskId) {
            this.targetTaskId = targetTaskId;
        }

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public int getStuCount() {
            return stuCount;
        }

        public void setStuCount(int stuCount) {
            this.stuCount = stuCount;
        }

        public int getEventCount() {
            return eventCount;
        }

        public void setEventCount(int eventCount) {
            this.eventCount = eventCount;
        }

        public Object getUnScoredNum() {
            return unScoredNum;
        }

        public void setUnScoredNum(Object unScoredNum) {
            this.unScoredNum = unScoredNum;
        }

        public int getNotParticipationCount() {
            return notParticipationCount;
        }

        public void setNotParticipationCount(int notParticipation) {
            this.notParticipationCount = notParticipation;
        }

        public List<Integer> getScoredStuIdList() {
            return scoredStuIdList;
        }

        public void setScoredStuIdList(List<Integer> scoredStuIdList) {
            this.scoredStuIdList = scoredStuIdList;
        }

        public List<Integer> getStuIdList() {
            return stuIdList;
        }

        public void setStuIdList(List<Integer> stuIdList) {
            this.stuIdList = stuIdList;
        }

        public List<EventListBean> getEventList() {
            return eventList;
        }

        public void setEventList(List<EventListBean> eventList) {
            this.eventList = eventList;
        }

        /**
         * One event of the record; its data field has the enclosing Data type, so an event can
         * embed a nested record with its own events.
         */
        public static class EventListBean {
            private String parentEventId;
            private String eventId;
            private int eventType;
            private String backgroudImg;
            private Data data;

            public String getParentEventId() {
                return parentEventId;
            }

            public void setParentEventId(String parentEventId) {
                this.parentEventId = parentEventId;
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public int getEventType() {
                return eventType;
            }

            public void setEventType(int eventType) {
                this.eventType = eventType;
            }

            public String getBackgroudImg() {
                return backgroudImg;
            }

            public void setBackgroudImg(String backgroudImg) {
                this.backgroudImg = backgroudImg;
            }

            public Data getData() {
                return data;
            }

            public void setData(Data data) {
                this.data = data;
            }

        }

        public List<StuScoreInfo> getStuScoreInfoList() {
            return stuScoreInfoList;
        }

        /**
         * Copies the score rows into a new ArrayList typed as MultiItemEntity, which compiles only
         * because StuScoreInfo is a MultiItemEntity. Adding or removing items in the copy leaves
         * stuScoreInfoList unchanged, although the row objects themselves are shared. The
         * ArrayList copy constructor throws NullPointerException if stuScoreInfoList was never
         * set.
         */
        public List<MultiItemEntity> getStuScoreInfo() {
            return new ArrayList<>(stuScoreInfoList);
        }

        public void setStuScoreInfoList(List<StuScoreInfo> stuScoreInfoList) {
            this.stuScoreInfoList = stuScoreInfoList;
        }

        /**
         * Per-class totals: classStuCount and participationCount are separate ints, and nothing
         * here requires participationCount to be at most classStuCount.
         */
        public static class ClassInfoDTOListBean {
            private String className;
            private String subDesktopId;
            private int classStuCount;
            private int participationCount;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getSubDesktopId() {
                return subDesktopId;
            }

            public void setSubDesktopId(String subDesktopId) {
                this.subDesktopId = subDesktopId;
            }

            public int getClassStuCount() {
                return classStuCount;
            }

            public void setClassStuCount(int classStuCount) {
                this.classStuCount = classStuCount;
            }

            public int getParticipationCount() {
                return participationCount;
            }

            public void setParticipationCount(int participationCount) {
                this.participationCount = participationCount;
            }
        }
    }
}
