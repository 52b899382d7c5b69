/*
 * Callbacks for the synchronized fill-in-the-blank checking screen: material info, load failure,
 * completion results tagged with a type, and toggling answer display together with whether
 * refreshing is allowed.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISynCompletionCheckView extends IBaseView {

    /**
     * 切换答案刷新UI
     */
    void setRefreshUi(boolean showAnswer, boolean canRefresh);

    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);

    void showGetTaskFailed();

    //显示CompletionSingle数据
    void showCompletionData(List<CompletionSingle> result, int type);
}
