/*
 * Student-side presenter for picking note pages and sending them as questions. handleIntentData
 * reads the task id and whether asking is enabled, and the two query methods page through the
 * student's notes, 20 at a time, via StudentAskQuestionModel. The success callback drops entries
 * that have neither image JSON nor point, then passes the page to the view as the first page or as
 * an extra one. goToAskQuestion builds one request from the checked pages, and the model replies
 * through goToAskQuestionSuccess or goToAskQuestionFailed. A progress dialog is shown before each
 * request and hidden in its callbacks.
 */
package com.xh.new_wenda.stu.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.new_wenda.stu.bean.AskQuestionDetailBean;
import com.xh.new_wenda.stu.bean.req.AskQuestionReqBean;
import com.xh.new_wenda.stu.bean.req.QueryNotesListReqBean;
import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.new_wenda.stu.bean.res.QueryNotesListDetailBean;
import com.xh.new_wenda.stu.model.IStudentAskQuestionModel;
import com.xh.new_wenda.stu.model.impl.StudentAskQuestionModel;
import com.xh.new_wenda.stu.presenter.ITotalAskQuestionPresenter;
import com.xh.new_wenda.stu.ui.ITotalAskQuestionView;
import com.xh.new_wenda.stu.ui.impl.SingleAskQuestionActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TotalAskQuestionPresenter extends XhBasePresenter<ITotalAskQuestionView> implements ITotalAskQuestionPresenter {
    private static final String TAG = "TotalAskQuestionPresenter";

    /**
     * Built in the constructor with this presenter as its callback target.
     */
    private IStudentAskQuestionModel mModel;
    private static final int PAGE_COUNT = 20;
    /**
     * Holds the next page to request: 0 until queryFirstPageNoteList sets it to 1, then advanced
     * after each successful page.
     */
    private int mPageIndex;
    private String mTaskId;
    private boolean mAskEnable;//老师是否开启的提问

    public TotalAskQuestionPresenter() {
        mModel = new StudentAskQuestionModel(this);
    }

    @Override
    public void handleIntentData(Intent intent) {
        // Intent.getStringExtra returns null when the extra is absent, and that null task id is
        // then sent with the ask request.
        mTaskId = intent.getStringExtra("taskId");

        mAskEnable = intent.getBooleanExtra("ask_enable", false);
        if (mView != null) {
            mView.setAskClickEnable(mAskEnable);
            // Sending starts disabled because nothing is checked yet.
            mView.setSendClickEnable(false, false);
        }
    }

    @Override
    public void queryFirstPageNoteList() {
        // Restarting at page 1 makes the success callback treat the result as a fresh list instead
        // of appending.
        mPageIndex = 1;
        queryNextPageNoteList();
    }

    @Override
    public void queryNextPageNoteList() {
        CommonDialogHelper.getInstance().showProgress(false);

        // The request carries the classroom id, the page size, the current mPageIndex and the
        // student id as a string.
        QueryNotesListReqBean reqBean = new QueryNotesListReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(),
                PAGE_COUNT, mPageIndex, StudentClassRoomConfig.getInstance().getStudentId() + "");
        mModel.queryOnePageNoteList(reqBean);
    }

    @Override
    public void queryOnePageNoteListSuccess(int pageIndex, QueryNotesListDetailBean queryNotesListDetailBean) {
        // The page number comes from the model's callback, and the checks and increment below rely
        // on it.
        mPageIndex = pageIndex;
        List<NotePageItemBean> datas = queryNotesListDetailBean.getPage();
        if (datas != null) {//两个字段同时为空，说明数据不合法需忽略
            // The iterator's remove is used so entries can be dropped during the loop; this
            // changes the list inside the response bean. Example: an entry with empty image JSON
            // and empty point is removed, while one with only a point stays.
            Iterator<NotePageItemBean> iterator = datas.iterator();
            while (iterator.hasNext()) {
                NotePageItemBean bean = iterator.next();
                boolean isEmptyImgJson = TextUtils.isEmpty(bean.getImgJson());
                boolean isEmptyPoint = TextUtils.isEmpty(bean.getPoint());
                if (isEmptyImgJson && isEmptyPoint) {
                    iterator.remove();
                }
            }
        }

        // Page 1 replaces the view's list; any other page is appended.
        if (mPageIndex == 1) {
            if (mView != null) {
                mView.initOnePageNoteList(queryNotesListDetailBean.getTotalPage(), mPageIndex, datas);
            }
        } else {
            if (mView != null) {
                mView.addOnePageNoteList(queryNotesListDetailBean.getTotalPage(), mPageIndex, datas);
            }
        }
        // Example: after page 1 succeeds, mPageIndex becomes 2, so the next queryNextPageNoteList
        // asks for page 2.
        mPageIndex++;
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void queryOnePageNoteListFailed() {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            // The flag is true only while mPageIndex is still 0, that is, when
            // queryFirstPageNoteList has not yet set it to 1.
            mView.queryOnePageNoteListFailed(mPageIndex == 0);
        }
    }

    @Override
    public void goToAskQuestion(boolean isAnonymous, List<NotePageItemBean> checkedNotePageItemBeanList) {
        CommonDialogHelper.getInstance().showProgress(false);

        List<AskQuestionDetailBean> questions = new ArrayList<>();
        // The loop index becomes each question's position in the request, following the order of
        // the checked list.
        for (int i = 0; i < checkedNotePageItemBeanList.size(); i++) {
            NotePageItemBean notePageItemBean = checkedNotePageItemBeanList.get(i);
            // 图片和缩略图都使用缩略图地址
            String imgJson = notePageItemBean.getThumbUrl();
            String thumbJson = notePageItemBean.getThumbUrl();
            String point = notePageItemBean.getPoint();
            AskQuestionDetailBean askQuestionDetailBean = new AskQuestionDetailBean(i, imgJson, thumbJson, point);
            questions.add(askQuestionDetailBean);
        }

        // Anonymity is sent as 1 or 0.
        AskQuestionReqBean reqBean = new AskQuestionReqBean(isAnonymous ? 1 : 0, questions);
        mModel.goToAskQuestion(mTaskId, reqBean);
    }

    @Override
    public void startSingleAskActivity(boolean isCreateNew, String noteImageJson, String sketchUrl) {
        if (mView != null) {
            // mView is cast to Context, so the view must be a Context for the new screen to start.
            SingleAskQuestionActivity.startActivity((Context) mView, isCreateNew, mTaskId, noteImageJson, sketchUrl);
        }
    }

    @Override
    public void updateCheckNum(boolean isHasCheck) {
        if (mView != null) {
            // Sending is enabled only when the teacher allows asking and at least one page is
            // checked.
            mView.setSendClickEnable(mAskEnable && isHasCheck, false);
        }
    }

    @Override
    public void onMsgEvent(String action, Object msgInfo) {
        // This is the same action string that StuWendaListPresenter broadcasts when the question
        // status changes.
        if (TextUtils.equals("action_teacher_change_question_status", action)) {
            // The payload must be a Boolean; another type or null makes this cast throw.
            mAskEnable = (boolean) msgInfo;
            HLog.d(TAG, "onMsgEvent: mAskEnable=" + mAskEnable);
            if (mView != null) {
                // Here sending follows the teacher status alone, without checking whether any page
                // is selected.
                mView.setSendClickEnable(mAskEnable, true);
                mView.setAskClickEnable(mAskEnable);
            }
        }
    }

    @Override
    public void goToAskQuestionSuccess() {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.goToAskQuestionSuccess();
        }
    }

    @Override
    public void goToAskQuestionFailed() {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            // After a failure, sending is re-enabled whatever mAskEnable is, so the user can try
            // again.
            mView.setSendClickEnable(true, false);
        }
    }
}
