/*
 * Shows the student answers in one short-answer tab for a teacher, who can mark them with
 * handwriting and scores; the handwriting is cached and then uploaded. initData reads what
 * getBundleFragment stored, and initViewState builds either a plain name list for an unanswered
 * tab or a SimpleAnswerAdapter with handwriting views. Strokes are written to local cache files
 * when a row detaches or saveCorrectCache runs. Scores go through InputScoreDialog and
 * AnswerDetailTask, with the picked rows kept in choiceCorrect. The host starts the upload through
 * saveCorrectCache and forwards progress through updateUploadCorrectProgress and
 * uploadCorrectSuccess.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.common.widget.simple.bean.TeaCorrectReqBean;
import com.xh.answersheet.common.widget.simple.utils.AnswerSheetFileUtils;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.answersheet.common.widget.simple.utils.UploadCorrectFileIntentService;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.answersheet.teacher.ui.teaanswersheet.SmallTopicStatisticsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.SimpleAnswerAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StuAnswerNameAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.AnswerDetailTask;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.widget.InputScoreDialog;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.fragment.BaseFragment;
import frame.utils.BitmapUtil;
import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.Collections;
import java.util.List;

/**
 * Description : 简答题答案展示
 */
public class SimpleAnswerFragment extends BaseFragment {
    private static final String TAG = "SimpleAnswerFragment";
    private RecyclerView recyclerView;
    private View tvEmpty;
    private float maxMark;//满分
    private String answerCardId;
    private String imgInfo;
    private SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean answerDetailBean;
    private StatisticsResBean.StatisticsDataTopicBean topicBean;
    private SimpleAnswerAdapter adapter;
    private List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> stuList;
    /**
     * True when the tab bean's isShow() is false. In that case only names are listed, and there is
     * no handwriting, scoring or upload.
     */
    private boolean isUnAnswer;
    /**
     * In multi-select mode, taps on a row's check icon toggle it and score taps are ignored. In
     * single mode it is the reverse.
     */
    private boolean isAllChoice = false;
    private InputScoreDialog inPutScoreDialog;
    /**
     * Rows picked for scoring, taken from the tab bean. A row is added only if absent, is removed
     * when unchecked, and is removed after a successful score.
     */
    private List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> choiceCorrect;
    private boolean haveCorrected;//展示期间是否批阅过，默认没有
    private SmallTopicStatisticsLayout.OnAllCheckCallBack onAllCheckCallBack;
    /**
     * Set by each saveCorrectCache call, null included, and read later by async results and by the
     * forwarding methods.
     */
    private IUploadCorrectResultObserver mIUploadCorrectResultObserver;
    private boolean correctFlag;//是否可以批改
    /**
     * Question number parts used in every cache path. For example, number "3.2" gives {3, 2} when
     * the topic bean has no number title.
     */
    private int[] mNumberTitle;

    /**
     * Observer notified about the upload of cached correction files, or when there is nothing to upload.
     */
    public interface IUploadCorrectResultObserver {
        /**
         * when there is no upload exit current page directly
         */
        void onExitDirectly();

        /**
         * wait for upload corrected answer sheet
         *
         * @param result upload file total
         */
        void onWaitForUpload(int result);

        /**
         * upload progress of the corrected answer sheets
         *
         * @param result current upload progress
         */
        void onUpdateUploadProgress(int result);

        /**
         * when all corrected answer sheet has upload will notify current page remove upload process ui and exit directly
         */
        void onUploadSuccess();

    }

    private static final String ANSWER_CARD_ID = "answer_card_id";
    private static final String TOPIC_BEAN = "topic_bean";
    public static final String ANSWER_DETAIL_DATA = "answer_detail_data";
    private static final String MAX_MARK = "simple_max_mark";
    private static final String IMG_INFO = "imgInfo";

    /**
     * All five values travel in the arguments, so initData can rebuild the fragment's state from
     * them alone.
     */
    public static SimpleAnswerFragment getBundleFragment(SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean dataBean,
                                                         StatisticsResBean.StatisticsDataTopicBean topicBean, float maxMark, String answerCardId, String imgInfo) {
        SimpleAnswerFragment answerDetailFragment = new SimpleAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANSWER_DETAIL_DATA, dataBean);
        bundle.putFloat(MAX_MARK, maxMark);
        bundle.putSerializable(TOPIC_BEAN, topicBean);
        bundle.putString(ANSWER_CARD_ID, answerCardId);
        bundle.putString(IMG_INFO, imgInfo);
        answerDetailFragment.setArguments(bundle);
        return answerDetailFragment;
    }

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_topic_stu_answer_result, container, false);
        setContentView(root);
        findView();
        initData();
        initViewState();
    }

    private void findView() {
        recyclerView = mContentView.findViewById(R.id.recycle_view);
        tvEmpty = mContentView.findViewById(R.id.tv_empty);
    }

    /**
     * This needs the arguments from getBundleFragment and must run before initViewState, which
     * uses answerDetailBean and topicBean.
     */
    public void initData() {
        Bundle args = getArguments();
        answerDetailBean = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean) args.getSerializable(ANSWER_DETAIL_DATA);
        isUnAnswer = !answerDetailBean.isShow();
        correctFlag = answerDetailBean.isCorrectFlag();
        maxMark = args.getFloat(MAX_MARK);
        answerCardId = args.getString(ANSWER_CARD_ID);
        imgInfo = args.getString(IMG_INFO);
        topicBean = (StatisticsResBean.StatisticsDataTopicBean) args.getSerializable(TOPIC_BEAN);
    }

    private void initViewState() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stuList = answerDetailBean.getTabResults();
        // This adapter is a local variable, so the adapter field stays null in this mode;
        // saveCorrectCache and setHandWritingToolView guard against that.
        if (isUnAnswer) {
            StuAnswerNameAdapter adapter = new StuAnswerNameAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData(stuList);

        } else {
            isAllChoice = answerDetailBean.isAllChoice();
            choiceCorrect = answerDetailBean.getChoiceCorrect();
            mNumberTitle = topicBean.getNumberTitle();
            // Fallback parse: "12.3" is split on the literal dot into "12" and "3", giving {12,
            // 3}. A non-numeric part would throw NumberFormatException.
            if (mNumberTitle == null) {
                String[] number = topicBean.getNumber().split("\\.");
                final int size = number.length;
                mNumberTitle = new int[size];
                for (int i = 0; i < size; i++) {
                    mNumberTitle[i] = Integer.parseInt(number[i]);
                }
            }
            adapter = new SimpleAnswerAdapter(isAllChoice, stuList, !correctFlag, maxMark, answerCardId, mNumberTitle, topicBean, imgInfo);
            setItemClick();
            recyclerView.setAdapter(adapter);
            setRecyclerViewChildAttachStateListener();
        }

        tvEmpty.setVisibility(!Utils.isListEmpty(stuList) ? View.GONE : View.VISIBLE);
    }

    /**
     * set call back for view attach/detach
     */
    private void setRecyclerViewChildAttachStateListener() {
        // When a row enters the window, its handwriting view is bound to the bridge observer. When
        // it leaves, its strokes are flushed to the cache and it is unbound, so strokes survive
        // the recycling of rows while scrolling.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                HLog.d(TAG, "onChildViewAttachedToWindow: ");
                View toolView = view.findViewById(R.id.hand_writing_tea_correct_simple_correct);
                if (toolView instanceof HandWritingView) {
                    HandWritingView handWritingToolView = (HandWritingView) toolView;
                    AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onBindHandWritingToolView(handWritingToolView);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                HLog.d(TAG, "onChildViewDetachedFromWindow: ");
                // The student id comes from a tag on the row view. getTag returns null if no tag
                // was set, and that null then goes into the cache path.
                final String stuId = (String) view.getTag(R.id.tag_stu_id_key);
                View toolView = view.findViewById(R.id.hand_writing_tea_correct_simple_correct);
                if (toolView instanceof HandWritingView) {
                    HandWritingView handWritingToolView = (HandWritingView) toolView;
                    // The order matches saveCorrectCache: saveGeometryView, then getStrokes, then
                    // updateAnswer.
                    handWritingToolView.saveGeometryView();
                    FrameLayout thumbView = view.findViewById(R.id.fl_simple_correct);
                    final String strokes = handWritingToolView.getStrokes();
                    updateAnswer(stuId, strokes, thumbView);
                    AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onUnBindHandWritingToolView(handWritingToolView);
                }
            }
        });
    }


    /**
     * Writes the strokes of every row that currently has a view, then tells the observer what
     * comes next. isClose also unbinds each view. isNeedUpload lets a non-empty list go on to
     * checkLocalCacheCorrectStrokes. Rows without a view are skipped here; a row that was shown
     * already saved on detach.
     */
    public void saveCorrectCache(final boolean isClose, final boolean isNeedUpload, IUploadCorrectResultObserver resultObserver) {
        this.mIUploadCorrectResultObserver = resultObserver;
        // An unanswered tab has no handwriting to save, so the observer can leave at once.
        if (isUnAnswer) {
            if (resultObserver != null) {
                resultObserver.onExitDirectly();
            }
            return;
        }
        // This return calls no observer method.
        if (adapter == null) return;
        final List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> data = adapter.getData ();
        for (int i = 0; i < data.size (); i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = data.get (i);
            if (bean != null) {
                HandWritingView toolView = (HandWritingView) adapter.getViewByPosition (recyclerView, i, R.id.hand_writing_tea_correct_simple_correct);
                if (toolView != null) {
                    toolView.saveGeometryView ();
                    final List<String> stuIds = bean.getStuIds ();
                    // A row with no student ids uses an empty id, which still goes into its cache
                    // path.
                    final String stuId = !Utils.isListEmpty (stuIds) ? stuIds.get (0) : "";
                    FrameLayout thumbView = (FrameLayout) adapter.getViewByPosition (recyclerView, i, R.id.fl_simple_correct);
                    final String strokes = toolView.getStrokes ();
                    updateAnswer (stuId, strokes, thumbView);
                    //停止绘制捕获
                    if (isClose) {
                        AnswerSheetBridgeManager.getInstance ()
                                .getAnswerSheetObserver ().onUnBindHandWritingToolView (toolView);
                    }
                }
            }
        }
        // The file writing and thumbnail saving read the item views, so they run on the calling
        // thread; the async task only reports the result.
        new AbstractRxAsyncTask<Integer>() {

            @Override
            protected Integer call() {
                return data.size ();
            }

            @Override
            protected void onResult(Integer adapterSize) {
                // onExitDirectly is called here only for an empty list; otherwise the cache check
                // reports when upload is needed.
                if (adapterSize == 0 && mIUploadCorrectResultObserver != null) {
                    mIUploadCorrectResultObserver.onExitDirectly ();
                } else if (adapterSize > 0 && isNeedUpload) {
                    // When isNeedUpload is false and the list is not empty, no observer method is
                    // called.
                    checkLocalCacheCorrectStrokes ();
                }
            }
        }.execute ();
    }

    /**
     * The cache path combines the answer card id, the adapter's answer string id, the number parts
     * and the student id, so each student has one file per question. An existing file is
     * overwritten even with empty strokes, which clears erased handwriting. With no strokes and no
     * file, nothing is written. The row's frame thumbnail is scaled by 0.25 and saved as WEBP.
     */
    private void updateAnswer(String stuId, String strokes, View thumbView) {
        String localFilePath = SimpleAnswerSheetFileUtils.getTeaCorrectCacheFilePath (answerCardId
                , adapter.getAnswerStringId (), mNumberTitle, stuId);
        //write the strokes when they are not empty or a cache file already exists
        if (!TextUtil.isEmpty (strokes) || FileUtil.isFileExist (localFilePath)) {
            FileUtil.writeFile (localFilePath, strokes);
            //save thumbView
            Bitmap bitmap = SimpleImageUtils.getViewThumbnail2 (thumbView);
            if (bitmap != null) {
                String localThumbPath = SimpleAnswerSheetFileUtils.getAnswerSheetLocalThumbPath (answerCardId, adapter.getAnswerStringId (), mNumberTitle, stuId);
                ImageUtils.save (BitmapUtil.scaleBitmapSoft (bitmap, 0.25f), localThumbPath, Bitmap.CompressFormat.WEBP);
                HLog.d (TAG, "updateAnswer: localFilePath=" + localFilePath + "-------stuId=" + stuId);
                HLog.d (TAG, "updateAnswer: localThumbPath=" + localThumbPath + "-------stuId=" + stuId);
            }
        }
    }

    /**
     * Select-all handler. It first caches the handwriting without upload, which also replaces the
     * stored observer with null. It then sets every row's check and syncs choiceCorrect: true adds
     * each row once, and false removes them all. It does not call updateBottomMenu.
     */
    public void onCbCheck(boolean isChecked) {
        saveCorrectCache(false, false, null);
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> data = adapter.getData();
        for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean : data) {
            bean.setCheck(isChecked);
            if (bean.isCheck()) {
                if (!choiceCorrect.contains(bean)) {
                    choiceCorrect.add(bean);
                }
            } else {
                choiceCorrect.remove(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setItemClick() {
        // A check-icon tap acts only in multi-select mode and refreshes the bottom menu. A score
        // tap acts only in single mode and opens the dialog for that one row.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_iv_check) {
                if (!isAllChoice) return;
                SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean) adapter.getItem(position);
                bean.setCheck(!bean.isCheck());
                if (bean.isCheck()) {
                    if (!choiceCorrect.contains(bean)) {
                        choiceCorrect.add(bean);
                    }
                } else {
                    choiceCorrect.remove(bean);
                }
                adapter.notifyItemChanged(position);
                updateBottomMenu();
            } else if (view.getId() == R.id.item_score_view) {
                if (isAllChoice) return;
                SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean) adapter.getItem(position);
                showInputDialog(false, bean);
            }

        });
    }


    /**
     * dialog for input score
     */
    public void showInputDialog(boolean isBottom, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean) {
        // The strokes drawn so far are written to the cache before any score is sent; this also
        // clears the stored observer.
        saveCorrectCache(false, false, null);
        // A new dialog is made on each call, and the field keeps the latest one so startCorrect
        // can dismiss it after success.
        inPutScoreDialog = new InputScoreDialog();
        inPutScoreDialog.setCallBackListener(mark -> {
            // In single mode the tapped bean is put first, so choiceCorrect.get(0) in startCorrect
            // is that bean, and only it is sent.
            if (!isBottom) {
                choiceCorrect.remove(bean);
                choiceCorrect.add(0, bean);
            }
            startCorrect(isBottom, mark);
        });
        inPutScoreDialog.setMaxScore(maxMark);
        inPutScoreDialog.show();
    }

    /**
     * In single mode choiceCorrect.get(0) needs a non-empty list. showInputDialog ensures this by
     * inserting the tapped bean before calling.
     */
    private void startCorrect(final boolean isMulti, final float mark) {
        // In multi mode the whole choiceCorrect list is sent with one score, in single mode only
        // its first bean. On failure the list is kept and a toast shows the server message.
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> rows = isMulti ? choiceCorrect : Collections.singletonList(choiceCorrect.get(0));
        AnswerDetailTask.startCorrect(answerCardId, topicBean, rows, mark, (resultMsg, resultValue) -> {
            if (resultMsg) {
                if (inPutScoreDialog != null) {
                    inPutScoreDialog.dissmissDialog();
                }
                if (isMulti) {
                    // doBottomScore must run before clear, because it reads the rows from
                    // choiceCorrect.
                    doBottomScore(mark);
                    choiceCorrect.clear();
                } else {
                    // In single mode the tapped bean, sent alone, is the corrected one.
                    SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = rows.get(0);
                    bean.setCorrected(true);
                    bean.setCheck(false);
                    bean.setMark(mark);
                    adapter.notifyItemChanged(adapter.getData().indexOf(bean));
                    choiceCorrect.remove(bean);
                }
                // Once set, this stays true for the life of the fragment; nothing here resets it.
                haveCorrected = true;
            } else {
                ToastUtils.showLong(resultValue);
            }
        });
    }

    /**
     * Only rows that are still checked get the mark and become corrected, unchecked. Afterwards
     * the whole list is redrawn and the host is told that scoring is done.
     */
    private void doBottomScore(float mark) {
        //adapter的item状态更新
        int size = choiceCorrect.size();
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean tabDetailBean = choiceCorrect.get(i);
            if (tabDetailBean.isCheck()) {
                tabDetailBean.setMark(mark);
                tabDetailBean.setCheck(false);
                tabDetailBean.setCorrected(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (onAllCheckCallBack != null) {
            onAllCheckCallBack.onCorrectComplete();
        }
    }

    /**
     * Scans every row. hasChecked is true if any row is checked, and allChecked is true if none is
     * unchecked. An empty list gives (false, true).
     */
    private void updateBottomMenu() {
        boolean hasChecked = false;
        boolean allChecked = true;
        for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean : adapter.getData()) {
            if (bean.isCheck()) {
                hasChecked = true;
            } else {
                allChecked = false;
            }
        }
        if (onAllCheckCallBack != null) {
            onAllCheckCallBack.onItemCheckChange(hasChecked, allChecked);
        }
    }

    /**
     * Returns false for an empty student list even on an answered tab.
     */
    public boolean isNotUnAnswer() {
        if (Utils.isListEmpty(stuList)) return false;
        return !isUnAnswer;
    }

    /**
     * Toggles multi-select and writes the flag back to the tab bean and the adapter, so all three
     * agree, then refreshes the bottom view.
     */
    public void changeAllChoice() {
        isAllChoice = !isAllChoice;
        answerDetailBean.setAllChoice(isAllChoice);
        adapter.setAllChoice(isAllChoice);
        setBottomView();
    }

    /**
     * Reports the mode, whether any row is picked, and whether the picked count equals the row
     * count. For example, 3 of 3 gives true and 2 of 3 gives false; no rows and none picked also
     * gives true. An unanswered tab reports all false.
     */
    public void setBottomView() {
        boolean isAllCheck = false;
        if (isUnAnswer) {
            if (onAllCheckCallBack != null) {
                onAllCheckCallBack.onCheckViewSet(false, false, false);
            }
        } else {
            //判断是否全选了
            int size = Utils.isListEmpty(choiceCorrect) ? 0 : choiceCorrect.size();
            if (onAllCheckCallBack != null) {
                onAllCheckCallBack.onCheckViewSet(isAllChoice, !Utils.isListEmpty(choiceCorrect), size == adapter.getItemCount() ? true : isAllCheck);
            }
        }

    }

    public boolean isAllChoice() {
        return isAllChoice;
    }

    public void setAllCheckCallBack(SmallTopicStatisticsLayout.OnAllCheckCallBack allCheckCallBack) {
        this.onAllCheckCallBack = allCheckCallBack;
    }

    public boolean haveCorrected() {
        return haveCorrected;
    }

    /**
     * call() lists the stroke files found under this question's cache root and keeps them in the
     * task field for onResult. When there are files, the observer gets the count and the upload
     * service is started; when there are none, the observer is told to exit.
     */
    private void checkLocalCacheCorrectStrokes() {
        final String singleSimpleFileRoot = SimpleAnswerSheetFileUtils.getSingleSimpleFileRoot(answerCardId
                , adapter.getAnswerStringId(), mNumberTitle);
        new AbstractRxAsyncTask<Integer>() {

            List<TeaCorrectReqBean.SingleStuCorrectBean> mFileUploadBeanList;

            @Override
            protected Integer call() {
                mFileUploadBeanList = AnswerSheetFileUtils.checkLocalCacheCorrectStrokes(singleSimpleFileRoot);
                return mFileUploadBeanList.size();
            }

            @Override
            protected void onResult(Integer uploadSize) {
                HLog.d(TAG, "onResult: 需要上传" + uploadSize + "位学生的批改笔迹啊");
                if (uploadSize > 0) {
                    if (mIUploadCorrectResultObserver != null) {
                        mIUploadCorrectResultObserver.onWaitForUpload(uploadSize);
                    }
                    // The service gets the same answer card id, answer string id and number parts
                    // that built the cache paths, along with the topic and item ids.
                    UploadCorrectFileIntentService.startUploadCorrectFile(AnswerCardRequestConfig.taskId,
                            answerCardId, topicBean.getScanTopicId(), topicBean.getTopicId(),
                            new TeaCorrectReqBean(mFileUploadBeanList, topicBean.getItemId(), topicBean.getSmallItemId()),
                            adapter.getAnswerStringId(), mNumberTitle);

                } else if (mIUploadCorrectResultObserver != null) {
                    mIUploadCorrectResultObserver.onExitDirectly();
                }
            }
        }.execute();
    }


    /**
     * Forwards to the observer stored by the last saveCorrectCache call, and does nothing if that
     * observer is null.
     */
    public void uploadCorrectSuccess() {
        if (mIUploadCorrectResultObserver != null) {
            mIUploadCorrectResultObserver.onUploadSuccess();
        }
    }

    /**
     * Like uploadCorrectSuccess, this goes to the observer from the last saveCorrectCache call and
     * is ignored when it is null.
     */
    public void updateUploadCorrectProgress(int progress) {
        if (mIUploadCorrectResultObserver != null) {
            mIUploadCorrectResultObserver.onUpdateUploadProgress(progress);
        }
    }

    /**
     * Binds every handwriting view that exists again, for example after saveCorrectCache(true,
     * ...) unbound them. Rows with no view yet are bound later by the attach listener.
     */
    public void setHandWritingToolView() {
        if (adapter == null) return;
        final List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> data = adapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = data.get(i);
            if (bean != null) {
                final HandWritingView toolView = (HandWritingView) adapter.getViewByPosition(recyclerView, i, R.id.hand_writing_tea_correct_simple_correct);
                if (toolView != null) {
                    AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onBindHandWritingToolView(toolView);
                }

            }
        }

    }
}
