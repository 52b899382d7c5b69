/*
 * Callbacks for the synchronized simple-question screen: material info, teacher arrival and
 * student sync notices, sending data to students, and building layouts from student answers or a
 * collected-answer bean, plus reload failure.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISynSimpleTopicView extends IBaseView {

    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);

    void notifyTeaComeIn();

    void notifyStuSyn(boolean isSyn);

    void sendDataToStudent(int type);

    void initDataLayoutByTea(List<SimpleAnswerInfoBean> answerInfoBeanList);

    void reLoadDataFailed();

    void initCollectDataLayoutByTea(CollectAnswerBean mCollectAnswerBean);

}
