/*
 * Keeps one teacher answer-card panel attached over the current activity's content view, built
 * either from counts chosen in a quick-create dialog or from a card loaded from the server for
 * editing. A lazily created singleton holds the current view, the requested card state and two
 * mode flags, and each showAnswerCard replaces any earlier panel through close(). Edits in the
 * panel come back through editCallBack and are forwarded, together with show and hide state, to
 * the one registered ICardListener.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.http.bean.shared.AnswerCard;
import com.xh.answersheet.teacher.bean.QuickCreateTopicBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaAnswerSheetView;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.answersheet.teacher.utils.AnswerSheetPopupWindowUtils;
import com.xh.answersheet.teacher.viewmodel.task.GetAnswerCardTask;
import com.xh.common.base.AppManager;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.answer.AnswerCardResBean;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAssist {
    private static CardAssist instance;
    private ICardListener iCardListener;
    /**
     * Card requested by the last requestShowEditView; close() nulls it so that a load finishing
     * after the panel was closed is dropped.
     */
    private AnswerStateBean answerStateBean;
    /**
     * True when the panel was built from quick-create counts; it is passed to the view and
     * reported back in onDelete.
     */
    private boolean isCreate;
    /**
     * Read only when an existing card is saved, to decide whether the listener is asked to refresh
     * statistics.
     */
    private boolean isFromStatistics;

    public boolean isCreate() {
        return isCreate;
    }

    private TeaAnswerSheetView teaAnswerSheetView;

    /**
     * Double-checked lazy creation, so the lock is taken only while no instance exists yet.
     */
    public static CardAssist getInstance() {
        if (instance == null) {
            synchronized (CardAssist.class) {
                if (instance == null) {
                    instance = new CardAssist();
                }
            }
        }
        return instance;
    }

    private CardAssist() {
    }

    public void requestShowEditView(AnswerStateBean answerStateBean, boolean isFromStatistics) {
        this.answerStateBean = answerStateBean;
        this.isFromStatistics = isFromStatistics;
        getAnswerCardDetail();
    }

    public void showCreateView() {
        AnswerSheetPopupWindowUtils.getInstance().showCreateAnswerSheetDialog((selectNum, wordNum,
                                                                               judgmentNum, maxScoreNum) -> {
            ArrayList<QuickCreateTopicBean> list = new ArrayList<>();
            addTopic(1, selectNum, list);
            addTopic(10, wordNum, list);
            addTopic(3, judgmentNum, list);
            addTopic(7, maxScoreNum, list);
            if (!Utils.isListEmpty(list)) {
                showAnswerCard(AnswerSheetHelper.createAnswerCardData(list), true);
            }
        });
    }


    private void addTopic(int type, int num, List<QuickCreateTopicBean> newList) {
        QuickCreateTopicBean bean = new QuickCreateTopicBean();
        if (num > 0) {
            bean.setNum(num);
            bean.setType(type);
            newList.add(bean);
        }
    }


    private void getAnswerCardDetail() {
        // The request is captured so that its identity can be compared with the field when the
        // response arrives.
        final AnswerStateBean requestBean = answerStateBean;
        GetAnswerCardTask.getAnswerCard(requestBean.answerCardId, new GetAnswerCardTask.IAnswerModel() {
            @Override
            public void getAnswerCardSuccess(AnswerCardResBean.Card answerCardData) {
                // The panel is not opened if the data is missing, or if close() cleared or a newer
                // request replaced answerStateBean while the request was running.
                if (answerCardData == null || answerStateBean != requestBean) {
                    return;
                }
                // The numbering setting is stored globally before the card is converted, so it is
                // in place when the view is built.
                AnswerCardConfig.setNumberSet(answerCardData.getNumberSet());
                AnswerCard answerCard = AnswerSheetHelper.createAnswerCardData(answerCardData);
                answerCard.setAnswerCardId(requestBean.answerCardId);
                showAnswerCard(answerCard, false);
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                // On failure only a toast is shown; no panel opens and answerStateBean stays set.
                ToastUtils.showShort(desc);
            }
        });
    }

    public void showAnswerCard(AnswerCard answerCard, boolean isCreate) {
        // Closing first keeps a single panel; if an old one was open, the listener gets
        // isShow(false) before the isShow(true) at the end.
        close();
        this.isCreate = isCreate;
        teaAnswerSheetView = new TeaAnswerSheetView(AppManager.getAppManager().currentActivity(), isCreate);
        teaAnswerSheetView.setOnEditCallBack(editCallBack);
        teaAnswerSheetView.setAnswerSheet(answerCard);
        ViewGroup rootView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        // The panel is as wide as its content, fills the height, and is pinned to the end edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        teaAnswerSheetView.setLayoutParams(params);
        ViewUtil.addView(rootView, teaAnswerSheetView, ViewUtil.ViewLevel.HIGH_3);
        notifyShowState(true);
    }

    private void notifyShowState(boolean isShow) {
        if (iCardListener != null) {
            iCardListener.isShow(isShow);
        }
    }

    /**
     * Builds the state for a card that was just created, marked HAVE with the returned id and the
     * global taskId.
     */
    private AnswerStateBean getAState(String answerCardId) {
        AnswerStateBean answerStateBean = new AnswerStateBean();
        answerStateBean.setTeaState(AnswerStateBean.TeaState.HAVE);
        answerStateBean.setAnswerCardId(answerCardId);
        answerStateBean.setTaskId(AnswerCardRequestConfig.taskId);
        return answerStateBean;
    }


    public void setICardListener(ICardListener iCardListener) {
        this.iCardListener = iCardListener;
    }

    public void setChanged(boolean isChange) {
        if (teaAnswerSheetView != null) {
            teaAnswerSheetView.setChanged(isChange);
        }
    }

    /**
     * True only when a panel exists and reports unsaved changes.
     */
    public boolean onBackHandler() {
        return teaAnswerSheetView != null && teaAnswerSheetView.hasChanged();
    }

    /**
     * With no panel open this returns early, so answerStateBean is cleared, and a pending load
     * dropped, only when a panel is already shown.
     */
    public void close() {
        if (teaAnswerSheetView == null) {
            return;
        }
        answerStateBean = null;
        notifyShowState(false);
        ViewUtil.removeFromParent(teaAnswerSheetView);
        teaAnswerSheetView = null;
    }




    /**
     * hide and show only toggle visibility; the view stays attached and the listener is not told.
     */
    public void hide() {
        if (teaAnswerSheetView == null) {
            return;
        }
        teaAnswerSheetView.setVisibility(View.GONE);
    }

    public void show() {
        if (teaAnswerSheetView == null) {
            return;
        }
        teaAnswerSheetView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the panel's save, delete and hide events by turning them into listener calls, and
     * does nothing when no listener is set.
     */
    TeaAnswerSheetView.OnEditCallBack editCallBack = new TeaAnswerSheetView.OnEditCallBack() {
        @Override
        public void onSaveCallBack(boolean isCreate, String answerCardId) {
            if (iCardListener != null) {
                if (isCreate) {
                    // Saving a new card passes the listener a state built from the returned id,
                    // while an edited card asks for a refresh only when opened from statistics;
                    // onSaveOrEditSuccess follows in both cases.
                    iCardListener.updateAnswerCardState(getAState(answerCardId));
                } else if (isFromStatistics) {
                    //编辑答题卡后通知内容外页刷新状态
                    iCardListener.onNotifyRefreshStatistics();
                }
                iCardListener.onSaveOrEditSuccess(isCreate);
            }
        }

        @Override
        public void onDelete() {
            if (iCardListener != null) {
                // Reports the mode stored by showAnswerCard, since this event carries no flag of
                // its own.
                iCardListener.onDelete(CardAssist.this.isCreate);
            }
        }

        @Override
        public void onHide() {
            if (iCardListener != null) {
                // Reports the panel as hidden while leaving it attached and still held in
                // teaAnswerSheetView.
                iCardListener.isShow(false);
            }
        }
    };


    /**
     * Single receiver of panel events; isShow is also called by showAnswerCard and close().
     */
    public interface ICardListener {
        void updateAnswerCardState(AnswerStateBean aState);

        void onDelete(boolean isCreate);

        void isShow(boolean isShow);

        void onSaveOrEditSuccess(boolean isCreate);

        void onNotifyRefreshStatistics();
    }
}
