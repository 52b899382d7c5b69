/*
 * Holds start-page data. The outer class carries one StartPageDetailDataBean in data, on top of
 * BaseResBean. The nested class groups several string values, the classroom, filter and ability
 * lists, the class, student and class-student relation lists, the roll-call types and a
 * ConfigBean. Every member is a plain field with a getter and setter, and nothing is computed or
 * checked. Getters hand back the stored reference itself, so a list read from a getter is the same
 * object the bean keeps, and edits to it show up in later reads.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.Student;
import com.xh.common.base.BaseResBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartPageResponseBean extends BaseResBean implements Serializable {
    /**
     * Stays null until setData is called or a mapper fills it; getData does no null check, so
     * callers must handle a missing payload.
     */
    private StartPageDetailDataBean data;

    public StartPageDetailDataBean getData() {
        return data;
    }

    public void setData(StartPageDetailDataBean data) {
        this.data = data;
    }

    /**
     * serviceMacId, configProertyMap and timeStamp are declared below the getters that use them,
     * which Java allows for instance fields.
     */
    public static class StartPageDetailDataBean {
        private String token;
        private String getNetTestUrl;
        private String boxIp;
        private String accid;

        private ClassRoomDetail classroom;
        private String nickName;
        private ArrayList<FilterItem> abilities;
        private ArrayList<FilterItem> filterItems;
        /**
         * level is a primitive int, so an unset value reads as 0 rather than null; code cannot
         * tell an absent level from 0.
         */
        private int level;


        private ArrayList<CustomSelectionEntity> selectorModels;
        private ArrayList<MenuDetail> tools;


        private ArrayList<ClassDetail> classList;
        /**
         * relationList is kept apart from classList and stuList, and nothing here checks that its
         * entries match classes or students in those lists.
         */
        private ArrayList<Student> stuList;
        private ArrayList<ClassStudentRelation> relationList;
        private ArrayList<SignTypeResponseBean> callTheRollTypes;

        public String getServiceMacId() {
            return serviceMacId;
        }

        public void setServiceMacId(String serviceMacId) {
            this.serviceMacId = serviceMacId;
        }

        /**
         * The getter spelling follows the field name configProertyMap; keep the two in step when
         * renaming either one.
         */
        public ConfigBean getConfigProertyMap() {
            return configProertyMap;
        }

        public void setConfigProertyMap(ConfigBean configProertyMap) {
            this.configProertyMap = configProertyMap;
        }

        private String serviceMacId;
        private ConfigBean configProertyMap;
        /**
         * A primitive long, so it reads as 0 until set.
         */
        private long timeStamp;


        /**
         * The getter is named getGetNetTestUrl because the field itself is getNetTestUrl;
         * JavaBeans introspection derives the property name getNetTestUrl from it.
         */
        public String getGetNetTestUrl() {
            return getNetTestUrl;
        }

        public void setGetNetTestUrl(String getNetTestUrl) {
            this.getNetTestUrl = getNetTestUrl;
        }

        public ClassRoomDetail getClassroom() {
            return classroom;
        }

        public void setClassroom(ClassRoomDetail classroom) {
            this.classroom = classroom;
        }

        public ArrayList<SignTypeResponseBean> getCallTheRollTypes() {
            return callTheRollTypes;
        }

        public void setCallTheRollTypes(ArrayList<SignTypeResponseBean> callTheRollTypes) {
            this.callTheRollTypes = callTheRollTypes;
        }

        public ArrayList<FilterItem> getAbilities() {
            return abilities;
        }


        public void setAbilities(ArrayList<FilterItem> abilities) {
            this.abilities = abilities;
        }

        public ArrayList<FilterItem> getFilterItems() {
            return filterItems;
        }

        public void setFilterItems(ArrayList<FilterItem> filterItems) {
            this.filterItems = filterItems;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBoxIp() {
            return boxIp;
        }

        public void setBoxIp(String boxIp) {
            this.boxIp = boxIp;
        }

        public ArrayList<CustomSelectionEntity> getSelectorModels() {
            return selectorModels;
        }

        public void setSelectorModels(ArrayList<CustomSelectionEntity> selectorModels) {
            this.selectorModels = selectorModels;
        }

        public ArrayList<MenuDetail> getTools() {
            return tools;
        }

        public void setTools(ArrayList<MenuDetail> tools) {
            this.tools = tools;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public ArrayList<Student> getStuList() {
            return stuList;
        }

        public void setStuList(ArrayList<Student> stuList) {
            this.stuList = stuList;
        }

        public ArrayList<ClassDetail> getClassList() {
            return classList;
        }

        public void setClassList(ArrayList<ClassDetail> classList) {
            this.classList = classList;
        }

        public ArrayList<ClassStudentRelation> getRelationList() {
            return relationList;
        }

        public void setRelationList(ArrayList<ClassStudentRelation> relationList) {
            this.relationList = relationList;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * A static nested class, so it can be created without an enclosing
         * StartPageDetailDataBean; its single long cwpLockExpireTime reads as 0 when never set.
         */
        public static class ConfigBean {

            private long cwpLockExpireTime;

            public long getCwpLockExpireTime() {
                return cwpLockExpireTime;
            }

            public void setCwpLockExpireTime(long cwpLockExpireTime) {
                this.cwpLockExpireTime = cwpLockExpireTime;
            }
        }

    }
}
