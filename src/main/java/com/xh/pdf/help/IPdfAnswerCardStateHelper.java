/*
 * Sends answer-card events (state changes, failures, visibility toggles, save results, student
 * submissions and score updates) from one process-wide instance to every registered listener.
 * Screens register with addAnswerCardStatusListener, and each dispatch method copies the current
 * list before iterating, so a listener may add or remove listeners inside its callback without a
 * ConcurrentModificationException. The listener list is created lazily on the first add and
 * dropped by clearAll, so every dispatch first checks it for null; with no list, events are
 * discarded. Listeners are called in registration order on the thread that triggers the event.
 */
package com.xh.pdf.help;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 答题卡上的状态在多个界面中发生关联变化，使用统一观察者管理，这里管理老师端,学生端。
 * 以及他们之间的关联。
 * <p>
 * 暂时不考虑他们的顺序（个人觉得老师端,学生端(schedule) 与 作业列表顺序不重要。）
 */

public class IPdfAnswerCardStateHelper {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile IPdfAnswerCardStateHelper instance;
    /**
     * Null until the first addAnswerCardStatusListener and again after clearAll; holds each
     * listener at most once, in registration order.
     */
    private List<OnAnswerCardStateListener> onAnswerCardStateListeners;

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static IPdfAnswerCardStateHelper getInstance() {
        if (instance == null) {
            synchronized (IPdfAnswerCardStateHelper.class) {
                if (instance == null) {
                    instance = new IPdfAnswerCardStateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private IPdfAnswerCardStateHelper() {

    }

    /**
     * Forwards a successful state change to each listener registered when the call starts. A
     * listener added during the loop is not notified this round, and one removed during the loop
     * still receives the event, because the copy was taken first.
     */
    public void doAnswerCardStatusChange(AnswerStateBean answerStateBean) {

        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onStateCallBackSuccess(answerStateBean);
            }
        }
    }

    /**
     * Reports a failed state change, passing the task id, code and reason through unchanged.
     */
    public void doAnswerCardStatusFailed(String taskId, int code, String reason) {
        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onStateCallBackFailed(taskId, code, reason);
            }
        }
    }

    /**
     * Broadcasts a show or hide toggle; listeners that keep the default onShowStateChange ignore
     * it.
     */
    public void doAnswerCardShowChange(boolean show) {

        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onShowStateChange(show);
            }
        }
    }

    /**
     * Passes on whether this was the first save, so listeners can tell a first save from a later
     * edit.
     */
    public void doSaveOrEditSuccess(boolean firstSave) {
        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onSaveOrEditSuccess(firstSave);
            }
        }
    }

    /**
     * Broadcasts the left view's visibility flag to onLeftViewStateChange.
     */
    public void doLeftViewStateChange(boolean showLeftChange) {
        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onLeftViewStateChange(showLeftChange);
            }
        }
    }

    /**
     * Separate from doAnswerCardStatusChange: it reaches only onStuSubmitSuccess, not
     * onStateCallBackSuccess.
     */
    public void doStuSubmitSuccess(AnswerStateBean answerStateBean) {
        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onStuSubmitSuccess(answerStateBean);
            }
        }
    }

    /**
     * Creates the list on demand. A null listener, or one already present by equals, is ignored,
     * so repeated registration from the same screen never produces duplicate callbacks.
     */
    public void addAnswerCardStatusListener(OnAnswerCardStateListener listener) {
        if (onAnswerCardStateListeners == null) {
            onAnswerCardStateListeners = new ArrayList<>();
        }
        if (listener != null && !onAnswerCardStateListeners.contains(listener)) {
            onAnswerCardStateListeners.add(listener);
        }
    }

    /**
     * Removing an unregistered listener, or removing before any add, does nothing.
     */
    public void removeAnswerCardStatusListener(OnAnswerCardStateListener listener) {
        if (onAnswerCardStateListeners != null && listener != null) {
            onAnswerCardStateListeners.remove(listener);
        }
    }

    /**
     * Empties and drops the list, so every screen loses its registration at once and every
     * dispatch does nothing until the next add recreates the list.
     */
    public void clearAll() {
        if (onAnswerCardStateListeners != null) {
            onAnswerCardStateListeners.clear();
            onAnswerCardStateListeners = null;
        }
    }

    /**
     * 答题卡得分发生改变
     */
    public void onScoreRefresh(float score) {
        // Same copy-then-iterate pattern; the score is passed on as given, with no rounding or
        // range check.
        if (onAnswerCardStateListeners != null) {
            //多个页面可以监听状态，防止使用迭代器在多个不同界面移除概率引发异常ConcurrentModificationException
            List<OnAnswerCardStateListener> answerCardStateListenersTemp =
                    new ArrayList<>(onAnswerCardStateListeners);
            for (OnAnswerCardStateListener listener : answerCardStateListenersTemp) {
                listener.onScoreRefresh(score);
            }
        }
    }

    /**
     * Only onStateCallBackSuccess and onStateCallBackFailed are abstract; the other callbacks have
     * empty default bodies, so a screen overrides just the events it handles.
     */
    public interface OnAnswerCardStateListener {

        default void onSaveOrEditSuccess(boolean isFirstSave) {
        }

        /**
         * 状态发生改变
         */
        void onStateCallBackSuccess(AnswerStateBean answerStateBean);

        /**
         * 状态改变失败
         *
         * @param taskId 任务ID
         * @param code   状态
         */
        void onStateCallBackFailed(String taskId, int code, String reason);

        /**
         * 外部状态不统一显示和隐藏
         */
        default void onShowStateChange(boolean showContent) {
        }

        /**
         * Receives the flag passed to doLeftViewStateChange.
         */
        default void onLeftViewStateChange(boolean showContent) {
        }

        /**
         * 学生提交作业成功
         */
        default void onStuSubmitSuccess(AnswerStateBean answerStateBean) {

        }

        default void onScoreRefresh(float scoreSum) {

        }
    }

    public enum TeaState {
        NONE,//默认状态(该界面是否初始化了)
        HAVE//已批改
    }

    public enum StuState {
        NONE,//初始状态（未开始答题）
        HAVE_COMMIT_END,//已提交或已截止
        NOT_COMMIT//未提交
    }

    /**
     * Mutable carrier handed to listeners, with public fields also exposed through accessors. The
     * same instance goes to every listener, so a change made by one listener is seen by those
     * called after it.
     */
    public static class AnswerStateBean {
        public String taskId;
        public TeaState teaState;
        public StuState stuState;
        public String answerCardId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public TeaState getTeaState() {
            return teaState;
        }

        public void setTeaState(TeaState teaState) {
            this.teaState = teaState;
        }

        public StuState getStuState() {
            return stuState;
        }

        public void setStuState(StuState stuState) {
            this.stuState = stuState;
        }

        public String getAnswerCardId() {
            return answerCardId;
        }

        public void setAnswerCardId(String answerCardId) {
            this.answerCardId = answerCardId;
        }
    }

}
