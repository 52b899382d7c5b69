/*
 * Extends BaseResBean with a data payload whose page list holds ClassRoomDetail entries. Both
 * levels are reached through getters only, and getData returns null when no data was set.
 */
package com.xh.business_module.bean;

import com.xh.common.base.BaseResBean;
import com.xh.responsebean.ClassRoomDetail;
import java.util.ArrayList;

/**
 * Reply of the hidden (recycle bin) list: one page of classes and folders.
 */
public class RecycleBinBean extends BaseResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }


    public static class DataBean {
        private ArrayList<ClassRoomDetail> page;

        public ArrayList<ClassRoomDetail> getPage() {
            return page;
        }

    }
}
