/*
 * Student-side quick-choice manager contract: init and clear calls, a statistic check by task type
 * and id, and add/remove of OnQuickChoiceStuHelper.OnQuickChoiceListener subscribers.
 */
package com.xh.business_module.arouter;

import com.xh.common.base.BaseActivity;

public interface IQuickChoiceStuManager {

    void checkStatisticShow(BaseActivity activity,int mTaskType,String taskId);

    void addQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickChoiceListener);

    void removeQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickChoiceListener);

    void clearAll();

    void clearStatistic();

    void init();
}
