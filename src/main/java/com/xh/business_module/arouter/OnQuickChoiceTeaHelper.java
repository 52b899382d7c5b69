/*
 * Singleton hub for teacher-side quick-choice events whose three dispatch methods forward their
 * arguments unchanged to every registered listener. One method sends a status code, one sends
 * submission counts and choice data, and one sends button visibility. All three read the same
 * lazily created list. After clearListenerList sets that list to null, dispatches do nothing until
 * another listener is added.
 */
package com.xh.business_module.arouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 教师端快捷抢答启动器
 */
public class OnQuickChoiceTeaHelper {

    private List<OnQuickChoiceStateListener> onQuickChoiceListenerList;//抢答开启结果回调

    /** 单例模式 */
    private static volatile OnQuickChoiceTeaHelper instance;
    /**
     * Double-checked locking: the volatile field and the second null check inside the synchronized
     * block keep two threads calling at once from building two instances.
     */
    public static OnQuickChoiceTeaHelper getInstance(){
        if(instance == null){
            synchronized(OnQuickChoiceTeaHelper.class){
                if(instance == null){
                    instance = new OnQuickChoiceTeaHelper();
                }
            }
        }
        return instance;
    }

    private OnQuickChoiceTeaHelper(){}

    /***************************教师端快捷抢答状态监听器*********************************/
    public void doQuickChoiceStatusChange(int quickStatus) {
        if (onQuickChoiceListenerList != null) {
            // The snapshot lets a listener unregister during its callback without disturbing this
            // loop.
            for (OnQuickChoiceStateListener listener : new ArrayList<>(onQuickChoiceListenerList)) {
                listener.onStatusChange(quickStatus);
            }
        }
    }
    /**
     * 给提交按钮显示几个字段更新比率
     *
     * @param submitNum 已提交数量
     * @param totalNum 总数量
     * @param choiceCount 选界面中几选的数目
     * @param content 选择的字段内容
     * @param choiceCountNum 点击选择按钮的次数
     */
    public void doSubmitRate(int submitNum, int totalNum,int choiceCount,String content,int choiceCountNum) {
        if (onQuickChoiceListenerList != null) {
            for (OnQuickChoiceStateListener listener : new ArrayList<>(onQuickChoiceListenerList)) {
                listener.onSubmitNum(submitNum,totalNum,choiceCount,content,choiceCountNum);
            }
        }
    }

    public void isShowBtn(boolean isShowBtn) {
        if (onQuickChoiceListenerList != null) {
            for (OnQuickChoiceStateListener listener : new ArrayList<>(onQuickChoiceListenerList)) {
                listener.isShowBtn(isShowBtn);
            }
        }
    }


    /**
     * The list is created on the first add, and null or an already present listener (by equals) is
     * skipped. Adding the same listener twice still delivers each event to it once.
     */
    public void addQuickChoiceListener(OnQuickChoiceStateListener onRewardResourceListener) {
        if (onQuickChoiceListenerList == null) {
            onQuickChoiceListenerList = new ArrayList<>();
        }
        if (onRewardResourceListener != null && !onQuickChoiceListenerList.contains(onRewardResourceListener)) {
            onQuickChoiceListenerList.add(onRewardResourceListener);
        }
    }

    public void removeQuickChoiceListener(OnQuickChoiceStateListener onRewardResourceListener) {
        if (onQuickChoiceListenerList != null && onRewardResourceListener != null) {
            onQuickChoiceListenerList.remove(onRewardResourceListener);
        }
    }

    public void clearListenerList() {
        onQuickChoiceListenerList = null;
    }
}
