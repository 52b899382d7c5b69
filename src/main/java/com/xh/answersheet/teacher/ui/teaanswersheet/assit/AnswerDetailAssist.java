/*
 * Manages one full-screen overlay that shows per-question answer statistics over the current
 * activity. requestShow stores the answer state and fetches data for the chosen question through
 * AnswerDetailTask. Only when that fetch succeeds is any open overlay replaced by a new
 * SmallTopicStatisticsLayout. Later fetches the layout asks for reuse the stored answer card id.
 * The layout's close request removes the overlay and notifies the optional listener; all of this
 * state lives in one lazily created shared instance.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import android.view.View;
import android.view.ViewGroup;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.SmallTopicStatisticsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;

import frame.utils.ViewUtil;

import java.util.List;

public class AnswerDetailAssist {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile AnswerDetailAssist instance;

    private SmallTopicStatisticsLayout answerDetailLayout;
    private AnswerStateBean answerStateBean;
    private View mContentView;
    private boolean isShow;
    private IAnswerDetailListener iAnswerDetailListener;

    public static AnswerDetailAssist getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (AnswerDetailAssist.class) {
                if (instance == null) {
                    instance = new AnswerDetailAssist();
                }
            }
        }
        return instance;
    }

    private AnswerDetailAssist() {

    }


    public void requestShow(AnswerStateBean answerStateBean,
                            StatisticsResBean.StatisticsDataTopicBean columnDataBean,
                            List<StatisticsResBean.StatisticsDataTopicBean> orderList) {
        // The answer state must be stored first, because getSmallTopicStaticData reads its
        // answerCardId.
        this.answerStateBean = answerStateBean;
        startGetSmallTopicData(columnDataBean, orderList);
    }

    private void startGetSmallTopicData(StatisticsResBean.StatisticsDataTopicBean columnDataBean, List<StatisticsResBean.StatisticsDataTopicBean> orderList) {
        //重新获取答案详情数据
        getSmallTopicStaticData(columnDataBean, new AnswerDetailTask.OnGetSmallTopicStatisticsCallBack() {
            @Override
            public void onGetSmallTopicStatisticsSuccess(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
                showView(dataBean, columnDataBean, orderList);
            }

            @Override
            public void onGetFailed(int code, String message) {
                // On failure nothing new is shown, and any overlay already open stays as it was.
                ToastUtils.showShortSafe(message);
            }
        });
    }

    private void getSmallTopicStaticData(StatisticsResBean.StatisticsDataTopicBean columnDataBean, AnswerDetailTask.OnGetSmallTopicStatisticsCallBack onGetSmallTopicStatisticsCallBack) {
        // Precondition: answerStateBean is non-null, which holds from requestShow until close.
        AnswerDetailTask.getSmallTopicStatic(answerStateBean.answerCardId, columnDataBean, onGetSmallTopicStatisticsCallBack);
    }

    /**
     * 所有数据获取完毕加载中间布局
     */
    private void showView(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean topicStatisticsDataBean,
                          StatisticsResBean.StatisticsDataTopicBean columnDataBean,
                          List<StatisticsResBean.StatisticsDataTopicBean> orderList) {
        AnswerStateBean stateBean = answerStateBean;
        close();//先把界面关闭掉
        answerStateBean = stateBean;
        // close() nulls answerStateBean, so the value captured before it is restored above and
        // setStartTopicBean receives it even when an earlier overlay existed.
        isShow = true;
        answerDetailLayout = new SmallTopicStatisticsLayout();
        answerDetailLayout.setStartTopicBean(columnDataBean, orderList, answerStateBean);
        answerDetailLayout.setOnSmallTopicStatisticsCallBack(onSmallTopicStatisticsCallBack);
        mContentView = answerDetailLayout.getContentView();
        // The overlay is attached to whatever activity AppManager reports as current, sized to
        // fill it, at view level HIGH_3.
        ViewGroup contentView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtil.addView(contentView, mContentView, ViewUtil.ViewLevel.HIGH_3);
        // The first data set is applied at the layout's current position with isRefresh false.
        answerDetailLayout.setSmallTopicStatisticsData(answerDetailLayout.getCurrentTopicPosition(), topicStatisticsDataBean, false);
        if (iAnswerDetailListener != null)
            iAnswerDetailListener.showStateChange(true);
    }

    public void setIAnswerDetailListener(IAnswerDetailListener iAnswerDetailListener) {
        this.iAnswerDetailListener = iAnswerDetailListener;
    }

    private final SmallTopicStatisticsLayout.OnSmallTopicStatisticsCallBack onSmallTopicStatisticsCallBack = new SmallTopicStatisticsLayout.OnSmallTopicStatisticsCallBack() {

        @Override
        public void onGetSmallTopicStatistic(int index, StatisticsResBean.StatisticsDataTopicBean startTopicColumnBean, boolean isRefresh) {
            getSmallTopicStaticData(startTopicColumnBean, new AnswerDetailTask.OnGetSmallTopicStatisticsCallBack() {
                @Override
                public void onGetSmallTopicStatisticsSuccess(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
                    // A response that arrives after close finds the layout null and is dropped, so
                    // a removed overlay is never updated and its errors are not shown.
                    if (answerDetailLayout != null) {
                        answerDetailLayout.setSmallTopicStatisticsData(index, dataBean, isRefresh);
                    }
                }

                @Override
                public void onGetFailed(int code, String message) {
                    if (answerDetailLayout != null) {
                        ToastUtils.showShortSafe(message);
                    }
                }
            });
        }

        @Override
        public void onClose() {
            // Only this path notifies the listener; a direct call to close() removes the overlay
            // without telling it.
            close();
            if (iAnswerDetailListener != null)
                iAnswerDetailListener.showStateChange(false);
        }
    };

    public void close() {
        // Does nothing when no overlay is open, so repeated calls have no effect.
        if (answerDetailLayout == null) {
            return;
        }
        isShow = false;
        answerStateBean = null;
        ViewUtil.removeFromParent(mContentView);
        answerDetailLayout = null;
        // Sends false under the ACTION_SHOW_TEA_CORRECT_LAYOUT key after each removal.
        ContextMessage.sendMsg("ACTION_SHOW_TEA_CORRECT_LAYOUT", false);
    }

    public void init() {
    }


    public interface IAnswerDetailListener {
        public void showStateChange(boolean isShow);
    }
}
