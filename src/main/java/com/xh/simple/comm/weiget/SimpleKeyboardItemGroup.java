/*
 * Builds one group of keyboard-question answers: a vertical list of text entries plus two stacked
 * handwriting layers, a read-only one for strokes already on the server and a drawable one for
 * strokes this device still holds or is editing. The setContent overload chosen picks the path.
 * The teacher path splits each entry's strokes by comparing local and downloaded files. The
 * student path merges downloaded strokes into the read-only layer and may add an editable text
 * area. Afterwards getTextAnswer, getReplyStokes and getTime read back what that path produced,
 * and drawing on the drawable layer is reported through the observer.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.OnceKeyBoardEditAnswer;
import com.xh.comm.weiget.OnceKeyBoardTextAnswer;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple_module.R;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.List;

/**
 * 编辑模式组元素
 *
 */

public class SimpleKeyboardItemGroup extends FrameLayout {

    private static final String TAG = SimpleKeyboardItemGroup.class.getSimpleName();

    /**
     * Receives onLocalStrokesChanged(true) when the teacher path finds unsent strokes, and (false)
     * on drawing in the editable layer; may be null, and every call site checks it.
     */
    private ILocalStokesObserver mStokesObserver;
    private LinearLayout mLlSimpleKeyboardItemGroup;
    private FrameLayout mFlSimpleKeyboardItemGroup;
    /**
     * Group number shown in the heading of the first entry and of the editable area.
     */
    private int mAnswerIndex;
    private boolean mIsTeacher;
    /**
     * Drawable layer holding strokes not yet matched to a download plus whatever is drawn on top;
     * getHandWritingView and getReplyStokes both return this one.
     */
    private HandWritingView mHandWritingViewDraw;
    /**
     * Read-only layer for strokes already uploaded; the constructor makes it non-drawable.
     */
    private HandWritingView mHandWritingView;
    /**
     * Time of the last answer entry when set by the teacher path, or whatever setTime last stored;
     * zero until either runs.
     */
    private long mTime;

    public SimpleKeyboardItemGroup(Context context, ILocalStokesObserver observer) {
        super(context);
        this.mStokesObserver = observer;
        LayoutInflater.from(context).inflate(R.layout.layout_simple_keyboard_item_group, this);
        mFlSimpleKeyboardItemGroup = (FrameLayout) findViewById(R.id.fl_simple_keyboard_item_group);


        mLlSimpleKeyboardItemGroup = (LinearLayout) findViewById(R.id.ll_simple_keyboard_item_group);
        mHandWritingView = (HandWritingView) findViewById(R.id.handwriting_keyboard_item_group);
        mHandWritingViewDraw = (HandWritingView) findViewById(R.id.handwriting_keyboard_item_group_draw);

        ViewGroup.LayoutParams layoutParams = mFlSimpleKeyboardItemGroup.getLayoutParams();
        // Overrides the width from the layout file with the pixel size of 800 units, so the text
        // list and both handwriting layers share one fixed width.
        layoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(800.0F);
        mFlSimpleKeyboardItemGroup.setLayoutParams(layoutParams);

        mHandWritingView.setCanDraw(false);
    }


    public int getIndex() {
        return mAnswerIndex;
    }

    /**
     * 老师端设置文本内容
     */
    public void setContent(boolean isTeacher, int index, List<SimpleAnswerUrlBean> answerList) {
        // The index must be stored before entries are added, because their headings read
        // mAnswerIndex.
        this.mAnswerIndex = index;
        this.mIsTeacher = isTeacher;
        if (isTeacher) {
            teaAddMultiKeyBoardTextAnswer(answerList);
        } else {
            stuAddMultiKeyBoardTextAnswer(answerList);
        }
    }

    /**
     * 学生端设置文本内容
     */
    public void setContent(boolean isMyAnswer, int editStatus, int index, List<SimpleAnswerUrlBean> answerList, String tempContent) {
        // Stored first for the same reason as in the teacher overload: the headings added below
        // read mAnswerIndex.
        this.mAnswerIndex = index;
        mIsTeacher = false;
        boolean editAnswer = false;
        // Status 1 shows only an editable area prefilled with tempContent in the heading style,
        // loading no earlier entries and no strokes. Any other status replays the entries, and
        // status 4 on the student's own answer also adds a red editable area below them for a
        // revision; status 4 with isMyAnswer false only replays.
        if (editStatus == 1) {
            //组内作答：addOnceKeyBoardEditAnswer-编辑区对象设置数据
            addOnceKeyBoardEditAnswer(false, R.color.color_333333, tempContent);
        } else {
            if (editStatus == 4 && isMyAnswer) {
                ///作答完毕+是自己的作答
                editAnswer = true;
            }
            stuAddMultiKeyBoardTextAnswer(answerList);
            if (editAnswer) {
                addOnceKeyBoardEditAnswer(true, R.color.color_E10000, tempContent);
            }
        }
    }

    /**
     * 老师端或者作答完毕设置键盘题条目（等同回放）
     *
     * @param index      作答条目序号
     * @param isLastItem 最终作答
     */
    private void addOnceKeyBoardTextAnswer(int index, boolean isLastItem, String str) {
        // Entry 0 is styled as the group heading (colour 333333, size 20, labelled with the group
        // number); later entries are red, size 16, labelled with their own index. The last entry
        // gets the darker body colours, earlier ones grey. With three entries: 0 is a heading with
        // a grey body, 1 is red with a grey body, 2 is red with a dark body.
        boolean editTextAnswer = false;
        if (index == 0) {
            editTextAnswer = true;
        }
        OnceKeyBoardTextAnswer onceKeyBoardTextAnswer = new OnceKeyBoardTextAnswer(getContext());
        onceKeyBoardTextAnswer.initContent(editTextAnswer ? R.color.color_333333 : R.color.color_E10000,
                editTextAnswer ? 20 : 16, editTextAnswer ? Utils.getString(R.string.edit_text_num, mAnswerIndex) : Utils.getString(R.string.edit_num, index),
                isLastItem ? R.color.color_444444 : R.color.color_AAAAAA, isLastItem ? R.color.color_979797 : R.color.color_AAAAAA, 22, str);

        // Entries are appended in call order, so callers add them from index 0 upward.
        mLlSimpleKeyboardItemGroup.addView(onceKeyBoardTextAnswer);
    }

    /**
     * Needs a non-null list; an empty one adds no entries, leaves both merged strings empty, hides
     * the read-only layer and still enables drawing.
     */
    private void teaAddMultiKeyBoardTextAnswer(List<SimpleAnswerUrlBean> answerList) {
        // Strokes confirmed on the server accumulate here for the read-only layer.
        String mergedSendReply = "";
        // Strokes that exist only, or differently, on this device, plus the last entry's strokes,
        // accumulate here for the drawable layer.
        String mergedUnSendReply = "";
        int size = answerList.size();
        // Set when any entry has a local file not matched by its download; the observer is told
        // once, after the loop.
        boolean unUpload = false;
        for (int index = 0; index < size; index++) {
            SimpleAnswerUrlBean simpleAnswerUrlBean = answerList.get(index);
            addOnceKeyBoardTextAnswer(index, index == size - 1, simpleAnswerUrlBean.getTextAnswer());

            String localReplyPath = simpleAnswerUrlBean.getLocalReply();
            String downloadReplyPath = simpleAnswerUrlBean.getDownloadReply();

            HLog.d(TAG, "addMultiKeyBoardTextAnswer: index=" + index + " localReply=" + localReplyPath + " downloadReply=" + downloadReplyPath);

            // The last entry's strokes go to the editable layer even when they match the download,
            // so a new reply keeps them; with no local file on this device the download is read
            // and nothing is pending. Its time becomes this group's time.
            if (size - 1 == index) {
                boolean downloadOnly = !FileUtil.isFileExist(localReplyPath) && FileUtil.isFileExist(downloadReplyPath);
                String lastContent = SimpleCommonUtils.readLocalFileContent(downloadOnly ? downloadReplyPath : localReplyPath);
                mergedUnSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedUnSendReply, lastContent});
                // A local file differing from the download, or with no download beside it, means
                // the observer is told about pending strokes after the loop.
                if (!downloadOnly && !SimpleCommonUtils.compareFileContent(localReplyPath, downloadReplyPath)) {
                    unUpload = true;
                }
                mTime = simpleAnswerUrlBean.getTime();
            } else {
                // For entries before the last, an existing download file always goes to the
                // read-only layer, and a local file goes to the drawable layer only when it
                // differs from the download or has none beside it; an entry with neither file adds
                // nothing.
                if (FileUtil.isFileExist(localReplyPath) && FileUtil.isFileExist(downloadReplyPath)) {
                    //情况1：本地 && 下载的笔记都存在
                    if (SimpleCommonUtils.compareFileContent(localReplyPath, downloadReplyPath)) { //本地笔记上传服务器成功
                        String sendContent = SimpleCommonUtils.readLocalFileContent(downloadReplyPath);
                        mergedSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedSendReply, sendContent});
                    } else {
                        //在上传的中间状态，同时存在本地和服务器的笔记
                        String sendContent = SimpleCommonUtils.readLocalFileContent(downloadReplyPath);
                        mergedSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedSendReply, sendContent});
                        String unSendContent = SimpleCommonUtils.readLocalFileContent(localReplyPath);
                        mergedUnSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedUnSendReply, unSendContent});
                        unUpload = true;
                    }
                } else {
                    if (FileUtil.isFileExist(localReplyPath)) {
                        //情况2：当前机器缺失云端文件
                        String unSendContent = SimpleCommonUtils.readLocalFileContent(localReplyPath);
                        mergedUnSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedUnSendReply, unSendContent});
                        unUpload = true;
                    } else if (FileUtil.isFileExist(downloadReplyPath)) {
                        //情况3：当前机器缺失本地文件
                        String sendContent = SimpleCommonUtils.readLocalFileContent(downloadReplyPath);
                        mergedSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mergedSendReply, sendContent});
                    }
                }
            }
        }
        LLog.d(TAG, "addMultiKeyBoardTextAnswer: sendReply=" + mergedSendReply);
        LLog.d(TAG, "addMultiKeyBoardTextAnswer: unSendReply=" + mergedUnSendReply);
        // The read-only layer is hidden when no confirmed strokes were found.
        mHandWritingView.setVisibility(TextUtil.isEmpty(mergedSendReply) ? GONE : VISIBLE);
        mHandWritingView.restoreToImage(mergedSendReply);

        // The drawable layer is shown even when empty, so new strokes can be drawn.
        mHandWritingViewDraw.setVisibility(VISIBLE);
        // The lambda needs an effectively final variable, and mergedUnSendReply is reassigned in
        // the loop.
        String finalOnlyLocalStrokes = mergedUnSendReply;
        // Restored in a posted runnable so that the width and height used to rescale the stored
        // strokes are read on a later message-loop turn, after layout, instead of during setup.
        mHandWritingViewDraw.post(() ->
                mHandWritingViewDraw.restoreToImage(HandWritingViewHelperUtil.replaceWidthAndHeight(finalOnlyLocalStrokes,
                        mHandWritingViewDraw.getWidth(), mHandWritingViewDraw.getHeight()))
        );
        mHandWritingViewDraw.setCanDraw(true);
        // This is the only caller of the callback setup, so the student path never reports
        // drawing.
        setHandWritingMotionEventCallback();

        // Reports pending strokes once with true, distinct from the false sent while drawing.
        if (unUpload && mStokesObserver != null) {
            mStokesObserver.onLocalStrokesChanged(true);
        }
    }


    /**
     * 学生端——打开时：显示作答的组
     */
    private void stuAddMultiKeyBoardTextAnswer(List<SimpleAnswerUrlBean> answerList) {
        // A null list leaves the group unchanged: no entries are added and the layers keep their
        // inflated visibility.
        if (answerList != null) {
            int size = answerList.size();
            String[] allStrokes = new String[size];
            for (int i = 0; i < size; i++) {
                SimpleAnswerUrlBean simpleAnswerUrlBean = answerList.get(i);
                // Each entry's strokes come from readOnlineFileContent with its reply reference
                // and download path; they are collected in entry order and merged once after the
                // loop.
                String strokes = SimpleCommonUtils.readOnlineFileContent(simpleAnswerUrlBean.getReply(),
                        simpleAnswerUrlBean.getDownloadReply());
                addOnceKeyBoardTextAnswer(i, i == size - 1, simpleAnswerUrlBean.getTextAnswer());
                allStrokes[i] = strokes;
            }
            // Students only view merged strokes here, so the drawable layer is hidden.
            mHandWritingViewDraw.setVisibility(GONE);
            String mergedStrokes = HandWritingViewHelper.mergeStrokes(allStrokes);
            mHandWritingView.setVisibility(TextUtils.isEmpty(mergedStrokes) ? GONE : VISIBLE);
            mHandWritingView.restoreToImage(mergedStrokes);
        }
    }

    /**
     * 新增-文本区
     * （学生组内作答 & 修改作答）
     */
    private void addOnceKeyBoardEditAnswer(boolean isTeacherAnswer, int color, String str) {
        OnceKeyBoardEditAnswer editAnswer = new OnceKeyBoardEditAnswer(getContext());
        // true gives the smaller revision style with the modified label, false the heading size
        // with the group number label; the text colour comes from the caller.
        editAnswer.initContent(color, isTeacherAnswer ? R.dimen.dp_16 : R.dimen.dp_20, isTeacherAnswer
                        ? Utils.getString(R.string.modified_student) : Utils.getString(R.string.edit_text_num, mAnswerIndex),
                R.color.color_444444, str);

        //按添加顺序从上（顶部）到下（底部）排列
        mLlSimpleKeyboardItemGroup.addView(editAnswer);
    }

    /**
     * 获取文本答案
     *
     * @return 获取到的有则返回，否则返回空字符串
     */
    public String getTextAnswer() {
        // Only the first editable area counts; with none, as after the teacher path or a plain
        // replay, the result stays empty.
        String textAnswer = "";

        int childCount = mLlSimpleKeyboardItemGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mLlSimpleKeyboardItemGroup.getChildAt(i);
            //回放不会有编辑界面
            if (childAt instanceof OnceKeyBoardEditAnswer) {
                textAnswer = ((OnceKeyBoardEditAnswer) childAt).getKeyboardTextAnswer();
                break;
            }
        }

        return textAnswer;
    }

    /**
     * 获取手写的view
     */
    public HandWritingView getHandWritingView() {
        // Returns the drawable layer, not the read-only one.
        return mHandWritingViewDraw;
    }

    /**
     * 获取手写的文本
     */
    public String getReplyStokes() {
        // Strokes of the drawable layer only; uploaded strokes in the read-only layer are not
        // included.
        return mHandWritingViewDraw == null ? "" : mHandWritingViewDraw.getStrokes();
    }

    /**
     * 设置手写监听
     */
    private void setHandWritingMotionEventCallback() {
        // On each motion event the observer gets false when isStrokeChange reports a change, or
        // otherwise when the layer still holds strokes; an unchanged, empty layer sends nothing.
        mHandWritingViewDraw.setMotionEventCallback(event -> {
            if (mHandWritingViewDraw.isStrokeChange()) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged(false);
                }
            } else if (!TextUtils.isEmpty(mHandWritingViewDraw.getStrokes())) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged(false);
                }
            }
        });
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Replaces the time that the teacher path took from the last entry.
     */
    public void setTime(long time) {
        this.mTime = time;
    }
}
