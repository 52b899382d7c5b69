/*
 * Shows one keyboard answer item: a column of text rows, one per answer record, over two
 * handwriting layers. mHandWritingView is a read-only base layer and mHandWritingViewDraw is the
 * draw layer. setContent builds the rows and sorts each record's strokes between the two layers;
 * the last record always goes to the draw layer and supplies mTime. The chained setters for task,
 * student and collect mode should run before setContent, since collect mode is read there and the
 * rest later form the stroke file path in getIndexBean. Touches on the draw layer notify the
 * registered observer and go to HandWritingIntentService, and saved geometry is sent through
 * SynChannelManager.
 */
package com.xh.synchronous.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.OnceKeyBoardEditAnswer;
import com.xh.comm.weiget.OnceKeyBoardTextAnswer;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.sync_module.R;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.FileUtil;

import java.util.Collections;
import java.util.List;

public class SynSimpleKeyboardItemGroup extends FrameLayout {

    private static final String TAG = SynSimpleKeyboardItemGroup.class.getSimpleName();

    private ConstraintLayout mFlSimpleKeyboardItemGroup;
    private LinearLayout mLlSimpleKeyboardItemGroup;
    private HandWritingView mHandWritingView;
    private SyncHandWritingView mHandWritingViewDraw;

    //作答答案的Index
    private int mAnswerIndex;
    private String mTaskId;
    private int mStuId;

    private boolean isFromCollect;

    private IHandWritingStokesObserver mHandWritingStokesObserver;

    /**
     * Submission time of the last answer record, set by setContent or setTime; it names the stroke
     * file written by getIndexBean.
     */
    private long mTime;

    /**
     * first holds the strokes restored to the base layer and second those for the draw layer,
     * which is empty in collect mode. The field is null until setContent runs.
     */
    private Pair<String, String> mHandwritingStrokes;


    public SynSimpleKeyboardItemGroup(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_syn_simple_keyboard_item_group, this);
        mFlSimpleKeyboardItemGroup = findViewById(R.id.fl_simple_keyboard_item_group);
        mLlSimpleKeyboardItemGroup = findViewById(R.id.ll_simple_keyboard_item_group);
        mHandWritingView = findViewById(R.id.handwriting_keyboard_item_group);
        mHandWritingViewDraw = findViewById(R.id.handwriting_keyboard_item_group_draw);

        ViewGroup.LayoutParams lps = mFlSimpleKeyboardItemGroup.getLayoutParams();
        // Fixes the container width at 800 units, converted to pixels by the adaptation utility,
        // whatever the parent's size.
        lps.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(800);
        mFlSimpleKeyboardItemGroup.setLayoutParams(lps);

        // The base layer never accepts drawing; the draw layer is also locked at the end of
        // addMultiKeyBoardTextAnswer.
        mHandWritingView.setCanDraw(false);
        mHandWritingViewDraw.setMarkVisible(true, false, true, false);
    }

    public int getIndex() {
        return mAnswerIndex;
    }

    /**
     * Each call appends rows and restores the layers without removing rows added by earlier calls.
     */
    public void setContent(boolean isMarking, int answerIdx, List<SimpleAnswerUrlBean> answer) {
        mAnswerIndex = answerIdx;

        addMultiKeyBoardTextAnswer(answer);
    }

    /**
     * Record 0 is styled as the heading, with larger text and a title formatted with mAnswerIndex.
     * Later records use smaller text titled with their own position, and the last record's text
     * colours differ from those of earlier records.
     */
    private void addOnceKeyBoardTextAnswer(int idx, boolean isLastTextAnswer,String answer) {
        boolean isQuestionText = idx == 0;

        OnceKeyBoardTextAnswer onceKeyBoardTextAnswer = new OnceKeyBoardTextAnswer(getContext());
        onceKeyBoardTextAnswer.initContent(
                isQuestionText ? R.color.color_333333 : R.color.color_E10000,
                isQuestionText ? 20 : 16,
                isQuestionText ? Utils.getString(R.string.edit_text_num, mAnswerIndex)
                        : Utils.getString(R.string.edit_num, idx),
                isLastTextAnswer ? R.color.color_444444 : R.color.color_AAAAAA,
                isLastTextAnswer ? R.color.color_979797 : R.color.color_AAAAAA,
                22, answer);
        mLlSimpleKeyboardItemGroup.addView(onceKeyBoardTextAnswer);
    }


    private void addMultiKeyBoardTextAnswer( List<SimpleAnswerUrlBean> answer) {
        // answer must not be null. An empty list adds no rows, restores empty strokes and leaves
        // mTime unchanged.
        int answerNum = answer.size();
        int lastIndex = answerNum-1;

        String onlineReply = "";
        String localReply = "";
        for (int i = 0; i < answerNum; i++) {
            SimpleAnswerUrlBean s = answer.get(i);
            addOnceKeyBoardTextAnswer(i, i == lastIndex, s.getTextAnswer());

            String local = s.getLocalReply();
            String download = s.getDownloadReply();

            HLog.d(TAG, "addMultiKeyBoardTextAnswer: index=" + i + " localReply=" + local + " downloadReply=" + download);
            // The last record's strokes (the download when this device has no local file) always go
            // to the editable layer, and its time becomes mTime, which names the saved stroke file
            // in getIndexBean.
            if (lastIndex == i) {
                String last = FileUtil.isFileExist(local) ? local : download;
                localReply = HandWritingViewHelper.mergeStrokes(new String[]{localReply, SimpleCommonUtils.readLocalFileContent(last)});
                mTime = s.getTime();

            } else {
                // For earlier records: when either file is missing, the local file is used if it
                // exists, else the download. When both exist, differing contents go to the draw
                // layer and identical ones to the base layer. For example, identical local and
                // downloaded files add to onlineReply, while a record with only a local file adds
                // to localReply.
                if (!FileUtil.isFileExist(local) || !FileUtil.isFileExist(download)) {
                    if (FileUtil.isFileExist(local)) {
                        localReply = HandWritingViewHelper.mergeStrokes(new String[]{localReply, SimpleCommonUtils.readLocalFileContent(local)});
                    } else {
                        onlineReply = HandWritingViewHelper.mergeStrokes(new String[]{onlineReply, SimpleCommonUtils.readLocalFileContent(download)});
                    }
                } else {
                    if (!SimpleCommonUtils.compareFileContent(local, download)) {
                        localReply = HandWritingViewHelper.mergeStrokes(new String[]{localReply, SimpleCommonUtils.readLocalFileContent(local)});
                    } else {
                        onlineReply = HandWritingViewHelper.mergeStrokes(new String[]{onlineReply, SimpleCommonUtils.readLocalFileContent(download)});
                    }
                }
            }

            HLog.d(TAG, "答案上交时间: mTime=" + mTime);
        }
        // Strokes are merged into one string per layer first, so each layer is restored once.
        mHandWritingView.restoreToImage(onlineReply);

        // In collect mode the merged local strokes, including the last record's, are neither
        // restored nor kept in mHandwritingStrokes.
        if (isFromCollect) {
            mHandwritingStrokes = new Pair<>(onlineReply, "");
        } else {
            mHandWritingViewDraw.restoreToImage(localReply);
            mHandwritingStrokes = new Pair<>(onlineReply, localReply);

        }
        mHandWritingViewDraw.setCanDraw(false);
        mHandWritingViewDraw.setVisibility(View.VISIBLE);

        setSyncListener();
    }

    private void setSyncListener() {
        // On each touch event the observer is told of local changes when the draw layer reports a
        // change or holds any strokes. After that, the event and the pen state are passed to the
        // intent service.
        mHandWritingViewDraw.setMotionEventCallback(motionEvent -> {
            if (mHandWritingViewDraw.isStrokeChange()) {
                if (mHandWritingStokesObserver != null) {
                    mHandWritingStokesObserver.onLocalStrokesChanged();
                }
            } else if (!TextUtils.isEmpty(mHandWritingViewDraw.getStrokes())) {
                if (mHandWritingStokesObserver != null) {
                    mHandWritingStokesObserver.onLocalStrokesChanged();
                }
            }

            HandWritingIntentService.startHandWritingIntentService(motionEvent,
                    mHandWritingViewDraw.isRubber(),
                    mHandWritingViewDraw.getDrawType().getCode(),
                    mHandWritingViewDraw.getPenColor(),
                    mHandWritingViewDraw.getPaintSizeThreshold(),0);
        });
        mHandWritingViewDraw.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            // Created on the first save with the task id and mAnswerIndex minus one, so answer
            // index 3 sends 2. Later saves only replace its strokes, so task and index stay as
            // they were at that first save.
            Gs mGs;
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                String geometryStrokesOnly = handWritingView.getGeometryStrokesOnly();
                if(mGs==null){
                    mGs = new Gs(mTaskId,mAnswerIndex-1,geometryStrokesOnly);
                }else{
                    mGs.setSto(geometryStrokesOnly);
                }
                SynChannelManager.getInstance().sendGeometryStokes(mGs);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    //获取文字作答答案
    public String getTextAnswer() {
        int childCount = mLlSimpleKeyboardItemGroup.getChildCount();

        // Only the first edit row is read and any later ones are ignored; with none, the result is
        // empty.
        for (int i = 0; i < childCount; i++) {
            View childAt = mLlSimpleKeyboardItemGroup.getChildAt(i);
            if (childAt instanceof OnceKeyBoardEditAnswer) {
                OnceKeyBoardEditAnswer answer = (OnceKeyBoardEditAnswer) childAt;
                return answer.getKeyboardTextAnswer();
            }
        }

        return "";
    }

    //获取手写答案
    public SyncHandWritingView getHandWritingDrawView() {
        return mHandWritingViewDraw;
    }

    public Pair<String, String> getHandwritingReplyStokes() {
        return mHandwritingStrokes;
    }

    //获取手写答案
    public String getReplyStokes() {
        return mHandWritingViewDraw == null ? "" : mHandWritingViewDraw.getStrokes();
    }

    //获取手写答案
    public String getReviseStokes() {
        // Strokes of the base layer, which holds merged earlier records; getReplyStokes gives the
        // draw layer instead.
        return mHandWritingView == null ? "" : mHandWritingView.getStrokes();
    }

    public HandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public void registerHandWritingStokesObserver(IHandWritingStokesObserver observer) {
        mHandWritingStokesObserver = observer;
    }

    /***
     * @return 答案上交时间
     */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        // Changing the time after setContent changes the file name used by the next getIndexBean.
        mTime = time;
    }

    public SynSimpleKeyboardItemGroup setStuId(int stuId) {
        mStuId = stuId;
        return this;
    }

    public SynSimpleKeyboardItemGroup setFromCollect(boolean fromCollect) {
        isFromCollect = fromCollect;
        return this;
    }

    public SynSimpleKeyboardItemGroup setTaskId(String taskId) {
        mTaskId = taskId;
        return this;
    }

    public TeacherReplyReqBean.ReplyListBean.IndexesBean getIndexBean() {
        // Geometry editing on the draw layer is cancelled first. Then the draw layer's strokes are
        // written to a path built from task, student, answer index and mTime, and the returned
        // bean refers to that file with a single time entry.
        mHandWritingViewDraw.cancelGeometryView();
        String filePath = FilePathUtil.getAnswerLocalStrokesFile(mTaskId, mStuId, mAnswerIndex, mTime);
        FileUtil.writeFile(filePath, mHandWritingViewDraw.getStrokes(), false);
        LogUtils.e("cb", "mAnswerIndex:" + mAnswerIndex);
        return new TeacherReplyReqBean.ReplyListBean.IndexesBean(mAnswerIndex, Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(filePath, mTime, "")));
    }
}
