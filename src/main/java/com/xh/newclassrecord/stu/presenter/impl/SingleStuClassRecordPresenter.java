/*
 * Presenter for a swipeable pager of class records, where each page shows one student's answer to
 * one record. Opening a record first loads the current user's own answer. The user can then browse
 * other students' answers one at a time and switch back. State flows from initIntent or a page
 * swipe into querySingleClassRecordSingleStudentAnswer, then to the model, then back through
 * querySingleClassRecordSuccess or querySingleClassRecordFail. resetViewsVisibility then pushes
 * every view setting from mIsMyAnswer and mRecordDetailDataBean. Corrections upload the user's
 * strokes file through the model and report back through correctMyAnswerSuccess or
 * correctMyAnswerFail.
 */
package com.xh.newclassrecord.stu.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.classrecord_module.R;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.stu.bean.StuCorrectMyAnswerReqBean;
import com.xh.newclassrecord.stu.bean.StuSingleRecordDetailReqBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.model.ISingleStuClassRecordModel;
import com.xh.newclassrecord.stu.model.impl.SingleStuClassRecordModel;
import com.xh.newclassrecord.stu.presenter.ISingleStuClassRecordPresenter;
import com.xh.newclassrecord.stu.ui.ISingleStuClassRecordView;
import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordActivity;
import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordFragment;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class SingleStuClassRecordPresenter extends XhBasePresenter<ISingleStuClassRecordView> implements
        ISingleStuClassRecordPresenter, SingleStuClassRecordFragment.ILocalStokesObserver, ViewPager.OnPageChangeListener {

    private final static String TAG = "SingleStuClassRecordPresenter";

    /**
     * The model receives this presenter as its callback target, so query and upload results arrive
     * through the Success and Fail methods below.
     */
    private final ISingleStuClassRecordModel mModel;
    private List<StuTotalRecordListResBean.ClassRecordDataBean> mClassRecordDataBeanList;
    private String mTaskId;
    /**
     * Index of the record shown by the pager. It drives the page label in own-answer mode and is
     * the position handed to initHandwritingView.
     */
    private int mClassRecordPosition;
    /**
     * Ids of the other students whose answers can be browsed for the current record;
     * mAnswerPosition indexes into this list.
     */
    private List<Integer> mOtherStuIds;
    private RecordDetailDataBean mRecordDetailDataBean;
    /**
     * Last detail loaded for the current user, kept so resetMyClassRecordAnswer can redisplay it
     * without a new request.
     */
    private RecordDetailDataBean mMyRecordDetailDataBean;
    private int mUserStudentId;
    /**
     * Zero-based position in mOtherStuIds of the answer being browsed.
     */
    private int mAnswerPosition;
    /**
     * Size of mOtherStuIds, or 0 when it is null.
     */
    private int mTotalAnswerCount;
    /**
     * Selects own-answer or others-answer mode for the page label and for every visibility setter.
     */
    private boolean mIsMyAnswer;
    private StuTotalRecordListResBean.ClassRecordDataBean mClassRecordDataBean;
    private int mClassRecordTotalCount;

    public SingleStuClassRecordPresenter() {

        mModel = new SingleStuClassRecordModel(this);
    }

    /**
     * 初始化当前Intent参数
     *
     * @param intent
     */
    @Override
    public void initIntent(Intent intent) {
        // These extra keys match the ones written by TotalStuClassRecordPresenter.getDetailIntent.
        mTaskId = intent.getStringExtra("taskId");
        mClassRecordDataBeanList = intent.getParcelableArrayListExtra("class_record_data_bean");
        mClassRecordPosition = intent.getIntExtra("single_correct_student_position", 0);
        // Own answers are told apart from other students' answers by comparing against this id.
        mUserStudentId = StudentClassRoomConfig.getInstance().getStudentId();
        if (mView != null) {
            mView.initViewPager(mClassRecordDataBeanList, mClassRecordPosition);
        }
        // Loads the user's own answer for the starting record once the pager has been set up.
        initMySingleClassRecordAnswer();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        HLog.d(TAG, "切换了课堂记录 onPageSelected: position=" + position);
        // The position must be stored before reloading, because the reload reads the record at
        // mClassRecordPosition.
        mClassRecordPosition = position;
        initMySingleClassRecordAnswer();
    }

    /**
     * 获取“我”的课堂记录
     */
    private void initMySingleClassRecordAnswer() {
        // The position must fall inside the list. For example, a list of 3 with position 3 fails
        // this check, shows a toast and finishes the view, which is cast to Activity here.
        if (mClassRecordDataBeanList != null && mClassRecordDataBeanList.size() > mClassRecordPosition) {
            //记录课堂记录总数
            mClassRecordTotalCount = mClassRecordDataBeanList.size();
            mClassRecordDataBean = mClassRecordDataBeanList.get(mClassRecordPosition);
            mOtherStuIds = mClassRecordDataBean.getOtherStuIds();
            //记录该题目答案总数
            mTotalAnswerCount = mOtherStuIds == null ? 0 : mOtherStuIds.size();
            // Set before the query so the page label built inside it counts records, not answers.
            mIsMyAnswer = true;
            querySingleClassRecordSingleStudentAnswer(mUserStudentId);
        } else {
            ToastUtils.showShort("数据出错了。。。");
            if (mView != null) {
                ((Activity) mView).finish();
            }
        }
    }

    /**
     * 查看第一个的其他人的答案详情（有分页查看功能）
     */
    @Override
    public void queryFirstOtherSingleClassRecord() {
        //注意这里要优先放前面
        mAnswerPosition = 0;
        queryOtherSingleClassRecord(0);
    }

    /**
     * 查看其他人的答案详情（有分页查看功能）
     *
     * @param offset
     */
    @Override
    public void queryOtherSingleClassRecord(int offset) {
        mIsMyAnswer = false;
        // Example: with 3 ids, position 1 and offset +1, 2 < 3 passes and the third id is queried.
        // Another +1 gives 3, which fails, so a toast is shown and the position stays at 2.
        if (mOtherStuIds != null && mOtherStuIds.size() > mAnswerPosition + offset) {
            mAnswerPosition = mAnswerPosition + offset;
            querySingleClassRecordSingleStudentAnswer(mOtherStuIds.get(mAnswerPosition));
        } else {
            ToastUtils.showShort("超过能够查询的范围了。。。");
        }
    }

    /**
     * 获取单个学生课堂记录列表
     *
     * @param studentId 学生ID
     */
    private void querySingleClassRecordSingleStudentAnswer(final int studentId) {
        // The progress dialog opened here is closed in querySingleClassRecordSuccess or
        // querySingleClassRecordFail.
        CommonDialogHelper.getInstance().showProgress(false);
        if (mView != null) {
            // Swiping between records is locked while loading. Success unlocks it only for the
            // user's own answer, and failure always unlocks it.
            mView.setViewPagerNoScroll(true);
        }
        // The label is built from mIsMyAnswer before the request is sent, so callers set that flag
        // first.
        setPageIndexVisibility();
        StuSingleRecordDetailReqBean reqBean = new StuSingleRecordDetailReqBean(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                studentId + "",
                mTaskId,
                mClassRecordDataBean.getEventId());
        mModel.querySingleClassRecord(reqBean, mClassRecordDataBean);
    }

    @Override
    public void querySingleClassRecordSuccess(RecordDetailDataBean recordDetailDataBean) {
        CommonDialogHelper.getInstance().hideProgress();

        mRecordDetailDataBean = recordDetailDataBean;

        // The mode is chosen from the student id the model returns, and resetViewsVisibility
        // overwrites mIsMyAnswer with this value.
        boolean isMyAnswer = recordDetailDataBean.getStuId() == mUserStudentId;

        if (isMyAnswer) {
            // Cached for resetMyClassRecordAnswer.
            mMyRecordDetailDataBean = recordDetailDataBean;
        }
        resetViewsVisibility(isMyAnswer);
        if (mView != null) {
            // Swiping to another record is allowed only while the user's own answer is shown.
            mView.setViewPagerNoScroll(!isMyAnswer);
        }
    }

    @Override
    public void querySingleClassRecordFail(int errorCode, String errorMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg);
        if (mView != null) {
            mView.setViewPagerNoScroll(false);
        }
    }

    /**
     * 设置“我的”答案或者查看别人答案时的UI
     *
     * @param isMyAnswer
     */
    @Override
    public void resetViewsVisibility(boolean isMyAnswer) {
        // Each setter below reads mIsMyAnswer and mRecordDetailDataBean, so both must be set
        // before this runs. mRecordDetailDataBean is dereferenced without a null check, so a
        // successful query must come first.
        mIsMyAnswer = isMyAnswer;
        setCloseActivityButtonVisibility();
        setTitleVisibilityAndContent();
        setHandWritingToolAndCorrectVisibility();
        setScoreImageVisibility();
        setWatchPublicButtonVisibility();
        setCloseWatchPublicButtonVisibility();
        setLastAndNextButtonVisibility();
        setStudentAnswerData();
        // The handwriting area is keyed by record position, not by answer position.
        initHandwritingView(mClassRecordPosition);
    }

    /**
     * 初始化手写区域
     */
    private void initHandwritingView(int position) {
        if (mView != null) {
            mView.initHandwritingView(position);
        }
    }


    /**
     * 设置学生的答案数据
     */
    private void setStudentAnswerData() {
        if (mView != null) {
            mView.setSingleStudentData(mIsMyAnswer, mRecordDetailDataBean);
        }
    }

    /**
     * 设置关闭界面图标显隐
     */
    private void setCloseActivityButtonVisibility() {
        if (mView != null) {
            mView.setCloseActivityButtonVisibility(mIsMyAnswer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题的显隐和内容
     */
    private void setTitleVisibilityAndContent() {

        boolean isPublic = mRecordDetailDataBean.getPublicFlag();

        boolean isContentVisible = false;

        String content = "";

        if (mIsMyAnswer) {
            // Own answer with no text content and getMyAnswer() of 0: event types 1, 0 and 2 pick
            // a label, which is wrapped in the "without answer" string and shown with the public
            // badge. Any other event type formats an empty label.
            if (TextUtils.isEmpty(mRecordDetailDataBean.getContent()) && mRecordDetailDataBean.getMyAnswer() == 0) {
                if (mRecordDetailDataBean.getEventType() == 1) {
                    content = Utils.getString(R.string.quick_write);
                } else if (mRecordDetailDataBean.getEventType() == 0) {
                    content = Utils.getString(R.string.quick_answer);
                } else if (mRecordDetailDataBean.getEventType() == 2) {
                    content = Utils.getString(R.string.quick_choice);
                }
                isPublic = true;
                isContentVisible = true;
                content = Utils.getString(R.string.my_answer_detail_without_answer, content);
            } else {
                // Own answer with content: the badge and the public notice appear only when the
                // public flag is set.
                if (isPublic) {
                    isPublic = true;
                    isContentVisible = true;
                    content = Utils.getString(R.string.your_answer_has_been_made_public);
                } else {
                    isPublic = false;
                    isContentVisible = false;
                    content = "";
                }
            }

        } else {
            // Another student's answer: the badge is hidden and that student's name is shown.
            isPublic = false;
            isContentVisible = true;
            content = mRecordDetailDataBean.getStuName();
        }
        if (mView != null) {
            // A hidden title content uses INVISIBLE, which keeps its layout space, while a hidden
            // badge uses GONE.
            mView.setTitleVisibilityAndContent(isPublic ? View.VISIBLE : View.GONE,
                    isContentVisible ? View.VISIBLE : View.INVISIBLE,
                    content);
        }

    }

    /**
     * 设置手写工具栏和订正按钮显隐
     */
    private void setHandWritingToolAndCorrectVisibility() {
        if (mView != null) {
            mView.setHandWritingToolAndCorrectVisibility(mIsMyAnswer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置分页显隐
     */
    private void setPageIndexVisibility() {
        String content;
        // Example: record position 0 of 5 fills the page_index string with 1 and 5. Answer
        // position 2 of 4 fills it with 3 and 4.
        if (mIsMyAnswer) {
            content = Utils.getString(R.string.page_index, (mClassRecordPosition + 1), mClassRecordTotalCount);
        } else {
            content = Utils.getString(R.string.page_index, (mAnswerPosition + 1), mTotalAnswerCount);
        }
        if (mView != null) {
            mView.setPageIndexVisibility(View.VISIBLE, content);
        }
    }

    /**
     * 设置查看公共按钮显隐
     */
    private void setWatchPublicButtonVisibility() {
        if (mView != null) {
            mView.setWatchPublicButtonVisibility(mIsMyAnswer ? View.VISIBLE : View.GONE,
                    mTotalAnswerCount != 0);
        }
    }

    /**
     * 设置上下一题按钮显隐
     */
    private void setLastAndNextButtonVisibility() {
        if (mView != null) {
            // Example: with 3 answers, position 0 hides "last" and shows "next", and position 2
            // hides "next". In own-answer mode the whole group is GONE.
            boolean isLastVisible = mAnswerPosition > 0;
            boolean isNextVisible = mAnswerPosition < mTotalAnswerCount - 1;
            mView.setLastAndNextButtonVisibility(mIsMyAnswer ? View.GONE : View.VISIBLE,
                    isLastVisible,
                    isNextVisible);
        }
    }

    /**
     * 关闭查看别人答案的按钮显隐
     */
    private void setCloseWatchPublicButtonVisibility() {
        if (mView != null) {
            mView.setCloseWatchPublicButtonVisibility(!mIsMyAnswer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置评分图片显隐
     */
    private void setScoreImageVisibility() {
        // Only scores 0 to 10 map to an icon. Any other score leaves iconId at -1, and the view is
        // not called at all.
        int score = mRecordDetailDataBean.getScore();
        int iconId = -1;
        if (score == 0) {
            iconId = R.drawable.ic_score0;
        } else if (score == 1) {
            iconId = R.drawable.ic_score1;
        } else if (score == 2) {
            iconId = R.drawable.ic_score2;
        } else if (score == 3) {
            iconId = R.drawable.ic_score3;
        } else if (score == 4) {
            iconId = R.drawable.ic_score4;
        } else if (score == 5) {
            iconId = R.drawable.ic_score5;
        } else if (score == 6) {
            iconId = R.drawable.ic_score6;
        } else if (score == 7) {
            iconId = R.drawable.ic_score7;
        } else if (score == 8) {
            iconId = R.drawable.ic_score8;
        } else if (score == 9) {
            iconId = R.drawable.ic_score9;
        } else if (score == 10) {
            iconId = R.drawable.ic_score10;
        }
        if (iconId != -1) {
            // The checked flag alone decides whether the score icon is visible.
            boolean checked = mRecordDetailDataBean.getChecked();
            if (mView != null) {
                mView.setScoreImageVisibility(checked ? View.VISIBLE : View.GONE, iconId);
            }
        }
    }

    /**
     * 笔迹修改了
     */
    @Override
    public void onLocalStrokesChanged() {
        // Any stroke change enables the modify button, which a successful correction disables
        // again.
        if (mView != null) {
            mView.setBtnModifyIsEnabled(true);
        }
    }


    /**
     * 订正我的答案
     *
     * @param pathname
     */
    @Override
    public void correctMyAnswer(String pathname) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The answer type is 1 by default and 2 for event type 1 with no text content and
        // getMyAnswer() of 0. This is the same empty-answer test the title uses.
        int answerType = 1;
        if (mRecordDetailDataBean.getEventType() == 1 && TextUtils.isEmpty(mRecordDetailDataBean.getContent()) && mRecordDetailDataBean.getMyAnswer() == 0) {
            answerType = 2;
        }
        StuCorrectMyAnswerReqBean reqBean = new StuCorrectMyAnswerReqBean(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                mUserStudentId + "",
                mTaskId,
                mClassRecordDataBean.getEventId(),
                new StuCorrectMyAnswerReqBean.StuCorrectParam(answerType));
        // The model uploads the file at pathname together with the request, and the result returns
        // through correctMyAnswerSuccess or correctMyAnswerFail.
        mModel.uploadMineStrokesFile(pathname, reqBean);
    }

    /**
     * “订正我的答案”调用成功
     *
     * @param eventId
     * @param mUserStudentId
     */
    @Override
    public void correctMyAnswerSuccess(String eventId, int mUserStudentId) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("订正我的答案成功!");
        if (mView != null) {
            // The parameter shadows the field of the same name, so the view is refreshed with the
            // ids passed in by the model.
            mView.setBtnModifyIsEnabled(false);
            mView.updateOriginalStuStrokes(eventId, mUserStudentId);
        }
    }

    /**
     * “订正我的答案”调用失败
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void correctMyAnswerFail(int errorCode, String errorMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("订正失败 errorCode=" + errorCode + " errorMsg=" + errorMsg);
    }

    /**
     * 重新显示“我的”课堂记录
     */
    @Override
    public void resetMyClassRecordAnswer() {
        // Set before either branch so the page label counts records.
        mIsMyAnswer = true;
        // Without a cached own answer the detail is queried again. Otherwise the cached bean is
        // replayed through the success handler, which redoes all view state and the swipe lock.
        if (mMyRecordDetailDataBean == null) {
            querySingleClassRecordSingleStudentAnswer(mUserStudentId);
        } else {
            setPageIndexVisibility();
            querySingleClassRecordSuccess(mMyRecordDetailDataBean);
        }
    }

    /**
     * 这个方法里面需要处理左右滑动时的笔迹保存
     * <p>
     * 控制 viewpager的滑动事件
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        //开始拖动时，就去检查当前手写是否保存
        HLog.d(TAG, "onPageScrollStateChanged: i=" + state);
        // When a drag starts, the view checks for unsaved strokes. The callback passed here does
        // nothing afterwards.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (mView != null) {
                mView.checkStrokesChange(true, new SingleStuClassRecordActivity.ICheckStrokesChangeObserver() {
                    @Override
                    public void continueNextAction() {
                    }
                });
            }
        }
    }
}
