/*
 * Read-only shape of the task-detail response; it has no setters, so its values come from whatever
 * parses the response into it. Records are reached along data, then material, then either words or
 * files by material type, then each item's microRecordList. Every getter returns its field as is,
 * so any step of that path can be null and callers must check each one. The toString methods nest,
 * so printing the root prints the whole chain for logs.
 */
package com.xh.microrecord.bean.res;

import java.util.List;

/**
 * Task detail as the classroom service returns it, read for the micro records of its material:
 * a material of type 11 keeps them under its words, any other type under its files.
 */
public class MicroRecordTaskDetailResEntity {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MicroRecordTaskDetailResEntity{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }

    public static class DataBean {
        private MaterialBean material;

        public MaterialBean getMaterial() {
            return material;
        }

        @Override
        public String toString() {
            return "{material=" + material + "}";
        }
    }

    public static class MaterialBean {
        private int type;
        private List<MaterialItemBean> words;
        private List<MaterialItemBean> files;

        public int getType() {
            return type;
        }

        public List<MaterialItemBean> getWords() {
            return words;
        }

        public List<MaterialItemBean> getFiles() {
            return files;
        }

        @Override
        public String toString() {
            return "{type=" + type + ", words=" + words + ", files=" + files + "}";
        }
    }

    public static class MaterialItemBean {
        private List<MicroRecordRes> microRecordList;

        public List<MicroRecordRes> getMicroRecordList() {
            return microRecordList;
        }

        @Override
        public String toString() {
            // Prints only the number of records, with null shown as 0, so a material with many
            // records still logs on one short line.
            return "{microRecordList=" + (microRecordList == null ? 0 : microRecordList.size()) + "}";
        }
    }
}
