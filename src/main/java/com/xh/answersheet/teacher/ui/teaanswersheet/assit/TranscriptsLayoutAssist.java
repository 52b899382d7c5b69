/*
 * A single shared instance opens a transcript (score list) panel on top of the current activity
 * and loads the list for one answer card. It also forwards taps on list items to whichever
 * listener was registered last. show() first tears down any earlier panel, then builds a new
 * TranscriptsLayout, pins it to the right edge and asks it to load. The layout then calls back
 * onGetList, which runs TranscriptsTask with the stored card id and pushes either the data or an
 * error view back into the layout. close() detaches the view and clears the layout and card state,
 * so a reply arriving later finds a null layout and is dropped.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.TranscriptsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.base.AppManager;

import frame.utils.ViewUtil;

public class TranscriptsLayoutAssist {
    //------  数据 ------
    private AnswerStateBean answerStateBean;
    //------  监听 ------
    private ITransLayoutListener transcriptLayoutListener;
    private TranscriptsLayout transcriptsLayout;
    private View mContentView;

    /**
     * volatile is needed by the double-checked locking below, so that another thread cannot see a
     * reference to a half-built instance.
     */
    private static volatile TranscriptsLayoutAssist instance = null;

    public static TranscriptsLayoutAssist getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TranscriptsLayoutAssist.class) {
                if (instance == null) {
                    instance = new TranscriptsLayoutAssist();
                }
            }
        }
        return instance;
    }

    private TranscriptsLayoutAssist() {

    }

    public void init() {

    }

    public void show(AnswerStateBean answerStateBean) {
        //销毁之前的layout
        close();
        this.answerStateBean = answerStateBean;
        transcriptsLayout = new TranscriptsLayout();
        transcriptsLayout.setOnTranscriptsListener(onTranscriptsEvent);
        mContentView = transcriptsLayout.getContentView();
        // The cast assumes the current activity's content view is a ViewGroup; any other view type
        // throws ClassCastException here.
        ViewGroup view = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        // -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height, so with END
        // gravity the panel hugs the right edge at full height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
        params.gravity = Gravity.END;
        mContentView.setLayoutParams(params);
        ViewUtil.addView(view, transcriptsLayout.getContentView(), ViewUtil.ViewLevel.HIGH_3);
        //获取答题卡成绩列表
        transcriptsLayout.getList();
    }

    public void setTranscriptLayoutListener(ITransLayoutListener transcriptLayoutListener) {
        this.transcriptLayoutListener = transcriptLayoutListener;
    }

    public interface ITransLayoutListener {
        void onItemClick(TranscriptsResBean.TranscriptsBean bean);
    }

    /**
     * Bridges layout events to this helper: load requests go to the network task, item taps go to
     * the outside listener, and close requests tear the panel down.
     */
    private final TranscriptsLayout.OnTranscriptsEvent onTranscriptsEvent = new TranscriptsLayout.OnTranscriptsEvent() {
        @Override
        public void onGetList() {
            getTranscriptList();
        }

        @Override
        public void onItemClick(TranscriptsResBean.TranscriptsBean bean) {
            if (null != transcriptLayoutListener) {
                transcriptLayoutListener.onItemClick(bean);
            }
        }

        @Override
        public void onClose() {
            close();
        }
    };

    private void getTranscriptList() {
        // Uses the card id that show() stored, so this only works between show() and close().
        TranscriptsTask.getTranscriptList(answerStateBean.answerCardId, new TranscriptsTask.OnGetTranscriptsCallBack() {
            @Override
            public void onGetTranscriptsSuccess(TranscriptsResBean.TranscriptsDataBean dataBean) {
                // close() may have run while the request was in flight, so the reply is applied
                // only if a layout is still open.
                if (null != transcriptsLayout) {
                    transcriptsLayout.setTranscriptsData(dataBean);
                }
            }

            @Override
            public void onGetFailed(int code, String msg) {
                if (null != transcriptsLayout) {
                    transcriptsLayout.setErrorView();
                }
            }
        });
    }

    public void close() {
        if (null == transcriptsLayout) {
            return;
        }
        // Only the view that show() attached is removed; the listener set through
        // setTranscriptLayoutListener is kept for the next show().
        answerStateBean = null;
        ViewUtil.removeFromParent(mContentView);
        transcriptsLayout = null;
    }
}
