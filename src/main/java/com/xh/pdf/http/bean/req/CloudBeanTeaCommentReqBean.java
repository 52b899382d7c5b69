/*
 * Bundles teacher comments grouped by item index with the extras naming the classroom, desktop and
 * task they belong to. The outer list holds one CommentBean per index, and each CommentBean
 * carries its own list of comments. Both lists start empty so callers can append without null
 * checks.
 */
package com.xh.pdf.http.bean.req;

import com.xh.pdf.http.bean.res.CloudBeanCommentBean;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanTeaCommentReqBean {


    private CloudBeanReqExtras cloudBeanReqExtras;

    private List<CommentBean> indexs = new ArrayList<>();

    /**
     * The accessor names differ from the field they wrap: getGradeBeans and setGradeBeans read and
     * replace the indexs list.
     */
    public List<CommentBean> getGradeBeans() {
        return indexs;
    }

    public void setGradeBeans(List<CommentBean> indexs) {
        this.indexs = indexs;
    }

    public CloudBeanReqExtras getCloudBeanReqExtras() {
        return cloudBeanReqExtras;
    }

    public void setCloudBeanReqExtras(CloudBeanReqExtras cloudBeanReqExtras) {
        this.cloudBeanReqExtras = cloudBeanReqExtras;
    }

    public static class CommentBean {
        private int index;

        private List<CloudBeanCommentBean> cloudBeanComments = new ArrayList<>();

        public List<CloudBeanCommentBean> getCloudBeanComments() {
            return cloudBeanComments;
        }

        public void setCloudBeanComments(List<CloudBeanCommentBean> cloudBeanComments) {
            this.cloudBeanComments = cloudBeanComments;
        }


        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
