/*
 * Models the reply of the message-template configuration request, and is also the shape written to
 * and read back from the local template cache. The response carries one DataBeanInfo holding two
 * templates, one for class-record messages and one for response messages. Each template is a
 * DataBean whose listValue is a tree of ListValueBean nodes. The dialog reads two levels of that
 * tree: top-level nodes become tab titles, and their children become the phrases offered on each
 * tab.
 */
package com.xh.business_module.response.http.req;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class ResponseMessageTemplateResBean extends BaseResBean {

    /**
     * Null when the server sends no data section; the manager checks it before reading either
     * template.
     */
    private DataBeanInfo data;

    /**
     * Lets a DataBeanInfo parsed from cached JSON be wrapped into a full response object without a
     * network call.
     */
    public ResponseMessageTemplateResBean(DataBeanInfo data) {
        this.data = data;
    }

    public DataBeanInfo getData() {
        return data;
    }

    public void setData(DataBeanInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseMessageTemplateResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * The two fields match the two config keys requested together, classRecordMsg and responseMsg.
     * Either may be null if the reply lacks that key, and the manager checks for that before use.
     */
    public static class DataBeanInfo{

        private DataBean classRecordMsg;
        private DataBean responseMsg;

        public DataBean getClassRecordMsg() {
            return classRecordMsg;
        }

        public void setClassRecordMsg(DataBean classRecordMsg) {
            this.classRecordMsg = classRecordMsg;
        }

        public DataBean getResponseMsg() {
            return responseMsg;
        }

        public void setResponseMsg(DataBean responseMsg) {
            this.responseMsg = responseMsg;
        }

        @Override
        public String toString() {
            return "DataBeanInfo{" +
                    "classRecordMsg=" + classRecordMsg +
                    ", responseMsg=" + responseMsg +
                    '}';
        }
    }

    public static class DataBean {

        private String configId;
        private String key;
        private String type;
        private String strValue;
        /**
         * The manager and dialog read only this list; the other fields are just carried along and
         * printed by toString.
         */
        private List<ListValueBean> listValue;

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStrValue() {
            return strValue;
        }

        public void setStrValue(String strValue) {
            this.strValue = strValue;
        }

        public List<ListValueBean> getListValue() {
            return listValue;
        }

        public void setListValue(List<ListValueBean> listValue) {
            this.listValue = listValue;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "configId='" + configId + '\'' +
                    ", key='" + key + '\'' +
                    ", type='" + type + '\'' +
                    ", strValue='" + strValue + '\'' +
                    ", listValue=" + listValue +
                    '}';
        }

        /**
         * One node of the template tree. At the top level its content is a tab title; one level
         * down its content is the phrase inserted into the message. The dialog does not read
         * bizTypeCode or bizTypeDesc.
         */
        public static class ListValueBean {

            private String bizTypeCode;
            private String bizTypeDesc;
            private String content;
            /**
             * Children have the same type, so the parsed tree may nest deeper than the two levels
             * the dialog displays.
             */
            private List<ListValueBean> children;

            public String getBizTypeCode() {
                return bizTypeCode;
            }

            public void setBizTypeCode(String bizTypeCode) {
                this.bizTypeCode = bizTypeCode;
            }

            public String getBizTypeDesc() {
                return bizTypeDesc;
            }

            public void setBizTypeDesc(String bizTypeDesc) {
                this.bizTypeDesc = bizTypeDesc;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<ListValueBean> getChildren() {
                return children;
            }

            public void setChildren(List<ListValueBean> children) {
                this.children = children;
            }
        }
    }
}
