/*
 * Callbacks for the synchronized image-question screen: teacher arrival, reload failure and
 * student sync notices. It builds separate layouts from the teacher's material, the students'
 * simple answers and a collected-answer bean, and it shows material info and toggles scratch
 * visibility by started state.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISynImageView extends IBaseView {

    void notifyTeaComeIn();

    void reLoadDataFailed();

    void notifyStuSyn(boolean needSyn);

    /**
     * 初始化老师的数据信息
     *
     * @param materialInfoEntity
     */
    void initTeaDataLayout(MaterialInfoEntity materialInfoEntity);

    /**
     * 初始化学生的数据信息
     *
     * @param answerInfoBeanList
     */
    void initStuDataLayout(List<SimpleAnswerInfoBean> answerInfoBeanList);

    void initCollectDataLayoutByTea(CollectAnswerBean mCollectAnswerBean);

    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);

    void setScratchVisible(boolean isStarted);
}
