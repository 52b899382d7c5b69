/*
 * Caches classroom answer sheets in greenDAO tables and keeps them in step with server data. The
 * tables form a tree: one sheet per task, student answers under the sheet id, answer details per
 * question index under each student row, and stroke-file rows per time stamp under each detail.
 * Temporary answers also hang off the sheet id, as a server copy (IsOnLine 0) and a device copy
 * (IsOnLine 1). The teacher answer row's primary key is the sheet's teaAnswerBeanId. Writes look
 * up an existing row by these keys and either update it or insert a new one, and queue stroke
 * downloads, which every caller brackets between DownloadReplyFileManager init() and
 * startDownloadFileService. Most queries clear the session or detach entities first, so they read
 * current database values.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.SendReplyStrokesFileBean;
import com.xh.comm.bean.SimpleDownloadTempFileBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.manager.DownloadReplyFileManager;
import com.xh.comm.manager.DownloadTeacherAnswerManager;
import com.xh.comm.manager.DownloadTempFileService;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTeaAnswerBeanDao;
import com.xh.greendao.SimpleTempAnswerBeanDao;
import com.xh.stu.bean.other.StudentTempKeyboardBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数据库操作工具类
 */
public class StudentAnswerSheetDaoHelper {
    private static final String TAG = "StudentAnswerSheetDaoHelper";
    /**
     * Shared helper created on the first getInstance call; every DAO field below is bound to the
     * session it captured at that moment.
     */
    private static StudentAnswerSheetDaoHelper instance = null;
    /**
     * Session from DaoManager; the query helpers call clear() on it so greenDAO's identity cache
     * does not return entities loaded before a later write.
     */
    private final DaoSession mDaoSession;
    /**
     * One DAO per cached table: sheet per task, student answers per sheet, details per question
     * index, stroke rows per time stamp, temporary answers, and teacher answer.
     */
    private final ShortAnswerSheetBeanDao mAnswerSheetBeanDao;
    private final SimpleStuAnswersBeanDao mStuAnswersBeanDao;
    private final SimpleAnswerInfoBeanDao mAnswerInfoBeanDao;
    private final SimpleAnswerUrlBeanDao mAnswerUrlBeanDao;
    private final SimpleTempAnswerBeanDao mTempAnswerBeanDao;
    private final SimpleTeaAnswerBeanDao mTeaAnswerBeanDao;

    /**
     * Private, so instances come only from getInstance; all DAOs come from one session, so
     * entities fetched through any of them share the identity scope that the query helpers clear.
     */
    private StudentAnswerSheetDaoHelper() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
        mAnswerSheetBeanDao = mDaoSession.getShortAnswerSheetBeanDao();
        mStuAnswersBeanDao = mDaoSession.getSimpleStuAnswersBeanDao();
        mAnswerInfoBeanDao = mDaoSession.getSimpleAnswerInfoBeanDao();
        mAnswerUrlBeanDao = mDaoSession.getSimpleAnswerUrlBeanDao();
        mTempAnswerBeanDao = mDaoSession.getSimpleTempAnswerBeanDao();
        mTeaAnswerBeanDao = mDaoSession.getSimpleTeaAnswerBeanDao();
    }

    /**
     * Creates the helper lazily with a plain null check and returns the same object on every later
     * call.
     */
    public static StudentAnswerSheetDaoHelper getInstance() {
        if (null == instance)
            instance = new StudentAnswerSheetDaoHelper();
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * 插入答案数据库缓存
     *
     * @param onlineAnswerSheetBean        答案数据结构
     * @param studentClassRoom_model_config
     */
    public void insertAnswersSheetBean(ShortAnswerSheetBean onlineAnswerSheetBean, int studentClassRoom_model_config) {
        // A null bean writes nothing: no sheet row, no children and no downloads.
        if (onlineAnswerSheetBean == null) {
            return;
        }
        String taskId = onlineAnswerSheetBean.getTaskId();
        // The taskId lookup decides between updating the cached row, which keeps its id and
        // teaAnswerBeanId, and inserting the incoming bean as a new row.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);//是否缓存了
        Long id;
        Long teaAnswerBeanId;
        //缓存了就更新数据，没缓存就插入新的数据
        if (localAnswersSheetBean != null) {
            // Copies the server fields onto the cached row one by one; fields not copied here,
            // such as the remark rank lists and local scores, keep their local values.
            localAnswersSheetBean.setFinalScoreStart(onlineAnswerSheetBean.getFinalScoreStart());
            localAnswersSheetBean.setModifyCount(onlineAnswerSheetBean.getModifyCount());
            localAnswersSheetBean.setModifyStart(onlineAnswerSheetBean.getModifyStart());
            localAnswersSheetBean.setStuSearch(onlineAnswerSheetBean.getStuSearch());
            localAnswersSheetBean.setCostTime(onlineAnswerSheetBean.getCostTime());
            localAnswersSheetBean.setCreateTime(onlineAnswerSheetBean.getCreateTime());
            localAnswersSheetBean.setEndTime(onlineAnswerSheetBean.getEndTime());
            localAnswersSheetBean.setNowTime(onlineAnswerSheetBean.getNowTime());
            localAnswersSheetBean.setTime(onlineAnswerSheetBean.getTime());
            localAnswersSheetBean.setTotalCount(onlineAnswerSheetBean.getTotalCount());
            localAnswersSheetBean.setNum(onlineAnswerSheetBean.getNum());
            localAnswersSheetBean.setWriteType(onlineAnswerSheetBean.getWriteType());
            //第一次老师的答案时排行榜是空的，也置入一个当前的排行列表
            List<Integer> curRankList = onlineAnswerSheetBean.getRankList();
            localAnswersSheetBean.setRankList(curRankList);
            //学生默认排行榜+学生点赞排行榜
            if (studentClassRoom_model_config == 0) {
                localAnswersSheetBean.setTotalDefaultRankList(curRankList);
            } else if (studentClassRoom_model_config == 1) {
                localAnswersSheetBean.setTotalLikeRankList(curRankList);
            }
            localAnswersSheetBean.setAuthorityItems(onlineAnswerSheetBean.getAuthorityItems());
            localAnswersSheetBean.setSetAnswer(onlineAnswerSheetBean.getSetAnswer());
            localAnswersSheetBean.setStuId(onlineAnswerSheetBean.getStuId());
            localAnswersSheetBean.setStuName(onlineAnswerSheetBean.getStuName());
            localAnswersSheetBean.setSubmited(onlineAnswerSheetBean.getSubmited());
            localAnswersSheetBean.setScore(onlineAnswerSheetBean.getScore());
            localAnswersSheetBean.setRanking(onlineAnswerSheetBean.getRanking());
            //更新答案
            mAnswerSheetBeanDao.update(localAnswersSheetBean);
            // The row keeps its database id, which becomes the parent key for the student answers
            // and temporary answers written below.
            id = localAnswersSheetBean.getId();
            teaAnswerBeanId = localAnswersSheetBean.getTeaAnswerBeanId();
        } else {
            //与备注模块老师答案对应的数据库id
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            Date now = new Date();
            teaAnswerBeanId = Long.parseLong(formatter.format(now));
            // If that number is already used by a teacher answer row or another sheet, it is
            // raised by one until free, so two sheets created in the same second get consecutive
            // keys.
            while (isTeaAnswerBeanIdUsed(teaAnswerBeanId)) {
                teaAnswerBeanId++;
            }
            // The key is stored on the sheet, so updateTeacherAnswer, queryTeacherAnswer and
            // updateAnswerSheetBean can later reach the teacher row whose primary key is this
            // value.
            onlineAnswerSheetBean.setTeaAnswerBeanId(teaAnswerBeanId);
            //第一次老师的答案时排行榜是空的，也置入一个当前的排行列表
            List<Integer> curRankList = onlineAnswerSheetBean.getRankList();
            // Same config mapping as the update branch: 0 fills the default ranking, 1 the like
            // ranking, and any other value neither.
            if (studentClassRoom_model_config == 0) {
                onlineAnswerSheetBean.setTotalDefaultRankList(curRankList);
            } else if (studentClassRoom_model_config == 1) {
                onlineAnswerSheetBean.setTotalLikeRankList(curRankList);
            }
            // greenDAO assigns the row id on insert and writes it back into the bean, where the
            // next line reads it.
            mAnswerSheetBeanDao.insert(onlineAnswerSheetBean);
            id = onlineAnswerSheetBean.getId();
        }
        // Child writes run after the sheet row exists because they need its id; an exception in
        // any of them is printed and swallowed, so the sheet row and any children already written
        // stay in place.
        try {
            //插入答案Item数据库操作，插入我和同学的答案
            insertStuAnswersBean(taskId, id, onlineAnswerSheetBean.getStuAnswers2(), onlineAnswerSheetBean.getMyAnswer());
            //插入老师答案
            insertTeacherAnswer(teaAnswerBeanId, taskId, onlineAnswerSheetBean.getTeacherAnswer2());
            // Temporary answers are written only when the server sent one; the server copy
            // (IsOnLine 0) is stored first, then the device copy (IsOnLine 1) is checked and
            // downloads are started.
            SimpleTempAnswerBean onlineTempAnswer = onlineAnswerSheetBean.getTempAnswer();
            if (onlineTempAnswer != null) {
                //插入联网的临时答案
                insertMyOnlineTempAnswer(id, onlineTempAnswer);
                //查询 & 缓存本地的临时答案
                insertMyLocalTempAnswer(taskId, id, onlineTempAnswer);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A candidate key counts as taken if a teacher answer row has it as its id or if a sheet row
     * already refers to it.
     */
    private boolean isTeaAnswerBeanIdUsed(Long teaAnswerBeanId) {
        return queryTeacherAnswerBean(teaAnswerBeanId) != null
                || mAnswerSheetBeanDao.queryBuilder().where(ShortAnswerSheetBeanDao.Properties.TeaAnswerBeanId.eq(teaAnswerBeanId)).count() > 0;
    }

    /**
     * 备注模块多选答案
     */
    public void updateRemarkAnswerList(String taskId, List<SimpleStuAnswersBean> addRemarkStuAnswers2List,
                                       List<Integer> curRemarkCorrectingIdList,
                                       int studentClassRoom_model_config) {
        // Expects the sheet for taskId to be cached already; its id is the parent key for the
        // added answers.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        Long id = localAnswersSheetBean.getId();
        //将添加进来的StuAnswers2插入数据库缓存
        if (addRemarkStuAnswers2List != null) {
            //初始化下载同学答案的笔迹
            DownloadReplyFileManager.getInstance().init();
            // Each added answer takes the non-click path, so answers that already carry a
            // thumbnail URL skip caching their stroke details.
            for (SimpleStuAnswersBean stuAnswersBean : addRemarkStuAnswers2List) {
                insertSingleStudentAnswer(false, taskId, id, stuAnswersBean);
            }
            // Starts the downloads that insertAnswerUrlBean queued between the init() call above
            // and here.
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
        }
        //按默认排行、点赞排行插入备注页已选中的同学的id
        if (studentClassRoom_model_config == 0) {
            // Config 0 selects the remark default list; every other value, not only 1, writes the
            // remark like list.
            localAnswersSheetBean.setRemarkDefaultRankList(curRemarkCorrectingIdList);
        } else {
            localAnswersSheetBean.setRemarkLikeRankList(curRemarkCorrectingIdList);
        }
        //更新数据库
        mAnswerSheetBeanDao.update(localAnswersSheetBean);
    }

    /**
     * 更新老师答案的笔迹文件
     *
     * @param taskId
     */
    public void updateTeacherAnswer(String taskId, ChannelTeacherAnswerBean teacherAnswerBean) {
        // Nothing happens when the sheet is not cached, because the teacher answer key comes from
        // the sheet.
        ShortAnswerSheetBean localAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswerSheetBean != null) {
            //更新老师答案(宽高)
            SimpleTeaAnswerBean teacherAnswerBeanEntity = new SimpleTeaAnswerBean();
            teacherAnswerBeanEntity.setBoardWidth(teacherAnswerBean.getBoardWidth());
            teacherAnswerBeanEntity.setBoardHeight(teacherAnswerBean.getBoardHeight());
            //老师答案的笔迹
            teacherAnswerBeanEntity.setImageUrl(teacherAnswerBean.getImageParams());
            teacherAnswerBeanEntity.setTeaKeyBoardContent(teacherAnswerBean.getKeyBoardParams());
            teacherAnswerBeanEntity.setTeaHandWritingStokes(teacherAnswerBean.getHandWritingParams());
            //插入
            insertTeacherAnswer(localAnswerSheetBean.getTeaAnswerBeanId(), taskId, teacherAnswerBeanEntity);
        }
    }

    /**
     * 插入老师的答案
     *
     * @param teaAnswerBeanId 老师答案插入的id
     * @param taskId          作业id
     * @param teacherAnswer1  老师答案
     */
    private void insertTeacherAnswer(Long teaAnswerBeanId, String taskId, SimpleTeaAnswerBean teacherAnswer1) {
        // A null teacher answer writes nothing and starts no download.
        if (teacherAnswer1 == null) {
            return;
        }
        // Stamps the task id on the incoming bean before it is inserted or passed to the download
        // manager.
        teacherAnswer1.setTaskId(taskId);

        HLog.d(TAG, "insertTeacherAnswer: 插入老师的答案");
        //老师答案id与备注id对应同一个值，所以老师答案的id也是备注模块的id
        SimpleTeaAnswerBean teacherAnswerLocal = queryTeacherAnswerBean(teaAnswerBeanId);
        // On first arrival the row is inserted with teaAnswerBeanId as its primary key, and the
        // manager gets true with the same bean as both its cached and new value.
        if (teacherAnswerLocal == null) {
            teacherAnswer1.setId(teaAnswerBeanId);//本条老师答案对应的id为teaAnswerBeanId,便于映射到备注页
            mTeaAnswerBeanDao.insert(teacherAnswer1);
            //开启下载老师答案的笔迹的服务
            DownloadTeacherAnswerManager.getInstance().init(true, teacherAnswer1, teacherAnswer1, new DownloadTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean teacherAnswerBean) {
                    //更新名称和下载本地文件的路径
                    HLog.d(TAG, "insert 下载成功: " + System.currentTimeMillis());
                    // Persists the bean the manager reports, then broadcasts the teacher-answer
                    // event so listeners can reload it.
                    mTeaAnswerBeanDao.update(teacherAnswerBean);
                    ContextMessage.sendMsg("action_stu_download_teacher_answer", "");
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean teacherAnswerBean, String errorInfo) {
                    // On failure the reported bean is still persisted, but no broadcast is sent.
                    mTeaAnswerBeanDao.update(teacherAnswerBean);
                }
            });
        } else {
            // For a cached row the manager gets false, the cached row and the incoming bean; the
            // callbacks persist its result the same way, and the incoming bean is not inserted
            // here.
            DownloadTeacherAnswerManager.getInstance().init(false, teacherAnswerLocal, teacherAnswer1, new DownloadTeacherAnswerManager.IRestoreTeacherAnswerObserver() {
                @Override
                public void onDownloadSuccess(SimpleTeaAnswerBean teacherAnswerBean) {
                    HLog.d(TAG, "update 下载成功: " + System.currentTimeMillis());
                    mTeaAnswerBeanDao.update(teacherAnswerBean);
                    ContextMessage.sendMsg("action_stu_download_teacher_answer", "");
                }

                @Override
                public void onDownloadFailed(SimpleTeaAnswerBean teacherAnswerBean, String errorInfo) {
                    mTeaAnswerBeanDao.update(teacherAnswerBean);
                }
            });
        }
    }


    /**
     * 根据taskId来查询对应的作答
     *
     * @param taskId
     * @return
     */
    public ShortAnswerSheetBean queryAnswersSheetBean(String taskId) {
        // An empty or null taskId shows a short toast and returns null; callers treat null as not
        // cached.
        if (TextUtils.isEmpty(taskId)) {
            ToastUtils.showShort("taskId为空");
            return null;
        }
        // 不清除，有可能查到之前的
        mDaoSession.clear();
        // greenDAO's unique() returns null when nothing matches and throws when several rows share
        // the taskId, so the table is expected to hold one sheet per task.
        return mAnswerSheetBeanDao.queryBuilder().where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId)).unique();
    }

    /**
     * 查询是否展示总评
     *
     * @param taskId
     */
    public boolean isFinalCommentOpen(String taskId) {
        // An empty taskId returns false without the toast that queryAnswersSheetBean shows.
        if (TextUtils.isEmpty(taskId)) return false;
        // Detaching the cached sheet entities makes the query below read FinalScoreStart from the
        // database instead of from a stale in-memory entity.
        mAnswerSheetBeanDao.detachAll();
        ShortAnswerSheetBean answerSheetBean = mAnswerSheetBeanDao.queryBuilder().where(ShortAnswerSheetBeanDao.Properties.TaskId.eq(taskId)).unique();
        // With no cached sheet, the final comment counts as closed.
        if (answerSheetBean == null) {
            return false;
        } else {
            return answerSheetBean.getFinalScoreStart();
        }
    }

    /**
     * 插入stuAnswerBean答案(非备注页添加)
     *
     * @param taskId
     * @param answerSheetBeanId
     * @param stuAnswerBeanList
     */
    private void insertStuAnswersBean(String taskId, Long answerSheetBeanId, List<SimpleStuAnswersBean> stuAnswerBeanList, SimpleStuAnswersBean mySimpleStuAnswersBean) {
        // 初始化下载笔迹信息加入集合
        DownloadReplyFileManager.getInstance().init();
        // A null classmate list is skipped; my own answer follows with isSingleClick true, so its
        // details are cached even when it has a thumbnail.
        if (stuAnswerBeanList != null) {
            for (SimpleStuAnswersBean stuAnswersBean : stuAnswerBeanList) {
                insertSingleStudentAnswer(false, taskId, answerSheetBeanId, stuAnswersBean);
            }
        }
        //我的答案
        if (mySimpleStuAnswersBean != null) {
            insertSingleStudentAnswer(true, taskId, answerSheetBeanId, mySimpleStuAnswersBean);
        }
        // Starts one download run for every reply file queued during the loops above, rather than
        // one run per student.
        DownloadReplyFileManager.getInstance().startDownloadFileService(taskId);
    }

    /**
     * 插入单个学生的答案
     *
     * @param isSingleClick      单个点击拉取，还是自动拉去缓存
     * @param taskId
     * @param answerSheetBeanId  对应作业的id
     * @param stuAnswersBeanTemp
     */
    private void insertSingleStudentAnswer(boolean isSingleClick, String taskId, Long answerSheetBeanId, SimpleStuAnswersBean stuAnswersBeanTemp) {
        // Student id plus sheet id is the match key; unique() throws if the table holds two rows
        // for that pair.
        int stuId = stuAnswersBeanTemp.getStuId();
        SimpleStuAnswersBean stuAnswersBeanLocal = querySingleStudentAnswersList(answerSheetBeanId, stuId);
        Long id;
        // For a new student the incoming bean is inserted with its sheet foreign key, and its
        // generated id becomes the parent for the answer details.
        if (stuAnswersBeanLocal == null) {
            stuAnswersBeanTemp.setAnswerSheetBeanId(answerSheetBeanId);
            mStuAnswersBeanDao.insert(stuAnswersBeanTemp);
            id = stuAnswersBeanTemp.getId();
        } else {//已经存在了该学生的答案了 - 有一些名称、状态更新一下
            // For an existing student only the status, score, name and thumbnail fields are
            // refreshed; LocalFinalScore and LocalThumbnailPath keep their cached values.
            stuAnswersBeanLocal.setHomeworkId(stuAnswersBeanTemp.getHomeworkId());
            stuAnswersBeanLocal.setClassName(stuAnswersBeanTemp.getClassName());
            stuAnswersBeanLocal.setStuName(stuAnswersBeanTemp.getStuName());
            stuAnswersBeanLocal.setCostTime(stuAnswersBeanTemp.getCostTime());
            stuAnswersBeanLocal.setIsCorrected(stuAnswersBeanTemp.getIsCorrected());
            stuAnswersBeanLocal.setUpdateOn(stuAnswersBeanTemp.getUpdateOn());
            stuAnswersBeanLocal.setIsCollected(stuAnswersBeanTemp.getIsCollected());
            stuAnswersBeanLocal.setSelfComment(stuAnswersBeanTemp.getSelfComment());
            stuAnswersBeanLocal.setSingleModify(stuAnswersBeanTemp.getSingleModify());
            stuAnswersBeanLocal.setModifyStart(stuAnswersBeanTemp.getModifyStart());
            stuAnswersBeanLocal.setIsModified(stuAnswersBeanTemp.getIsModified());
            stuAnswersBeanLocal.setIsTag(stuAnswersBeanTemp.getIsTag());
            stuAnswersBeanLocal.setIsCorrecting(stuAnswersBeanTemp.getIsCorrecting());
            stuAnswersBeanLocal.setIsLike(stuAnswersBeanTemp.getIsLike());
            stuAnswersBeanLocal.setLikeCount(stuAnswersBeanTemp.getLikeCount());
            stuAnswersBeanLocal.setWriteType(stuAnswersBeanTemp.getWriteType());
            stuAnswersBeanLocal.setFinalScore(stuAnswersBeanTemp.getFinalScore());

            //批改缩略图的网络图片
            String onlineThumbnailUrl = stuAnswersBeanTemp.getThumbnailUrl();
            stuAnswersBeanLocal.setThumbnailUrl(onlineThumbnailUrl);

            //更新
            mStuAnswersBeanDao.update(stuAnswersBeanLocal);
            // The cached row's id, so the answer details attach to the same parent as before.
            id = stuAnswersBeanLocal.getId();
        }

        // 已经有缩略图了，http缓存起来直接显示，不缓存笔迹
        if (!isSingleClick && !TextUtils.isEmpty(stuAnswersBeanTemp.getThumbnailUrl())) {
            // Bulk refreshes with a thumbnail URL stop here, while single clicks always cache
            // details, so a student skipped in bulk gets details once clicked.
            LLog.d(TAG, "insertSingleStudentAnswer: 有学生" + stuId + "的缩略图，不需要去缓存答案详情了");
        } else {
            // 插入单个学生答案
            insertAnswerInfoBean(taskId, id, stuId, stuAnswersBeanTemp.getAnswers2());
            HLog.d(TAG, "insertSingleStudentAnswer: 没有学生" + stuId + "的缩略图，去缓存答案详情吧");
        }
    }

    /**
     * 查询对应老师答案的备注页id
     *
     * @param teaAnswerBeanId
     * @return
     */
    private SimpleTeaAnswerBean queryTeacherAnswerBean(Long teaAnswerBeanId) {
        mTeaAnswerBeanDao.detachAll();//加这个会刷新数据库中的数据，保证数据库中数据的更新
        // The key is the sheet's teaAnswerBeanId, matched against the teacher row's primary key,
        // not a sheet id.
        return mTeaAnswerBeanDao.queryBuilder().where(SimpleTeaAnswerBeanDao.Properties.Id.eq(teaAnswerBeanId)).unique();
    }


    /**
     * 根据作业id和学生id查询作答
     *
     * @param answerSheetBeanId
     * @param stuId
     * @return
     */
    private SimpleStuAnswersBean querySingleStudentAnswersList(Long answerSheetBeanId, int stuId) {
        //查询前先清除缓存
        mDaoSession.clear();
        // Queries by sheet id and student id; the session clear above makes this a fresh database
        // read.
        return mStuAnswersBeanDao.queryBuilder()
                .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId)
                        , SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId)).unique();
    }

    /**
     * Overload that first resolves the sheet by taskId; it returns null when the sheet is not
     * cached or when the student has no row.
     */
    private SimpleStuAnswersBean querySingleStudentAnswersList(String taskId, int stuId) {
        //查询前先清除缓存
        mDaoSession.clear();
        // queryAnswersSheetBean also clears the session and shows a toast for an empty taskId.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            return mStuAnswersBeanDao.queryBuilder()
                    .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(localAnswersSheetBean.getId())
                            , SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId)).unique();
        }
        return null;
    }


    /**
     * 插入答案信息实体
     *
     * @param stuAnswersBeanId
     * @param answerInfoBeans
     */
    private void insertAnswerInfoBean(String taskId, Long stuAnswersBeanId, int stuId, List<SimpleAnswerInfoBean> answerInfoBeans) {
        // A null detail list writes nothing and queues no download.
        if (answerInfoBeans == null) {
            return;
        }
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeans) {
            // Details are matched by parent id and by UrlIndex equal to the incoming index, so a
            // later refresh of the same question index updates the row instead of adding a second
            // one.
            SimpleAnswerInfoBean answerInfoBeanLocal = mAnswerInfoBeanDao.queryBuilder()
                    .where(SimpleAnswerInfoBeanDao.Properties.StuAnswersBeanId.eq(stuAnswersBeanId)
                            , SimpleAnswerInfoBeanDao.Properties.UrlIndex.eq(answerInfoBean.getIndex())).unique();
            Long id;
            if (answerInfoBeanLocal == null) {
                // A new row takes the parent key, and its index is copied into UrlIndex because
                // every lookup goes by UrlIndex.
                answerInfoBean.setStuAnswersBeanId(stuAnswersBeanId);
                // 将此插入数据库答案详情
                answerInfoBean.setUrlIndex(answerInfoBean.getIndex());
                mAnswerInfoBeanDao.insert(answerInfoBean);
                id = answerInfoBean.getId();
            } else {
                // An update copies only the index and WkJson; other fields of the cached detail
                // stay as they were.
                answerInfoBeanLocal.setUrlIndex(answerInfoBean.getIndex());
                answerInfoBeanLocal.setWkJson(answerInfoBean.getWkJson());
                mAnswerInfoBeanDao.update(answerInfoBeanLocal);
                id = answerInfoBeanLocal.getId();
            }
            // Stroke rows are processed with the resolved detail id and the question index, which
            // insertAnswerUrlBean passes on to the download queue.
            insertAnswerUrlBean(taskId, id, stuId, answerInfoBean.getIndex(), answerInfoBean.getAnswers2());
        }
    }

    /**
     * 插入联网的笔迹
     *
     * @param id               作业id
     * @param simpleTempAnswer 数据缓存实体
     */
    private void insertMyOnlineTempAnswer(Long id, SimpleTempAnswerBean simpleTempAnswer) {
        SimpleTempAnswerBean simpleTempAnswerLocal; //存在本地的缓存

        // IsOnLine 0 marks the copy received from the server and 1 marks the copy kept on the
        // device; this method touches only the 0 row.
        if (simpleTempAnswer != null) {
            //查询本地的缓存
            simpleTempAnswerLocal = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(id)
                            , SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(0)).unique();

            //没有则缓存此网络答案
            if (simpleTempAnswerLocal == null) {
                // The first server copy inserts the incoming bean itself as the 0 row under this
                // sheet.
                simpleTempAnswer.setIsOnLine(0);
                simpleTempAnswer.setAnswerSheetBeanId(id);
                mTempAnswerBeanDao.insert(simpleTempAnswer);
            } else { // 有本地联网缓存，更新即可--> 保证最新
                // Later server copies overwrite the four content fields of that row.
                simpleTempAnswerLocal.setAddImageUrl(simpleTempAnswer.getAddImageUrl());
                simpleTempAnswerLocal.setKeyboardData(simpleTempAnswer.getKeyboardData());
                simpleTempAnswerLocal.setHandWritingMap(simpleTempAnswer.getHandWritingMap());
                simpleTempAnswerLocal.setHandWritingPages(simpleTempAnswer.getHandWritingPages());
                mTempAnswerBeanDao.update(simpleTempAnswerLocal);
            }
        }
    }

    /**
     * 本地的临时答案
     *
     * @param id               作业id
     * @param simpleTempAnswer 数据缓存实体
     */
    private void insertMyLocalTempAnswer(String taskId, Long id, SimpleTempAnswerBean simpleTempAnswer) {
        // Looks up the device copy (IsOnLine 1) for this sheet; the server copy serves only as the
        // source of download addresses.
        SimpleTempAnswerBean simpleTempAnswerLocal = mTempAnswerBeanDao.queryBuilder()
                .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(id)
                        , SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1)).unique();

        // With no device copy yet, one is inserted holding only the add-image URL, and the service
        // is asked for the server's handwriting and keyboard files, with null as the local
        // handwriting map.
        if (simpleTempAnswerLocal == null) {
            SimpleTempAnswerBean insertTempAnswer = new SimpleTempAnswerBean();
            insertTempAnswer.setAnswerSheetBeanId(id);
            insertTempAnswer.setIsOnLine(1);
            //缓存加号图片的网络地址,笔迹等，进入需要进一步去判断本地的保存文件是否存在，否则才去下载
            insertTempAnswer.setAddImageUrl(simpleTempAnswer.getAddImageUrl());
            mTempAnswerBeanDao.insert(insertTempAnswer);
            DownloadTempFileService.startDownloadAction(taskId, null, simpleTempAnswer.getHandWritingMap(), simpleTempAnswer.getKeyboardData());
        } else { // 更新情况
            //笔迹 + 键盘，检查网络地址是否存在，不存在就缓存，已经缓存直接获取本地--> 核心：本地查看是否有这个笔迹的缓存
            String localKeyboardData = simpleTempAnswerLocal.getKeyboardData();
            // When the local keyboard data is empty, downloads start with the local and server
            // handwriting maps and the server keyboard data unchanged.
            if (TextUtil.isEmpty(localKeyboardData)) { // 只有笔迹模式会存在的情况  需要下载
                DownloadTempFileService.startDownloadAction(taskId, simpleTempAnswerLocal.getHandWritingMap(), simpleTempAnswer.getHandWritingMap(), simpleTempAnswer.getKeyboardData());
            } else {
                //不存在的话，是一个网络链接还是一个本地路径（键盘|笔迹），是网络路径且本地路径不存在就下载
                if (!FileUtil.isFileExist(localKeyboardData)) { // 本地文件不存在的-->  需要进一步判断是否有缓存的键盘文件存在
                    // Local keyboard data that is not an existing file path is read as JSON
                    // describing a saved keyboard file and its bounds.
                    StudentTempKeyboardBean studentTempKeyboardBean = GsonUtil.fromJson(StudentTempKeyboardBean.class, localKeyboardData);
                    // Stays empty unless the saved keyboard file has to be fetched again.
                    String tempKeyboardFileMap = "";
                    if (studentTempKeyboardBean == null || !FileUtil.isFileExist(studentTempKeyboardBean.getTempKeyboardPath())) { //#1 对象null | 3#本地文件不存在
                        tempKeyboardFileMap = simpleTempAnswer.getKeyboardData();
                    } // #2 本地文件存在的 --> 不需要下载
                    // Handwriting maps are still passed when the keyboard file exists; when the
                    // local keyboard data is itself an existing file, no download is started at
                    // all.
                    DownloadTempFileService.startDownloadAction(taskId, simpleTempAnswerLocal.getHandWritingMap(), simpleTempAnswer.getHandWritingMap(), tempKeyboardFileMap);
                }
            }
        }
    }

    /**
     * 插入答案通道
     *
     * @param simpleAnswerInfoBeanId 对应答案详情id
     * @param answers1               作答通道
     * @param index
     */
    private void insertAnswerUrlBean(String taskId, Long simpleAnswerInfoBeanId, int stuId, int index, List<SimpleAnswerUrlBean> answers1) {
        // A null stroke list writes nothing.
        if (answers1 == null) {
            return;
        }
        for (SimpleAnswerUrlBean answerUrlBean : answers1) {
            // Stroke rows are matched by detail id and time stamp; the time stamp is the marker
            // each uploaded reply carries.
            SimpleAnswerUrlBean answerUrlBeanLocal = mAnswerUrlBeanDao.queryBuilder()
                    .where(SimpleAnswerUrlBeanDao.Properties.AnswerInfoBeanId.eq(simpleAnswerInfoBeanId)
                            , SimpleAnswerUrlBeanDao.Properties.Time.eq(answerUrlBean.getTime())).unique();
            String reply = answerUrlBean.getReply();
            //插入数据库由答案对应的url地址
            if (answerUrlBeanLocal == null) {
                answerUrlBean.setAnswerInfoBeanId(simpleAnswerInfoBeanId);
                // A new row with an online reply is inserted and its URL queued under task,
                // student, index and time; a reply that is not an online URL is stored as given
                // and nothing is downloaded.
                if (SimpleCommonUtils.isOnlineUrl(reply)) {
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                    DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false, taskId, stuId, index, answerUrlBean.getTime(), reply);
                } else {
                    answerUrlBean.setReply(reply);
                    mAnswerUrlBeanDao.insert(answerUrlBean);
                }
            } else {
                // For an existing row, answer, text answer and time are refreshed, and Reply keeps
                // its stored value for the comparison below.
                answerUrlBeanLocal.setAnswer(answerUrlBean.getAnswer());
                answerUrlBeanLocal.setTextAnswer(answerUrlBean.getTextAnswer());
                answerUrlBeanLocal.setTime(answerUrlBean.getTime());
                // #1 检查是否转成了本地文件笔迹 #2 网络文件无修改 --> 从downloadReply中读取

                String downloadReply = answerUrlBeanLocal.getDownloadReply();

                // Cases: same online URL and downloaded file present takes the first branch; same
                // URL but file gone, or a changed online URL, takes the else branch and queues a
                // download; a changed non-online reply is saved and nothing is queued.
                boolean isReplyNetAddress = SimpleCommonUtils.isOnlineUrl(reply);
                // Compares the incoming reply with the stored one; either may be null.
                if (TextUtils.equals(reply, answerUrlBeanLocal.getReply()) //更新网络地址未改变
                        && (!isReplyNetAddress || FileUtil.isFileExist(downloadReply)) //网络地址无改变还存在文件的-》无需下载
                ) {
                    mAnswerUrlBeanDao.update(answerUrlBeanLocal);
                    //有历史缓存的笔迹也要批改
                    String localReply = answerUrlBeanLocal.getLocalReply();
                    if (isReplyNetAddress && !TextUtils.isEmpty(reply) && !FileUtil.isFileExist(localReply)) {
                        DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false, taskId, stuId, index, answerUrlBean.getTime(), reply);
                    }
                } else {
                    // The row is saved before the download is queued, so the time stamp the queue
                    // refers to is already stored.
                    mAnswerUrlBeanDao.update(answerUrlBeanLocal);
                    if (isReplyNetAddress) {
                        DownloadReplyFileManager.getInstance().addReplyDownloadFileList(false, taskId, stuId, index, answerUrlBean.getTime(), reply);
                    }
                }
            }
        }
    }

    /**
     * 提交之前先临时缓存学生的总评和笔迹在本地
     *
     * @param taskId        对应的作业id
     * @param stuId         学生id
     * @param localPicUrl   本地批改的缩略图地址
     * @param finalScore    总评
     * @param indexesBeans1 笔迹文件
     */
    public void updateLocalAnswerReply(String taskId, int stuId,
                                       String localPicUrl, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans1) {
        // Resolves the student answer through the sheet; nothing is saved if either one is
        // missing.
        SimpleStuAnswersBean stuAnswersBean = querySingleStudentAnswersList(taskId, stuId);
        if (stuAnswersBean != null) {

            // #1 总评：本地保存一份，提交成功后就更新到在线的总评
            stuAnswersBean.setLocalFinalScore(finalScore);

            // #2 本地的缩略图
            stuAnswersBean.setLocalThumbnailPath(localPicUrl);

            //缓存本地笔迹,关联到时间戳上面就可以了
            List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBean.getAnswers();
            // Example: a submitted index 2 with time T finds the cached detail with UrlIndex 2,
            // then its stroke row with time T, which gets the submitted reply as LocalReply;
            // entries that match nothing write nothing.
            if (indexesBeans1 != null) {
                //提交的内容 - 外层循环
                for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean1 : indexesBeans1) {
                    int index1 = indexesBean1.getIndex();

                    //缓存里的内容 - 内层循环
                    for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeanList) {
                        if (answerInfoBean.getUrlIndex() == index1) {
                            List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = indexesBean1.getTimes();
                            if (timesBeanList != null) {
                                for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timesBeanList) {
                                    List<SimpleAnswerUrlBean> answerUrlBeanList = answerInfoBean.getAnswers();
                                    if (answerUrlBeanList != null) {
                                        for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeanList) {
                                            if (answerUrlBean.getTime() == timesBean.getTime()) {
                                                answerUrlBean.setLocalReply(timesBean.getReply());

                                                // 这里提交成功，没有得到云端响应再进行笔迹的回显用的
                                                HLog.d(TAG, "缓存学生批改笔迹");
                                                // Each match is saved at once, while the student row
                                                // is saved once after the loops.
                                                mAnswerUrlBeanDao.update(answerUrlBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // The local score and thumbnail path are saved even if no reply matched.
            mStuAnswersBeanDao.update(stuAnswersBean);
        }
    }

    /**
     * 本地不断插入的临时答案
     */
    public void insertMyLocalTempAnswer(String taskId, SimpleTempAnswerBean tempAnswerBean) {
        // Upsert of the device copy; nothing happens for an uncached sheet.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            Long id = localAnswersSheetBean.getId();
            SimpleTempAnswerBean simpleTempAnswerLocal = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(id)
                            , SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1)).unique();
            // The first save inserts the caller's bean itself as the IsOnLine 1 row.
            if (simpleTempAnswerLocal == null) {
                tempAnswerBean.setAnswerSheetBeanId(id);
                tempAnswerBean.setIsOnLine(1); // 表明是本地版
                mTempAnswerBeanDao.insert(tempAnswerBean);
            } else { // 直接更新覆盖
                // Later saves overwrite the four content fields in that row and keep its id.
                simpleTempAnswerLocal.setAddImageUrl(tempAnswerBean.getAddImageUrl());
                simpleTempAnswerLocal.setKeyboardData(tempAnswerBean.getKeyboardData());
                simpleTempAnswerLocal.setHandWritingMap(tempAnswerBean.getHandWritingMap());
                simpleTempAnswerLocal.setHandWritingPages(tempAnswerBean.getHandWritingPages());
                mTempAnswerBeanDao.update(simpleTempAnswerLocal);

                String logTag = TAG;
                HLog.d(logTag, "insertMyLocalTempAnswer: getHandWritingMap=" + tempAnswerBean.getHandWritingMap());
                HLog.d(logTag, "insertMyLocalTempAnswer: getKeyboardData=" + tempAnswerBean.getKeyboardData());
                HLog.d(logTag, "insertMyLocalTempAnswer: getAddImageUrl=" + tempAnswerBean.getAddImageUrl());
            }
        }
    }

    /**
     * 清除临时的答案
     */
    public void clearTempAnswer(String taskId) {
        HLog.d(TAG, "上交作业成功,clearTempAnswer: 清除临时笔迹 taskId=" + taskId);
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            // Deletes every temporary row reached through the sheet's relation, then updates the
            // sheet; with no relation list, nothing is deleted.
            List<SimpleTempAnswerBean> tempAnswers = localAnswersSheetBean.getTempAnswers();
            if (tempAnswers != null) {
                for (SimpleTempAnswerBean tempAnswerBean : tempAnswers) {
                    //学生主动上交作业后的操作，该作业对应的答案中就会有临时数据
                    mTempAnswerBeanDao.delete(tempAnswerBean);
                }
                mAnswerSheetBeanDao.update(localAnswersSheetBean);
            }
        }
    }

    /**
     * 根据taskId查询自己的答案
     *
     * @param taskId
     * @return
     */
    public SimpleStuAnswersBean queryMyAnswer(String taskId) {
        // The current student's id comes from the classroom config, so this is
        // querySingleStuAnswer for that id.
        int myId = StudentClassRoomConfig.getInstance().getStudentId();
        return querySingleStuAnswer(taskId, myId);
    }

    /**
     * 根据taskId和学生id查询答案
     *
     * @param taskId
     * @return
     */
    public SimpleStuAnswersBean querySingleStuAnswer(String taskId, int stuId) {
        // Same lookup as the private taskId overload: null when the sheet or the student row is
        // missing.
        mDaoSession.clear();
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            Long id = localAnswersSheetBean.getId();
            return mStuAnswersBeanDao.queryBuilder()
                    .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(id), SimpleStuAnswersBeanDao.Properties.StuId.eq(stuId)).unique();
        }
        return null;
    }

    /**
     * 查询老师的答案
     *
     * @return
     */
    public SimpleTeaAnswerBean queryTeacherAnswer(String taskId) {
        // The teacher answer is reached through the sheet's teaAnswerBeanId; the result is null
        // when the sheet is not cached.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            return queryTeacherAnswerBean(localAnswersSheetBean.getTeaAnswerBeanId());
        }
        return null;
    }

    /**
     * 插入单个学生的答案
     *
     * @param taskId
     */
    public void insertSingleStudentAnswer(String taskId, SimpleStuAnswersBean stuAnswersBean) {
        // Single-student refresh: the queue is opened, the answer is cached as a click so its
        // details are stored even with a thumbnail, and downloads start for that student only.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            // 初始化下载笔迹信息加入集合
            DownloadReplyFileManager.getInstance().init();
            //插入新的学生信息
            Long answerSheetBeanId = localAnswersSheetBean.getId();
            insertSingleStudentAnswer(true, taskId, answerSheetBeanId, stuAnswersBean);
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId, stuAnswersBean.getStuId());
        }
    }

    /**
     * 开始批改：更新数据库修改标识(单个学生的作业，或全部)
     *
     * @param taskId
     */
    public void startModifyAnswerState(String taskId, int stuId, boolean isSingleModify) {
        // Single mode sets SingleModify to 1 on one student; otherwise the sheet's ModifyCount
        // rises by one per call, so 2 becomes 3.
        if (isSingleModify) {
            SimpleStuAnswersBean stuAnswersBeanTemp = querySingleStuAnswer(taskId, stuId);
            if (stuAnswersBeanTemp != null) {
                stuAnswersBeanTemp.setSingleModify(1);
                mStuAnswersBeanDao.update(stuAnswersBeanTemp);
            }
        } else {
            ShortAnswerSheetBean mShortAnswerSheetBean = queryAnswersSheetBean(taskId);
            if (mShortAnswerSheetBean != null) {
                mShortAnswerSheetBean.setModifyCount(mShortAnswerSheetBean.getModifyCount() + 1);
                mAnswerSheetBeanDao.update(mShortAnswerSheetBean);
            }
        }
    }

    /**
     * 更新单个学生的答案(只对数据缓存更新,但备注页添加同学作答的答案，使用下面的方法)
     *
     * @param stuAnswersBean
     */
    public void updateSingleStudentAnswer(SimpleStuAnswersBean stuAnswersBean) {
        // Writes the given entity as it is, with no downloads; greenDAO updates by primary key, so
        // the bean must come from an earlier query or insert.
        mStuAnswersBeanDao.update(stuAnswersBean);
    }

    /**
     * 更新单个学生的答案(一般是备注模块选中后，才会走该接口)
     *
     * @param taskId
     * @param answersInfoBean
     */
    public void updateSingleStudentAnswer(String taskId, SimpleStuAnswersBean answersInfoBean) {
        // Same path as insertSingleStudentAnswer(String, ...): click mode, then downloads for this
        // student only, and nothing for an uncached sheet.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            DownloadReplyFileManager.getInstance().init();
            Long answerSheetBeanId = localAnswersSheetBean.getId();
            insertSingleStudentAnswer(true, taskId, answerSheetBeanId, answersInfoBean);
            DownloadReplyFileManager.getInstance().startDownloadFileService(taskId, answersInfoBean.getStuId());
        }
    }

    /**
     * 开启/关闭总评
     *
     * @param taskId  作业id
     * @param isOpen  是否开启
     */
    public void openOrCloseFinalScore(String taskId, boolean isOpen) {
        ShortAnswerSheetBean answerSheetBean = queryAnswersSheetBean(taskId);
        if (answerSheetBean != null) {
            answerSheetBean.setFinalScoreStart(isOpen);
            // 做一些容错处理，关闭总评所有的总评置零
            if (!isOpen) {
                // Closing zeroes FinalScore and LocalFinalScore on every cached student answer of
                // the sheet; opening changes only the flag.
                List<SimpleStuAnswersBean> stuAnswersBeanList = answerSheetBean.getStuAnswers();
                if (stuAnswersBeanList != null) {
                    for (SimpleStuAnswersBean stuAnswersBean : stuAnswersBeanList) {
                        stuAnswersBean.setFinalScore(0);//总评
                        stuAnswersBean.setLocalFinalScore(0);//本地提交后保存的总评
                        mStuAnswersBeanDao.update(stuAnswersBean);
                    }
                }
            }
            mAnswerSheetBeanDao.update(answerSheetBean);
        }
    }

    /**
     * 从数据库中拿出已经批改了的作答
     * //isTag模拟double:(-1)代表“未批改”，(0==)代表“已批改未打标”，(0<)代表打标个数
     *
     * @return
     */
    public List<SimpleStuAnswersBean> queryRemarkListData(String taskId, boolean isLikeSort) {
        // Returns null for an uncached sheet, and otherwise only students with IsTag above 0,
        // meaning at least one tag per the note above.
        ShortAnswerSheetBean localAnswersSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswersSheetBean != null) {
            //点赞排行模式下按点赞数排列
            if (isLikeSort) {
                // Like sorting orders by LikeCount descending; the default branch adds no ordering
                // clause.
                return mStuAnswersBeanDao.queryBuilder()
                        .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(localAnswersSheetBean.getId())
                                , SimpleStuAnswersBeanDao.Properties.IsTag.gt(0))
                        .orderDesc(SimpleStuAnswersBeanDao.Properties.LikeCount)
                        .build().list();
            } else {
                return mStuAnswersBeanDao.queryBuilder()
                        .where(SimpleStuAnswersBeanDao.Properties.AnswerSheetBeanId.eq(localAnswersSheetBean.getId())
                                , SimpleStuAnswersBeanDao.Properties.IsTag.gt(0))
                        .build().list();
            }
        }
        return null;
    }

    /**
     * 得到单个学生的答案中的replay最新的图片
     *
     * @param taskId
     * @param strokesFileBean
     */
    public void querySingleStudentAnswerReplies(String taskId, int stuId, SendReplyInfoBean strokesFileBean) {
        // Clears the session so the answer and stroke lists load fresh from the database.
        mDaoSession.clear();

        //单个学生的
        List<SimpleAnswerInfoBean> answers = querySingleStuAnswer(taskId, stuId).getAnswers();
        List<SendReplyStrokesFileBean> simpleStrokesFileBeanList = null;
        if (answers != null) {
            for (SimpleAnswerInfoBean answerInfoBean : answers) {
                if (answerInfoBean == null) continue;
                List<SimpleAnswerUrlBean> answers2List = answerInfoBean.getAnswers();
                // Only the last stroke row of each detail is reported, with its LocalReply as the
                // file, together with student, UrlIndex and time.
                if (answers2List != null && answers2List.size() > 0) {
                    //求出replay最新的一条
                    SimpleAnswerUrlBean lastAnswer2 = answers2List.get(answers2List.size() - 1);
                    // 这里替换掉本地的地址返回给云端老师
                    String localReply = lastAnswer2.getLocalReply();
                    long time = lastAnswer2.getTime();
                    // The list is created lazily, so it stays null, and null is set on the bean,
                    // when no detail has stroke rows.
                    if (simpleStrokesFileBeanList == null) {
                        simpleStrokesFileBeanList = new ArrayList<>();
                    }
                    HLog.d(TAG, "addReplyIndexesBeanList: localReply=" + localReply);
                    simpleStrokesFileBeanList.add(new SendReplyStrokesFileBean(stuId, answerInfoBean.getUrlIndex(), time, localReply));
                }
            }
            // Set only when the student has a detail list; otherwise the bean passed in is left as
            // it was.
            strokesFileBean.setStrokesFileBeanList(simpleStrokesFileBeanList);
        }
    }

    /**
     * 在线批改笔迹回显，
     *
     * @param taskId
     */
    public void updateOnlineAnswerReply(String taskId, TeacherReplyReqBean.ReplyListBean replyListBean) {
        // Runs after the server accepted a correction: the local values saved by
        // updateLocalAnswerReply become the online values.
        SimpleStuAnswersBean stuAnswersBeanLocal = querySingleStudentAnswersList(taskId, replyListBean.getStuId());
        if (stuAnswersBeanLocal == null) return;

        // #1 更新在线总评
        stuAnswersBeanLocal.setFinalScore(stuAnswersBeanLocal.getLocalFinalScore());

        // #2 更新在线的缩略图批改和在线文件
        stuAnswersBeanLocal.setThumbnailUrl(replyListBean.getThumbnailUrl());

        // #3 删除本地的缩略图
        boolean deleteFile = FileUtil.deleteFile(stuAnswersBeanLocal.getLocalThumbnailPath());
        HLog.d(TAG, "updateOnlineAnswerReply: 批改成功后删除本地的缩略图 b1=" + deleteFile);
        stuAnswersBeanLocal.setLocalThumbnailPath("");

        //#4 更新在线笔迹
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexes = replyListBean.getIndexes();
        if (indexes != null) {
            for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean : indexes) {
                // For each submitted index and time, the detail is found by UrlIndex and then the
                // stroke row by time.
                int indexBeforeDel = indexesBean.getIndex(); //批改所在的index
                List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timeList = indexesBean.getTimes();
                if (timeList != null) {

                    //replay笔迹上传服务器成功后的唯一时间戳（mete标识）
                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean : timeList) {
                        long time = timesBean.getTime();

                        //根据所在的index更新在线reply
                        List<SimpleAnswerInfoBean> answerInfoBeans = stuAnswersBeanLocal.getAnswers();
                        if (answerInfoBeans != null) {
                            for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeans) {
                                if (indexBeforeDel == answerInfoBean.getUrlIndex()) {
                                    List<SimpleAnswerUrlBean> answers12 = answerInfoBean.getAnswers();
                                    if (answers12 != null) {
                                        for (SimpleAnswerUrlBean answerUrlBean : answers12) {
                                            if (answerUrlBean.getTime() == time) {
                                                // LocalReply moves into DownloadReply and Reply
                                                // takes the returned server URL, so a later refresh
                                                // that brings the same URL while the file exists
                                                // queues no download.
                                                answerUrlBean.setDownloadReply(answerUrlBean.getLocalReply()); //此处本地的回显文件已经是本地路径了

                                                //覆盖式更新本地reply，服务器返回的网络笔迹
                                                answerUrlBean.setReply(timesBean.getReply());
                                                mAnswerUrlBeanDao.update(answerUrlBean);
                                                // Stops at the first stroke row with this time.
                                                break;
                                            }
                                        }
                                    }
                                    // After the first detail with this index, no further details
                                    // are searched, even if no stroke row matched.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // #5 更新数据库
        mStuAnswersBeanDao.update(stuAnswersBeanLocal);
    }

    /**
     * 更新下载到本地的笔迹文件
     */
    public void updateDownloadReplyFilePath(List<ReplyFileBean> mReplyFileBeanList) {
        // Each downloaded file is matched by task, student, index and time; entries whose student
        // is not cached are skipped.
        for (ReplyFileBean replyFileBean : mReplyFileBeanList) {
            String taskId = replyFileBean.getTaskId();
            int stuId = replyFileBean.getStuId();
            // The long index is compared against the int UrlIndex after widening.
            long urlIndex = replyFileBean.getIndex();
            //得到拉取reply文件的指定id - 上传笔迹成功后的唯一时间戳
            long time = replyFileBean.getTime();
            String onlineFilePath = replyFileBean.getOnlineReplyFileUrl();
            String fileLocalPath = replyFileBean.getDownloadReplyFilePath(); //下载到本地的地址
            String localReplyFilePath = replyFileBean.getLocalReplyFilePath(); //家长通讯保存的批改笔迹路径

            SimpleStuAnswersBean stuAnswersBean = querySingleStudentAnswersList(taskId, stuId);
            if (stuAnswersBean != null) {
                List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
                for (SimpleAnswerInfoBean simpleAnswerInfoBean : answers) {
                    if (simpleAnswerInfoBean.getUrlIndex() == urlIndex) {
                        List<SimpleAnswerUrlBean> answers2List = simpleAnswerInfoBean.getAnswers();
                        if (answers2List != null) {
                            for (SimpleAnswerUrlBean answerUrlBean : answers2List) {
                                if (answerUrlBean.getTime() == time) {
                                    //本地的文件地址置入
                                    answerUrlBean.setDownloadReply(fileLocalPath);
                                    //家长通讯记录的批改笔迹
                                    answerUrlBean.setLocalReply(localReplyFilePath);
                                    //覆盖http的网络协议地址
                                    answerUrlBean.setReply(onlineFilePath);
                                    // Saves after all three paths are set; the break keeps only
                                    // the first row with this time.
                                    mAnswerUrlBeanDao.update(answerUrlBean);
                                    break;
                                }
                            }
                        }
                        // Stops after the first detail with this index.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 查询备注模块学生答案的下一份数据
     *
     * @param taskId      作业id
     * @param rankingType 默认、点赞的显示
     * @param pageNum     当前页数
     * @return
     */
    public List<SimpleStuAnswersBean> queryNextPageStudentAnswerList(String taskId, int rankingType, int pageNum) {
        String logTag = TAG;
        HLog.d(logTag, "queryNextPageStudentAnswerList: rankingType=" + rankingType + " pageNum=" + pageNum);
        // Returns null when the sheet is not cached or when the selected ranking is null.
        ShortAnswerSheetBean shortAnswerSheetBean = queryAnswersSheetBean(taskId);

        if (shortAnswerSheetBean != null) {
            List<SimpleStuAnswersBean> stuAnswersBeanList1 = new ArrayList<>();
            List<Integer> selectIntegerList;
            /**
             * 1.学生端排行榜使用总排行榜
             * 2. 备注页支持选择排行
             * 3.只有一份缓存,就是最新的
             */
            if (rankingType == 0) {
                // Type 0 selects the total default ranking, 1 the total like ranking, 2 the remark
                // default list, and any other value the remark like list.
                selectIntegerList = shortAnswerSheetBean.getTotalDefaultRankList();
            } else if (rankingType == 1) {
                selectIntegerList = shortAnswerSheetBean.getTotalLikeRankList();
            } else if (rankingType == 2) {
                selectIntegerList = shortAnswerSheetBean.getRemarkDefaultRankList();
            } else {
                selectIntegerList = shortAnswerSheetBean.getRemarkLikeRankList();
            }

            if (selectIntegerList != null) {

                // 每页12条
                int startIndex = 12 * pageNum;
                // Pages hold 12 ids: pageNum 1 covers positions 12 to 23, with endIndex 24
                // exclusive.
                int endIndex = 12 * (pageNum + 1);

                //由于排行榜的更新可能大于当前页数,所以displayOver是列表要显示的下标
                List<Integer> displayOverLikeRankList = null;

                LLog.d(logTag, "queryNextPageStudentAnswerList: startIndex=" + startIndex + " endIndex=" + endIndex);

                int rankListSize = selectIntegerList.size();
                // Example for pageNum 1: size 20 gives subList(12, 20) with 8 ids; size 30 gives
                // subList(12, 24) with 12; size 12 gives an empty view; size 5 matches neither
                // branch and an empty list is returned.
                if (rankListSize >= startIndex && rankListSize <= endIndex) {
                    LLog.d(logTag, "queryNextPageStudentAnswerList: 结束:size=" + rankListSize);
                    // subList is a view over the sheet's list and is read right away below.
                    displayOverLikeRankList = selectIntegerList.subList(startIndex, rankListSize);
                } else if (rankListSize > endIndex) {
                    LLog.d(logTag, "queryNextPageStudentAnswerList: 结束:endIndex=" + endIndex);
                    displayOverLikeRankList = selectIntegerList.subList(startIndex, endIndex);
                }

                LLog.d(logTag, "queryNextPageStudentAnswerList: 增加的数量=" + (displayOverLikeRankList == null ? 0 : displayOverLikeRankList.size()));
                if (displayOverLikeRankList != null) {
                    for (Integer id : displayOverLikeRankList) {
                        // Each id is resolved by its own sheet and student query; ids without a
                        // cached answer are dropped, so a page can hold fewer than 12.
                        SimpleStuAnswersBean stuAnswersBean = querySingleStudentAnswersList(taskId, id);
                        if (stuAnswersBean != null) {
                            stuAnswersBeanList1.add(stuAnswersBean);
                        }
                    }
                }
                return stuAnswersBeanList1;
            }
        }
        return null;
    }

    /**
     * 查询备注模块 - 同学们上次排行榜的记录
     *
     * @param taskId
     * @param rankingType
     * @return
     */
    public ArrayList<Integer> queryStudentAnswerRankList(String taskId, int rankingType) {
        // Every path returns this new list, so callers can change it without touching the cached
        // sheet bean's list.
        ArrayList<Integer> rankList = new ArrayList<>();
        ShortAnswerSheetBean shortAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (shortAnswerSheetBean != null) {
            //0->学生端总排行榜 1->学生端总排行榜（点赞）2->备注页排行榜 3->备注页排行榜（点赞）
            List<Integer> selectRankList;
            if (rankingType == 0) {
                // An unset ranking or a missing sheet gives an empty list.
                selectRankList = shortAnswerSheetBean.getTotalDefaultRankList();
            } else if (rankingType == 1) {
                selectRankList = shortAnswerSheetBean.getTotalLikeRankList();
            } else if (rankingType == 2) {
                selectRankList = shortAnswerSheetBean.getRemarkDefaultRankList();
            } else {
                selectRankList = shortAnswerSheetBean.getRemarkLikeRankList();
            }
            if (selectRankList != null) {
                // A shallow copy of the selected ranking.
                rankList.addAll(selectRankList);
            }
        }
        return rankList;
    }

    /**
     * 更新总答案
     *
     * @param taskId
     * @param studentId
     * @param onlineAnswerSheetBean
     */
    public void updateAnswerSheetBean(String taskId, int studentId, ShortAnswerSheetBean onlineAnswerSheetBean) {
        // Refreshes only the timing, count and switch fields plus SetAnswer; rank lists, student
        // fields and scores stay as cached, and nothing happens when the sheet is not cached.
        ShortAnswerSheetBean localAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswerSheetBean != null) {
            localAnswerSheetBean.setFinalScoreStart(onlineAnswerSheetBean.getFinalScoreStart());
            localAnswerSheetBean.setModifyCount(onlineAnswerSheetBean.getModifyCount());
            localAnswerSheetBean.setModifyStart(onlineAnswerSheetBean.getModifyStart());
            localAnswerSheetBean.setStuSearch(onlineAnswerSheetBean.getStuSearch());
            localAnswerSheetBean.setCostTime(onlineAnswerSheetBean.getCostTime());
            localAnswerSheetBean.setCreateTime(onlineAnswerSheetBean.getCreateTime());
            localAnswerSheetBean.setEndTime(onlineAnswerSheetBean.getEndTime());
            localAnswerSheetBean.setNowTime(onlineAnswerSheetBean.getNowTime());
            localAnswerSheetBean.setTime(onlineAnswerSheetBean.getTime());
            localAnswerSheetBean.setTotalCount(onlineAnswerSheetBean.getTotalCount());
            localAnswerSheetBean.setSetAnswer(onlineAnswerSheetBean.getSetAnswer());
            //缓存在线答案
            mAnswerSheetBeanDao.update(localAnswerSheetBean);
            //插入本地的临时答案，并且判断是否已经缓存
            if (studentId == StudentClassRoomConfig.getInstance().getStudentId()) {
                Long answerSheetBeanId = localAnswerSheetBean.getId();
                SimpleTempAnswerBean tempAnswerExisting = onlineAnswerSheetBean.getTempAnswer();
                if (tempAnswerExisting != null) {
                    //缓存我答案的临时数据
                    insertMyOnlineTempAnswer(answerSheetBeanId, tempAnswerExisting);
                    //加载本地的临时笔迹
                    insertMyLocalTempAnswer(taskId, answerSheetBeanId, tempAnswerExisting);
                }
            }
            // The teacher answer is upserted on every call with a cached sheet, whatever the
            // student id.
            insertTeacherAnswer(localAnswerSheetBean.getTeaAnswerBeanId(), taskId, onlineAnswerSheetBean.getTeacherAnswer2());
        }
    }

    /**
     * 下载完成后，触发直接最新的答案缓存
     *
     * @param taskId
     * @param simpleDownloadTempFileBeanList
     */
    public void updateDownloadTempStrokes(String taskId, ArrayList<SimpleDownloadTempFileBean> simpleDownloadTempFileBeanList) {
        // Works on the device copy (IsOnLine 1); without it nothing is written and no event is
        // sent.
        SimpleTempAnswerBean myTempAnswerBean = queryMyLocalTempAnswer(taskId);
        if (myTempAnswerBean != null) {
            Map<Integer, String> handWritingMap = myTempAnswerBean.getHandWritingMap();
            // A missing map is replaced with an empty one so downloaded pages can be added.
            if (handWritingMap == null) handWritingMap = new HashMap<>();
            for (SimpleDownloadTempFileBean simpleDownloadTempFileBean : simpleDownloadTempFileBeanList) {
                int fileType = simpleDownloadTempFileBean.getFileType();
                String localPath = simpleDownloadTempFileBean.getLocalPath();
                // Entries whose file does not exist on disk are skipped.
                if(FileUtil.isFileExist(localPath)) {
                    // Type 0 is a handwriting page stored by its index, for example index 3 mapped
                    // to its path; any other type is the keyboard file, saved as JSON with its
                    // path and bounds, and the last such entry wins.
                    if (fileType == 0) {
                        HLog.d(TAG, "updateDownloadTempStrokes: 临时手写笔迹 index=" + simpleDownloadTempFileBean.getIndex() + " localPath=" + localPath);
                        handWritingMap.put(simpleDownloadTempFileBean.getIndex(), localPath);
                    } else {
                        int left = simpleDownloadTempFileBean.getLeft();
                        int top = simpleDownloadTempFileBean.getTop();
                        int right = simpleDownloadTempFileBean.getRight();
                        int bottom = simpleDownloadTempFileBean.getBottom();
                        StudentTempKeyboardBean studentTempKeyboardBean = new StudentTempKeyboardBean(localPath, left, top, right, bottom);
                        String s = GsonUtil.toJsonStr(studentTempKeyboardBean);
                        myTempAnswerBean.setKeyboardData(s);
                        HLog.d(TAG, "updateDownloadTempStrokes: 临时键盘笔迹 localPath=" + localPath);
                    }
                }
            }
            myTempAnswerBean.setHandWritingMap(handWritingMap);
            mTempAnswerBeanDao.update(myTempAnswerBean);

            // 直接发一个总下载完成的事件
            ContextMessage.sendMsg("action_reply_file_all_download_success", new DownloadReplyFileSuccessBean(taskId, Collections.singletonList(StudentClassRoomConfig.getInstance().getStudentId())));
        }
    }

    /**
     * 查询我最新的答案
     *
     * @param taskId
     * @return
     */
    public SimpleTempAnswerBean queryMyLocalTempAnswer(String taskId) {
        ShortAnswerSheetBean localAnswerSheetBean = queryAnswersSheetBean(taskId);
        if (localAnswerSheetBean != null) {
            Long answerSheetBeanId = localAnswerSheetBean.getId();
            // IsOnLine 1 selects the device copy; the result is null when the sheet or that row is
            // missing.
            return mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId)
                            , SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(1)).unique();
        }
        return null;
    }

    /**
     * 缓存联网的临时答案
     *
     * @param onlineTempAnswer
     */
    public void updateOnlineTempAnswer(SaveTempAnswerReqBean onlineTempAnswer) {
        // Upsert of the server copy (IsOnLine 0) keyed by the request's taskId; the request bean
        // itself is inserted on the first save.
        ShortAnswerSheetBean localAnswerSheetBean = queryAnswersSheetBean(onlineTempAnswer.getTaskId());
        if (localAnswerSheetBean != null) {
            Long answerSheetBeanId = localAnswerSheetBean.getId();
            //查询我有没有缓存过临时答案（只有一份缓存）
            SimpleTempAnswerBean tempAnswerBean = mTempAnswerBeanDao.queryBuilder()
                    .where(SimpleTempAnswerBeanDao.Properties.AnswerSheetBeanId.eq(answerSheetBeanId)
                            , SimpleTempAnswerBeanDao.Properties.IsOnLine.eq(0)).unique();
            if (tempAnswerBean == null) {
                //缓存我答案的临时数据
                onlineTempAnswer.setAnswerSheetBeanId(answerSheetBeanId);
                onlineTempAnswer.setIsOnLine(0);
                mTempAnswerBeanDao.insert(onlineTempAnswer);
            } else {
                //更新本地的临时笔迹(只有一份缓存)
                tempAnswerBean.setAddImageUrl(onlineTempAnswer.getAddImageUrl());
                tempAnswerBean.setKeyboardData(onlineTempAnswer.getKeyboardData());
                tempAnswerBean.setHandWritingMap(onlineTempAnswer.getHandWritingMap());
                tempAnswerBean.setHandWritingPages(onlineTempAnswer.getHandWritingPages());
                mTempAnswerBeanDao.update(tempAnswerBean);
            }
        }
    }
}
