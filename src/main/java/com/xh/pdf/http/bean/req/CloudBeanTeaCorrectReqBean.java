/*
 * Sends teacher corrections as per-index entries, each with an adopt type and a reply, plus the
 * extras identifying classroom, desktop and task. The extend value is kept as a JSON string and
 * converted at the accessors: setExtend serializes its argument immediately, and each getExtend
 * call parses a new ExtendBean from the stored string.
 */
package com.xh.pdf.http.bean.req;

import com.xh.common.util.GsonUtil;
import com.xh.pdf.http.bean.shared.ExtendBean;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanTeaCorrectReqBean {


    private List<QuestionCorrectReqBean> list = new ArrayList<>();

    private CloudBeanReqExtras cloudBeanReqExtras;
    private String extend;

    public CloudBeanReqExtras getCloudBeanReqExtras() {
        return cloudBeanReqExtras;
    }

    public void setCloudBeanReqExtras(CloudBeanReqExtras cloudBeanReqExtras) {
        this.cloudBeanReqExtras = cloudBeanReqExtras;
    }

    public List<QuestionCorrectReqBean> getList() {
        return list;
    }

    public void setList(List<QuestionCorrectReqBean> list) {
        this.list = list;
    }

    /**
     * A fresh object is parsed on every call, so changing the returned ExtendBean does not alter
     * the stored string; call setExtend again to keep the changes.
     */
    public ExtendBean getExtend() {
        return GsonUtil.fromJson(ExtendBean.class, extend);
    }

    public void setExtend(ExtendBean extend) {
        this.extend = GsonUtil.toJsonStr(extend);
    }

    public static class QuestionCorrectReqBean {
        private int adoptType;
        private int index;
        private String reply;

        public int getAdoptType() {
            return adoptType;
        }

        public void setAdoptType(int adoptType) {
            this.adoptType = adoptType;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
