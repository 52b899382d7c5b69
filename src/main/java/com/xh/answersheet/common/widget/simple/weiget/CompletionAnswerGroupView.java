/*
 * Shows the answer slots of one topic as a vertical list, builds one SingleCompletionAnswerBean
 * per slot from the topic model, and saves what the student types or draws to local files and back
 * into that same model. init stores the topic, inflates the list and fills the adapter; item type
 * 8 reads the nested TopicExerciseItemPlus tree, other types read the flat one-floor items.
 * Answers are written when a row leaves the window, and for every bound row when the whole view
 * detaches or getTheLatestAnswer is called. Both routes end in updateAnswerData, which edits
 * mTopicListBean in place, and the full save then hands that topic to an
 * ICompletionAnswerChangeObserver.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.simple.adapter.CompletionAnswerMultiAdapter;
import com.xh.answersheet.common.widget.simple.bean.SingleCompletionAnswerBean;
import com.xh.answersheet.common.widget.simple.utils.AnswerSheetFileUtils;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.comm.utils.ImageUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.stu.answer.AnswerCardResBean;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.BitmapUtil;
import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CompletionAnswerGroupView extends ConstraintLayout {

    private static final String TAG = CompletionAnswerGroupView.class.getSimpleName();
    private String mAnswerCardId = "";//答题卡id
    private int mScanTopicIndex;//大题下标
    private int mQuestionNum;//题号
    /**
     * Filled from StudentClassRoomConfig in initView, not from the topic; every answer and
     * thumbnail file path includes it.
     */
    private int mStudentId;//学生id
    private AnswerCardResBean.Card.ScanTopicBean.TopicListBean mTopicListBean;//当前的所有数据
    /**
     * Read when initView creates the adapter, and compared against 8 in handleData,
     * saveAllLocalAnswer and updateAnswerData to choose the fill-in data layout.
     */
    private int mItemType;//题型

    private RecyclerView mRecyclerView;
    /**
     * saveAllLocalAnswer uses one index i for getData, getItemViewType and getViewByPosition, so
     * rows and data must stay in the same order.
     */
    private CompletionAnswerMultiAdapter mMultiAnswerAdapter;

    /**
     * Builds the list at once, before any topic is set, so the adapter is created with item type 0
     * until init runs initView again.
     */
    public CompletionAnswerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompletionAnswerGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Does not inflate or create the adapter, so init must be called before the view detaches or
     * getTheLatestAnswer is used, because both read mMultiAnswerAdapter. The observer given here
     * is notified when the view detaches.
     */
    public CompletionAnswerGroupView(Context context, ICompletionAnswerChangeObserver answerChangeObserver) {
        super(context);
        this.mAnswerChangeObserver = answerChangeObserver;
    }

    /**
     * Copies the ids out of the topic first, because initView passes mItemType to the adapter and
     * handleData uses mScanTopicIndex and mQuestionNum in file paths. Returns this so the call can
     * be chained.
     */
    public CompletionAnswerGroupView init(AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean, String answerCardId) {
        mAnswerCardId = answerCardId;
        mTopicListBean = topicListBean;
        mItemType = mTopicListBean.getItemType();
        mScanTopicIndex = mTopicListBean.getScanTopicIndex();
        mQuestionNum = mTopicListBean.getNumber();
        initView(getContext());
        handleData();
        return this;
    }

    /**
     * 组装数据
     */
    private void handleData() {
        List<SingleCompletionAnswerBean> newData;
        //8 为填空题
        if (mItemType == 8) {
            newData = initExerciseNewData();
        } else {
            newData = initExerciseNewDataNew();
        }
        // Replaces any rows from an earlier init; this data list is what both save paths walk.
        mMultiAnswerAdapter.setNewData(newData);
    }

    /**
     * 新数据 - 新题型
     */
    private List<SingleCompletionAnswerBean> initExerciseNewDataNew() {
        List<SingleCompletionAnswerBean> datalist = new ArrayList<>();
        List<AnswerCardResBean.TopicExerciseItemOneFloor> tempDataList = mTopicListBean.getTopicExerciseOneFloorItems();
        // Counted once so each bean can tell whether the topic has more than one slot.
        int tempDataSize = tempDataList.size();
        for (AnswerCardResBean.TopicExerciseItemOneFloor topicExerciseItemTwoFloor : tempDataList) {

            int[] numTitle = topicExerciseItemTwoFloor.getNumberTitle();

            // The bean keeps the raw numberTitle, but the path uses the index from
            // createNewNumIndex; saveAllLocalAnswer repeats that mapping so it writes to the same
            // file.
            String localAnswerPath = AnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, AnswerSheetFileUtils.createNewNumIndex(numTitle, mScanTopicIndex), mStudentId);
            HLog.d(TAG, "handleData: numberTitle=" + numTitle + " localAnswerPath=" + localAnswerPath);

            // The third argument is true when the topic has several items or this item's title has
            // more than one level, for example two items, or a single item titled {3,1}; the last
            // is true only for answer mode 1.
            SingleCompletionAnswerBean singleCompletionAnswerBean = new SingleCompletionAnswerBean(numTitle, localAnswerPath,
                    tempDataSize > 1 || numTitle.length > 1,
                    topicExerciseItemTwoFloor.getAnswerMode() == 1);
            datalist.add(singleCompletionAnswerBean);
        }
        return datalist;
    }

    /**
     * 数据 - 填空题
     */
    private List<SingleCompletionAnswerBean> initExerciseNewData() {


        HLog.d(TAG, "handleData phoenix: 填空题 mAnswerCardId=" + mAnswerCardId
                + " mScanTopicIndex=" + mScanTopicIndex + " mQuestionNum=" + mQuestionNum);
        List<SingleCompletionAnswerBean> datalist = new ArrayList<>();
        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> tempDataList = mTopicListBean.getTopicExerciseItemPluses();

        // A null list gives an empty adapter instead of an error.
        if (tempDataList != null) {
            int tempDataSize = tempDataList.size();
            for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus topicExerciseItemPlus : tempDataList) {
                //一级小标题
                int firstLevelNum = topicExerciseItemPlus.getNumber();
                List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> secondTopicExerciseItemPlusList = topicExerciseItemPlus.getSubTopicExerciseItemPlusList();

                // An item with sub-items gets one row per sub-item with a four-part index {scan
                // topic, question, first level, second level}; an item without them gets one row
                // with a three-part index. For first-level numbers 1 and 2 where only 1 has
                // sub-items 1 and 2, the rows are {s,q,1,1}, {s,q,1,2} and {s,q,2}.
                if (secondTopicExerciseItemPlusList != null) {
                    //第二小标题
                    for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus itemPlusList : secondTopicExerciseItemPlusList) {
                        int secondLevelNum = itemPlusList.getNumber();
                        String localAnswerPath = AnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, new int[]{mScanTopicIndex, mQuestionNum, firstLevelNum, secondLevelNum}, mStudentId);
                        HLog.d(TAG, "handleData: 多 localAnswerPath=" + localAnswerPath);
                        // Rows under a second level are always flagged as multiple, whatever the
                        // counts.
                        SingleCompletionAnswerBean singleCompletionAnswerBean = new SingleCompletionAnswerBean(new int[]{mScanTopicIndex, mQuestionNum, firstLevelNum, secondLevelNum}, localAnswerPath, true, itemPlusList.getAnswerMode() == 1);
                        datalist.add(singleCompletionAnswerBean);
                    }
                } else {
                    String localAnswerPath = AnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, new int[]{mScanTopicIndex, mQuestionNum, firstLevelNum}, mStudentId);
                    HLog.d(TAG, "handleData: 单 localAnswerPath=" + localAnswerPath + "-------mAnswerCardId=" + mAnswerCardId + " mQuestionNum=" + mQuestionNum + " firstLevelIndex=" + firstLevelNum + " secondLevelNum=1");
                    // Here the flag depends only on whether the topic has more than one
                    // first-level item.
                    SingleCompletionAnswerBean singleCompletionAnswerBean = new SingleCompletionAnswerBean(new int[]{mScanTopicIndex, mQuestionNum, firstLevelNum}, localAnswerPath, tempDataSize > 1, topicExerciseItemPlus.getAnswerMode() == 1);
                    datalist.add(singleCompletionAnswerBean);
                }

            }
        }
        return datalist;
    }


    private void initView(Context context) {

        mStudentId = StudentClassRoomConfig.getInstance().getStudentId();

        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflates into this view; initView runs from the XML constructors and again from init,
        // and each run inflates the layout and replaces the adapter.
        inflate.inflate(R.layout.layout_completion_answer_group_view, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_completion);
        //列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Created with no rows and the current mItemType, which is why init sets mItemType before
        // calling here.
        mMultiAnswerAdapter = new CompletionAnswerMultiAdapter(null, mItemType);

        mRecyclerView.setAdapter(mMultiAnswerAdapter);
        // Rows are bound to the handwriting tool as they enter the window and saved as they leave,
        // so answers are written as rows are recycled, not only when the whole view is saved.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                HLog.d(TAG, "onChildViewAttachedToWindow: ");

                // Only handwriting rows contain this view; keyboard rows are not bound.
                View viewByPosition = view.findViewById(R.id.handwriting_completion_handwriting_item);
                if (viewByPosition instanceof HandWritingView) {
                    HandWritingView handWritingView = (HandWritingView) viewByPosition;
                    AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onBindHandWritingToolView(handWritingView);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                HLog.d(TAG, "onChildViewDetachedFromWindow: ");
                // The row's index array stored under tag_level_num_key; it is used as-is in file
                // paths, without the createNewNumIndex mapping that saveAllLocalAnswer applies.
                int[] tag = (int[]) view.getTag(R.id.tag_level_num_key);
                //键盘输入
                View viewByPosition = view.findViewById(R.id.et_completion_keyboard_item);
                // Trimmed text is written even when empty, so clearing the field leaves an empty
                // answer file rather than deleting it.
                if (viewByPosition instanceof EditText) {
                    EditText handWritingView = (EditText) viewByPosition;
                    //更新数据
                    updateKeyboardAnswer(tag, handWritingView.getText().toString().trim());
                }
                View findViewById = view.findViewById(R.id.handwriting_completion_handwriting_item);
                //手绘
                if (findViewById instanceof HandWritingView) {
                    HandWritingView handWritingView = (HandWritingView) findViewById;
                    //刷新a 缩略图 b 笔迹文件
                    handWritingView.saveGeometryView();
                    // Only a row the student selected or drew on is rewritten; other rows keep
                    // their files as they are.
                    if (handWritingView.isSelected() || handWritingView.isStrokeChange()) {
                        String localFilePath = AnswerSheetFileUtils.getAnswerSheetLocalThumbPath(mAnswerCardId, tag, mStudentId);
                        boolean thumbIsSave;
                        // A null bitmap counts as an empty canvas: the thumbnail is deleted, and
                        // updateStorkesAnswer with two empty strings deletes the stroke file and
                        // clears the model's local answer.
                        if (handWritingView.getBitmap() == null) {
                            thumbIsSave = FileUtil.deleteFile(localFilePath);
                            HLog.d(TAG, "删除缩略图文件: onChildViewDetachedFromWindow thumbIsSave=" + thumbIsSave + " localFilePath=" + localFilePath);
                            updateStorkesAnswer(tag, "", "");
                        } else {
                            // The thumbnail is the canvas bitmap scaled by 0.25 and saved as WEBP;
                            // the model then records the stroke file path and this thumbnail path.
                            Bitmap bitmap = BitmapUtil.scaleBitmapSoft(handWritingView.getBitmap(), 0.25f);
                            thumbIsSave = ImageUtils.save(bitmap, localFilePath, Bitmap.CompressFormat.WEBP);
                            HLog.d(TAG, "保存缩略图文件: onChildViewDetachedFromWindow thumbIsSave=" + thumbIsSave + " localFilePath=" + localFilePath);
                            updateStorkesAnswer(tag, handWritingView.getStrokes(), localFilePath);
                        }
                    }
                    // Every handwriting row that leaves is unbound, whether or not anything was
                    // saved.
                    AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onUnBindHandWritingToolView(handWritingView);
                }
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HLog.d(TAG, "onDetachedFromWindow: 控件销毁");
        // The observer goes in as an argument, so the pending callback still fires after the field
        // is cleared; a later detach then saves without notifying.
        saveAllLocalAnswer(mAnswerChangeObserver);
        mAnswerChangeObserver = null;
    }

    /**
     * 保存所有本地答案，异步保存
     *
     * @param answerChangeObserver 保存完成回调
     */
    private void saveAllLocalAnswer(ICompletionAnswerChangeObserver answerChangeObserver) {
        // This first pass runs synchronously and only commits each bound handwriting view's
        // geometry, before the task below reads bitmaps and strokes.
        List<SingleCompletionAnswerBean> data = mMultiAnswerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            SingleCompletionAnswerBean itemData = data.get(i);
            if (itemData != null) {
                int itemViewType = mMultiAnswerAdapter.getItemViewType(i);
                //手绘
                if (itemViewType == 1) {
                    HandWritingView handWritingView = (HandWritingView) mMultiAnswerAdapter.getViewByPosition(mRecyclerView, i, R.id.handwriting_completion_handwriting_item);
                    if (handWritingView != null) {
                        handWritingView.saveGeometryView();
                    }
                }
            }
        }
        // The second pass runs as an AbstractRxAsyncTask: call writes each bound row's answer,
        // then onResult reports to the observer.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                //获取最新的
                List<SingleCompletionAnswerBean> data = mMultiAnswerAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    SingleCompletionAnswerBean itemData = data.get(i);
                    if (itemData != null) {
                        int[] numTitle;
                        // Fill-in rows already hold the full index; other types are mapped through
                        // createNewNumIndex so the paths match those built in
                        // initExerciseNewDataNew.
                        if (mItemType == 8) {
                            numTitle = itemData.getNumTitle();
                        } else {
                            numTitle = AnswerSheetFileUtils.createNewNumIndex(itemData.getNumTitle(), mScanTopicIndex);
                        }
                        int itemViewType = mMultiAnswerAdapter.getItemViewType(i);
                        //手绘
                        if (itemViewType == 1) {
                            HandWritingView handWritingView = (HandWritingView) mMultiAnswerAdapter.getViewByPosition(mRecyclerView, i, R.id.handwriting_completion_handwriting_item);
                            if (handWritingView != null) {
                                // Same rule as the detach listener: only selected or changed
                                // canvases are written, and a null bitmap deletes both the
                                // thumbnail and the stroke file.
                                if (handWritingView.isSelected() || handWritingView.isStrokeChange()) {
                                    String localFilePath = AnswerSheetFileUtils.getAnswerSheetLocalThumbPath(mAnswerCardId, numTitle, mStudentId);
                                    boolean thumbIsSave;
                                    if (handWritingView.getBitmap() == null) {
                                        thumbIsSave = FileUtil.deleteFile(localFilePath);
                                        updateStorkesAnswer(numTitle, "", "");
                                    } else {
                                        Bitmap bitmap = BitmapUtil.scaleBitmapSoft(handWritingView.getBitmap(), 0.25f);
                                        thumbIsSave = ImageUtils.save(bitmap, localFilePath, Bitmap.CompressFormat.WEBP);
                                        HLog.d(TAG, "call: save=" + thumbIsSave);
                                        updateStorkesAnswer(numTitle, handWritingView.getStrokes(), localFilePath);
                                    }
                                }
                                //保存完毕之后需要清理数据
                                AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onUnBindHandWritingToolView(handWritingView);
                            }
                        } else {
                            // Any row that is not type 1 is handled as a keyboard row, and its
                            // trimmed text is written.
                            EditText inputView = (EditText) mMultiAnswerAdapter.getViewByPosition(mRecyclerView, i, R.id.et_completion_keyboard_item);
                            if (inputView != null) {
                                //更新数据
                                updateKeyboardAnswer(numTitle, inputView.getText().toString().trim());
                            }
                        }
                    }
                }
                // The result string is unused; onResult only marks completion.
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (answerChangeObserver != null) {
                    // Passes the same mTopicListBean that the updates above changed in place.
                    answerChangeObserver.onAnswerChange(mTopicListBean);
                }
            }
        }.execute();
    }


    /**
     * 更新手写-本地笔迹答案
     *
     * @param numTitle     编号
     * @param strokes      笔迹数据
     * @param thumbnailUrl 笔迹缩略图
     */
    public void updateStorkesAnswer(int[] numTitle, String strokes, String thumbnailUrl) {
        // Derives the stroke file path from the index. When both strokes and thumbnail are empty,
        // the file is deleted and the model's local answer and thumbnail are cleared; otherwise
        // strokes are written and the model points at that file and the thumbnail.
        String strokeAnswerUrl = AnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, numTitle, mStudentId);
        if (TextUtil.isEmpty(strokes) && TextUtil.isEmpty(thumbnailUrl)) {
            boolean strokeIsSave = FileUtil.deleteFile(strokeAnswerUrl);
            HLog.d(TAG, "删除笔迹文件:updateStorkesAnswer strokeIsSave=" + strokeIsSave + " localFilePath=" + strokeAnswerUrl);
            updateAnswerData(numTitle, "", "");
        } else {
            boolean strokeIsSave = FileUtil.writeFile(strokeAnswerUrl, strokes);
            HLog.d(TAG, "生成笔迹文件:updateStorkesAnswer strokeIsSave=" + strokeIsSave + " localFilePath=" + strokeAnswerUrl);
            updateAnswerData(numTitle, strokeAnswerUrl, thumbnailUrl);
        }
    }

    /**
     * 更新键盘-本地笔迹答案
     */
    public void updateKeyboardAnswer(int[] numTitle, String strokes) {
        // Writes the typed text to the answer file path, but stores the text itself, not that
        // path, as the model's local answer, with an empty thumbnail.
        String strokeAnswerUrl = AnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, numTitle, mStudentId);
        boolean strokeIsSave = FileUtil.writeFile(strokeAnswerUrl, strokes);
        HLog.d(TAG, "生成笔迹文件:updateKeyboardAnswer strokeIsSave=" + strokeIsSave + " localFilePath=" + strokeAnswerUrl);
        updateAnswerData(numTitle, strokes, "");
    }

    private void updateAnswerData(int[] numTitle, String answerLocalPath, String localThumbPath) {
        HLog.d(TAG, "updateAnswerData: localThumbPath=" + localThumbPath);
        // Type 8 indexes are matched part by part in the nested tree; other types are compared
        // with the mapped one-floor titles.
        if (mItemType == 8) {
            updateAnswerData(mTopicListBean.getTopicExerciseItemPluses(), numTitle, answerLocalPath, localThumbPath);
        } else {
            updateNewAnswerData(mTopicListBean.getTopicExerciseOneFloorItems(), numTitle, answerLocalPath, localThumbPath);
        }
    }

    /**
     * 设置数据-新题型
     *
     * @param numTitle                   编号
     * @param localAnswerPath            本地笔迹
     */
    private void updateNewAnswerData(List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseOneFloorItems, int[] numTitle, String localAnswerPath, String localThumbPath) {
        if (topicExerciseOneFloorItems != null) {
            // An item matches only when its mapped title has the same length and every element
            // agrees, and the inner loop stops at the first mismatch. For numTitle {2,5,1}, an
            // item mapping to {2,5,1} is set at i = 2, while {2,5,3} stops at i = 2 unchanged. An
            // empty numTitle never enters the loop, so nothing is set.
            int targetNumTitleSize = numTitle.length;
            for (AnswerCardResBean.TopicExerciseItemOneFloor topicExerciseItemOneFloor : topicExerciseOneFloorItems) {
                int[] newNumIndex = AnswerSheetFileUtils.createNewNumIndex(topicExerciseItemOneFloor.getNumberTitle(), mScanTopicIndex);
                int newNumTitleSize = newNumIndex.length;
                if (targetNumTitleSize == newNumTitleSize) {
                    for (int i = 0; i < targetNumTitleSize && numTitle[i] == newNumIndex[i]; i++) {
                        if (i == targetNumTitleSize - 1) {
                            // The outer loop keeps going after a match, so every item with a
                            // matching title is updated; its answer fields are not cleared here.
                            topicExerciseItemOneFloor.setLocalAnswer(localAnswerPath);
                            topicExerciseItemOneFloor.setStuLocalAnswerThumbnailUrl(localThumbPath);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置数据
     *
     * @param numTitle                编号
     * @param localAnswerPath         本地笔迹
     * @param localAnswerThumbnailUrl 本地笔迹缩略图
     */
    private void updateAnswerData(List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> tempDataList, int[] numTitle, String localAnswerPath, String localAnswerThumbnailUrl) {
        // numTitle needs at least three parts, and four when the matching first-level item has
        // sub-items: index 2 selects the first level and index 3 the second.
        if (tempDataList != null) {
            for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus topicExerciseItemPlus : tempDataList) {

                if (topicExerciseItemPlus.getNumber() == numTitle[2]) {
                    List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> secondTopicExerciseItemPlusList = topicExerciseItemPlus.getSubTopicExerciseItemPlusList();
                    if (secondTopicExerciseItemPlusList != null) {
                        //第二小标题
                        for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus itemPlusList : secondTopicExerciseItemPlusList) {
                            if (itemPlusList.getNumber() == numTitle[3]) {
                                HLog.d(TAG, "updateAnswerData 设置成功1: localThumbPath=" + localAnswerThumbnailUrl);
                                itemPlusList.setLocalAnswer(localAnswerPath);
                                itemPlusList.setStuLocalAnswerThumbnailUrl(localAnswerThumbnailUrl);
                                // Clearing answer and stuAnswerThumbnailUrl leaves the local
                                // values just set as the item's only answer data.
                                itemPlusList.setAnswer("");
                                itemPlusList.setStuAnswerThumbnailUrl("");
                                break;
                            }
                        }
                    } else {
                        HLog.d(TAG, "updateAnswerData 设置成功2: localThumbPath=" + localAnswerThumbnailUrl);
                        topicExerciseItemPlus.setLocalAnswer(localAnswerPath);
                        topicExerciseItemPlus.setStuLocalAnswerThumbnailUrl(localAnswerThumbnailUrl);
                        topicExerciseItemPlus.setAnswer("");
                        topicExerciseItemPlus.setStuAnswerThumbnailUrl("");
                    }
                    // Stops after the first matching first-level item, even when no sub-item
                    // matched numTitle[3].
                    break;
                }
            }
        }
    }

    /**
     * Called once each saveAllLocalAnswer finishes, with the topic whose items now hold the saved
     * local answers.
     */
    public interface ICompletionAnswerChangeObserver {
        void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean mTopicListBean);
    }

    /**
     * Set only by the observer constructor and cleared when the view detaches.
     */
    private ICompletionAnswerChangeObserver mAnswerChangeObserver;


    /**
     * Writes every bound row to local files and the topic model, then reports through the given
     * observer; the observer field is not changed.
     */
    public void getTheLatestAnswer(ICompletionAnswerChangeObserver answerChangeObserver) {
        HLog.d(TAG, "getTheLatestAnswer: 获取最新的答案");
        saveAllLocalAnswer(answerChangeObserver);
    }


}
