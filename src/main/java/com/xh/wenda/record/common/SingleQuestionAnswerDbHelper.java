/*
 * Keeps a local greenDAO copy of a question's answer detail and its replies in step with server
 * data, and records where their handwriting stroke files were downloaded.
 * insertSingleQuestionAnswerDetail upserts the detail by picId and then each reply by parent row
 * id and replyId. Along the way it collects a DownloadQuestionAnswerBean for each handwriting URL
 * that is new, changed or missing on disk, and hands the list to
 * DownloadQuestionAnswerIntentService. When the downloads finish, the service calls
 * updateStrokesFileAfterDownload, which writes the URL and path back onto the rows and sends a
 * completion message.
 */
package com.xh.wenda.record.common;

import android.text.TextUtils;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.db.SingleQuestionAnswerReplyBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.ContextMessage;
import com.xh.greendao.DaoSession;
import com.xh.greendao.SingleQuestionAnswerDetailBeanDao;
import com.xh.greendao.SingleQuestionAnswerReplyBeanDao;
import com.xh.wenda.record.common.bean.DownloadQuestionAnswerBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance serves both callers that sync server data and the download service that
 * writes results back.
 */
public class SingleQuestionAnswerDbHelper {
    private static SingleQuestionAnswerDbHelper instance;

    private final DaoSession mDaoSession;
    private final SingleQuestionAnswerDetailBeanDao mAnswerDetailBeanDao;
    private final SingleQuestionAnswerReplyBeanDao mAnswerReplyBeanDao;

    public static SingleQuestionAnswerDbHelper getInstance() {
        if (instance == null) {
            instance = new SingleQuestionAnswerDbHelper();
        }
        return instance;
    }

    private SingleQuestionAnswerDbHelper() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
        mAnswerDetailBeanDao = mDaoSession.getSingleQuestionAnswerDetailBeanDao();
        mAnswerReplyBeanDao = mDaoSession.getSingleQuestionAnswerReplyBeanDao();
    }

    /**
     * 以 [学生的课程中题答列表] 为准.
     * 没有就新建, 有了就更新.
     * 如果有回复的话,以回复的 回复ID为准,
     *
     * @param taskId
     * @param onlineSingleQuestionDetailBean
     */
    public void insertSingleQuestionAnswerDetail(String taskId, SingleQuestionAnswerDetailBean onlineSingleQuestionDetailBean) {
        if (onlineSingleQuestionDetailBean == null) return;

        String picId = onlineSingleQuestionDetailBean.getPicId();
        // unique() expects at most one row per picId. A null result means the question is new and
        // gets inserted.
        SingleQuestionAnswerDetailBean local = querySingleQuestionAnswerDetail(picId);
        // Shared with insertSingleQuestionAnswerReply, which appends reply downloads to the same
        // list, so one service request covers the question and all its replies.
        ArrayList<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList = new ArrayList<>(); // 用于开通下载任务
        Long answerDetailBeanId;
        String baseHandwritingUrl = onlineSingleQuestionDetailBean.getBaseHandwritingUrl();
        // 题目
        if (local == null) {
            // greenDAO assigns the generated key to the inserted entity, so getId on the same
            // object returns the new row id.
            mAnswerDetailBeanDao.insert(onlineSingleQuestionDetailBean);
            // 获取id用以关联回复
            answerDetailBeanId = onlineSingleQuestionDetailBean.getId();
            // A new row has no local file yet, so any non-empty URL is queued. The bean is flagged
            // as the question and has an empty replyId.
            if (!TextUtils.isEmpty(baseHandwritingUrl)) {
                // 需要下载的问题题答笔迹
                downloadQuestionAnswerBeanList.add(new DownloadQuestionAnswerBean(true, "", baseHandwritingUrl));
            }
        } else {
            // 已有的题答只做更新

            local.setBaseHandwritingUrl(baseHandwritingUrl);
            local.setAskTag(onlineSingleQuestionDetailBean.getAskTag());
            local.setAskAnswerId(onlineSingleQuestionDetailBean.getAskAnswerId());
            local.setJudgeNum(onlineSingleQuestionDetailBean.getJudgeNum());
            local.setStatus(onlineSingleQuestionDetailBean.getStatus());
            local.setAnonymousName(onlineSingleQuestionDetailBean.getAnonymousName());
            local.setTotalCount(onlineSingleQuestionDetailBean.getTotalCount());
            local.setDesktopId(onlineSingleQuestionDetailBean.getDesktopId());
            local.setPicId(onlineSingleQuestionDetailBean.getPicId());
            local.setRoundIndex(onlineSingleQuestionDetailBean.getRoundIndex());
            local.setCurrentIndex(onlineSingleQuestionDetailBean.getCurrentIndex());
            local.setCurrentAnswerUserId(onlineSingleQuestionDetailBean.getCurrentAnswerUserId());

            // Only server fields were copied. LocalHandwritingUrl and LocalHandwritingPath keep
            // their values from the last successful download, and the check below relies on them.
            mAnswerDetailBeanDao.update(local);
            // 获取id用以关联回复
            answerDetailBeanId = local.getId();
            // Example: if the stored URL is u1 and the server sends u2, a download is queued. If
            // the URL is still u1 but the file was deleted, one is also queued. If the URL matches
            // and the file is present, nothing is queued.
            if (!TextUtils.equals(baseHandwritingUrl, local.getLocalHandwritingUrl())
                    || !FileUtil.isFileExist(local.getLocalHandwritingPath())) {
                // 需要下载的问题题答笔迹
                downloadQuestionAnswerBeanList.add(new DownloadQuestionAnswerBean(true, "", baseHandwritingUrl));
            }
        }
        // 题目下回复们
        List<SingleQuestionAnswerReplyBean> onlineSingleQuestionAnswerReplyBeanList = onlineSingleQuestionDetailBean.getReplies2();
        // Replies are matched one by one, and stored replies missing from a non-empty server list
        // stay in place. Only a null or empty list clears every stored reply of this question. In
        // both cases the service is started afterwards, even with an empty list.
        if (onlineSingleQuestionAnswerReplyBeanList != null && onlineSingleQuestionAnswerReplyBeanList.size() != 0) {
            for (SingleQuestionAnswerReplyBean onlineSingleQuestionAnswerReplyBean : onlineSingleQuestionAnswerReplyBeanList) {
                insertSingleQuestionAnswerReply(downloadQuestionAnswerBeanList, onlineSingleQuestionAnswerReplyBean, answerDetailBeanId);
            }
        } else {
            // 该题目没有回复时, 删除本地该题目下所有回复
            clearSingleQuestionAnswerReply(answerDetailBeanId);
        }
        // 触发下载
        DownloadQuestionAnswerIntentService.startDownload(taskId, picId, downloadQuestionAnswerBeanList);
    }

    /**
     * 删除该题目下的所有回复
     *
     * @param answerDetailBeanId
     */
    private void clearSingleQuestionAnswerReply(Long answerDetailBeanId) {
        // 当前缓存需要清除,
        mDaoSession.clear();
        // Replies are linked to their question by the detail row id, not by picId, and are deleted
        // one row at a time.
        List<SingleQuestionAnswerReplyBean> singleQuestionAnswerReplyBeanList = mAnswerReplyBeanDao
                .queryBuilder()
                .where(SingleQuestionAnswerReplyBeanDao.Properties.AnswerDetailBeanId.eq(answerDetailBeanId))
                .list();
        if (singleQuestionAnswerReplyBeanList != null) {
            for (SingleQuestionAnswerReplyBean singleQuestionAnswerReplyBean : singleQuestionAnswerReplyBeanList) {
                mAnswerReplyBeanDao.delete(singleQuestionAnswerReplyBean);
            }
        }
    }

    /**
     * 1. 不存在需要下载;
     * 2. 原始字段有变更, 笔顺文件不存在, 需要下载;
     *
     * @param downloadQuestionAnswerBeanList
     * @param onlineSingleQuestionAnswerReplyBean
     */
    private void insertSingleQuestionAnswerReply(List<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList, SingleQuestionAnswerReplyBean onlineSingleQuestionAnswerReplyBean, Long answerDetailBeanId) {
        if (onlineSingleQuestionAnswerReplyBean == null) return;
        String replyId = onlineSingleQuestionAnswerReplyBean.getReplyId();
        String handwritingUrl = onlineSingleQuestionAnswerReplyBean.getHandwritingUrl();
        // 对于回复,以回复的回复ID为准
        SingleQuestionAnswerReplyBean local = querySingleQuestionAnswerReply(answerDetailBeanId, replyId);
        // The lookup uses both the parent row id and replyId, so an equal replyId under another
        // question is a separate row.
        if (local == null) {
            // The new reply must carry its parent's row id before insert; otherwise later lookups
            // and clearSingleQuestionAnswerReply cannot find it.
            onlineSingleQuestionAnswerReplyBean.setAnswerDetailBeanId(answerDetailBeanId);
            mAnswerReplyBeanDao.insert(onlineSingleQuestionAnswerReplyBean);

            if (!TextUtils.isEmpty(handwritingUrl)) {
                // 需要下载的问题题答笔迹
                downloadQuestionAnswerBeanList.add(new DownloadQuestionAnswerBean(false, replyId, handwritingUrl));
            }
        } else {
            // As with the question, server fields overwrite the stored reply, while its local
            // handwriting URL and path are kept for the check below.
            local.setHandwritingUrl(handwritingUrl);
            local.setAskTag(onlineSingleQuestionAnswerReplyBean.getAskTag());
            local.setAnswerTag(onlineSingleQuestionAnswerReplyBean.getAnswerTag());
            local.setThanksTag(onlineSingleQuestionAnswerReplyBean.getThanksTag());
            local.setUserId(onlineSingleQuestionAnswerReplyBean.getUserId());
            local.setUserName(onlineSingleQuestionAnswerReplyBean.getUserName());
            local.setThumbnailUrl(onlineSingleQuestionAnswerReplyBean.getThumbnailUrl());
            local.setRoundIndex(onlineSingleQuestionAnswerReplyBean.getRoundIndex());
            local.setRole(onlineSingleQuestionAnswerReplyBean.getRole());
            local.setAnonymousTag(onlineSingleQuestionAnswerReplyBean.getAnonymousTag());

            mAnswerReplyBeanDao.update(local);

            // Same rule as for the question: queue a download when the URL changed since the last
            // download or the file no longer exists.
            if (!TextUtils.equals(handwritingUrl, local.getLocalHandwritingUrl())
                    || !FileUtil.isFileExist(local.getLocalHandwritingPath())) {

                // 需要下载的问题题答笔迹
                downloadQuestionAnswerBeanList.add(new DownloadQuestionAnswerBean(false, replyId, handwritingUrl));
            }
        }
    }

    /**
     * Returns null when no row matches. Clearing the session first makes it read from the database
     * rather than from a cached entity.
     */
    public SingleQuestionAnswerDetailBean querySingleQuestionAnswerDetail(String picId) {
        // 当前缓存需要清除
        mDaoSession.clear();
        return mAnswerDetailBeanDao
                .queryBuilder()
                .where(SingleQuestionAnswerDetailBeanDao.Properties.PicId.eq(picId))
                .unique();
    }

    private SingleQuestionAnswerReplyBean querySingleQuestionAnswerReply(long answerDetailBeanId, String replyId) {
        // 当前缓存需要清除
        mDaoSession.clear();
        return mAnswerReplyBeanDao
                .queryBuilder()
                .where(SingleQuestionAnswerReplyBeanDao.Properties.AnswerDetailBeanId.eq(answerDetailBeanId))
                .where(SingleQuestionAnswerReplyBeanDao.Properties.ReplyId.eq(replyId))
                .unique();
    }

    /**
     * Overload keyed by picId: it resolves the question row first and returns null when that
     * question is not stored.
     */
    private SingleQuestionAnswerReplyBean querySingleQuestionAnswerReply(String picId, String replyId) {
        // 当前缓存需要清除
        mDaoSession.clear();
        SingleQuestionAnswerDetailBean singleQuestionAnswerDetailBean = querySingleQuestionAnswerDetail(picId);
        if (singleQuestionAnswerDetailBean != null) {
            return querySingleQuestionAnswerReply(singleQuestionAnswerDetailBean.getId(), replyId);
        }
        return null;
    }

    /**
     * 更新本地存储的笔笔顺文件路径
     *
     * @param picId
     * @param downloadQuestionAnswerBeanList
     */
    public void updateStrokesFileAfterDownload(String picId, ArrayList<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList) {
        // The question row is re-read before results are written. If it no longer exists nothing
        // is updated, but the completion message is still sent with picId as its payload.
        SingleQuestionAnswerDetailBean singleQuestionAnswerDetailBean = querySingleQuestionAnswerDetail(picId);
        if (singleQuestionAnswerDetailBean != null) {
            for (DownloadQuestionAnswerBean downloadQuestionAnswerBean : downloadQuestionAnswerBeanList) {
                String localStrokesPath = downloadQuestionAnswerBean.getLocalStrokesPath();
                // Only beans whose downloaded file exists are recorded; a failed download never
                // had its local path set by the service.
                if (FileUtil.isFileExist(localStrokesPath)) {
                    if (downloadQuestionAnswerBean.isQuestion()) {
                        // Storing the online URL as the local one lets the next sync's
                        // TextUtils.equals check treat this file as current and skip a new
                        // download.
                        singleQuestionAnswerDetailBean.setLocalHandwritingUrl(downloadQuestionAnswerBean.getOnlineStrokesUrl());
                        singleQuestionAnswerDetailBean.setLocalHandwritingPath(localStrokesPath);
                        mAnswerDetailBeanDao.update(singleQuestionAnswerDetailBean);
                    } else {
                        // Reply rows are found by picId and then replyId, because the bean carries
                        // only the replyId.
                        SingleQuestionAnswerReplyBean replyBean = querySingleQuestionAnswerReply(picId, downloadQuestionAnswerBean.getReplyId());
                        if (replyBean != null) {
                            replyBean.setLocalHandwritingUrl(downloadQuestionAnswerBean.getOnlineStrokesUrl());
                            replyBean.setLocalHandwritingPath(localStrokesPath);
                            mAnswerReplyBeanDao.update(replyBean);
                        }
                    }
                }
            }
        }
        // 通知笔顺文件下载完成
        ContextMessage.sendMsg(IMessageCode.ACTION_DOWN_QUESTION_ANSWER_STROKE_FILE_SUCCESS, picId);
    }
}
