/*
 * Callbacks for a simple-question answer screen kept in sync with others: teacher material and
 * collected answers set up layouts, student answers arrive with scoring and error details, and
 * sync events toggle input, the scratch area and notices.
 */
package com.xh.synchronous.ui;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * Description: 简单题解答题界面UI接口
 */
public interface ISynSimpleTopicView extends IBaseView {
    void initTeaDataLayout(MaterialInfoEntity info);
    void initCollectDataLayoutByTea(CollectAnswerBean info);
    void initStudentAnswer(boolean isScore,List<SimpleAnswerInfoBean> lists,int correctNumber,
                           String wrongWord, String wrongPic,boolean isIncorrect,int default_position);
    void setClickAndWriteEnable(boolean videoResume, boolean writeBan);
    void setScratchVisible(boolean visible);
    /**
     * The sync notice carries only whether the student was kicked.
     */
    void notifyStuSyn(boolean isKicked);
    void showMaterialInfo(MaterialInfoEntity info);
    void setFinalScoreText(int score,boolean isSwitch);
    void reLoadDataFailed();
    void notifyTeaComeIn();
}
