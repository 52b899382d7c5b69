/*
 * Drives a paged list of students' answers for one task. The first page comes from the local
 * database on a background task; later pages go through SimpleAnswerListModel, which calls back
 * into the two queryOnePageStudentAnswerListSuccess overloads or
 * queryOnePageStudentAnswerListFail. mPageIndex always holds the next page to request, so each
 * success advances it by one and a failure leaves it in place. The sort and remark flags are only
 * stored by their setters and take effect on the next query. Broadcast messages update single
 * rows, likes and score visibility, but only for events whose task id matches mTaskId.
 */
package com.xh.simple.stu.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.simple.stu.bean.MessageUpdateLikeNumBean;
import com.xh.simple.stu.model.ISimpleAnswerListModel;
import com.xh.simple.stu.model.impl.SimpleAnswerListModel;
import com.xh.simple.stu.presenter.ISimpleAnswerListPresenter;
import com.xh.simple.stu.ui.ISimpleAnswerListView;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * Must be attached to a view that is a Fragment, because startSingleStudentAnswer casts mView to
 * Fragment.
 */
public class SimpleAnswerListPresenter extends XhBasePresenter<ISimpleAnswerListView> implements ISimpleAnswerListPresenter {

    private static final String TAG = "SimpleAnswerListPresenter";
    private final ISimpleAnswerListModel mModel;
    /**
     * Set only from the Bundle in initBundleData, so that must run before any query or message
     * handling that compares against it.
     */
    private String mTaskId;
    /**
     * Zero-based page number that the next queryNextPageStudentAnswerList call will request.
     */
    private int mPageIndex;
    private int mTaskType;
    private boolean mIsSortByLikeNum;
    private boolean mIsMark;
    /**
     * Whether final scores are visible. It is read from the local answer sheet on the first load
     * and later changed by the teacher's open/close broadcast.
     */
    private boolean mScoreIsOpen;

    public SimpleAnswerListPresenter() {
        mModel = new SimpleAnswerListModel(this);
    }

    @Override
    public void initBundleData(Bundle bundle) {
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }
    }

    @Override
    public void initStudentAnswerList(int showType, boolean isSortByLikeNum, boolean isMarkAnswerList) {
        this.mTaskType = showType;
        mIsSortByLikeNum = isSortByLikeNum;
        mIsMark = isMarkAnswerList;
        // Starts paging over, so the local load below reads page 0.
        mPageIndex = 0;

        new AbstractRxAsyncTask<String>() {
            private List<SimpleStuAnswersBean> mStuAnswersBeanList;

            // Runs off the main thread. It assumes the answer sheet for mTaskId exists, because
            // getFinalScoreStart is called on the result without a null check.
            @Override
            protected String call() {
                ShortAnswerSheetBean bean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mScoreIsOpen = bean.getFinalScoreStart();
                mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(mTaskId, 0, mPageIndex);
                return "";
            }

            // Back on the result side, the local rows are shown as the first page, and the index
            // moves to 1 so the next remote request fetches page 1.
            @Override
            protected void onResult(String result) {
                if (mView != null) {
                    mView.queryOnePageStudentAnswerListSuccess(true, mScoreIsOpen, mStuAnswersBeanList);
                }
                mPageIndex += 1;
            }
        }.execute();
    }

    /**
     * 重置页码，查询第一页
     */
    @Override
    public void queryFirstPageStudentAnswerList() {
        // Rewinding to 0 makes the next result be treated as the first page; for example, it lets
        // the view replace its list after a sort change.
        mPageIndex = 0;
        queryNextPageStudentAnswerList();
    }

    /**
     * 查询下一页
     */
    @Override
    public void queryNextPageStudentAnswerList() {
        HLog.d(TAG, "queryNextPageStudentAnswerList: mIsMark=" + mIsMark + " mPageIndex=" + mPageIndex);
        // Remark mode adds classroom, desktop, teacher and student ids from the shared classroom
        // config to the request. Both branches request 12 rows per page, and the sort flag is sent
        // as 1 for sorting by likes and 0 otherwise.
        if (mIsMark) {
            RemarkAnswerReqBean reqBean = new RemarkAnswerReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(),
                    StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                    mTaskId,
                    StudentClassRoomConfig.getInstance().getTeacherId(),
                    StudentClassRoomConfig.getInstance().getStudentId(),
                    mPageIndex, 12,
                    mIsSortByLikeNum ? 1 : 0);
            mModel.queryOnePageRemarkStudentAnswerList(reqBean);
        } else {
            StudentGetTaskDetailReqBean reqBean = new StudentGetTaskDetailReqBean(mTaskId, mPageIndex, 12,
                    mIsSortByLikeNum ? 1 : 0);
            mModel.queryOnePageStudentAnswerList(reqBean);
        }
    }

    @Override
    public void startSingleStudentAnswer(int stuId) {
        // Casts mView to Fragment, so a view that is not a Fragment throws ClassCastException
        // here.
        SimpleStudentAnswerActivity.launcher((Fragment) mView, mTaskId, mTaskType,mIsSortByLikeNum, mIsMark,stuId);
    }

    /**
     * 是否按点赞数进行排序
     */
    @Override
    public void changeSortMethod(boolean isSortByLikeNum) {
        // Only stores the flag; nothing is re-queried until the next page or first-page call.
        mIsSortByLikeNum = isSortByLikeNum;
    }

    /**
     * 是否批阅模式
     */
    @Override
    public void setRemarkListState(boolean isMarkAnswerList) {
        mIsMark = isMarkAnswerList;
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        // 批改笔迹下载成功
        if ("action_reply_file_all_download_success".equals(action)) {
            HLog.d(TAG, "onMsgEvent: 批改笔迹下载成功，更新页面");
            // Assumes obj is a DownloadReplyFileSuccessBean for this action; any other type throws
            // ClassCastException.
            DownloadReplyFileSuccessBean successBean = (DownloadReplyFileSuccessBean) obj;
            if (TextUtils.equals(mTaskId, successBean.getTaskId())) {
                List<Integer> stuList = successBean.getStuIds();
                if (stuList != null) {
                    // Re-reads each student's row from the database and pushes it to the view one
                    // at a time. An exception stops the loop, so later ids in the list are not
                    // refreshed.
                    try {
                        for (Integer stuId : stuList) {
                            SimpleStuAnswersBean answersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                            if (mView != null) {
                                mView.updateStudentAnswerInfo(answersBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("action_socket_tea_open_or_close_final_score".equals(action)) {
            // Updates the stored flag so later page results carry the teacher's latest score
            // visibility.
            FinalScoreChannelBean bean = (FinalScoreChannelBean) obj;
            if (TextUtils.equals(mTaskId, bean.getTaskId())) {
                mScoreIsOpen = bean.isOpen();
                if (mView != null) {
                    mView.setScoreIsOpen(mScoreIsOpen);
                }
            }
        } else if ("action_student_update_list_like_num".equals(action)) {
            MessageUpdateLikeNumBean bean = (MessageUpdateLikeNumBean) obj;
            if (TextUtils.equals(mTaskId, bean.getTaskId())) {
                if (mView != null) {
                    mView.updateStudentLikeNum(bean.getStuId(),bean.getLikeCount());
                }
            }
        }
    }

    /**
     * 更新页码并回调一页答案数据
     */
    @Override
    public void queryOnePageStudentAnswerListSuccess(int pageIndex, List<SimpleStuAnswersBean> stuAnswersBeanList) {
        // Takes the page number reported by the model, tells the view whether this is page 0, and
        // then advances by one. For example, a result for page 2 is shown as a non-first page and
        // leaves mPageIndex at 3.
        mPageIndex = pageIndex;
        ContextMessage.sendMsg("action_stu_update_head_data", "");
        HLog.d(TAG, "onResult: 22222222 mPageIndex=" + mPageIndex);
        if (mView != null) {
            mView.queryOnePageStudentAnswerListSuccess(mPageIndex == 0, mScoreIsOpen, stuAnswersBeanList);
        }
        mPageIndex += 1;
    }

    @Override
    public void queryOnePageStudentAnswerListSuccess(boolean isAllAnswerListPermission, int pageIndex, List<SimpleStuAnswersBean> stuAnswersBeanList) {
        // Without permission, the page is not shown and mPageIndex does not move. The refresh
        // spinner is stopped and a broadcast asks the host to switch to the student's own answer
        // fragment.
        if (isAllAnswerListPermission) {
            queryOnePageStudentAnswerListSuccess(pageIndex, stuAnswersBeanList);
            ContextMessage.sendMsg("action_student_update_fragment_head",mTaskId);
        } else {
            // 发消息切换简单fragment
            if (mView != null) {
                mView.endSwipeRefresh();
            }
            HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: 没权限了啊，发消息切成自己的作业吧");
            ContextMessage.sendMsg("action_student_change_simple_fragment", mTaskId);
        }
    }

    @Override
    public void queryOnePageStudentAnswerListFail(int code, String msg) {
        if (mView != null) {
            // mPageIndex is not advanced on failure, so the next call requests the same page
            // again; the flag tells the view whether the failed page was the first.
            mView.queryOnePageStudentAnswerListFail(mPageIndex == 0);
        }
    }


}
