/*
 * Narrower blank-answer check callbacks than ICompletionCheckView, though the two interfaces share
 * no type: refresh and click-ban state, blank data with a position, material info and a
 * load-failure notice.
 */
package com.xh.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * Description: 填空校验答案界面UI接口
 */
public interface ISynCompletionCheckView extends IBaseView {
    void setRefreshUi(boolean refresh, boolean banClick);
    void showCompletionData(List<CompletionSingle> completionList, int position);
    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);
    void showGetTaskFailed();
}
