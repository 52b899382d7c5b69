/*
 * Builds one correction upload as a three-level tree. The request holds a list of ReplyListBean,
 * one per student with a score. Each of those holds IndexesBean entries keyed by page index, and
 * each page holds TimesBean entries that pair a reply string with a time and a wkJson string.
 * Callers either pass a ready list of pages or start without one and append pages with addIndexes.
 * toString walks all three levels, so logging a request prints every nested entry.
 */
package com.xh.tea.bean.req;

import java.util.ArrayList;
import java.util.List;

/**
 * The corrections (replies) of a task: per student the final score and per answer page the strokes
 * files written at each time.
 */
public class TeacherReplyReqBean extends BaseTeaReqBean {
    /**
     * Both constructors and setReplyList keep the caller's list reference without copying it, so
     * changes the caller makes afterwards show up in this request.
     */
    private List<ReplyListBean> replyList;

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListBean> replyList) {
        this.replyList = replyList;
    }

    /**
     * The short form passes only taskId to the base; the five-argument form also sets classroomId,
     * desktopId and userId.
     */
    public TeacherReplyReqBean(String taskId, List<ReplyListBean> replyList) {
        super(taskId);
        this.replyList = replyList;
    }

    public TeacherReplyReqBean(String classroomId, String desktopId, String taskId, int userId, List<ReplyListBean> replyList) {
        super(classroomId, desktopId, taskId, userId);
        this.replyList = replyList;
    }

    @Override
    public String toString() {
        return "TeacherReplyReqBean{" +
                "taskId='" + taskId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", userId=" + userId +
                ", replyList=" + replyList +
                '}';
    }

    /**
     * One student's correction: either a list of page entries or a thumbnail, depending on which
     * constructor built it.
     */
    public static class ReplyListBean {
        private int finalScore;
        private int stuId;
        private String thumbnailUrl;
        /**
         * replyType has only a setter and neither constructor sets it, so it stays 0 unless
         * setReplyType is called.
         */
        private int replyType;
        private List<IndexesBean> indexes;

        public int getFinalScore() {
            return finalScore;
        }

        public int getStuId() {
            return stuId;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setReplyType(int replyType) {
            this.replyType = replyType;
        }

        public List<IndexesBean> getIndexes() {
            return indexes;
        }

        /**
         * Page-based form; thumbnailUrl stays null.
         */
        public ReplyListBean(int finalScore, List<IndexesBean> indexes, int stuId) {
            this.finalScore = finalScore;
            this.indexes = indexes;
            this.stuId = stuId;
        }

        /**
         * Thumbnail form; indexes stays null until addIndexes creates it.
         */
        public ReplyListBean(int finalScore, String thumbnailUrl, int stuId) {
            this.finalScore = finalScore;
            this.thumbnailUrl = thumbnailUrl;
            this.stuId = stuId;
        }

        /**
         * Creates the list lazily on the first add, so a thumbnail-form reply can still gain
         * pages. With the page-based form it appends to the caller's list, which must then be
         * mutable.
         */
        public void addIndexes(IndexesBean indexesBean) {
            if (indexes == null) {
                indexes = new ArrayList<>();
            }
            indexes.add(indexesBean);
        }

        @Override
        public String toString() {
            return "ReplyListBean{" +
                    "finalScore=" + finalScore +
                    ", stuId=" + stuId +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", replyType=" + replyType +
                    ", indexes=" + indexes +
                    '}';
        }

        /**
         * One answer page, identified by index, with the entries written at each time.
         */
        public static class IndexesBean {
            private int index;
            private List<TimesBean> times;

            public IndexesBean(int index, List<TimesBean> times) {
                this.index = index;
                this.times = times;
            }

            public int getIndex() {
                return index;
            }

            public List<TimesBean> getTimes() {
                return times;
            }

            @Override
            public String toString() {
                return "IndexesBean{" +
                        "index=" + index +
                        ", times=" + times +
                        '}';
            }

            /**
             * One entry of a page. Only reply can be replaced after construction; onlineReply,
             * time and wkJson are fixed.
             */
            public static class TimesBean {
                private String reply;
                private String onlineReply;
                private long time;
                private String wkJson;

                /**
                 * The three-argument form leaves onlineReply null.
                 */
                public TimesBean(String reply, long time, String wkJson) {
                    this.reply = reply;
                    this.time = time;
                    this.wkJson = wkJson;
                }

                public TimesBean(String reply, String onlineReply, long time, String wkJson) {
                    this.reply = reply;
                    this.onlineReply = onlineReply;
                    this.time = time;
                    this.wkJson = wkJson;
                }

                public String getReply() {
                    return reply;
                }

                public void setReply(String reply) {
                    this.reply = reply;
                }

                public String getOnlineReply() {
                    return onlineReply;
                }

                public long getTime() {
                    return time;
                }

                public String getWkJson() {
                    return wkJson;
                }

                /**
                 * Each string is wrapped in quotes, so a null reply prints as reply='null' and
                 * looks like the text null.
                 */
                @Override
                public String toString() {
                    return "TimesBean{" +
                            "reply='" + reply + '\'' +
                            ", onlineReply='" + onlineReply + '\'' +
                            ", time=" + time +
                            ", wkJson='" + wkJson + '\'' +
                            '}';
                }
            }
        }
    }
}
