/*
 * Carries a screenshot response as a BaseResBean whose data holds the user's screenshot count and
 * a picture id.
 */
package com.xh.wenda.stu.bean;

import com.xh.common.base.BaseResBean;

public class StuScreenshootResBean extends BaseResBean {


    /**
     * data : {"myScreenshotCount":1,"picId":"string"}
     */

    private StuScreenshootBean data;

    public StuScreenshootBean getData() {
        return data;
    }

    public void setData(StuScreenshootBean data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing
     * StuScreenshootResBean instance. Its count is an int that reads as 0 when unset.
     */
    public class StuScreenshootBean {
        /**
         * myScreenshotCount : 1
         * picId : string
         */

        private int myScreenshotCount;
        private String picId;

        public int getMyScreenshotCount() {
            return myScreenshotCount;
        }

        public void setMyScreenshotCount(int myScreenshotCount) {
            this.myScreenshotCount = myScreenshotCount;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }
    }
}
