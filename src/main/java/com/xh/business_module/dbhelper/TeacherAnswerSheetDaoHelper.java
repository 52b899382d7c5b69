/*
 * Caches answer-sheet data in greenDAO tables: a sheet row per taskId, student rows keyed by sheet
 * id and stuId, answer-info rows keyed by student row and urlIndex, stroke rows keyed by
 * answer-info row and time, and one teacher answer row whose id the sheet holds. Server pages
 * enter through insertAnswersSheetBean or updateRemarkAnswerList, which cascade down these tables
 * and queue stroke downloads between DownloadReplyFileManager init and startDownloadFileService.
 * Reads page through student-id rank lists kept on the sheet. Marking is saved locally, compared
 * with downloaded files to build what must be sent, then promoted to online values.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.SendReplyStrokesFileBean;
import com.xh.comm.manager.DownloadReplyFileManager;
import com.xh.comm.manager.DownloadTeacherAnswerManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ToastUtils;
import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTeaAnswerBeanDao;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：老师批改答案相关的操作
 */
public class TeacherAnswerSheetDaoHelper {
    private static final String TAG = "TeacherAnswerSheetDaoHelper";
    /**
     * Single shared helper, created on the first getInstance call and returned unchanged by every
     * later call; it holds no per-task state of its own, only the session and DAOs.
     */
    private static TeacherAnswerSheetDaoHelper instance;
    /**
     * Last teacher answer id handed out by nextTeaAnswerBeanId; it is read and written only inside
     * that static synchronized method, so all callers in the process share one increasing
     * sequence.
     */
    private static long sLastTeaAnswerBeanId;

    /**
     * Shared session behind all five DAOs; many lookups below call clear() on it so greenDAO's
     * identity cache is dropped and the next query builds entities from the database rows.
     */
    private final DaoSession mDaoSession;
    /**
     * The five DAOs form a chain: sheet rows own student rows by AnswerSheetBeanId, student rows
     * own answer-info rows by StuAnswersBeanId, answer-info rows own stroke rows by
     * AnswerInfoBeanId, and the sheet points at its teacher answer row by TeaAnswerBeanId.
     */
    private final ShortAnswerSheetBeanDao mAnswerSheetBeanDao;
    private final SimpleStuAnswersBeanDao mStuAnswersBeanDao;
    private final SimpleAnswerInfoBeanDao mAnswerInfoBeanDao;
    private final SimpleAnswerUrlBeanDao mAnswerUrlBeanDao;
    private final SimpleTeaAnswerBeanDao mTeaAnswerBeanDao;

    /**
     * Takes the session from DaoManager once and caches each DAO, so DaoManager must already be
     * able to supply a session when getInstance is first called.
     */
    private TeacherAnswerSheetDaoHelper() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
        mAnswerSheetBeanDao = mDaoSession.getShortAnswerSheetBeanDao();
        mStuAnswersBeanDao = mDaoSession.getSimpleStuAnswersBeanDao();
        mAnswerInfoBeanDao = mDaoSession.getSimpleAnswerInfoBeanDao();
        mAnswerUrlBeanDao = mDaoSession.getSimpleAnswerUrlBeanDao();
        mTeaAnswerBeanDao = mDaoSession.getSimpleTeaAnswerBeanDao();
    }

    /**
     * The first call builds the instance; the field is then reused for the rest of the process.
     */
    public static TeacherAnswerSheetDaoHelper getInstance() {
        if (instance == null) {
            instance = new TeacherAnswerSheetDaoHelper();
        }
        return instance;
    }

    //-------------------------上课答题卡相关的---------------
    //------分页加载的---------
    public void insertAnswersSheetBean(ShortAnswerSheetBean onlineAnswerSheetBean, int tag) {
        // Upserts the sheet for the incoming bean's taskId. An existing row is loaded and has the
        // online fields copied onto it, keeping its own id and teaAnswerBeanId; otherwise the
        // incoming bean gets a new teacher answer id and is inserted itself. tag selects which
        // rank list receives the page's rankList: 0 the default total list, 1 the like-sorted
        // total list, 2 the remark list (insert branch only); any other tag stores no rank list.
        // Students and, when set, the teacher answer are cascaded afterwards.
        HLog.d(TAG, "insertAnswersSheetBean: 老师添加答题卡 tag=" + tag);
        // A null bean returns before any query, so no download batch is opened.
        if (onlineAnswerSheetBean == null) return;
        String taskId = onlineAnswerSheetBean.getTaskId();
        // This lookup clears the session cache, so the row compared here is the one in the
        // database, not an earlier in-memory copy.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        Long answerSheetBeanId, teaAnswerBeanId;
        // Existing sheet: fields are copied onto the stored entity, not the incoming one, because
        // only the stored entity carries the primary key update() needs.
        if (answersSheetBean != null) {
            answersSheetBean.setFinalScoreStart(onlineAnswerSheetBean.getFinalScoreStart());
            answersSheetBean.setModifyCount(onlineAnswerSheetBean.getModifyCount());
            answersSheetBean.setModifyStart(onlineAnswerSheetBean.getModifyStart());
            answersSheetBean.setStuSearch(onlineAnswerSheetBean.getStuSearch());
            answersSheetBean.setCostTime(onlineAnswerSheetBean.getCostTime());
            answersSheetBean.setCreateTime(onlineAnswerSheetBean.getCreateTime());
            answersSheetBean.setEndTime(onlineAnswerSheetBean.getEndTime());
            answersSheetBean.setNowTime(onlineAnswerSheetBean.getNowTime());
            answersSheetBean.setTime(onlineAnswerSheetBean.getTime());
            answersSheetBean.setTotalCount(onlineAnswerSheetBean.getTotalCount());
            answersSheetBean.setNum(onlineAnswerSheetBean.getNum());
            answersSheetBean.setWriteType(onlineAnswerSheetBean.getWriteType());

            answersSheetBean.setSubmitMap(onlineAnswerSheetBean.getSubmitMap());
            answersSheetBean.setSelfCommentMap(onlineAnswerSheetBean.getSelfCommentMap());
            answersSheetBean.setScoreMap(onlineAnswerSheetBean.getScoreMap());
            answersSheetBean.setCorrectedMap(onlineAnswerSheetBean.getCorrectedMap());
            answersSheetBean.setViewedMap(onlineAnswerSheetBean.getViewedMap());
            answersSheetBean.setModifyMap(onlineAnswerSheetBean.getModifyMap());
            answersSheetBean.setCorrectMap(onlineAnswerSheetBean.getCorrectedMap());
            answersSheetBean.setAuthorityItems(onlineAnswerSheetBean.getAuthorityItems());
            // In this branch tag 2 has no case, so an existing row's remark rank list is not
            // touched here; updateRemarkAnswerList is the method that replaces it.
            List<Integer> rankList = onlineAnswerSheetBean.getRankList();
            if (tag == 0) {
                answersSheetBean.setTotalDefaultRankList(rankList);
            } else if (tag == 1) {
                answersSheetBean.setTotalLikeRankList(rankList);
            }
            answersSheetBean.setSetAnswer(onlineAnswerSheetBean.getSetAnswer());

            answersSheetBean.setStuId(onlineAnswerSheetBean.getStuId());
            answersSheetBean.setStuName(onlineAnswerSheetBean.getStuName());
            answersSheetBean.setSubmited(onlineAnswerSheetBean.getSubmited());
            answersSheetBean.setScore(onlineAnswerSheetBean.getScore());
            answersSheetBean.setRanking(onlineAnswerSheetBean.getRanking());
            // Written before the student loop so the student rows below hang off a sheet whose
            // header already reflects this page.
            mAnswerSheetBeanDao.update(answersSheetBean);
            answerSheetBeanId = answersSheetBean.getId();
            // Reused as is, so the teacher answer row inserted for this sheet earlier stays linked
            // to it.
            teaAnswerBeanId = answersSheetBean.getTeaAnswerBeanId();
        } else {
            // The new teacher answer row id comes from wall time, raised above the last id
            // handed out in this process so that no two sheets share it.
            teaAnswerBeanId = nextTeaAnswerBeanId();
            // The id is placed on the sheet before insert; querySimpleTeaAnswerHelper and the
            // teacher answer upserts find the teacher row only through this value.
            onlineAnswerSheetBean.setTeaAnswerBeanId(teaAnswerBeanId);
            List<Integer> rankList = onlineAnswerSheetBean.getRankList();
            if (tag == 0) {
                onlineAnswerSheetBean.setTotalDefaultRankList(rankList);
            } else if (tag == 1) {
                onlineAnswerSheetBean.setTotalLikeRankList(rankList);
            } else if (tag == 2) {
                onlineAnswerSheetBean.setRemarkDefaultRankList(rankList);
            }
            // greenDAO assigns the generated key to the entity during insert, which is why getId()
            // on the next line is filled.
            mAnswerSheetBeanDao.insert(onlineAnswerSheetBean);
            answerSheetBeanId = onlineAnswerSheetBean.getId();
        }
        // In both branches the students come from the incoming bean and are attached to
        // answerSheetBeanId resolved above, so a page refresh never creates a second sheet for the
        // same students.
        List<SimpleStuAnswersBean> studentList = onlineAnswerSheetBean.getStuAnswers2();
        if (studentList != null) {
            // init resets the download batch, the loop fills it through insertAnswerUrlBean's
            // addReplyDownloadFileList calls, and startDownloadFileService runs it for this
            // taskId; calling them out of this order would start an empty or stale batch.
            DownloadReplyFileManager.getInstance().init();
            for (SimpleStuAnswersBean stuAnswersBean : studentList) {
                // isSingle is false for page loads, so students who already have a thumbnail URL
                // get their row refreshed but their answer details skipped.
                insertSingleStudentAnswer(false, taskId, answerSheetBeanId, stuAnswersBean);
            }
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
        // Runs after the sheet is stored, with the teacher answer id from whichever branch ran, so
        // the teacher row key always equals the sheet's teaAnswerBeanId.
        if (onlineAnswerSheetBean.getSetAnswer()) {
            insertTeacherAnswer(teaAnswerBeanId, onlineAnswerSheetBean.getTeacherAnswer2());
        }
    }

    /**
     * Returns the current time in milliseconds unless that is not above the last id. Worked
     * example: last id 5000, clock 5000 gives 5001; a second call still at 5000 gives 5002; a call
     * at 6000 gives 6000.
     */
    private static synchronized long nextTeaAnswerBeanId() {
        long id = System.currentTimeMillis();
        if (id <= sLastTeaAnswerBeanId) {
            id = sLastTeaAnswerBeanId + 1;
        }
        sLastTeaAnswerBeanId = id;
        return id;
    }

    //插入批阅列表的列表
    public void updateRemarkAnswerList(String taskId, List<SimpleStuAnswersBean> list, List<Integer> ranks) {
        // Stores one page of the remark list: each student is upserted under the existing sheet
        // for taskId and the page's ranks replace the sheet's remark rank list. The sheet must
        // already exist; it is dereferenced without a check.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        Long answerSheetBeanId = answersSheetBean.getId();
        // A null list skips the download batch entirely but still writes the ranks below.
        if (list != null) {
            DownloadReplyFileManager.getInstance().init();
            for (SimpleStuAnswersBean stuAnswersBean : list) {
                insertSingleStudentAnswer(false, taskId, answerSheetBeanId, stuAnswersBean);
            }
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
        // The whole remark rank list is replaced, not appended. The sheet entity loaded at the
        // start is still valid here because the student upserts use the id-based lookup, which
        // does not clear the session.
        answersSheetBean.setRemarkDefaultRankList(ranks);
        mAnswerSheetBeanDao.update(answersSheetBean);
    }

    /**
     * 获取此次分页加载的所有学生答题情况
     *
     * @param httpStartIndex 页码
     */
    public List<SimpleStuAnswersBean> queryNextPageStudentAnswerList(String taskId, int tag, int httpStartIndex) {
        // Returns one page of 12 students in rank order for taskId. tag 1 reads the like-sorted
        // total list and every other tag reads the default total list. Returns null when the sheet
        // or the list is absent, and an empty list when the page starts past the end.
        HLog.d(TAG, "获取此次获取的学生列表 queryNextPageStudentAnswerList: tag=" + tag + " pageIndex=" + httpStartIndex);
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            List<SimpleStuAnswersBean> obtainList = new ArrayList<>();
            List<Integer> rankList;
            if (tag == 0) {
                rankList = answersSheetBean.getTotalDefaultRankList();
            } else if (tag == 1) {
                rankList = answersSheetBean.getTotalLikeRankList();
            } else {
                rankList = answersSheetBean.getTotalDefaultRankList();
            }
            if (rankList != null) {
                List<Integer> subList = null;
                // Page window [page*12, page*12+12). Example page 1: start 12, end 24; size 30
                // gives ids 12..23, size 20 gives ids 12..19, size 12 gives an empty sublist, size
                // 10 matches neither branch and leaves subList null.
                int startIndex = httpStartIndex * 12;
                int endIndex = (httpStartIndex + 1) * 12;
                HLog.d(TAG, "queryNextPageStudentAnswerList: startIndex=" + startIndex + " endIndex=" + endIndex);
                int size = rankList.size();
                if (size >= startIndex && size <= endIndex) {
                    HLog.d(TAG, "queryNextPageStudentAnswerList: 结束:size=" + size);
                    subList = rankList.subList(startIndex, size);
                } else if (size > endIndex) {
                    HLog.d(TAG, "queryNextPageStudentAnswerList: 结束:endIndex=" + endIndex);
                    subList = rankList.subList(startIndex, endIndex);
                }
                if (subList != null) {
                    for (Integer stuId : subList) {
                        // Each id goes through querySingleStuAnswer(String, int), which clears the
                        // session and re-reads the sheet, so one page costs 12 sheet lookups plus
                        // 12 student lookups; ids with no student row are dropped, so a page can
                        // be shorter than 12.
                        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
                        if (stuAnswersBean != null) {
                            obtainList.add(stuAnswersBean);
                        }
                    }
                }
                return obtainList;
            }
        }
        return null;
    }

    //直接查询所有批阅列表
    public List<SimpleStuAnswersBean> queryNextRemarkPageStudentAnswerList(String taskId, int httpStartIndex) {
        // Same paging as queryNextPageStudentAnswerList but over the remark rank list with 8
        // students per page. Example page 2: start 16, end 24; with 20 ids it returns ids 16..19.
        HLog.d(TAG, "获取此次获取的标注学生列表 queryNextRemarkPageStudentAnswerList:  pageIndex=" + httpStartIndex);
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            List<SimpleStuAnswersBean> obtainList = new ArrayList<>();
            List<Integer> rankList = answersSheetBean.getRemarkDefaultRankList();
            if (rankList != null) {
                List<Integer> subList = null;
                int startIndex = httpStartIndex * 8;
                int endIndex = (httpStartIndex + 1) * 8;
                HLog.d(TAG, "queryNextRemarkPageStudentAnswerList: startIndex=" + startIndex + " endIndex=" + endIndex);
                int size = rankList.size();
                if (size >= startIndex && size <= endIndex) {
                    HLog.d(TAG, "queryNextRemarkPageStudentAnswerList: 结束:size=" + size);
                    subList = rankList.subList(startIndex, size);
                } else if (size > endIndex) {
                    HLog.d(TAG, "queryNextRemarkPageStudentAnswerList: 结束:endIndex=" + endIndex);
                    subList = rankList.subList(startIndex, endIndex);
                }
                if (subList != null) {
                    for (Integer stuId : subList) {
                        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
                        if (stuAnswersBean != null) {
                            obtainList.add(stuAnswersBean);
                        }
                    }
                }
                return obtainList;
            }
        }
        return null;
    }

    /**
     * 获取此taskId当前缓存的学生答题卡排名
     */
    public ArrayList<Integer> queryStudentAnswerRankList(String taskId, int tag) {
        // Returns a new list holding the rank ids for tag; it is empty, never null, when the sheet
        // or the list is absent. Here any tag other than 0 or 1 reads the remark list, whereas the
        // paging method above reads the default list for such tags.
        ArrayList<Integer> list = new ArrayList<>();
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            List<Integer> rankList;
            if (tag == 0) {
                rankList = answersSheetBean.getTotalDefaultRankList();
            } else if (tag == 1) {
                rankList = answersSheetBean.getTotalLikeRankList();
            } else {
                rankList = answersSheetBean.getRemarkDefaultRankList();
            }
            if (rankList != null) {
                // Copying into a fresh list lets callers change the result without altering the
                // list held by the sheet entity.
                list.addAll(rankList);
            }
        }
        return list;
    }

    //-------------------------老师答案相关的start-----------------------------------

    /**
     * 插入老师的答案
     */
    private void insertTeacherAnswer(Long teacherAnswerBeanId, SimpleTeaAnswerBean teacherAnswerBean) {
        // Stores the teacher answer under the given id. With no row yet, the incoming bean takes
        // that id, is inserted, and the download manager gets true and the bean twice; with a
        // stored row it gets false, the stored row and the incoming bean. Both callbacks write
        // back the bean they receive on success and on failure alike, so the row keeps whatever
        // the manager set even when a download fails.
        if (teacherAnswerBean == null) return;
        HLog.d(TAG, "insertTeacherAnswer: 插入老师答案");
        SimpleTeaAnswerBean simpleTeaAnswerBean = queryTeacherAnswerBean(teacherAnswerBeanId);
        if (simpleTeaAnswerBean == null) {
            // Forcing the key to the sheet's teaAnswerBeanId is the only link between the sheet
            // and this row.
            teacherAnswerBean.setId(teacherAnswerBeanId);
            mTeaAnswerBeanDao.insert(teacherAnswerBean);
            DownloadTeacherAnswerManager.getInstance().init(true, teacherAnswerBean, teacherAnswerBean, new DownloadTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean) {
                    // The callback updates by key, so it relies on the insert just above having
                    // created the row.
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean simpleTeaAnswerBean, String msg) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }
            });
        } else {
            DownloadTeacherAnswerManager.getInstance().init(false, simpleTeaAnswerBean, teacherAnswerBean, new DownloadTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean simpleTeaAnswerBean, String msg) {
                    mTeaAnswerBeanDao.update(simpleTeaAnswerBean);
                }
            });
        }
    }

    /**
     * 根据taskId查询答题卡
     */
    public ShortAnswerSheetBean queryAnswersSheetBean(String taskId) {
        // A null or empty taskId shows a toast and returns null without touching the database.
        // Otherwise the session is cleared and the single row for taskId is fetched; greenDAO's
        // unique() returns null for no match and throws when more than one row matches, so at most
        // one sheet per taskId is expected.
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShort("taskId为空");
            return null;
        }
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        return mAnswerSheetBeanDao.queryBuilder()
                .where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId))
                .unique();
    }

    /**
     * 插入或更新单个学生的答案缓存
     *
     * @param isSingle           是否是单个学生的答案刷新
     */
    private void insertSingleStudentAnswer(boolean isSingle, String taskId, Long answerSheetBeanId, SimpleStuAnswersBean stuAnswersBean) {
        // Upserts one student under the sheet id. A new row is linked to the sheet, has its local
        // score seeded from the online score, and is inserted; insert returns the generated row
        // id. An existing row gets the online fields copied on and keeps its id. The answer
        // details are then cached unless the thumbnail rule below skips them.
        int stuId = stuAnswersBean.getStuId();
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(answerSheetBeanId, stuId);
        Long stuAnswerBeanId;
        if (stuAnswersBeanQueryBean == null) {
            stuAnswersBean.setAnswerSheetBeanId(answerSheetBeanId);
            stuAnswersBean.setLocalFinalScore(stuAnswersBean.getFinalScore());
            stuAnswerBeanId = mStuAnswersBeanDao.insert(stuAnswersBean);
            HLog.d(TAG, "insertSingleStudentAnswer: stuAnswerBeanId=" + stuAnswerBeanId);
        } else {
            stuAnswersBeanQueryBean.setHomeworkId(stuAnswersBean.getHomeworkId());
            stuAnswersBeanQueryBean.setClassName(stuAnswersBean.getClassName());
            stuAnswersBeanQueryBean.setStuName(stuAnswersBean.getStuName());
            stuAnswersBeanQueryBean.setCostTime(stuAnswersBean.getCostTime());
            stuAnswersBeanQueryBean.setIsCorrected(stuAnswersBean.getIsCorrected());
            stuAnswersBeanQueryBean.setUpdateOn(stuAnswersBean.getUpdateOn());
            stuAnswersBeanQueryBean.setIsCollected(stuAnswersBean.getIsCollected());
            stuAnswersBeanQueryBean.setCorrectRole(stuAnswersBean.getCorrectRole());
            stuAnswersBeanQueryBean.setCorrectUserId(stuAnswersBean.getCorrectUserId());
            stuAnswersBeanQueryBean.setSelfComment(stuAnswersBean.getSelfComment());
            stuAnswersBeanQueryBean.setModifyStart(stuAnswersBean.getModifyStart());
            stuAnswersBeanQueryBean.setSingleModify(stuAnswersBean.getSingleModify());
            stuAnswersBeanQueryBean.setIsModified(stuAnswersBean.getIsModified());
            stuAnswersBeanQueryBean.setIsTag(stuAnswersBean.getIsTag());
            stuAnswersBeanQueryBean.setIsCorrecting(stuAnswersBean.getIsCorrecting());
            stuAnswersBeanQueryBean.setIsLike(stuAnswersBean.getIsLike());
            stuAnswersBeanQueryBean.setLikeCount(stuAnswersBean.getLikeCount());
            stuAnswersBeanQueryBean.setWriteType(stuAnswersBean.getWriteType());
            stuAnswersBeanQueryBean.setFinalScore(stuAnswersBean.getFinalScore());
            stuAnswersBeanQueryBean.setThumbnailUrl(stuAnswersBean.getThumbnailUrl());
            // A positive local score is kept so unsent marking survives a refresh. Example: stored
            // local 3, online 2 leaves local 3; stored local 0, online 2 sets local 2.
            if (stuAnswersBeanQueryBean.getLocalFinalScore() <= 0) {
                //本地没有质量分时使用在线的质量分
                stuAnswersBeanQueryBean.setLocalFinalScore(stuAnswersBean.getFinalScore());
            }
            mStuAnswersBeanDao.update(stuAnswersBeanQueryBean);
            // The stored row id is what answer-info rows are keyed by, so the incoming bean's id
            // is never used in this branch.
            stuAnswerBeanId = stuAnswersBeanQueryBean.getId();
        }
        // The thumbnail is checked on the incoming bean. Passing isSingle true, as
        // updateSingleStudentAnswer does, always caches the answer details; either way the
        // incoming bean's answers2 list is what gets stored.
        if (!isSingle && !TextUtils.isEmpty(stuAnswersBean.getThumbnailUrl())) {
            LLog.d(TAG, "insertSingleStudentAnswer: 有学生" + stuId + "的缩略图，不需要去缓存答案详情了");
        } else {
            insertAnswerInfoBean(taskId, stuId, stuAnswerBeanId, stuAnswersBean.getAnswers2());
            HLog.d(TAG, "insertSingleStudentAnswer: 没有学生" + stuId + "的缩略图，去缓存答案详情吧");
        }
    }

    /**
     * 插入答案集合
     */
    private void insertAnswerInfoBean(String taskId, int stuId, Long stuAnswerBeanId, List<SimpleAnswerInfoBean> answerInfoBeanList) {
        // For each answer info, looks up the stored row by student row and urlIndex (the incoming
        // index). New rows are linked and inserted with urlIndex copied from index; stored rows
        // get urlIndex and wkJson refreshed. Its stroke rows are then upserted. A null list does
        // nothing.
        if (answerInfoBeanList == null) return;
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
            int index = answerInfoBean.getIndex();
            // unique() throws if two answer-info rows share a student row and urlIndex, so that
            // pair must stay unique.
            SimpleAnswerInfoBean answerInfoBeanQuery = mAnswerInfoBeanDao.queryBuilder().where(SimpleAnswerInfoBeanDao.Properties.StuAnswersBeanId.eq(stuAnswerBeanId)
                    , SimpleAnswerInfoBeanDao.Properties.UrlIndex.eq(index))
                    .unique();
            Long answerInfoBeanId;
            if (answerInfoBeanQuery == null) {
                answerInfoBean.setStuAnswersBeanId(stuAnswerBeanId);
                answerInfoBean.setUrlIndex(answerInfoBean.getIndex());
                mAnswerInfoBeanDao.insert(answerInfoBean);
                answerInfoBeanId = answerInfoBean.getId();
            } else {
                answerInfoBeanQuery.setUrlIndex(answerInfoBean.getIndex());
                answerInfoBeanQuery.setWkJson(answerInfoBean.getWkJson());
                mAnswerInfoBeanDao.update(answerInfoBeanQuery);
                answerInfoBeanId = answerInfoBeanQuery.getId();
            }
            // The incoming bean's stroke list is passed with the stored row id, and index is
            // passed so downloads can be keyed by taskId, student, index and time.
            insertAnswerUrlBean(taskId, stuId, index, answerInfoBeanId, answerInfoBean.getAnswers2());
        }
    }

    /**
     * 插入答案url集合
     */
    private void insertAnswerUrlBean(String taskId, int stuId, int index, Long answerInfoBeanId, List<SimpleAnswerUrlBean> answerUrlBeanList) {
        // Upserts stroke rows keyed by answer-info row and stroke time.
        // SimpleCommonUtils.isOnlineUrl decides whether the reply names a remote file to download
        // or holds something kept locally as is. A null list does nothing.
        if (answerUrlBeanList == null) return;
        for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
            SimpleAnswerUrlBean answerUrlBeanQuery = mAnswerUrlBeanDao.queryBuilder()
                    .where(SimpleAnswerUrlBeanDao.Properties.AnswerInfoBeanId.eq(answerInfoBeanId)
                            , SimpleAnswerUrlBeanDao.Properties.Time.eq(answerUrlBean.getTime()))
                    .unique();
            String onlineReplyFileUrl = answerUrlBean.getReply();
            // One timestamp serves as both onlineTime and localTime for this stroke, so the two
            // match on a fresh non-remote insert.
            long currentTimeMillis = System.currentTimeMillis();
            boolean isOnlineNet = SimpleCommonUtils.isOnlineUrl(onlineReplyFileUrl);
            // New stroke: a remote reply is inserted and queued for download into the batch opened
            // by the caller; any other reply, including an empty one, is copied into localReply
            // with localTime set.
            if (answerUrlBeanQuery == null) {
                answerUrlBean.setAnswerInfoBeanId(answerInfoBeanId);
                answerUrlBean.setOnlineTime(currentTimeMillis);
                LLog.d(TAG, "第一次拉取在线数据: currentTimeMillis=" + currentTimeMillis);
                //无论是否是在线网络都插入到数据库表
                if (isOnlineNet) {
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                    //需要去下载在线文件
                    DownloadReplyFileManager.getInstance().addReplyDownloadFileList(true, taskId, stuId, index, answerUrlBean.getTime(), onlineReplyFileUrl);
                } else {
                    answerUrlBean.setLocalReply(onlineReplyFileUrl);
                    answerUrlBean.setLocalTime(currentTimeMillis);
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                }
            } else {
                // Answer and textAnswer are always refreshed. The reply is only re-handled when it
                // is non-empty and either differs from the stored reply, or is a remote URL whose
                // downloaded file is missing. Example: same URL stored but the download file
                // deleted leads to a new download being queued.
                answerUrlBeanQuery.setAnswer(answerUrlBean.getAnswer());
                answerUrlBeanQuery.setTextAnswer(answerUrlBean.getTextAnswer());
                String downloadReply = answerUrlBeanQuery.getDownloadReply();
                if (TextUtils.isEmpty(onlineReplyFileUrl)) {
                    mAnswerUrlBeanDao.update(answerUrlBeanQuery);
                } else if (!onlineReplyFileUrl.equals(answerUrlBeanQuery.getReply()) || (SimpleCommonUtils.isOnlineUrl(onlineReplyFileUrl) && !FileUtil.isFileExist(downloadReply))) {
                    //如果数据库跟拉下来不一样，下载在线的文件
                    HLog.d(TAG, "本地在线和拉到的在线数据不一样: currentTimeMillis=" + currentTimeMillis);
                    // For a remote reply the stored reply field is left as it was here;
                    // updateDownloadReplyFilePath is the method in this class that writes reply,
                    // downloadReply and localReply for a downloaded file.
                    if (isOnlineNet) {
                        mAnswerUrlBeanDao.update(answerUrlBeanQuery);
                        //需要去下载在线文件
                        DownloadReplyFileManager.getInstance().addReplyDownloadFileList(true, taskId, stuId, index, answerUrlBean.getTime(), onlineReplyFileUrl);
                    } else {
                        // A non-remote reply replaces the stored reply and its onlineTime; unlike
                        // the insert branch, localReply is left untouched so local marking is not
                        // overwritten.
                        answerUrlBeanQuery.setReply(onlineReplyFileUrl);
                        answerUrlBeanQuery.setOnlineTime(currentTimeMillis);
                        mAnswerUrlBeanDao.update(answerUrlBeanQuery);
                    }
                }
            }
        }
    }

    /**
     * 根据老师答案bean的id查询老师答案
     */
    private SimpleTeaAnswerBean queryTeacherAnswerBean(Long id) {
        // Loads the teacher answer row by its key; unique() yields null when no row has this id.
        return mTeaAnswerBeanDao.queryBuilder()
                .where(SimpleTeaAnswerBeanDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * Writes the caller's entity by its key; the entity must already have a stored id.
     */
    public void updateAnswerInfoBean(SimpleAnswerInfoBean answerInfoBean) {
        mAnswerInfoBeanDao.update(answerInfoBean);
    }

    /**
     * 修改本地临时批改批注内容
     */
    public void updateLocalAnswerReply(String taskId, int stuId, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList) {
        // Records unsent marking for one student: sets the local score, then for each index and
        // time pair stores the reply in the matching stroke's localReply with a fresh localTime.
        // Matching is by urlIndex, then by stroke time, stopping at the first match each time. Any
        // exception inside is printed and swallowed, so rows already updated before it stay
        // written.
        try {
            HLog.d(TAG, "updateLocalAnswerReply: 保存临时批改答案 taskId=" + taskId + " stuId=" + stuId + " finalScore=" + finalScore);
            SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
            if (stuAnswersBeanQueryBean != null) {
                stuAnswersBeanQueryBean.setLocalFinalScore(finalScore);
                List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
                if (indexesBeanList != null) {
                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexesBeanList) {
                        int index = indexesBean.getIndex();
                        // The break below leaves this loop after the first answer info whose
                        // urlIndex matches, so later answer infos with the same urlIndex are not
                        // visited.
                        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                            if (answerInfoBean.getUrlIndex() == index) {
                                List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean.getTimes();
                                if (timesBeanList != null) {
                                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                                        List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                                        if (answerUrlBeanList != null) {
                                            for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
                                                HLog.d(TAG, "更新本地笔迹: index=" + index + " answerUrlBean.getTime()=" + answerUrlBean.getTime() + " timesBean.getTime()=" + timesBean.getTime());
                                                // Both times are compared as primitive long values,
                                                // so only an exact millisecond match updates a
                                                // stroke.
                                                if (answerUrlBean.getTime() == timesBean.getTime()) {
                                                    answerUrlBean.setLocalReply(timesBean.getReply());
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    answerUrlBean.setLocalTime(currentTimeMillis);
                                                    HLog.d(TAG, "缓存老师笔迹: currentTimeMillis=" + currentTimeMillis);
                                                    mAnswerUrlBeanDao.update(answerUrlBean);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Written even when indexesBeanList is null so the local score set above is saved.
                mStuAnswersBeanDao.update(stuAnswersBeanQueryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改本地临时批改批注内容
     */
    public void updateLocalAnswerReply(String taskId, int stuId, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList) {
        // Same matching as the four-argument overload but it leaves the local score alone, skips
        // null index entries, and has no try/catch, so exceptions reach the caller.
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBeanQueryBean != null) {
            List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
            if (indexesBeanList != null) {
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexesBeanList) {
                    if (indexesBean == null) {
                        continue;
                    }
                    int index = indexesBean.getIndex();
                    for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                        HLog.d(TAG, "updateLocalAnswerReply: answerInfoBean.getIndex()=" + answerInfoBean.getUrlIndex());
                        if (answerInfoBean.getUrlIndex() == index) {
                            List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean.getTimes();
                            if (timesBeanList != null) {
                                for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                                    List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                                    if (answerUrlBeanList != null) {
                                        for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
                                            HLog.d(TAG, "更新本地笔迹: index=" + index + " answerUrlBean.getTime()=" + answerUrlBean.getTime() + " timesBean.getTime()=" + timesBean.getTime());
                                            if (answerUrlBean.getTime() == timesBean.getTime()) {
                                                answerUrlBean.setLocalReply(timesBean.getReply());
                                                long currentTimeMillis = System.currentTimeMillis();
                                                answerUrlBean.setLocalTime(currentTimeMillis);
                                                HLog.d(TAG, "缓存老师笔迹: currentTimeMillis=" + currentTimeMillis);
                                                mAnswerUrlBeanDao.update(answerUrlBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // The student row is written although no field of it is changed in this method.
            mStuAnswersBeanDao.update(stuAnswersBeanQueryBean);
        }
    }

    //插入缩略图的地址，无法再次显示时可以查询
    public void upStuAnswersBeanThumbnailUrl(String taskId, int stuId, String thumbnailUrl) {
        // Stores a thumbnail file path on the student row; compareSingleStudentLocalAndOnlineReply
        // checks that this file exists and updateOnlineAnswerReply deletes it. No row means
        // nothing is written.
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBeanQueryBean != null) {
            stuAnswersBeanQueryBean.setLocalThumbnailPath(thumbnailUrl);
            mStuAnswersBeanDao.update(stuAnswersBeanQueryBean);
        }
    }

    /**
     * 修改在线批改批注内容，需要把本地的数据拷贝到下载文件
     *
     * @param isCorrected
     * @param replyListBean
     */
    public void updateOnlineAnswerReply(String taskId, int isCorrected, TeacherReplyReqBean.ReplyListBean replyListBean) {
        // Promotes a student's local marking to online values: corrected status, the current user
        // as corrector, local score copied to the online score, new thumbnail URL, local thumbnail
        // file deleted and its path cleared. For each index and time the matching stroke gets the
        // new reply, and its local file content is copied to the download path. replyListBean must
        // be non-null because its stuId is read first.
        int stuId = replyListBean.getStuId();
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBeanQueryBean != null) {
            stuAnswersBeanQueryBean.setIsCorrected(isCorrected);
            stuAnswersBeanQueryBean.setCorrectUserId(ClassRoomConfig.getInstance().getUserId());
            // After this, localFinalScore equals finalScore, so
            // compareSingleStudentLocalAndOnlineReply takes its equal-score branch for this
            // student.
            stuAnswersBeanQueryBean.setFinalScore(stuAnswersBeanQueryBean.getLocalFinalScore());
            stuAnswersBeanQueryBean.setThumbnailUrl(replyListBean.getThumbnailUrl());
            //成功后删除缩略图文件
            boolean thumbnailDeleted = FileUtil.deleteFile(stuAnswersBeanQueryBean.getLocalThumbnailPath());
            HLog.d(TAG, "updateOnlineAnswerReply: 批改成功后删除本地的缩略图 b1=" + thumbnailDeleted);
            // Cleared after the delete so the row no longer refers to the removed file.
            stuAnswersBeanQueryBean.setLocalThumbnailPath("");
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = replyListBean.getIndexes();
            if (indexesBeanList != null) {
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexesBeanList) {
                    int index = indexesBean.getIndex();
                    List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean.getTimes();
                    if (timesBeanList != null) {
                        for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                            long time = timesBean.getTime();
                            List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
                            if (answerInfoBeanList != null) {
                                for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                                    if (index == answerInfoBean.getUrlIndex()) {
                                        List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                                        if (answerUrlBeanList != null) {
                                            for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
                                                if (answerUrlBean.getTime() == time) {
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    HLog.d(TAG, "老师批改完成数更新数据: currentTimeMillis=" + currentTimeMillis);
                                                    answerUrlBean.setReply(timesBean.getReply());
                                                    answerUrlBean.setOnlineTime(currentTimeMillis);
                                                    //赋值保存在线文件的路径
                                                    String answerDownloadStrokesFile = FilePathUtil.getAnswerDownloadStrokesFile(taskId, stuId, index, time);
                                                    //把本地的文件复制粘贴到下载文件
                                                    boolean b = FileUtil.writeFile(answerDownloadStrokesFile, FileUtil.readFile(answerUrlBean.getLocalReply()));
                                                    HLog.d(TAG, "复制本地文件内容到下载文件: b=" + b);
                                                    answerUrlBean.setDownloadReply(answerDownloadStrokesFile);
                                                    answerUrlBean.setLocalTime(currentTimeMillis);
                                                    mAnswerUrlBeanDao.update(answerUrlBean);
                                                    break;
                                                }
                                            }
                                        }
                                        // Stops at the first answer info whose urlIndex matches,
                                        // mirroring updateLocalAnswerReply.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            mStuAnswersBeanDao.update(stuAnswersBeanQueryBean);
        }
    }

    /**
     * 查询所有学生需要发送的批改内容
     */
    public List<SendReplyInfoBean> queryAllStudentAnswerReplies(String taskId) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // Builds the send list for every student of taskId: students are read in
        // corrected-then-newest order and each one with something to send adds one entry. The
        // result is empty, not null, when there is no sheet or nothing to send.
        List<SendReplyInfoBean> replyBeanList = new ArrayList<>();
        List<SimpleStuAnswersBean> allAnswerList = queryAllStudentAnswersList(taskId, false);
        if (allAnswerList != null) {
            for (SimpleStuAnswersBean stuAnswersBean : allAnswerList) {
                SendReplyInfoBean tempBean = compareSingleStudentLocalAndOnlineReply(taskId, stuAnswersBean);
                if (tempBean != null) {
                    replyBeanList.add(tempBean);
                }
            }
        }
        return replyBeanList;
    }

    /**
     * 查询单个学生需要发送的批改内容
     */
    public SendReplyInfoBean querySingleStudentAnswerReplies(String taskId, int stuId) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // A missing student row gives null through the compare method.
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        return compareSingleStudentLocalAndOnlineReply(taskId, stuAnswersBean);
    }

    //查询单个学生答案，此方法需要对比分数和分数路径
    private SendReplyInfoBean compareSingleStudentLocalAndOnlineReply(String taskId, SimpleStuAnswersBean stuAnswersBean) {
        // Four outcomes: scores differ and the local thumbnail file exists gives an entry with
        // local score, local thumbnail and stroke list; scores differ without that file gives an
        // entry with local score and the online thumbnail URL, no strokes; equal scores, local
        // thumbnail present and at least one stroke to send gives an entry; anything else gives
        // null. Example: local 3, online 2, no file gives (stuId, 3, thumbnailUrl).
        if (stuAnswersBean != null) {
            int stuId = stuAnswersBean.getStuId();
            int localFinalScore = stuAnswersBean.getLocalFinalScore();
            int onlineFinalScore = stuAnswersBean.getFinalScore();
            String localThumbnailPath = stuAnswersBean.getLocalThumbnailPath();
            if (localFinalScore != onlineFinalScore) {
                if (FileUtil.isFileExist(localThumbnailPath)) {
                    //如果本地路径都存在
                    SendReplyInfoBean sendAllReplyInfoBean = new SendReplyInfoBean(stuId, localFinalScore, localThumbnailPath);
                    // Set on the entry even when null, since a changed score alone is enough to
                    // send.
                    List<SendReplyStrokesFileBean> replyIndexesBeanList = initSingleStudentReplyList(taskId, stuId, localThumbnailPath, localFinalScore, stuAnswersBean);
                    sendAllReplyInfoBean.setStrokesFileBeanList(replyIndexesBeanList);
                    return sendAllReplyInfoBean;
                } else {
                    //如果本地分和在线的不一样，都要给分数
                    return new SendReplyInfoBean(stuId, localFinalScore, stuAnswersBean.getThumbnailUrl());
                }
            } else {
                if (FileUtil.isFileExist(localThumbnailPath)) {
                    //如果本地路径都存在
                    List<SendReplyStrokesFileBean> replyIndexesBeanList = initSingleStudentReplyList(taskId, stuId, localThumbnailPath, localFinalScore, stuAnswersBean);
                    // With equal scores, a null stroke list means nothing differs, so no entry is
                    // sent.
                    if (replyIndexesBeanList != null) {
                        SendReplyInfoBean sendAllReplyInfoBean = new SendReplyInfoBean(stuId, localFinalScore, localThumbnailPath);
                        sendAllReplyInfoBean.setStrokesFileBeanList(replyIndexesBeanList);
                        return sendAllReplyInfoBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the last stroke of each sub-question. If localReply is a file, it is queued
     * when the online reply is a remote URL whose downloaded file content differs, or always when
     * the online reply is not remote. If localReply is not a file, its text is written to a new
     * local strokes file, the row is repointed at that file and the stroke is queued. Returns null
     * when nothing is queued.
     */
    private List<SendReplyStrokesFileBean> initSingleStudentReplyList(String taskId, int stuId, String localThumbnailPath, int localFinalScore, SimpleStuAnswersBean stuAnswersBean) {
        List<SendReplyStrokesFileBean> replyIndexesBeanList = null;
        List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBean.getAnswers();
        if (answerInfoBeanList != null) {
            for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                if (answerInfoBean == null) {
                    continue;
                }
                //每个子题可能有多笔，所以需要list
                List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                // Sub-questions with no strokes are skipped rather than producing an entry.
                if (answerUrlBeanList != null && answerUrlBeanList.size() > 0) {
                    //只需要找到最后一笔
                    SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(answerUrlBeanList.size() - 1);
                    String localReply = answerUrlBean.getLocalReply();
                    String onlineReply = answerUrlBean.getReply();
                    String downloadReply = answerUrlBean.getDownloadReply();
                    long time = answerUrlBean.getTime();
                    HLog.d(TAG, "比较本地和下载的批改内容: stuId=" + stuId + " localReply=" + localReply + " onlineReply=" + onlineReply + " downloadReply=" + downloadReply);
                    if (FileUtil.isFile(localReply)) {
                        if (SimpleCommonUtils.isOnlineUrl(onlineReply)) {
                            //如果下载的不等于本地的，需要发送批改
                            if (!SimpleCommonUtils.compareFileContent(localReply, downloadReply)) {
                                replyIndexesBeanList = addReplyIndexesBeanList(replyIndexesBeanList, stuId, answerInfoBean.getUrlIndex(), time, localReply);
                            }
                        } else {
                            //在线不是网络地址，以本地为主去发送批改
                            replyIndexesBeanList = addReplyIndexesBeanList(replyIndexesBeanList, stuId, answerInfoBean.getUrlIndex(), time, localReply);
                        }
                    } else {
                        //本地笔迹不是文件时，把内容写入本地笔迹文件
                        String newLocalReply = FilePathUtil.getAnswerLocalStrokesFile(taskId, stuId, answerInfoBean.getUrlIndex(), time);
                        if (localReply != null) {
                            // The write happens only for a non-null value, while the row repoint
                            // and the queue entry below happen in both cases.
                            FileUtil.writeFile(newLocalReply, localReply, false);
                        }
                        answerUrlBean.setLocalReply(newLocalReply);
                        // This query method writes to the database; the next call finds a file at
                        // localReply and takes the file branch instead.
                        mAnswerUrlBeanDao.update(answerUrlBean);
                        replyIndexesBeanList = addReplyIndexesBeanList(replyIndexesBeanList, stuId, answerInfoBean.getUrlIndex(), time, newLocalReply);
                    }
                }
            }
        }
        return replyIndexesBeanList;
    }

    /**
     * Creates the list on the first add and returns it, so callers must reassign the result, as
     * each call site does.
     */
    private List<SendReplyStrokesFileBean> addReplyIndexesBeanList(List<SendReplyStrokesFileBean> replyIndexesBeanList, int stuId, int index, long time, String localReply) {
        if (replyIndexesBeanList == null) {
            replyIndexesBeanList = new ArrayList<>();
        }
        HLog.d(TAG, "addReplyIndexesBeanList: localReply=" + localReply);
        replyIndexesBeanList.add(new SendReplyStrokesFileBean(stuId, index, time, localReply));
        return replyIndexesBeanList;
    }


    /**
     * 获取taskId所有学生答案的集合
     */
    public List<SimpleStuAnswersBean> queryAllStudentAnswersList(String taskId, boolean isSortByLikeNum) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // Returns every student row of the sheet for taskId, or null when there is no sheet.
        // Like-sorted order is LikeCount descending; otherwise rows are ordered by IsCorrected
        // ascending, then UpdateOn descending.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            List<SimpleStuAnswersBean> allAnswersList = null;
            if (isSortByLikeNum) {
                allAnswersList = mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()))
                        .orderDesc(SimpleStuAnswersBeanDao.Properties.LikeCount)
                        .build()
                        .list();
            } else {
                allAnswersList = mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId()))
                        .orderAsc(SimpleStuAnswersBeanDao.Properties.IsCorrected)
                        .orderDesc(SimpleStuAnswersBeanDao.Properties.UpdateOn)
                        .build()
                        .list();
            }
            return allAnswersList;
        }
        return null;
    }

    /**
     * 查询单个学生答案
     *
     * @param stuComId 学生的组合ID
     */
    public SimpleStuAnswersBean querySingleStuAnswer(String taskId, int stuComId) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // Two-step lookup: the sheet by taskId, then the student by sheet id and stuId; the
        // session is cleared here and again inside queryAnswersSheetBean, so every call re-reads
        // both rows.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            return mStuAnswersBeanDao.queryBuilder()
                    .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())
                            , SimpleStuAnswersBeanDao.Properties.StuId.eq(stuComId))
                    .unique();
        }
        return null;
    }

    /**
     * 根据答题卡id查询单个学生答案
     */
    public SimpleStuAnswersBean querySingleStuAnswer(Long answerSheetBeanId, int stuId) {
        // Unlike the taskId overload, this one does not clear the session, so it can return an
        // entity already held in greenDAO's identity cache; it is used where the sheet id is
        // known, such as the insert cascade.
        return mStuAnswersBeanDao.queryBuilder()
                .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId)
                        , SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId))
                .unique();
    }

    /**
     * 更新单个学生的答案
     */
    public void updateStuAnswersBean(SimpleStuAnswersBean stuAnswersBean) {
        // Writes the caller's entity by key without any lookup.
        mStuAnswersBeanDao.update(stuAnswersBean);
    }

    //----------------------老师的答案------------------------------------------

    /**
     * 根据taskId查询老师的简单答案
     */
    public SimpleTeaAnswerBean querySimpleTeaAnswerHelper(String taskId) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // Resolves the sheet for taskId and then its teacher row through teaAnswerBeanId; null
        // when either is absent.
        ShortAnswerSheetBean bean = queryAnswersSheetBean(taskId);
        if (bean != null) {
            return queryTeacherAnswerBean(bean.getTeaAnswerBeanId());
        }
        return null;
    }

    /**
     * 插入或更新老师的在线标准答案
     */
    public void insertTeacherOnlineAnswerBean(String taskId, SimpleTeaAnswerBean teacherAnswerBean) {
        // Upserts the teacher answer row linked from the sheet. A new row is the incoming bean
        // with its key set to the sheet's teaAnswerBeanId; a stored row gets board size, image
        // URL, handwriting strokes and keyboard content, leaving its local fields alone. Nothing
        // happens without a sheet, and unlike insertTeacherAnswer no download is started.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Long teaAnswerBeanId = answersSheetBean.getTeaAnswerBeanId();
            SimpleTeaAnswerBean teaAnswerBeanQuery = queryTeacherAnswerBean(teaAnswerBeanId);
            if (teaAnswerBeanQuery == null) {
                teacherAnswerBean.setId(teaAnswerBeanId);
                mTeaAnswerBeanDao.insert(teacherAnswerBean);
            } else {
                teaAnswerBeanQuery.setBoardWidth(teacherAnswerBean.getBoardWidth());
                teaAnswerBeanQuery.setBoardHeight(teacherAnswerBean.getBoardHeight());
                teaAnswerBeanQuery.setImageUrl(teacherAnswerBean.getImageUrl());
                teaAnswerBeanQuery.setTeaHandWritingStokes(teacherAnswerBean.getTeaHandWritingStokes());
                teaAnswerBeanQuery.setTeaKeyBoardContent(teacherAnswerBean.getTeaKeyBoardContent());
                mTeaAnswerBeanDao.update(teaAnswerBeanQuery);
            }
        }
    }

    /**
     * 插入或更新老师的本地临时答案
     */
    public void insertTeacherLocalAnswerBean(String taskId, SimpleTeaAnswerBean teacherAnswerBean) {
        // Same upsert as the online variant but for the local fields: a stored row gets taskId,
        // board size and the three local params, leaving online fields alone. In the insert branch
        // the incoming bean is stored as is apart from its key, so its taskId is not set here.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Long teaAnswerBeanId = answersSheetBean.getTeaAnswerBeanId();
            SimpleTeaAnswerBean teaAnswerBeanQuery = queryTeacherAnswerBean(teaAnswerBeanId);
            if (teaAnswerBeanQuery == null) {
                teacherAnswerBean.setId(teaAnswerBeanId);
                mTeaAnswerBeanDao.insert(teacherAnswerBean);
            } else {
                teaAnswerBeanQuery.setTaskId(taskId);
                teaAnswerBeanQuery.setBoardWidth(teacherAnswerBean.getBoardWidth());
                teaAnswerBeanQuery.setBoardHeight(teacherAnswerBean.getBoardHeight());
                teaAnswerBeanQuery.setLocalImageParams(teacherAnswerBean.getLocalImageParams());
                teaAnswerBeanQuery.setLocalHandWritingParams(teacherAnswerBean.getLocalHandWritingParams());
                teaAnswerBeanQuery.setLocalKeyboardParams(teacherAnswerBean.getLocalKeyboardParams());
                mTeaAnswerBeanDao.update(teaAnswerBeanQuery);
            }
        }
    }

    //----------------------单个学生批改结束 对比 老师批注start------------------------------------------

    //比较本地和（在线下载）的路径的批改内容，是不是相等，如果不相等直接可以覆盖
    public boolean equalLocalAndOnlineStrokes(String taskId, int stuId) {
        //清除会话缓存，重新从数据库查询
        mDaoSession.clear();
        // Returns true when the student's online and local scores differ, or when the last stroke
        // of any sub-question has local and downloaded files whose content differs; returns false
        // when there is no row or nothing differs. Unlike initSingleStudentReplyList it does not
        // check whether localReply is a file or whether the reply is a remote URL.
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBean != null) {
            //分数不一样不用比存储笔迹了
            if (stuAnswersBean.getFinalScore() != stuAnswersBean.getLocalFinalScore()) {
                return true;
            }
            List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBean.getAnswers();
            if (answerInfoBeanList != null) {
                for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                    List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                    // Sub-questions with no strokes are skipped rather than counted as different.
                    if (answerUrlBeanList == null || answerUrlBeanList.size() == 0) continue;
                    SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(answerUrlBeanList.size() - 1);
                    String localReply = answerUrlBean.getLocalReply();
                    String downloadReply = answerUrlBean.getDownloadReply();
                    if (!SimpleCommonUtils.compareFileContent(localReply, downloadReply)) {//如果不相等，可以覆盖
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //更新单个学生的所有答案信息
    public void updateSingleStudentAnswer(String taskId, SimpleStuAnswersBean answersInfoBean) {
        // Refreshes one student with isSingle true, so answer details are cached even when the
        // student has a thumbnail, inside its own download batch for taskId. No sheet means
        // nothing happens.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            DownloadReplyFileManager.getInstance().init();
            insertSingleStudentAnswer(true, taskId, answersSheetBean.getId(), answersInfoBean);
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
    }

    //修改数据库的本地笔迹，设置最后一笔有值，其他全为空
    public void updateLastLocalReply(String taskId, int stuId, String localReply) {
        // For each sub-question the last stroke gets localReply and earlier strokes get null, each
        // row written. Example: strokes a, b, c become null, null, localReply. A sub-question with
        // a null stroke list returns from the whole method, leaving later sub-questions unchanged.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean == null) return;
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(answersSheetBean.getId(), stuId);
        if (stuAnswersBeanQueryBean == null) return;
        List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
        if (answerInfoBeanList == null) return;
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
            List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
            if (answerUrlBeanList == null) return;
            for (int i = 0; i < answerUrlBeanList.size(); i++) {
                SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(i);
                if (i == answerUrlBeanList.size() - 1) {
                    answerUrlBean.setLocalReply(localReply);
                } else {
                    //其他笔顺全清空
                    answerUrlBean.setLocalReply(null);
                }
                mAnswerUrlBeanDao.update(answerUrlBean);
            }
        }
    }

    /**
     * Writes the given student entity by key; the taskId is not used to find it.
     */
    public void updateSingleStudentAnswer(SimpleStuAnswersBean answersInfoBean) {
        mStuAnswersBeanDao.update(answersInfoBean);
    }

    //-----------------------批改结束------------------------

    //---------------------质检分的数据-----------------------
    public int[] queryFinalScoreData(String taskId) {
        // Counts the sheet's scoreMap values: 1 into lowCount, 2 into mediumCount, 3 into
        // nothingCount, 4 into highCount; other values are ignored. The result order is low, high,
        // medium, nothing. Example: values 1, 4, 4, 2 give [1, 2, 1, 0]. No sheet or map gives all
        // zeros.
        int[] datas = new int[4];
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        int lowCount = 0, highCount = 0, mediumCount = 0, nothingCount = 0;
        if (answersSheetBean != null) {
            Map<Integer, Integer> scoreMap = answersSheetBean.getScoreMap();
            if (scoreMap != null) {
                for (Integer stuId : scoreMap.keySet()) {
                    int score = scoreMap.get(stuId);
                    if (score == 1) {
                        lowCount += 1;
                    } else if (score == 2) {
                        mediumCount += 1;
                    } else if (score == 3) {
                        nothingCount += 1;
                    } else if (score == 4) {
                        highCount += 1;
                    }
                }
            }
        }
        datas[0] = lowCount;
        datas[1] = highCount;
        datas[2] = mediumCount;
        datas[3] = nothingCount;
        return datas;
    }

    //----------------------自评的数据------------------------
    public int[] querySelfCommentsData(String taskId) {
        // Counts student rows of the sheet by SelfComment with three count queries: value 1 goes
        // to index 0, 2 to index 1, 3 to index 2. The fourth slot is never written and stays 0,
        // and other values are not counted.
        int[] datas = new int[4];
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        long lowCount = 0, highCount = 0, mediumCount = 0;
        if (answersSheetBean != null) {
            highCount = mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())
                    , SimpleStuAnswersBeanDao.Properties.SelfComment.eq(3)).count();
            mediumCount = mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())
                    , SimpleStuAnswersBeanDao.Properties.SelfComment.eq(2)).count();
            lowCount = mStuAnswersBeanDao.queryBuilder().where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answersSheetBean.getId())
                    , SimpleStuAnswersBeanDao.Properties.SelfComment.eq(1)).count();
        }
        // greenDAO count() returns long; the casts assume counts fit in an int.
        datas[2] = (int) highCount;
        datas[1] = (int) mediumCount;
        datas[0] = (int) lowCount;
        return datas;
    }

    //-----------------------自评的数据结束------------------------

    /**
     * 开启或关闭全体批质量分，关闭时清空所有学生的质量分并同步批改状态
     *
     * @param isOpen
     */
    public void openOrCloseFinalScore(String taskId, boolean isOpen, List<CorrectAnswerResBean.IsCorrectBean> answerResBeanIsCorrectBeanList) {
        // Sets the sheet's final-score flag. Closing zeroes both online and local scores of every
        // student of the sheet and copies isCorrected from the first entry with the same stuId;
        // students without an entry keep their status. Each student row is written, then the
        // sheet. Opening only flips the flag.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setFinalScoreStart(isOpen);
            if (!isOpen) {
                //把所有学生的质量分清空
                List<SimpleStuAnswersBean> stuAnswersBeanList = answersSheetBean.getStuAnswers();
                if (stuAnswersBeanList != null) {
                    for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeanList) {
                        stuAnswersBean.setFinalScore(0);
                        stuAnswersBean.setLocalFinalScore(0);
                        if (answerResBeanIsCorrectBeanList != null) {
                            for (CorrectAnswerResBean.IsCorrectBean correctBean : answerResBeanIsCorrectBeanList) {
                                if (correctBean.getStuId() == stuAnswersBean.getStuId()) {
                                    stuAnswersBean.setIsCorrected(correctBean.getIsCorrected());
                                    break;
                                }
                            }
                        }
                        mStuAnswersBeanDao.update(stuAnswersBean);
                    }
                }
            }
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    /**
     * 与学生当前的质量分比较，不相同返回true
     */
    public boolean compareToFinalComment(String taskId, int stuId, int finalScore) {
        // Compares against the stored online score, not the local one; a missing student row
        // returns false.
        SimpleStuAnswersBean stuAnswersBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBean != null) {
            if (stuAnswersBean.getFinalScore() != finalScore) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始批阅整张试卷，把所有学生批阅状态字段清空
     */
    public void startAnswersSheetModify(String taskId, int modifyCount, long createTime) {
        // Sets the modify count, uses createTime for both create and now times, resets endTime to
        // 0 and sets isModified to 0 on every student of the sheet before writing the sheet. No
        // sheet means nothing is written.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setModifyCount(modifyCount);
            answersSheetBean.setNowTime(createTime);
            answersSheetBean.setCreateTime(createTime);
            answersSheetBean.setEndTime(0L);
            List<SimpleStuAnswersBean> stuAnswersBeanList = answersSheetBean.getStuAnswers();
            if (stuAnswersBeanList != null) {
                for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeanList) {
                    stuAnswersBean.setIsModified(0);
                    mStuAnswersBeanDao.update(stuAnswersBean);
                }
            }
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    //更新下载的笔迹文件地址
    public void updateDownloadReplyFilePath(List<ReplyFileBean> mReplyFileBeanList) {
        // For each finished download, finds the student by taskId and stuId, the sub-question
        // whose urlIndex equals index, and every stroke with the same time, then stores the online
        // URL, download path and local path with both times set to now. Unlike the other matching
        // loops, every stroke with that time is updated, not only the first. The list must be
        // non-null.
        for (ReplyFileBean mReplyFileBean : mReplyFileBeanList) {
            String taskId = mReplyFileBean.getTaskId();
            int stuId = mReplyFileBean.getStuId();
            long index = mReplyFileBean.getIndex();
            long time = mReplyFileBean.getTime();
            HLog.d(TAG, "updateDownloadReplyFilePath: time=" + time);
            String onlineReplyFileUrl = mReplyFileBean.getOnlineReplyFileUrl();
            String downloadReplyFilePath = mReplyFileBean.getDownloadReplyFilePath();
            String localReplyFilePath = mReplyFileBean.getLocalReplyFilePath();
            long currentTimeMillis = System.currentTimeMillis();
            // Each entry triggers its own session clear and sheet lookup, so entities from earlier
            // entries are re-read rather than reused.
            SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
            if (stuAnswersBeanQueryBean != null) {
                List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
                for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                    if (answerInfoBean.getUrlIndex() == index) {
                        List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                        if (answerUrlBeanList != null) {
                            for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
                                if (answerUrlBean.getTime() == time) {
                                    answerUrlBean.setReply(onlineReplyFileUrl);
                                    answerUrlBean.setOnlineTime(currentTimeMillis);
                                    answerUrlBean.setDownloadReply(downloadReplyFilePath);
                                    answerUrlBean.setLocalTime(currentTimeMillis);
                                    answerUrlBean.setLocalReply(localReplyFilePath);
                                    mAnswerUrlBeanDao.update(answerUrlBean);
                                }
                            }
                        }
                        // Only the first sub-question with this urlIndex is handled.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 修改缓存中最终质量分（主要是用来标记学生答案的表情）
     */
    public void updateStudentFinalScore(String taskId, int stuId, int finalScore) {
        // Stores finalScore under stuId in the sheet's scoreMap, creating the map when absent; put
        // replaces any earlier value for that student. This is the map queryFinalScoreData counts;
        // student rows are not touched.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            Map<Integer, Integer> scoreMap = answersSheetBean.getScoreMap();
            if (scoreMap == null) {
                scoreMap = new HashMap<>();
                answersSheetBean.setScoreMap(scoreMap);
            }
            scoreMap.put(stuId, finalScore);
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    //-------清空质量分----------
    public void clearStudentFinalScore(String taskId) {
        // Drops the whole map, so queryFinalScoreData returns all zeros until
        // updateStudentFinalScore creates a new map.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setScoreMap(null);
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }

    //-------清空除最后一笔外的本地笔迹----------
    public void clearLastLocalReply(String taskId, int stuId) {
        // For each sub-question, every stroke except the last has its local file deleted,
        // localReply set to an empty string and localTime set to 0. With one stroke or none the
        // loop bound is 0 or -1, so nothing changes.
        SimpleStuAnswersBean stuAnswersBeanQueryBean = querySingleStuAnswer(taskId, stuId);
        if (stuAnswersBeanQueryBean != null) {
            List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBeanQueryBean.getAnswers();
            if (answerInfoBeanList != null) {
                for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                    List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                    if (answerUrlBeanList != null) {
                        for (int i = 0; i < answerUrlBeanList.size() - 1; i++) {
                            SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(i);
                            //删除本地笔迹文件
                            FileUtil.deleteFile(answerUrlBean.getLocalReply());
                            answerUrlBean.setLocalReply("");
                            answerUrlBean.setLocalTime(0L);
                            mAnswerUrlBeanDao.update(answerUrlBean);
                        }
                    }
                }
            }
        }
    }

    //更新答题卡实体
    public void updateAnswersSheetBean(String taskId, ShortAnswerSheetBean onlineAnswerSheetBean) {
        // Copies the sheet header fields from the online bean onto the stored row. Unlike
        // insertAnswersSheetBean it leaves rank lists, authority items, correctMap and the student
        // name and score fields alone, touches no student or teacher rows, and inserts nothing
        // when the sheet is absent.
        ShortAnswerSheetBean answersSheetBean = queryAnswersSheetBean(taskId);
        if (answersSheetBean != null) {
            answersSheetBean.setFinalScoreStart(onlineAnswerSheetBean.getFinalScoreStart());
            answersSheetBean.setModifyCount(onlineAnswerSheetBean.getModifyCount());
            answersSheetBean.setModifyStart(onlineAnswerSheetBean.getModifyStart());
            answersSheetBean.setStuSearch(onlineAnswerSheetBean.getStuSearch());
            answersSheetBean.setCostTime(onlineAnswerSheetBean.getCostTime());
            answersSheetBean.setCreateTime(onlineAnswerSheetBean.getCreateTime());
            answersSheetBean.setEndTime(onlineAnswerSheetBean.getEndTime());
            answersSheetBean.setNowTime(onlineAnswerSheetBean.getNowTime());
            answersSheetBean.setTime(onlineAnswerSheetBean.getTime());
            answersSheetBean.setTotalCount(onlineAnswerSheetBean.getTotalCount());
            answersSheetBean.setNum(onlineAnswerSheetBean.getNum());
            answersSheetBean.setWriteType(onlineAnswerSheetBean.getWriteType());
            answersSheetBean.setSubmitMap(onlineAnswerSheetBean.getSubmitMap());
            answersSheetBean.setCorrectedMap(onlineAnswerSheetBean.getCorrectedMap());
            answersSheetBean.setModifyMap(onlineAnswerSheetBean.getModifyMap());
            answersSheetBean.setSelfCommentMap(onlineAnswerSheetBean.getSelfCommentMap());
            answersSheetBean.setScoreMap(onlineAnswerSheetBean.getScoreMap());
            answersSheetBean.setViewedMap(onlineAnswerSheetBean.getViewedMap());
            answersSheetBean.setSetAnswer(onlineAnswerSheetBean.getSetAnswer());
            mAnswerSheetBeanDao.update(answersSheetBean);
        }
    }
}
