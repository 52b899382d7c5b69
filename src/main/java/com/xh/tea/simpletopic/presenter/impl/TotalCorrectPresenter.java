/*
 * Drives the teacher's whole-class correction screen for one task. It pages student answers and
 * remark (tagged) answers through the model and builds a header from the locally stored answer
 * sheet: modify state, local start time, duration, submit counts and, when final scoring is on,
 * four score counts. It uploads and sends correction replies, forces hand-in, toggles final
 * scoring and starts modify rounds. Channel events are mapped to local database reads and row
 * updates in the view. initIntent must run first, because every request, query and event filter is
 * keyed by the task id it stores.
 */
package com.xh.tea.simpletopic.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.menu.MenuBean;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.comm.manager.UploadReplyFileManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.manager.TeaForceHandInManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;
import com.xh.tea.bean.other.CorrectStudentChannelBean;
import com.xh.tea.bean.other.UpdateTagChannelBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherGetTotalAnswerListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.tea.simpletopic.model.ITotalCorrectModel;
import com.xh.tea.simpletopic.model.impl.TotalCorrectModel;
import com.xh.tea.simpletopic.presenter.ITotalCorrectPresenter;
import com.xh.tea.simpletopic.ui.ITotalCorrectView;
import com.xh.tea.simpletopic.ui.impl.SimpleTeaAnswerTeaActivity;
import com.xh.tea.simpletopic.ui.impl.SingleCorrectActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most steps check mView for null because model and async callbacks can arrive after the view is
 * gone; in that case state such as page indexes may not advance.
 */
public class TotalCorrectPresenter extends XhBasePresenter<ITotalCorrectView> implements ITotalCorrectPresenter {

    private static final String TAG = "TotalCorrectPresenter";

    /**
     * The model is built with this presenter as its callback target, so each request it sends
     * finishes in one of the matching Success, Failed or CallBack methods below.
     */
    private ITotalCorrectModel mModel;

    private String mTaskId;
    /**
     * Holds -1 when the intent has no "taskType" extra; it is only passed on to activities and
     * channel messages.
     */
    private int mTaskType;
    /**
     * 每页拉取多少条数据
     */
    private static final int ONE_PAGE_OF_STUDENT_ANSWER_SIZE = 9;
    /**
     * The remark list pages in eights, while the main answer list pages in nines.
     */
    private static final int ONE_PAGE_OF_REMARK_STUDENT_ANSWER_SIZE = 8;
    /**
     * These two values are the sort criterion sent with every list request: 1 when sorting by like
     * count, 0 otherwise.
     */
    private static final int DEFAULT_SORT_TYPE = 0;
    private static final int LIKE_NUM_SORT = 1;
    /**
     * 表示已经提交作业的学生
     */
    private List<Integer> mSubmitStudents;
    /**
     * Read by both list query paths, by resetListViewData and by startSingleCorrectActivity, so
     * one flag sets the order of all of them.
     */
    private boolean mIsSortByLikeNum;
    /**
     * Index of the next main-list page to request. It is advanced after each page is applied, and
     * set back to 0 for a reload.
     */
    private int mPageIndex;
    private int mRemarkPageIndex;
    private boolean mForcedSubmitIsOpen;
    private boolean mFinalScoreIsOpen;
    private boolean mIsHandWriting;
    /**
     * Number of modify rounds already started. startModify asks for round mModifyCount + 1, and
     * the header state picks 1 when it is 0 and 3 otherwise.
     */
    private int mModifyCount;
    /**
     * Built only in initFirstListData, and only when modifying has started or the sheet has
     * answers. Otherwise it can stay null, and resetListViewData and updateDataAfterSendReply then
     * skip the header.
     */
    private TotalCorrectAnswerHeadBean mCorrectAnswerHeadBean;

    public TotalCorrectPresenter() {
        mModel = new TotalCorrectModel(this);
        mSubmitStudents = new ArrayList<>();
    }

    @Override
    public void initIntent(Intent intent) {
        mTaskId = intent.getStringExtra("taskId");
        mTaskType = intent.getIntExtra("taskType", -1);
    }

    /**
     * Indexes 0 to 3 of the returned array are read as the zero, one, two and three score counts,
     * so callers need at least four entries.
     */
    private int[] queryFinalScoreData() {
        return TeacherAnswerSheetDaoHelper.getInstance().queryFinalScoreData(mTaskId);
    }

    @Override
    public List<MenuBean> getMenuBeans(boolean hasCommit, boolean hasStuAnswer) {
        String[] menuNames = Utils.getContext().getResources().getStringArray(R.array.total_correct_moreoper);
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean menuBean = new MenuBean();
        menuBean.setMenuName(menuNames[0]);
        menuBean.setClickEnable(hasStuAnswer);
        MenuBean menuBean2 = new MenuBean();
        menuBean2.setMenuName(menuNames[1]);
        menuBean2.setClickEnable(!hasCommit);
        MenuBean menuBean3 = new MenuBean();
        menuBean3.setMenuName(menuNames[2]);
        menuBean3.setClickEnable(true);
        MenuBean menuBean4 = new MenuBean();
        menuBean4.setMenuName(menuNames[3]);
        menuBean4.setClickEnable(hasStuAnswer);
        menuBeanList.add(menuBean);
        menuBeanList.add(menuBean2);
        menuBeanList.add(menuBean3);
        menuBeanList.add(menuBean4);
        return menuBeanList;
    }

    @Override
    public void intStudentListDialog() {
        if (mView != null) {
            mView.showStudentListDialog(1, mTaskId, 4);
        }
    }

    @Override
    public void startSingleCorrectActivity(boolean isRefreshRemark, int position) {
        // Jump type rule: 2 when refreshing the remark list, otherwise 1 when sorted by like
        // count, otherwise 0. For example, isRefreshRemark=false with like sorting gives 1. The
        // single-argument overload always passes 3.
        int jumpType = 0;
        if (isRefreshRemark) {
            jumpType = 2;
        } else {
            if (mIsSortByLikeNum) {
                jumpType = 1;
            }
        }
        // mView is cast to BaseActivity, so this works only when the view is that activity.
        SingleCorrectActivity.startSingleCorrectActivity((BaseActivity) mView, mTaskId, mTaskType, mIsHandWriting, jumpType, position);
    }

    @Override
    public void startSingleCorrectActivity(int position) {
        SingleCorrectActivity.startSingleCorrectActivity((BaseActivity) mView, mTaskId, mTaskType, mIsHandWriting, 3, position);
    }

    @Override
    public void queryFirstPageStudentAnswerList() {
        // Clearing mSubmitStudents here makes the "new submissions" counter start again from zero
        // after every full reload.
        mPageIndex = 0;
        mSubmitStudents.clear();
        queryNextPageStudentAnswerList();
    }

    @Override
    public void queryNextPageStudentAnswerList() {
        int sortCriterion = DEFAULT_SORT_TYPE;
        if (mIsSortByLikeNum) {
            sortCriterion = LIKE_NUM_SORT;
        }
        // Each request carries the current page index, a page size of 9 and the sort criterion.
        TeacherGetTotalAnswerListReqBean reqBean = new TeacherGetTotalAnswerListReqBean(mTaskId, mPageIndex, ONE_PAGE_OF_STUDENT_ANSWER_SIZE, sortCriterion);
        mModel.queryOnePageStudentAnswerList(reqBean);
    }

    @Override
    public void queryOnePageStudentAnswerListSuccess(int pageIndex, List<SimpleStuAnswersBean> studentAnswerList) {
        // The page index comes from the model's reply. Page 0 goes through the async header build,
        // which increments the index in its onResult. Later pages are appended and incremented
        // here. Example: page 0 returns, the index is 0, then becomes 1 after onResult; page 1
        // returns, rows are appended, and the index becomes 2.
        mPageIndex = pageIndex;
        if (mPageIndex == 0) {
            initFirstListData(studentAnswerList);
        } else {
            if (mView != null) {
                mView.addStudentAnswerList(studentAnswerList);
            }
            mPageIndex++;
        }
    }

    /**
     * call() does the database reads and also writes the presenter fields mFinalScoreIsOpen,
     * mModifyCount, mIsHandWriting, mForcedSubmitIsOpen and mCorrectAnswerHeadBean. onResult then
     * applies the collected values to the view.
     */
    private void initFirstListData(final List<SimpleStuAnswersBean> studentAnswerList) {
        new AbstractRxAsyncTask<Integer>() {
            private ShortAnswerSheetBean mAnswerSheetBean;
            private Map<Integer, Integer> mSubmitMap;
            private MaterialInfoEntity mMaterialInfoEntity;
            private long mCostTime;
            private long mLocalStartTime;
            private long mEndTime;
            private Map<Integer, Integer> mSelfCommentMap;

            @Override
            protected Integer call() {
                mAnswerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                int totalCount = 0;
                if (mAnswerSheetBean != null) {
                    totalCount = mAnswerSheetBean.getTotalCount();
                    //存放是否有学生提交， 0：未提交， 1，已提交
                    mSubmitMap = mAnswerSheetBean.getSubmitMap();
                    mSelfCommentMap = mAnswerSheetBean.getSelfCommentMap();
                    //初始化界面数据
                    TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
                    mFinalScoreIsOpen = mAnswerSheetBean.getFinalScoreStart();
                    boolean modifyStart = mAnswerSheetBean.getModifyStart();
                    mModifyCount = mAnswerSheetBean.getModifyCount();
                    // A write type of 0 marks a handwriting task, which is passed to the list
                    // adapter and to SingleCorrectActivity.
                    mIsHandWriting = mAnswerSheetBean.getWriteType() == 0;
                    //截止时间
                    mEndTime = mAnswerSheetBean.getEndTime();
                    // A nonzero end time means hand-in has already been forced. The same test
                    // disables the submit-total button in onResult.
                    mForcedSubmitIsOpen = mEndTime != 0;
                    //总批改界面学生列表上面教材数据
                    mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                    //初始化答题卡头部数据
                    long modifyStartTime = mAnswerSheetBean.getCreateTime();
                    // Shifts the server create time onto the local clock by the gap between server
                    // and local time. Example: createTime 10000, nowTime 12000, local 11500 gives
                    // 10000 - (12000 - 11500) = 9500.
                    mLocalStartTime = modifyStartTime - (mAnswerSheetBean.getNowTime() - System.currentTimeMillis());
                    mCostTime = mEndTime - modifyStartTime;
                    // Without a started modify round and with no answers, no header is built and
                    // the view shows the empty state instead.
                    if (modifyStart || totalCount != 0) {
                        // State rule: forced and no modify rounds gives 1; forced with rounds
                        // gives 3; not forced but modify started gives 2; otherwise 0. Example:
                        // end time set and mModifyCount 2 gives 3.
                        int totalCorrectModifyState;
                        if (mForcedSubmitIsOpen) {
                            if (mModifyCount == 0) {
                                totalCorrectModifyState = 1;
                            } else {
                                totalCorrectModifyState = 3;
                            }
                        } else {
                            if (modifyStart) {
                                totalCorrectModifyState = 2;
                            } else {
                                totalCorrectModifyState = 0;
                            }
                        }
                        if (mFinalScoreIsOpen) {
                            int[] scoreInfo = queryFinalScoreData();
                            // submitMap key 1 is the submitted count and key 0 the not-submitted
                            // count, as noted where the map is read. The four score counts come
                            // from queryFinalScoreData.
                            mCorrectAnswerHeadBean = new TotalCorrectAnswerHeadBean(totalCorrectModifyState, mLocalStartTime, mCostTime, mSubmitMap.get(1), mSubmitMap.get(0), scoreInfo[0], scoreInfo[1], scoreInfo[2], scoreInfo[3]);
                        } else {
                            mCorrectAnswerHeadBean = new TotalCorrectAnswerHeadBean(totalCorrectModifyState, mLocalStartTime, mCostTime, mSubmitMap.get(1), mSubmitMap.get(0));
                        }
                    }
                }
                return totalCount;
            }

            @Override
            protected void onResult(Integer totalCount) {
                if (mView != null) {
                    if (mAnswerSheetBean != null) {
                        // A nonzero total shows the list with its header row. A zero total shows
                        // the empty layout, fed with the forced flag and the timing values.
                        if (totalCount != 0) {
                            initAnswerListWithHead(studentAnswerList);
                        } else {
                            mView.initEmptyStudentAnswerList(mForcedSubmitIsOpen, mLocalStartTime, mCostTime);
                        }
                        // The second argument is true when this first page is null or has no rows.
                        mView.setViewsVisibility(mSelfCommentMap, studentAnswerList == null || studentAnswerList.size() == 0);
                        mView.initListAdapterHandWriting(mIsHandWriting);
                        mView.initMaterialButton(mTaskId, mTaskType, mMaterialInfoEntity);
                        mView.setBtnSubmitTotalEnable(mEndTime == 0);
                        mView.setFinalScoreSelect(mFinalScoreIsOpen);
                    }
                    mView.hideProgress();
                    // The first page counts as applied only here, so without a view the index
                    // stays 0.
                    mPageIndex++;
                }
            }
        }.execute();
    }

    /**
     * Builds a new list whose first entry wraps mCorrectAnswerHeadBean with type 1, followed by
     * the students. The view therefore always gets the header ahead of the rows.
     */
    private void initAnswerListWithHead(final List<SimpleStuAnswersBean> studentAnswerList) {
        new AbstractRxAsyncTask<String>() {
            private List<SimpleStuAnswersBean> mStuAnswersBeanList;

            @Override
            protected String call() {
                mStuAnswersBeanList = new ArrayList<>();
                SimpleStuAnswersBean simpleStuAnswersBean = new SimpleStuAnswersBean(mCorrectAnswerHeadBean, 1);
                mStuAnswersBeanList.add(simpleStuAnswersBean);
                mStuAnswersBeanList.addAll(studentAnswerList);
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mView != null) {
                    mView.initStudentAnswerList(mStuAnswersBeanList);
                }
            }
        }.execute();
    }

    @Override
    public void queryOnePageStudentAnswerListFailed() {
        if (mView != null) {
            mView.hideProgress();
            // The first argument tells the view whether the failed page was the first. false marks
            // the main list, whereas the remark failure passes true.
            mView.queryStudentAnswerFail(mPageIndex == 0, false);
        }
    }

    @Override
    public void queryFirstPageRemarkStudentAnswerList() {
        // Remark paging is separate from the main list; it does not touch mPageIndex or
        // mSubmitStudents.
        mRemarkPageIndex = 0;
        queryNextPageRemarkStudentAnswerList();
    }

    @Override
    public void queryNextPageRemarkStudentAnswerList() {
        int sortCriterion = DEFAULT_SORT_TYPE;
        if (mIsSortByLikeNum) {
            sortCriterion = LIKE_NUM_SORT;
        }

        // The request takes the classroom id and the desktop id for the current pager position
        // from ClassRoomConfig, and passes the user id twice, then page, size 8 and the sort
        // criterion.
        RemarkAnswerReqBean reqBean = new RemarkAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getUserId(),
                mRemarkPageIndex,
                ONE_PAGE_OF_REMARK_STUDENT_ANSWER_SIZE,
                sortCriterion);
        mModel.queryOnePageRemarkStudentAnswerList(reqBean);
    }

    @Override
    public void queryOnePageRemarkStudentAnswerListSuccess(int pageIndex, List<SimpleStuAnswersBean> studentAnswerList) {
        // The index advances only when a view exists and the list is non-null. A null list leaves
        // it at the returned page, so the next query asks for the same page.
        this.mRemarkPageIndex = pageIndex;
        if (mView != null && studentAnswerList != null) {
            mView.addRemarkStudentAnswerList(mRemarkPageIndex == 0, studentAnswerList);
            mRemarkPageIndex++;
        }
    }

    @Override
    public void queryOnePageRemarkStudentAnswerListFailed(int code, String msg) {
        if (mView != null) {
            mView.hideProgress();
            ToastUtils.showShort("拉取标注列表失败 code=" + code + " msg=" + msg);
            mView.queryStudentAnswerFail(mRemarkPageIndex == 0, true);
        }
    }

    @Override
    public void sendAllReply(List<TeacherReplyReqBean.ReplyListBean> replyList) {
        //如果没有传进去
        if (replyList == null) {
            // A null list means "send everything stored locally for this task". An empty list
            // passed in directly is rejected below as well.
            replyList = TeacherAnswerSheetDaoHelper.getInstance().queryAllStudentAnswerReplies(mTaskId);
        }
        if (replyList == null || replyList.size() == 0) {
            if (mView != null) {
                // No request goes out here, so the send button is re-enabled at once. Both reply
                // callbacks re-enable it too.
                mView.setSendEnable(true);
                ToastUtils.showShort("没有待发送的笔迹！");
            }
            return;
        }
        // The reply files are uploaded first. The callback then hands over the list to place in
        // the request, and only then does the model send it.
        UploadReplyFileManager.getInstance().startFirstUpload(replyList, replyList1 -> {
            TeacherReplyReqBean reqBean = new TeacherReplyReqBean(mTaskId, replyList1);
            mModel.sendAllReply(reqBean);
        });
    }

    @Override
    public void sendAllReplySuccessCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrected, TeacherReplyReqBean reqBean) {
        ToastUtils.showShort("批改成功！");
        //老师针对学生答案批改笔迹
        if (reqBean != null) {
            List<TeacherReplyReqBean.ReplyListBean> replyList = reqBean.getReplyList();
            for (TeacherReplyReqBean.ReplyListBean replyListBean : replyList) {
                int stuId = replyListBean.getStuId();
                for (CorrectAnswerResBean.IsCorrectBean isCorrectBean : isCorrected) {
                    if (isCorrectBean.getStuId() == stuId) {
                        //更新本地数据
                        TeacherAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, isCorrectBean.getIsCorrected(), replyListBean);
                        if (mFinalScoreIsOpen) {
                            //更新最终得分数据
                            TeacherAnswerSheetDaoHelper.getInstance().updateStudentFinalScore(mTaskId, stuId, replyListBean.getFinalScore());
                        }
                        break;
                    }
                }
            }
            if (mView != null) {
                // Reloads the first page and copies fresh score counts into the header before
                // re-enabling send.
                updateDataAfterSendReply();
                mView.setSendEnable(true);
                mView.hideProgress();
            }

        }
    }

    @Override
    public void sendAllReplyFailedCallBack(int code, String msg) {
        showErrorMsg(code, msg);
        if (mView != null) {
            mView.setSendEnable(true);
        }
    }

    @Override
    public void startEditTeaAnswerActivity(boolean isRemarkView) {
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("isTeacher", true);
            // Only the task id and the isTeacher flag are passed on; the isRemarkView argument
            // does not reach the intent.
            XHActivityUtil.startActivity((Context) mView, SimpleTeaAnswerTeaActivity.class, intent);
        }
    }

    @Override
    public void openForcedSubmit(boolean immediatelyOpenModify, boolean needNotifyStudent) {
        if (mView != null) {
            mView.showProgress();
        }
        TeaForceHandInManager.getInstance().doTeaForceHandIn(new BaseTeaReqBean(mTaskId), new TeaForceHandInManager.TeaForceHandInListener() {
            @Override
            public void onSuccess(final Object data) {
                // Set even without a view, so later startModify calls skip forcing again.
                mForcedSubmitIsOpen = true;
                if (mView != null) {
                    mView.hideProgress();
                    mView.setBtnSubmitTotalEnable(false);
                    // The stop time reaches the clock only when the result arrives as a Double.
                    // The state passed follows the header rule: 1 with no modify rounds, 3
                    // otherwise.
                    if (data instanceof Double) {
                        mView.stopTimeClock(((Double) data).longValue(), mModifyCount == 0 ? 1 : 3);
                    }
                    //通知学生交作业
                    if (needNotifyStudent) {
                        ChannelForceHandInBean bean = new ChannelForceHandInBean(ClassRoomConfig.getInstance().getClassRoomId(),
                                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, mTaskType);
                        CorrectChannelManager.getInstance().sendAskAllStudentSubmitMsg(bean);
                    }
                    if (immediatelyOpenModify) {
                        mView.startModifyDelay();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, String targetMsg) {
                // Errors go to the shared handler; only the progress indicator is cleared here.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, targetMsg, null);
                if (mView != null) {
                    mView.hideProgress();
                }
            }
        });
    }

    @Override
    public void openFinalScore() {
        // Turning final scoring on while it is already open would clear earlier scores, so the
        // teacher is asked to confirm through a dialog instead of sending a request.
        if (mFinalScoreIsOpen) {
            //需要提示老师 之前的成绩将被清空
            if (mView != null) {
                mView.showRemindClearDataDialog();
            }
        } else {
            if (mView != null) {
                mView.showProgress();
                // The request is sent only while a view is attached.
                mModel.openOrCloseFinalScore(true, new BaseTeaReqBean(mTaskId));
            }
        }
    }

    @Override
    public void closeFinalScore() {
        if (mView != null) {
            mView.showProgress();
            mModel.openOrCloseFinalScore(false, new BaseTeaReqBean(mTaskId));
        }
    }

    @Override
    public void doFinalScoreSuccessCallBack(final boolean state, List<CorrectAnswerResBean.IsCorrectBean> data) {
        //更新本地数据
        TeacherAnswerSheetDaoHelper.getInstance().openOrCloseFinalScore(mTaskId, state, data);
        if (mView != null) {
            mView.hideProgress();
            // mFinalScoreIsOpen changes only when a view is attached, although the local database
            // is updated either way.
            mFinalScoreIsOpen = state;
            mView.setFinalScoreSelect(state);
            resetListViewData();
        }
        //清空最终得分数据
        TeacherAnswerSheetDaoHelper.getInstance().clearStudentFinalScore(mTaskId);
        //通知学生
        CorrectChannelManager.getInstance().sendCloseFinalScoreMsg(mTaskId, state);
    }

    /**
     * 清空头部的得分统计，并重新加载第一页学生列表
     */
    private void resetListViewData() {
        // Zeroes the header's four score counts and reloads the first page from the local database
        // on the calling thread. It then sets mPageIndex to 1, so the next network page asked for
        // is page 1.
        if (mCorrectAnswerHeadBean != null) {
            mCorrectAnswerHeadBean.setZeroScore(0);
            mCorrectAnswerHeadBean.setOneScore(0);
            mCorrectAnswerHeadBean.setTwoScore(0);
            mCorrectAnswerHeadBean.setThreeScore(0);
            if (mView != null) {
                mPageIndex = 0;
                int sortCriterion = DEFAULT_SORT_TYPE;
                if (mIsSortByLikeNum) {
                    sortCriterion = LIKE_NUM_SORT;
                }
                List<SimpleStuAnswersBean> simpleStuAnswersBeans = TeacherAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(mTaskId, sortCriterion, mPageIndex);
                if (simpleStuAnswersBeans != null && mCorrectAnswerHeadBean != null) {
                    initAnswerListWithHead(simpleStuAnswersBeans);
                }
                mPageIndex++;
            }
        }
    }

    @Override
    public void doFinalScoreFailedCallBack(boolean state, int code, String msg) {
        showErrorMsg(code, msg);
    }

    @Override
    public boolean isSortByLikeNum() {
        return mIsSortByLikeNum;
    }

    @Override
    public void setSortMethod(boolean sortByLikeNum) {
        // Changing the order makes earlier pages invalid, so paging restarts. The refetch runs
        // only while a view is attached.
        mIsSortByLikeNum = sortByLikeNum;
        mPageIndex = 0;
        if (mView != null) {
            //重新拉去列表
            queryFirstPageStudentAnswerList();
        }
    }

    @Override
    public boolean finalScoreIsOpen() {
        return mFinalScoreIsOpen;
    }

    @Override
    public void startModify(boolean needSubmitFirst) {
        HLog.d(TAG, "startModify: 是否已经开启了全部收取=" + mForcedSubmitIsOpen + " 是否需要先去收作业，再打开修正=" + needSubmitFirst);
        // When collection must come first and hand-in is not yet forced, it forces hand-in with
        // student notice and a delayed modify start. Otherwise it requests round mModifyCount + 1
        // directly.
        if (needSubmitFirst && !mForcedSubmitIsOpen) {
            openForcedSubmit(true, true);
        } else {
            if (mView != null) {
                mView.showProgress();
                mModel.startModify(new StartModifyReqBean(mTaskId, mModifyCount + 1));
            }
        }

    }

    @Override
    public void startModifySuccessCallBack(CommonResBean data) {
        HLog.d(TAG, "成功： " + data.toString());
        // A new round starts a fresh collection: the submit notices reset, the round count rises
        // and forced hand-in is cleared.
        mSubmitStudents.clear();
        mModifyCount++;
        mForcedSubmitIsOpen = false;
        // data must hold a Double, since the cast is unchecked. It becomes the round's create
        // time, both locally and in the view.
        final long createTime = ((Double) data.getData()).longValue();
        new AbstractRxAsyncTask<Integer>() {
            @Override
            protected Integer call() {
                ShortAnswerSheetBean answersSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                int submitTotal = 0;
                if (answersSheetBean != null) {
                    Map<Integer, Integer> submitMap = answersSheetBean.getSubmitMap();
                    // Total is the not-submitted plus the submitted counts; for example, 12 under
                    // key 0 and 18 under key 1 give 30.
                    submitTotal = submitMap.get(0) + submitMap.get(1);
                }
                //开启修正倒计时
                TeacherAnswerSheetDaoHelper.getInstance().startAnswersSheetModify(mTaskId, mModifyCount, createTime);
                return submitTotal;
            }

            @Override
            protected void onResult(Integer submitTotal) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.startModifySuccess(createTime, submitTotal);
                    //开始倒计时之后，按钮就可用了
                    mView.setBtnSubmitTotalEnable(true);
                }
            }
        }.execute();

        // Students are told right away, without waiting for the async task.
        CorrectChannelManager.getInstance().sendStartModifyMsg(mTaskId);
    }

    @Override
    public void startModifyFailedCallBack(int code, String msg) {
        // 449：修正次数已达上限
        if (code == 449) {
            if (mView != null) {
                mView.hideProgress();
                ToastUtils.showShort(R.string.max_number_of_revisions_has_been_exceeded);
            }
        } else {
            showErrorMsg(code, msg);
        }
    }

    @Override
    public void onMsgEvent(String actionName, Object data) {
        switch (actionName) {
            case "action_action_down_audio_success":
                AudioDownLoadBean bean = (AudioDownLoadBean) data;
                if (bean.getAnswerSheetTaskId().equals(mTaskId) && mView != null) {
                    mView.showPlayAudioDialog(bean.getLocalAudioUrl(), bean.getAudioTime());
                }
                break;
            case "action_socket_stu_submit_answer":
                SubmitWorkChannelBean submitWorkChannelBean = (SubmitWorkChannelBean) data;
                if (mTaskId.equals(submitWorkChannelBean.getTaskId())) {
                    ToastUtils.showShort("收到学生作业");
                    int stuId = submitWorkChannelBean.getStuId();
                    // A student who submits again is counted once. For example, ids 5, 7, 5 give a
                    // count of 2 to the view.
                    if (!mSubmitStudents.contains(stuId)) {
                        mSubmitStudents.add(stuId);
                    }
                    if (mView != null) {
                        mView.newStudentSubmitAnswer(mSubmitStudents.size());
                    }
                }
                break;
            case "action_tea_update_tag":
                UpdateTagChannelBean updateTagChannelBean = (UpdateTagChannelBean) data;
                // The row is re-read from the local database rather than taken from the event, so
                // the view shows the stored state.
                if (updateTagChannelBean != null && mTaskId.equals(updateTagChannelBean.getTaskId())) {
                    if (mView != null) {
                        int stuId = updateTagChannelBean.getStuId();
                        SimpleStuAnswersBean answerBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                        mView.updateStudentAnswerInfo(stuId, answerBean);
                    }
                }
                break;
            case "action_socket_stu_confirm_or_cancel_remark":
                RemarkChannelBean remarkChannelBean = (RemarkChannelBean) data;
                if (mTaskId.equals(remarkChannelBean.getTaskId())) {
                    int stuId = remarkChannelBean.getStuId();
                    SimpleStuAnswersBean answerBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                    // The tag is saved locally before the row refresh, so later list queries see
                    // it too.
                    if (answerBean != null) {
                        answerBean.setIsTag(remarkChannelBean.getIsTag());
                        TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(answerBean);
                        if (mView != null) {
                            mView.updateStudentAnswerInfo(stuId, answerBean);
                        }
                    }
                }
                break;
            case "action_tea_do_something_to_student_answer":
                CorrectStudentChannelBean studentChannelBean = (CorrectStudentChannelBean) data;
                if (mTaskId.equals(studentChannelBean.getTaskId())) {
                    // Any change made to a student answer elsewhere reloads the list and the
                    // header scores for this task.
                    updateDataAfterSendReply();
                }
                break;

            case "action_reply_file_all_download_success":
                HLog.d("yuanjj", "onMsgEvent: 批改笔迹下载成功，更新页面");
                DownloadReplyFileSuccessBean successBean = (DownloadReplyFileSuccessBean) data;
                // Downloads for no task or for another task leave this screen unchanged.
                if (mTaskId == null || !mTaskId.equals(successBean.getTaskId())) {
                    break;
                }
                List<Integer> stuIds = successBean.getStuIds();
                if (stuIds != null) {
                    // Each listed student is re-read from the local database, and the view places
                    // the row by student id.
                    for (Integer stuId : stuIds) {
                        SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                        //更新列表、全部，反正都是按照studentID查的
                        if (mView != null) {
                            mView.updateStudentAnswerInfo(stuId, simpleStuAnswersBean);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 发送笔迹之后可能需要更新学生列表上面的打分
     */
    private void updateDataAfterSendReply() {
        if (mView != null) {
            queryFirstPageStudentAnswerList();
            int[] scoreInfo = queryFinalScoreData();
            if (mCorrectAnswerHeadBean != null) {
                mCorrectAnswerHeadBean.setZeroScore(scoreInfo[0]);
                mCorrectAnswerHeadBean.setOneScore(scoreInfo[1]);
                mCorrectAnswerHeadBean.setTwoScore(scoreInfo[2]);
                mCorrectAnswerHeadBean.setThreeScore(scoreInfo[3]);
            }
        }
    }

    /**
     * Also hides the progress indicator, so a failed request does not leave it showing; without a
     * view nothing is shown.
     */
    private void showErrorMsg(int code, String msg) {
        if (mView != null) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + msg + " code: " + code);
        }
    }
}
