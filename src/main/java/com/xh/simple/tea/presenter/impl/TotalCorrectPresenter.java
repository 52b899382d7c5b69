/*
 * Drives a teacher's whole-class correction screen for one task: it pages student answers from the
 * model, builds the first page from the locally stored answer sheet, and tells the view what to
 * show. Intent extras set the task, preview and prepare-desktop flags that later steps read, while
 * mPageIndex and mRemarkPageIndex hold the next page to request and are advanced in the success
 * callbacks. Menu and popup choices change the shared filter and sort fields, then reload from
 * page zero. A reply-all goes from a database read to an upload, then an upload-end event, a model
 * request and a database update with a list reload. Starting a modify round may first force a
 * hand-in, and channel events keep single rows, counts and permissions current.
 */
package com.xh.simple.tea.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.channel.LookOtherPermissionChannelBean;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.manager.TeaForceHandInManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.simple.comm.IStudentLikeDetailClickObserver;
import com.xh.simple.tea.bean.ReceiveStudentCountChannelBean;
import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.simple.tea.bean.StringLevelItem;
import com.xh.simple.tea.model.ITotalCorrectModel;
import com.xh.simple.tea.model.impl.TotalCorrectModel;
import com.xh.simple.tea.presenter.ITotalCorrectPresenter;
import com.xh.simple.tea.ui.ITotalCorrectView;
import com.xh.simple.tea.ui.impl.SimpleTeaAnswerTeaActivity;
import com.xh.simple.tea.ui.impl.SingleCorrectActivity;
import com.xh.simple.tea.weiget.ChoiceListTypePopupManager;
import com.xh.simple.tea.weiget.SimpleExtendMenu;
import com.xh.simple_module.R;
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
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Sits between ITotalCorrectView and the model; as an IStudentLikeDetailClickObserver it also
 * turns like-detail clicks into a like-detail query.
 */
public class TotalCorrectPresenter extends XhBasePresenter<ITotalCorrectView> implements ITotalCorrectPresenter, IStudentLikeDetailClickObserver {

    private static final String TAG = "TotalCorrectPresenter";

    /**
     * Built with this presenter passed in, which lets it call back the Success and Failed methods
     * of this class.
     */
    private ITotalCorrectModel mModel;
    private int mTaskType;
    private String mTaskId;
    /**
     * Summed from the four self-comment counts when the first page loads; keeps its last value
     * when the sheet has no self-comment map.
     */
    private int mTotalStuCount;//总人数
    /**
     * Sort order sent with every list request: the menu's sort entries 4, 5, 6 and 7 set it to 0,
     * 3, 1 and 4; the value 1 also makes like-change events reload the list.
     */
    private int mSortTag;
    private boolean mIsPreviewMode;
    /**
     * True only outside preview mode when the classroom pager's default position is 0; it hides
     * search, submit-all and list-type controls and selects the prepare desktop id for remark
     * requests.
     */
    private boolean mIsPrepareDesktop;
    /**
     * Taken from viewed-map key 1 when the first page is empty under filter 0; later receive-count
     * messages lower than it are ignored, and those messages never update it.
     */
    private int mReceiveStuNum;//已参与人数
    private SimpleExtendMenu mSimpleExtendMenu;
    private int mModifyCount;//修正次数  界面的

    private int mPageIndex;//下一次请求第几页
    /**
     * Remark list pages are requested 8 rows at a time, unlike the 12 of the main list.
     */
    private int mRemarkPageIndex;//下一次请求第几页
    private List<Integer> mSubmitStudents = new ArrayList<>();//已提交作业的学生
    /**
     * Task memo from the intent, forwarded to the single-correct screen.
     */
    private String memo;
    /**
     * Created on first use and reused; items and listener are set again on each popup.
     */
    private ChoiceListTypePopupManager mPopupWindowManager;
    /**
     * Holds the position picked in the list-type popup, 0 to 3; only 0 leads to the whole-class
     * empty view.
     */
    private int mFilterType;//listview筛选条件
    /**
     * Built only when the first page has rows; it becomes the head row placed before the student
     * answers.
     */
    private TotalCorrectAnswerHeadBean mCorrectAnswerHeadBean;//总批改头部信息类 包含是否已开启强制收卷 学生提交作业、给过批改、未批改的数量
    /**
     * Read from the sheet as stuSearch == 0, then kept in step with the menu switch with id 9.
     */
    private boolean mLookAnswerListPermission;//是否允许查看同学答案
    /**
     * Set from a nonzero sheet end time, set true after a successful forced hand-in and false when
     * a modify round starts.
     */
    private boolean mForcedSubmitIsOpen;//学生是否已提交作业 调用开启批改后开启
    /**
     * Read from the sheet's final-score flag; while true, reply results also write each student's
     * final score.
     */
    private boolean mScorePermission;//是否开启终评


    public TotalCorrectPresenter() {
        // The model keeps this presenter for its callbacks, so one presenter pairs with one model.
        mModel = new TotalCorrectModel(this);
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * Has to run before any query, since every request carries mTaskId; a missing taskType gives
     * -1 and a missing preview flag counts as not preview.
     */
    @Override
    public void initIntent(Intent intent) {
        this.mTaskId = intent.getStringExtra("taskId");
        this.mTaskType = intent.getIntExtra("taskType", -1);
        this.memo = intent.getStringExtra("taskMemo");
        this.mIsPreviewMode = intent.getBooleanExtra("class_task_preview", false);
        // Example: not preview and pager position 0 gives true; in preview mode it is false
        // whatever the position.
        this.mIsPrepareDesktop = !mIsPreviewMode && ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;

    }

    @Override
    public void intStudentListDialog() {
        if (mView != null) {
            this.mView.showStudentListDialog(1, mTaskId, 4);
        }
    }

    /**
     * A mark-list open passes filter 4 instead of the current filter; the current sort tag,
     * position and memo go along.
     */
    @Override
    public void startSingleCorrectActivity(boolean isMarkList, int stuPosition) {
        SingleCorrectActivity.startSingleCorrectActivity((BaseActivity) mView, mTaskId, mTaskType, mSortTag, stuPosition, memo, isMarkList ? 4 : mFilterType);
    }

    /**
     * Opens one student by id: relevance puts 4 in the sort slot, otherwise 0, and the filter slot
     * is 0 in both cases.
     */
    @Override
    public void startSingleCorrectActivity(int clickedStuId, boolean relevance) {
        SingleCorrectActivity.startSingleCorrectActivity((BaseActivity) mView, mTaskId, mTaskType, relevance ? 4 : 0, clickedStuId, memo, 0);
    }


    /**
     * Resets paging and the distinct-submitter list, so the new-submission count shown to the view
     * starts again after a reload.
     */
    @Override
    public void queryFirstPageStudentAnswerList() {
        this.mPageIndex = 0;
        this.mSubmitStudents.clear();
        queryNextPageStudentAnswerList();
    }

    /**
     * Shows progress and asks for 12 rows at mPageIndex with the current filter and sort; the
     * success and failure callbacks hide the progress.
     */
    @Override
    public void queryNextPageStudentAnswerList() {
        CommonDialogHelper.getInstance().showProgress(false);
        mModel.queryOnePageStudentAnswerList(new TeacherGetTotalAnswerListReqBean(mTaskId, mPageIndex, 12, mFilterType, mSortTag));
    }

    @Override
    public void queryOnePageStudentAnswerListSuccess(int nextPageIndex, List<SimpleStuAnswersBean> stuAnswersBeanList) {
        // Takes the page index reported back rather than the one that was sent.
        this.mPageIndex = nextPageIndex;
        // Page 0 goes through initFirstListData, which rebuilds the list with a head row and
        // advances mPageIndex itself after its background load; later pages are appended and
        // advanced here. Example: a reply for page 2 leaves mPageIndex at 3.
        if (nextPageIndex == 0) {//第一页
            initFirstListData(stuAnswersBeanList);
        } else {
            if (mView != null) {
                this.mView.addStudentAnswerList(stuAnswersBeanList);
            }
            mPageIndex++;
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * Reads the answer sheet from the local database in call, deriving counts, work state and
     * timings into this presenter's fields, then in onResult sets control visibility and shows
     * either an empty state or the list with its head row.
     */
    private void initFirstListData(List<SimpleStuAnswersBean> stuAnswersBeanList) {
        new AbstractRxAsyncTask<Integer>() {
            private ShortAnswerSheetBean mAnswerSheetBean;
            private int mTotalListSize;
            private Map<Integer, Integer> mViewedMap;
            private Map<Integer, Integer> mSubmitMap;
            private Map<Integer, Integer> mCorrectMap;
            private Map<Integer, Integer> mSelfCommentMap;
            private boolean isHandWriting;
            private MaterialInfoEntity mMaterialInfoEntity;
            private long mLocalStartTime;
            private long mEndTime;
            private long mCostTime;

            @Override
            protected Integer call() {
                // A null list counts as zero rows, which leaves the head bean unbuilt.
                int listSize = stuAnswersBeanList == null ? 0 : stuAnswersBeanList.size();
                mAnswerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                // Without a stored sheet only the row count is returned, and onResult skips all
                // view setup apart from advancing the page when the view exists.
                if (null != mAnswerSheetBean) {
                    mTotalListSize = mAnswerSheetBean.getTotalCount();
                    mSubmitMap = mAnswerSheetBean.getSubmitMap();
                    mCorrectMap = mAnswerSheetBean.getCorrectedMap();
                    mSelfCommentMap = mAnswerSheetBean.getSelfCommentMap();
                    mViewedMap = mAnswerSheetBean.getViewedMap();
                    mScorePermission = mAnswerSheetBean.getFinalScoreStart();
                    boolean modifyStart = mAnswerSheetBean.getModifyStart();
                    mModifyCount = mAnswerSheetBean.getModifyCount();
                    // Write type 0 is passed to the list adapter as hand-writing.
                    isHandWriting = mAnswerSheetBean.getWriteType() == 0;
                    mEndTime = mAnswerSheetBean.getEndTime();
                    mForcedSubmitIsOpen = mEndTime != 0;
                    mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);

                    long createTime = mAnswerSheetBean.getCreateTime();
                    long nowTime = mAnswerSheetBean.getNowTime();
                    // Converts the server's create time to the local clock. Example: server now
                    // 10000 and local now 9000 give an offset of 1000, so a create time of 4000
                    // becomes a local start of 3000.
                    long offset = nowTime - System.currentTimeMillis();
                    mLocalStartTime = createTime - offset;
                    mCostTime = mEndTime - createTime;
                    if (listSize > 0) {
                        int studentWorkState;
                        // Work state comes from two flags: hand-in open gives 1 before any modify
                        // round and 3 after one; hand-in not open gives 2 once modify has started
                        // and 0 otherwise.
                        if (mForcedSubmitIsOpen) {
                            studentWorkState = mModifyCount == 0 ? 1 : 3;
                        } else {
                            studentWorkState = modifyStart ? 2 : 0;
                        }
                        mCorrectAnswerHeadBean = new TotalCorrectAnswerHeadBean(studentWorkState,
                                mLocalStartTime, mCostTime,
                                mSubmitMap, mCorrectMap);
                    }
                    mLookAnswerListPermission = mAnswerSheetBean.getStuSearch() == 0;
                }
                return listSize;
            }

            @Override
            protected void onResult(Integer listSize) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mView != null) {
                    if (mAnswerSheetBean != null) {
                        // Stays empty when the sheet has no self-comment map, and the chart then
                        // receives an empty list.
                        ArrayList<Integer> selfCommentList = new ArrayList<>();
                        if (mSelfCommentMap != null) {
                            // Missing keys count as zero, and the list order is key 3, 2, 1, then
                            // the -1 or 0 count. Example: {3:2, 2:3, 1:4, 0:1} gives [2, 3, 4, 1]
                            // and a total of 10.
                            int word = mSelfCommentMap.get(3) == null ? 0 : mSelfCommentMap.get(3);
                            int consolidate = mSelfCommentMap.get(2) == null ? 0 : mSelfCommentMap.get(2);
                            int skilled = mSelfCommentMap.get(1) == null ? 0 : mSelfCommentMap.get(1);
                            int unskilled = mSelfCommentMap.get(0) == null ? 0 : mSelfCommentMap.get(0);
                            // 有 -1 的计数时以其为准，否则沿用 0 的计数
                            int nitunskilled = mSelfCommentMap.get(-1) == null ? unskilled : mSelfCommentMap.get(-1);
                            selfCommentList.add(word);
                            selfCommentList.add(consolidate);
                            selfCommentList.add(skilled);
                            selfCommentList.add(nitunskilled);
                            mTotalStuCount = word + consolidate + skilled + nitunskilled;
                        }

                        // Search, submit-all and list-type controls show only outside preview and
                        // the prepare desktop; the more button shows whenever the screen is not in
                        // preview.
                        mView.setSearchStudentBtnVisibility(!mIsPreviewMode && !mIsPrepareDesktop);
                        mView.setSubmitTotalBtnVisibility(!mIsPreviewMode && !mIsPrepareDesktop);
                        // The drawer shows only when the sheet's total count is nonzero.
                        mView.setSlidingDrawerVisibility(mTotalListSize != 0);
                        mView.setChoiceListTypeVisibility(!mIsPreviewMode && !mIsPrepareDesktop);
                        mView.setMoreButtonVisibility(!mIsPreviewMode);
                        setSelfCommentChartViewData(selfCommentList, mTotalListSize);

                        // The sheet's total count, not the size of this page, decides whether an
                        // empty state is shown.
                        if (mTotalListSize == 0) {
                            // Filter 0 shows the whole-class empty view with received and
                            // not-received counts; the other filters show a not-available message
                            // naming that filter.
                            if (mFilterType == 0) {
                                //全部同学 未答题的人数==未参与人数
                                mReceiveStuNum = 0;
                                // The defaults take everyone as not received; when the viewed map
                                // exists, keys 0 and 1 replace both counts.
                                int noReceiveStuNum = mTotalStuCount - mReceiveStuNum;
                                if (mViewedMap != null) {
                                    noReceiveStuNum = mViewedMap.get(0);
                                    mReceiveStuNum = mViewedMap.get(1);
                                }
                                mView.initTotalEmptyStudentAnswerList(mIsPreviewMode || mIsPrepareDesktop, mForcedSubmitIsOpen, mLocalStartTime, mCostTime, mReceiveStuNum, noReceiveStuNum);
                            } else {
                                // Filters 1, 2 and 3 each pick their own label; any other value
                                // keeps the empty string resource.
                                int stringId = R.string.empty;
                                if (mFilterType == 1) {
                                    stringId = R.string.corrected_student;
                                } else if (mFilterType == 2) {
                                    stringId = R.string.uncorrect_student;
                                } else if (mFilterType == 3) {
                                    stringId = R.string.modified_student;
                                }
                                mView.initOtherEmptyStudentAnswerList(Utils.getString(R.string.not_available, Utils.getString(stringId)));
                            }
                        } else {
                            initAnswerListWithHead(stuAnswersBeanList);
                        }
                        mView.initListAdapterHandWriting(isHandWriting);
                        mView.initMaterialButton(mIsPreviewMode, mTaskId, mTaskType, mMaterialInfoEntity);

                        // Submit-all stays enabled only while the sheet has no end time.
                        mView.setBtnSubmitTotalEnable(mEndTime == 0);
                    }
                    // Marks page 0 as used so the next request asks for page 1.
                    mPageIndex++;
                }
            }
        }.execute();

    }

    /**
     * 设置自我评价图
     */
    private void setSelfCommentChartViewData(ArrayList<Integer> selfCommentList, int totalListSize) {
        // The chart is hidden in preview, on the prepare desktop or when the sheet total is zero.
        boolean isHideChartView = mIsPreviewMode || mIsPrepareDesktop || totalListSize == 0;
        if (mView != null) {
            mView.setSelfCommentChartViewData(!isHideChartView, selfCommentList, mTotalStuCount);
        }
    }

    /**
     * Puts a head row, built from mCorrectAnswerHeadBean with type 1, in front of the page and
     * hands the list to the view with the final-score flag. For a null or empty page the list
     * passed to the view stays null.
     */
    private void initAnswerListWithHead(List<SimpleStuAnswersBean> stuAnswersBeanList) {
        new AbstractRxAsyncTask<String>() {

            private List<SimpleStuAnswersBean> mStuAnswersBeanList;

            @Override
            protected String call() {
                if (stuAnswersBeanList != null && stuAnswersBeanList.size() > 0) {
                    mStuAnswersBeanList = new ArrayList<>();
                    SimpleStuAnswersBean headBean = new SimpleStuAnswersBean(mCorrectAnswerHeadBean, 1);
                    mStuAnswersBeanList.add(headBean);
                    mStuAnswersBeanList.addAll(stuAnswersBeanList);
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mView != null) {
                    mView.initStudentAnswerList(mStuAnswersBeanList, mScorePermission);
                }
            }
        }.execute();

    }

    /**
     * The first flag is true while no page has loaded yet; the second is false here for the main
     * list and true in the remark-list failure.
     */
    @Override
    public void queryOnePageStudentAnswerListFailed() {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.queryStudentAnswerFail(mPageIndex == 0, false);
        }
    }


    /**
     * Restarts remark paging; unlike the main list it leaves the distinct-submitter list alone.
     */
    @Override
    public void queryFirstPageRemarkStudentAnswerList() {
        this.mRemarkPageIndex = 0;
        queryNextPageRemarkStudentAnswerList();
    }

    /**
     * Builds the request from classroom config: the prepare desktop id on the prepare desktop and
     * the begin desktop id otherwise; the user id fills two slots, followed by page, size 8 and
     * sort tag.
     */
    @Override
    public void queryNextPageRemarkStudentAnswerList() {
        RemarkAnswerReqBean remarkAnswerReqBean = new RemarkAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(),
                mIsPrepareDesktop ? ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId() : ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getUserId(),
                this.mRemarkPageIndex,
                8,
                mSortTag);
        mModel.queryOnePageRemarkStudentAnswerList(remarkAnswerReqBean);
    }

    @Override
    public void queryOnePageRemarkStudentAnswerListSuccess(int nextPageIndex, List<SimpleStuAnswersBean> stuAnswersBeanList) {
        // The first flag tells the view this was page 0; the index advances only when a list
        // arrived and the view exists, so a null list makes the next request ask for the same
        // page.
        this.mRemarkPageIndex = nextPageIndex;
        if (mView != null && stuAnswersBeanList != null) {
            mView.addRemarkStudentAnswerList(mRemarkPageIndex == 0, stuAnswersBeanList);
            mRemarkPageIndex++;
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * Toasts the code and message, then reports the failure with the remark flag set.
     */
    @Override
    public void queryOnePageRemarkStudentAnswerListFailed(int errorCode, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("拉取标注列表失败 code=" + errorCode + " msg=" + msg);
        if (mView != null) {
            mView.queryStudentAnswerFail(mRemarkPageIndex == 0, true);
        }
    }

    /**
     * Needs the view to be a Context to build the popup; the list-type names come from a string
     * array, and their positions become filter values.
     */
    @Override
    public void showChoicePopupDialog(final TextView tvListType) {
        if (mView == null) {
            return;
        }
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new ChoiceListTypePopupManager((Context) mView);
        }
        if (tvListType != null) {
            String[] stringArray = Utils.getContext().getResources().getStringArray(R.array.total_correct_list);
            final List<String> itemList = Arrays.asList(stringArray);
            mPopupWindowManager.initPopupWindow(tvListType, itemList);
            tvListType.setSelected(true);
            // A pick stores the position as the filter, clears the list with a flag that is true
            // only for filter 3, and reloads from page 0.
            mPopupWindowManager.setItemSelectedListener(new ChoiceListTypePopupManager.OnItemSelectedListener() {
                @Override
                public void itemSelected(int positionSelected) {
                    tvListType.setText(itemList.get(positionSelected));
                    tvListType.setSelected(false);
                    mFilterType = positionSelected;
                    if (mView != null) {
                        mView.clearAnswerList(mFilterType == 3);
                    }
                    queryFirstPageStudentAnswerList();
                }

                @Override
                public void onDialogDismiss() {
                    tvListType.setSelected(false);
                }
            });
        }
    }


    @Override
    public void showMorePopDialog(View shadowView, Point clickPoint, boolean isAllStudentList) {
        if (mView == null) {
            return;
        }
        // Created once with the first shadow view and reused; setData rebuilds the items on each
        // call, so checks follow the current sort and switch state.
        if (mSimpleExtendMenu == null) {
            mSimpleExtendMenu = new SimpleExtendMenu(Utils.getContext(), shadowView);
        }
        mSimpleExtendMenu.setData(intExtendData(mIsPrepareDesktop, isAllStudentList), R.dimen.dp_250, R.dimen.dp_516)
                .setOnChangeSortMethodListener(dataSourceIndex -> {
                    if (dataSourceIndex == 4) {
                        HLog.d(TAG, "itemSelected: 4按时间正序");
                        mSortTag = 0;
                    } else if (dataSourceIndex == 5) {
                        HLog.d(TAG, "itemSelected: 5按时间倒序");
                        mSortTag = 3;
                    } else if (dataSourceIndex == 6) {
                        HLog.d(TAG, "itemSelected: 6按点赞排序");
                        mSortTag = 1;
                    } else if (dataSourceIndex == 7) {
                        HLog.d(TAG, "itemSelected: 7按评分排序");
                        mSortTag = 4;
                    }
                    mPageIndex = 0;
                    if (mView != null) {
                        queryFirstPageStudentAnswerList();
                    }
                }).setOnItemSelectedListener(new SimpleExtendMenu.OnItemSelectedListener() {
            @Override
            public void itemSelected(int dataSourceIndex) {
                switch (dataSourceIndex) {
                    case 0:
                        HLog.d(TAG, "itemSelected: 0全部发还");
                        if (mView != null) {
                            mView.sendAllReply();
                        }
                        break;
                    case 1:
                        HLog.d(TAG, "itemSelected: 1全部修正");
                        // Confirming starts a modify round with reply-all, which may first force a
                        // hand-in; the cancel button does nothing.
                        CommonNewInstanceDialogHelper.getInstance()
                                .setMsgContent("开启后将会默认全部收取学生作业！")
                                .setFirstButtonText(Utils.getString(R.string.cancel))
                                .setSecButtonText(Utils.getString(R.string.confirm))
                                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                    @Override
                                    public void firstButtonClick() {

                                    }

                                    @Override
                                    public void secButtonClick() {
                                        startTotalModify(true);
                                    }
                                }).show();
                        break;
                    case 2:
                        HLog.d(TAG, "itemSelected: 2设答案");
                        startEditTeaAnswerActivity();
                        break;
                }
            }

            @Override
            public void onDialogDismiss() {

            }

        }).setOtherPermissionSwitch(new SimpleExtendMenu.OnOtherPermissionSwitchListener() {
            @Override
            public void onOtherPermissionSwitch(int itemId, boolean isOpen) {
                // Progress is shown here and hidden in the result callbacks; switch 9 sends 1 when
                // turned on and 0 when turned off.
                CommonDialogHelper.getInstance().showProgress(false);
                if (itemId == 9) {
                    //同学查看答案图
                    mModel.setLookAnswerListPermission(mTaskId, isOpen ? 1 : 0);
                } else if (itemId == 10) {
                    // When final score is already on, this only asks the view for a clear-data
                    // reminder instead of sending a request.
                    openOrCloseScorePermission();
                }
            }
        }).show(clickPoint);
    }

    /**
     * Updates the flag and menu switch 9, then sends the new permission over the correct channel;
     * the menu exists here because the switch that started the request belongs to it.
     */
    @Override
    public void setLookAnswerListPermissionSuccess(boolean isOpen) {
        CommonDialogHelper.getInstance().hideProgress();
        mLookAnswerListPermission = isOpen;
        mSimpleExtendMenu.setOtherPermission(9, mLookAnswerListPermission);
        CorrectChannelManager.getInstance().sendLookOtherPermissionMsg(new LookOtherPermissionChannelBean(mTaskId, mLookAnswerListPermission));

    }

    @Override
    public void setLookAnswerListPermissionFailed(int errorCode, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * Builds eleven entries with ids 0 to 10; the third argument is 0 for ids 3 and 8, 1 for ids 0
     * to 2, 2 for ids 4 to 7 and 3 for ids 9 and 10.
     */
    private List<StringLevelItem> intExtendData(boolean isPrepareDesktop, boolean isAllStudentList) {
        List<StringLevelItem> stringLevelItemList = new ArrayList<>();
        // Reply-all and the sort entries get !isPrepareDesktop && isAllStudentList, start-modify
        // gets !isPrepareDesktop, and answer setting and both switches get true.
        boolean isAbleClick = !isPrepareDesktop && isAllStudentList;
        stringLevelItemList.add(new StringLevelItem(0, R.string.all_send_reply, 1, isAbleClick));
        stringLevelItemList.add(new StringLevelItem(1, R.string.all_start_modify, 1, !isPrepareDesktop));
        stringLevelItemList.add(new StringLevelItem(2, R.string.set_teacher_answer, 1, true));
        stringLevelItemList.add(new StringLevelItem(3, R.string.sort_method, 0, false));
        boolean isAbleSort = !isPrepareDesktop && isAllStudentList;
        StringLevelItem stringLevelItem = new StringLevelItem(4, R.string.sort_by_positive_time, 2, isAbleSort);
        // Exactly one sort entry is selected when mSortTag is 0, 3, 1 or 4; any other tag selects
        // none.
        stringLevelItem.setSelect(mSortTag == 0);
        stringLevelItemList.add(stringLevelItem);
        stringLevelItem = new StringLevelItem(5, R.string.sort_by_inverted_time, 2, isAbleSort);
        stringLevelItem.setSelect(mSortTag == 3);
        stringLevelItemList.add(stringLevelItem);
        stringLevelItem = new StringLevelItem(6, R.string.sort_by_like, 2, isAbleSort);
        stringLevelItem.setSelect(mSortTag == 1);
        stringLevelItemList.add(stringLevelItem);
        stringLevelItem = new StringLevelItem(7, R.string.sort_by_score, 2, isAbleSort);
        stringLevelItem.setSelect(mSortTag == 4);
        stringLevelItemList.add(stringLevelItem);

        stringLevelItemList.add(new StringLevelItem(8, R.string.other_control, 0, false));

        stringLevelItem = new StringLevelItem(9, R.string.look_other_student_answer_switch, 3, true);
        stringLevelItem.setSelect(mLookAnswerListPermission);
        stringLevelItemList.add(stringLevelItem);

        stringLevelItem = new StringLevelItem(10, R.string.answer_score_switch, 3, true);
        stringLevelItem.setSelect(mScorePermission);
        stringLevelItemList.add(stringLevelItem);
        return stringLevelItemList;
    }

    /**
     * Reads the task's pending replies from the local database; with none it re-enables sending
     * and toasts, otherwise it hands them to UploadReplyManager with the progress bar. onMsgEvent
     * later turns action_teacher_total_upload_reply_files_end into the model request.
     */
    @Override
    public void sendAllReply(ProgressBar progressBar) {
        List<SendReplyInfoBean> sendReplyInfos = TeacherAnswerSheetDaoHelper.getInstance().queryAllStudentAnswerReplies(mTaskId);
        if (null == sendReplyInfos || sendReplyInfos.size() == 0) {
            if (mView != null) {
                mView.setSendEnable(true);
                ToastUtils.showShort("没有待发送的笔迹！");
            }
        } else {
            UploadReplyManager.getInstance().start(sendReplyInfos, progressBar);
        }
    }


    @Override
    public void sendAllReplySuccessCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrects, TeacherReplyReqBean teacherReplyReqBean) {  //上传回执成功
        //更新数据库状态
        HLog.d(TAG, "sendAllReplySuccessCallBack: 批改成功！");
        if (null != teacherReplyReqBean) {
            List<TeacherReplyReqBean.ReplyListBean> replyLists = teacherReplyReqBean.getReplyList();
            for (TeacherReplyReqBean.ReplyListBean replyList : replyLists) {
                int stuId = replyList.getStuId();
                for (CorrectAnswerResBean.IsCorrectBean isCorrect : isCorrects) {
                    if (isCorrect.getStuId() == stuId) {
                        TeacherAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, isCorrect.getIsCorrected(), replyList);
                        if (mScorePermission) {
                            //修改同学最终评分
                            TeacherAnswerSheetDaoHelper.getInstance().updateStudentFinalScore(mTaskId, stuId, replyList.getFinalScore());
                        }
                        break;
                    }
                }

            }
            if (mView != null) {
                queryFirstPageStudentAnswerList();
                mView.setSendEnable(true);
            }
            CommonDialogHelper.getInstance().hideProgress();
        }
    }

    /**
     * showErrorMsg hides progress and toasts; sending is re-enabled when the view exists.
     */
    @Override
    public void sendAllReplyFailedCallBack(int errorCode, String msg) {
        showErrorMsg(errorCode,msg);
        if (mView != null) {
            mView.setSendEnable(true);
        }
    }

    /**
     * Opens the answer-setting screen for this task; requires the view to be a Context.
     */
    private void startEditTeaAnswerActivity() {
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            XHActivityUtil.startActivity((Context) mView, SimpleTeaAnswerTeaActivity.class, intent);
        }
    }

    @Override
    public void openForcedSubmit(final boolean isStartModify, boolean isSendChannel) {
        CommonDialogHelper.getInstance().showProgress(false);
        BaseTeaReqBean baseTeaReqBean = new BaseTeaReqBean(mTaskId);
        TeaForceHandInManager.getInstance().doTeaForceHandIn(baseTeaReqBean, new TeaForceHandInManager.TeaForceHandInListener() {
            @Override
            public void onSuccess(Object data) {
                CommonDialogHelper.getInstance().hideProgress();
                mForcedSubmitIsOpen = true;
                if (mView != null) {
                    mView.setBtnSubmitTotalEnable(false);
                    int state = 1;
                    if (data instanceof Double) {
                        long collectTime = ((Double) data).longValue();
                        state = mModifyCount == 0 ? 1 : 3;
                        mView.stopTimeClock(collectTime, state);
                    }
                    if (isSendChannel) {
                        ChannelForceHandInBean bean = new ChannelForceHandInBean(ClassRoomConfig.getInstance().getClassRoomId(),
                                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, mTaskType);
                        CorrectChannelManager.getInstance().sendAskAllStudentSubmitMsg(bean);
                    }
                    if (isStartModify) {
                        mView.startModifyDelay();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg, String url) {
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, url, null);
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    /**
     * 开启或关闭终评
     */
    private void openOrCloseScorePermission() {
        if (mScorePermission) {
            if (mView != null) {
                mView.showRemindClearDataDialog();
            }
        } else {
            CommonDialogHelper.getInstance().showProgress(false);
            mModel.openOrCloseFinalScore(true, new BaseTeaReqBean(mTaskId));
        }
    }

    @Override
    public void closeFinalScore() {
        CommonDialogHelper.getInstance().showProgress(false);
        mModel.openOrCloseFinalScore(false, new BaseTeaReqBean(mTaskId));
    }


    @Override
    public void doFinalScoreSuccessCallBack(boolean isOpen, List<CorrectAnswerResBean.IsCorrectBean> isCorrects) {
        //成功开启或关闭终评 更新数据库
        HLog.d(TAG, "doFinalScoreSuccessCallBack: 开启or关闭终评成功");

        TeacherAnswerSheetDaoHelper.getInstance().openOrCloseFinalScore(mTaskId, isOpen, isCorrects);
        if (mView != null) {
            this.mScorePermission = isOpen;
            mSimpleExtendMenu.setOtherPermission(10, isOpen);
            mView.setScoreIsOpen(mScorePermission);
        }
        TeacherAnswerSheetDaoHelper.getInstance().clearStudentFinalScore(mTaskId);
        CorrectChannelManager.getInstance().sendCloseFinalScoreMsg(mTaskId, isOpen);
        CommonDialogHelper.getInstance().hideProgress();
    }

    private void resetListViewData() {//将列表重新拉取
        if (mView != null) {
            mPageIndex = 0;
            List<SimpleStuAnswersBean> stuAnswersBeanList = TeacherAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(mTaskId, mSortTag, mPageIndex);
            if (null != stuAnswersBeanList && null != mCorrectAnswerHeadBean) {
                initAnswerListWithHead(stuAnswersBeanList);
            }

            mPageIndex++;
        }
    }


    @Override
    public void doFinalScoreFailedCallBack(boolean isOpen, int errorCode, String msg) {
        showErrorMsg(errorCode, msg);
    }

    @Override
    public void startTotalModify(boolean isSendAllReply) {
        HLog.d(TAG, "startTotalModify: 是否已经开启了全部收取=" + mForcedSubmitIsOpen + " 是否需要先去收作业，再打开修正=" + isSendAllReply);
        if (isSendAllReply && !mForcedSubmitIsOpen) {
            openForcedSubmit(true, true);
        } else {
            CommonDialogHelper.getInstance().showProgress(false);
            if (mView != null) {
                //开启全部修正后，发现未发的整合
                mView.sendAllReply();
            }
            StartModifyReqBean reqBean = new StartModifyReqBean(mTaskId, mModifyCount + 1);
            mModel.startTotalModify(reqBean);
        }
    }

    @Override
    public void startTotalModifySuccess(CommonResBean response) {//可修正
        HLog.d(TAG, "成功： " + response.toString());
        mSubmitStudents.clear();
        mModifyCount++;
        mForcedSubmitIsOpen = false;

        final long createTime = ((Double) response.getData()).longValue();
        // The database read and update run in the background; the view then gets the round time
        // and the number to modify, taken as submit-map keys 0 plus 1. The channel message below
        // goes out without waiting for this task.
        new AbstractRxAsyncTask<Integer>() {

            @Override
            protected Integer call() {
                //开启修正后 需要修正的人数 从已提交中取
                ShortAnswerSheetBean answerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                int totalStudentNum = 0;
                if (answerSheetBean != null) {
                    Map<Integer, Integer> submitMap = answerSheetBean.getSubmitMap();
                    totalStudentNum = submitMap.get(0) + submitMap.get(1);
                }
                TeacherAnswerSheetDaoHelper.getInstance().startAnswersSheetModify(mTaskId, mModifyCount, createTime);
                return totalStudentNum;
            }

            @Override
            protected void onResult(Integer totalStudentNum) {
                if (mView != null) {
                    mView.startModifySuccess(createTime, totalStudentNum);
                    mView.setBtnSubmitTotalEnable(true);
                }
                CommonDialogHelper.getInstance().hideProgress();
            }
        }.execute();

        //修正的socket
        CorrectChannelManager.getInstance().sendStartTotalModifyMsg(mTaskId);
    }

    @Override
    public void startTotalModifyFailed(int errorCode, String msg) {
        if (errorCode == 449) {
            CommonDialogHelper.getInstance().hideProgress();
            if (mView != null) {
                ToastUtils.showShort(R.string.max_number_of_revisions_has_been_exceeded);
            }
        } else {
            showErrorMsg(errorCode, msg);
        }

    }


    @Override
    public void onMsgEvent(String action, Object params) {
        switch (action) {
            case "action_socket_stu_submit_answer": //收到学生作业的广播
                //多个人 多次提交作业的情况
                SubmitWorkChannelBean submitWorkBean = (SubmitWorkChannelBean) params;
                // A student submitting again adds no entry, so the view gets the number of
                // distinct submitters since the last reset. Example: students 5, 7, 5 give a count
                // of 2.
                if (TextUtils.equals(mTaskId, submitWorkBean.getTaskId())) {
                    ToastUtils.showShort("收到学生作业");
                    int stuId = submitWorkBean.getStuId();
                    if (!mSubmitStudents.contains(stuId)) {
                        mSubmitStudents.add(stuId);
                    }
                    if (mView != null) {
                        mView.newStudentSubmitAnswer(mSubmitStudents.size());
                    }

                    // Passes the student id on under another action name.
                    ContextMessage.sendMsg("action_tea_send_stu_submit_answer", stuId);
                }
                break;
            case "action_reply_file_all_download_success":
                HLog.d(TAG, "onMsgEvent: 批改笔迹下载成功，更新页面");
                DownloadReplyFileSuccessBean fileSuccessBean = (DownloadReplyFileSuccessBean) params;
                // Refreshes each listed student from the database; any exception inside this block
                // is printed and swallowed.
                try {
                    if (TextUtils.equals(mTaskId, fileSuccessBean.getTaskId())) {
                        List<Integer> stuIdList = fileSuccessBean.getStuIds();
                        if (null != stuIdList) {
                            for (Integer stuId : stuIdList) {
                                SimpleStuAnswersBean answersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                                if (mView != null) {
                                    mView.updateStudentAnswerInfo(stuId, answersBean);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "action_tea_update_tag":
                UpdateTagChannelBean updateTagBean = (UpdateTagChannelBean) params;
                if (TextUtils.equals(mTaskId, updateTagBean.getTaskId())) {
                    if (mView != null) {
                        int stuId = updateTagBean.getStuId();
                        SimpleStuAnswersBean answersBeans = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, stuId);
                        mView.updateStudentAnswerInfo(stuId, answersBeans);
                    }
                }
                break;
            case "action_socket_stu_confirm_or_cancel_remark":
                // The tag from the message is written into the stored answer before the view
                // refresh; students missing from the database are skipped.
                RemarkChannelBean channelDataBean = (RemarkChannelBean) params;
                if (TextUtils.equals(mTaskId, channelDataBean.getTaskId())) {
                    int updateStuId = channelDataBean.getStuId();
                    SimpleStuAnswersBean answersBeans = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, updateStuId);
                    if (answersBeans != null) {
                        answersBeans.setIsTag(channelDataBean.getIsTag());
                        TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(answersBeans);
                        if (mView != null) {
                            mView.updateStudentAnswerInfo(updateStuId, answersBeans);
                        }
                    }
                }
                break;
            case "action_action_down_audio_success":
                AudioDownLoadBean audioDownLoadBean = (AudioDownLoadBean) params;
                if (TextUtils.equals(mTaskId, audioDownLoadBean.getAnswerSheetTaskId())) {
                    PreviewRelevanceAudioDialog.showPreviewAudioDialog(audioDownLoadBean.getTaskMemo(), audioDownLoadBean.getLocalAudioUrl(), audioDownLoadBean.getAudioTime(), mTaskId);
                }
                break;
            case "action_newest_receive_student_num":
                // Params arrive as a JSON string. A count below mReceiveStuNum, an empty
                // not-received count or the prepare desktop leave the text unchanged. Example:
                // with mReceiveStuNum 5, a count of 4 is ignored.
                ReceiveStudentCountChannelBean messageBean = GsonUtil.fromJson(ReceiveStudentCountChannelBean.class, (String) params);
                if (null != messageBean) {
                    if (TextUtils.equals(mTaskId, messageBean.getTaskId())) {
                        String receviceStuCountString = messageBean.getReceiveStuCount();
                        if (!TextUtils.isEmpty(receviceStuCountString) && receviceStuCountString != null) {
                            int newReceiveStuNum = Integer.parseInt(receviceStuCountString);
                            if (newReceiveStuNum >= mReceiveStuNum && mView != null && !mIsPrepareDesktop
                                    && !TextUtils.isEmpty(messageBean.getUnReceiveStuCount())) {
                                String content = Utils.getString(R.string.num_of_receive_and_unreceive,
                                        newReceiveStuNum,
                                        Integer.parseInt(messageBean.getUnReceiveStuCount()));
                                mView.updateReceiveAndUnReceiveTextMsg(content);
                            }
                        }
                    }

                }
                break;
            case "action_tea_support_change_to_student_answer":

                // A like change only reloads the list from page 0 while sorting by likes.
                if (mSortTag == 1) {
                    this.mPageIndex = 0;
                    if (mView != null) {
                        queryFirstPageStudentAnswerList();
                    }

                }
                break;
            case "action_tea_do_something_to_student_answer":
                CorrectStudentChannelBean correctAnswerBean = (CorrectStudentChannelBean) params;

                if (TextUtils.equals(mTaskId, correctAnswerBean.getTaskId())) {
                    updateDataAfterSendReply(correctAnswerBean.getStuId());
                }
                break;
            case "action_teacher_total_upload_reply_files_end":
                @SuppressWarnings("unchecked")
                List<TeacherReplyReqBean.ReplyListBean> result = (List<TeacherReplyReqBean.ReplyListBean>) params;
                if (null != result) {
                    mModel.sendAllReply(new TeacherReplyReqBean(mTaskId, result));
                }
                break;
        }
    }

    /**
     * Refreshes one row from the database after that student's reply changed.
     */
    private void updateDataAfterSendReply(int updateStuId) {//发送一名同学的批改笔迹
        if (mView != null) {
            SimpleStuAnswersBean answersBeans = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, updateStuId);
            mView.updateStudentAnswerInfo(updateStuId, answersBeans);
        }
    }


    /**
     * Hides progress before the toast, so callers that route errors here need not hide it
     * themselves.
     */
    private void showErrorMsg(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);
    }

    @Override
    public void onLikeDetailClick(int likeStuId, String likeStuName) {
        CommonDialogHelper.getInstance().showProgress();
        mModel.queryStudentLikeDetail(mTaskId, likeStuId, likeStuName);
    }

    @Override
    public void queryStudentLikeDetailSuccess(String likeStuName, ArrayList<Integer> likeStuIdList) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            this.mView.showStudentLikeDetailDialog(likeStuName, likeStuIdList);
        }
    }

    @Override
    public void queryStudentLikeDetailFail(int errorCode, String msg) {
        showErrorMsg(errorCode, msg);
    }

    /**
     * Returns null; this presenter keeps no desktop id.
     */
    @Override
    public String getDeskTopId() {
        return null;
    }

}
