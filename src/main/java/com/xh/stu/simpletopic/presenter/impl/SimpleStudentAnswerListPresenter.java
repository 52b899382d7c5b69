/*
 * Drives a paged list of student answers for one task, shown either as the answer list or as the
 * remark list. initBundleData fills the task id, type, sort order and mode. initListData then
 * reads the first page and the final-score flag from the local database in an async task. Later
 * pages are requested through the model, which reports back through
 * queryOnePageStudentAnswerListSuccess or Fail. mPageIndex is shared by all of these: it holds the
 * page to request next and is advanced after each delivered page. onMsgEvent refreshes single rows
 * and the final-score flag when matching broadcast events for this task arrive.
 */
package com.xh.stu.simpletopic.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.simpletopic.model.ISimpleStudentAnswerListModel;
import com.xh.stu.simpletopic.model.impl.SimpleStudentAnswerListModel;
import com.xh.stu.simpletopic.presenter.ISimpleStudentAnswerListPresenter;
import com.xh.stu.simpletopic.ui.ISimpleStudentAnswerListView;
import com.xh.stu.simpletopic.ui.impl.SimpleSingleAnswerActivity;
import com.xh.stu.simpletopic.ui.impl.SimpleStudentAnswerListFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.List;

public class SimpleStudentAnswerListPresenter extends XhBasePresenter<ISimpleStudentAnswerListView> implements ISimpleStudentAnswerListPresenter {

    private static final String TAG = "SimpleStudentAnswerList";

    // 习题的ID
    private String mTaskId;
    // 习题的类型
    private int mTaskType;

    // 排列顺序：默认（false） / positive：按点赞数由多到少，即居最上)（true）
    private boolean mIsSortByLikeNum;
    // true为批改列表，false为解答列表
    private boolean mIsRemark;
    // 第几页，每页是9个学生
    private int mPageIndex;
    // 老师是否开始批阅
    private boolean mFinalScoreStart;

    // Model层,业务处理
    private final ISimpleStudentAnswerListModel mModel;

    public SimpleStudentAnswerListPresenter() {
        // The model is given this presenter so it can report each page through the success and
        // fail callbacks below.
        mModel = new SimpleStudentAnswerListModel(this);
    }

    @Override
    public void initBundleData(Bundle bundle) {
        // A null bundle leaves the defaults in place (null task id, type 0, both flags false), so
        // later queries run with a null task id.
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mTaskType = bundle.getInt("taskType");
            mIsSortByLikeNum = bundle.getBoolean("isSortByLikeNum");
            mIsRemark = bundle.getBoolean("isMark");
        }
    }

    @Override
    public void initListData() {
        // Reset before the async task so the database query reads page 0; onResult then moves the
        // index to 1, so the next queryNextPageStudentAnswerList asks for page 1.
        mPageIndex = 0;

        // 1、查询数据库中的第一页数据
        new AbstractRxAsyncTask<String>() {
            private List<SimpleStuAnswersBean> mStuAnswersBeanList;

            @Override
            protected String call() {
                // 是否已开始最终批阅
                ShortAnswerSheetBean answersSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mFinalScoreStart = answersSheetBean.getFinalScoreStart();

                // 查询第一页学生答题数据
                mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(mTaskId, 0, mPageIndex);
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mView != null) {
                    // true is the first-page flag, since this is always page 0.
                    mView.queryOnePageStudentAnswerListSuccess(true, mFinalScoreStart, mStuAnswersBeanList);
                }
                mPageIndex++;
            }
        }.execute();
    }

    /**
     * 加载第一页
     */
    @Override
    public void queryFirstPageStudentAnswerList() {
        // Resets the index so the delegated request asks for page 0; the success callback then
        // takes its page from the model's reported index.
        mPageIndex = 0;
        queryNextPageStudentAnswerList();
    }

    /**
     * 加载下一页
     */
    @Override
    public void queryNextPageStudentAnswerList() {
        HLog.d(TAG, "queryNextPageStudentAnswerList: mIsRemark=" + mIsRemark + " mPageIndex=" + mPageIndex);

        // 获取一页数据，每页9个
        if (mIsRemark) {
            RemarkAnswerReqBean remarkAnswerReqBean = new RemarkAnswerReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(),
                    StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId,
                    StudentClassRoomConfig.getInstance().getTeacherId(), StudentClassRoomConfig.getInstance().getStudentId(), mPageIndex, 9,
                    mIsSortByLikeNum ? 1 : 0);
            mModel.queryOnePageRemarkStudentAnswerList(remarkAnswerReqBean);
        } else {
            StudentGetTaskDetailReqBean reqBean = new StudentGetTaskDetailReqBean(mTaskId, mPageIndex, 9, mIsSortByLikeNum ? 1 : 0);
            mModel.queryOnePageStudentAnswerList(reqBean);
        }
    }

    @Override
    public void startSingleStudentAnswer(int position, int to_be_watch_stu_id) {
        try {
            Intent intent = new Intent();
            intent.putExtra("taskType", mTaskType);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("isMark", mIsRemark);
            intent.putExtra("to_be_watch_stu_position", position);
            intent.putExtra("to_be_watch_stu_id", to_be_watch_stu_id);
            // Combined code for the ranking query: answer list 0/1, remark list 2/3, odd when
            // sorting by likes. Example: remark list sorted by likes gives 3.
            int sort_flag;
            if (mIsRemark) {
                sort_flag = mIsSortByLikeNum ? 3 : 2;
            } else {
                sort_flag = mIsSortByLikeNum ? 1 : 0;
            }
            // The ranked id list is read from the database so the single-answer screen receives
            // every student in the current order.
            intent.putExtra("student_list_id_list", StudentAnswerSheetDaoHelper.getInstance().queryStudentAnswerRankList(mTaskId, sort_flag));
            /**
             * 跳转到学生批阅页
             */
            if (mView instanceof SimpleStudentAnswerListFragment) {
                XHActivityUtil.startActivity((SimpleStudentAnswerListFragment) mView, SimpleSingleAnswerActivity.class, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换显示顺序
     *
     * @param mIsSortByLikeNum true 按点赞数排序
     */
    @Override
    public void changeSortMethod(boolean mIsSortByLikeNum) {
        // Only stores the flag; the new order takes effect on the next request, so a caller must
        // requery (for example queryFirstPageStudentAnswerList) to see it.
        this.mIsSortByLikeNum = mIsSortByLikeNum;
    }

    /**
     * 设置当前列表是否为批改列表
     *
     * @param isRemark true为批改列表，false为解答列表
     */
    @Override
    public void setRemarkListState(boolean isRemark) {
        // Only stores the mode; the next page request picks the matching request type.
        mIsRemark = isRemark;
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        // 批改笔迹下载成功
        if ("action_reply_file_all_download_success".equals(action)) {
            HLog.d("reply_debug", "onMsgEvent: 批改笔迹下载成功，更新页面");
            // For this action the payload is cast to DownloadReplyFileSuccessBean, and events for
            // other tasks are ignored.
            DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) object;
            if (mTaskId != null && mTaskId.equals(downloadReplyFileSuccessBean.getTaskId())) {
                // 1、更新学生列表中对应学生的批阅
                List<Integer> stuIds = downloadReplyFileSuccessBean.getStuIds();
                if (stuIds != null) {
                    try {
                        // Each listed student is re-read from the database and pushed to the view;
                        // an exception stops the remaining ids.
                        for (Integer stuId : stuIds) {
                            SimpleStuAnswersBean singleStudentAnswer = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                            if (mView != null) {
                                mView.updateStudentAnswerInfo(singleStudentAnswer);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 2、如果列表中没有自己，则单独更新个人答案
                if (stuIds == null || !stuIds.contains(StudentClassRoomConfig.getInstance().getStudentId())) {
                    SimpleStuAnswersBean myAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyAnswer(mTaskId);
                    if (mView != null) {
                        mView.updateStudentAnswerInfo(myAnswer);
                    }
                }
            }
            // 开始/结束最终批阅
        } else if ("action_socket_tea_open_or_close_final_score".equals(action)) {
            FinalScoreChannelBean finalScoreChannelBean = (FinalScoreChannelBean) object;
            if (mTaskId != null && mTaskId.equals(finalScoreChannelBean.getTaskId())) {
                // Stored so that pages delivered later carry the new flag as well.
                mFinalScoreStart = finalScoreChannelBean.isOpen();
                if (mView != null) {
                    mView.updateFinalScoreStart(mFinalScoreStart);
                }
            }
        }
    }

    /**
     * 查询某页学习答案列表成功的回调,第一页时，还需要更新上方学生答题状态
     *
     * @param nextPageIndex                第几页
     * @param simpleStuAnswersBeanNextPage 学生批阅集合
     */
    @Override
    public void queryOnePageStudentAnswerListSuccess(int nextPageIndex, List<SimpleStuAnswersBean> simpleStuAnswersBeanNextPage) {
        // Takes the index the model reports. Example: nextPageIndex 0 gives the view true as the
        // first-page flag, then the field becomes 1.
        mPageIndex = nextPageIndex;
        // 刷新上方页面
        String action = "action_stu_update_head_data";
        String content = "";
        // The header refresh broadcast is sent on every successful page, not only the first.
        ContextMessage.sendMsg(action, content);
        HLog.d(TAG, "onResult: 22222222 mPageIndex=" + mPageIndex);
        if (mView != null) {
            mView.queryOnePageStudentAnswerListSuccess(mPageIndex == 0, mFinalScoreStart, simpleStuAnswersBeanNextPage);
        }
        mPageIndex++;
    }

    /**
     * 查询某页学习答案列表失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    @Override
    public void queryOnePageStudentAnswerListFail(int errorCode, String errorMsg) {
        if (mView != null) {
            // The index is left unchanged on failure, so a retry asks for the same page.
            mView.queryOnePageStudentAnswerListFail(mPageIndex == 0);
        }
    }

}
