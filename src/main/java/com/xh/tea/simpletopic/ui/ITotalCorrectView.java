/*
 * Declares the operations of the whole-class correction screen. These cover building, appending
 * and updating the student answer list, the material buttons, and the one-minute modification flow
 * with its timer. They also cover the submit and send buttons, audio playback, the student list
 * dialog, and switching the list adapter in and out of handwriting.
 */
package com.xh.tea.simpletopic.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * TotalCorrectActivity 接口
 */
public interface ITotalCorrectView extends IBaseView {

    //初始化学生答案列表
    void initStudentAnswerList(List<SimpleStuAnswersBean> answers);

    //新增学生答案
    void newStudentSubmitAnswer(int stuId);

    //初始化科目按钮
    void initMaterialButton(String filePath, int resId, MaterialInfoEntity materialInfoEntity);

    //显示一分钟修改提示框
    void startModifyDelay();

    //提示是否删除学生上次修改批注内容的本地缓存
    void showRemindClearDataDialog();

    //结束一分钟修改
    void startModifySuccess(long taskId,int type);

    //停止计时器
    void stopTimeClock(long taskId, int endTime);

    //设置提交总评按钮状态
    void setBtnSubmitTotalEnable(boolean enable);

    //设置最终分数选中状态
    void setFinalScoreSelect(boolean selected);

    //设置x菜单按钮是否显示
    void setViewsVisibility(Map<Integer, Integer> xMenuResId, boolean isShow);

    //查询学生作答，失败
    void queryStudentAnswerFail(boolean isFirstPage, boolean isRemarkSet);

    //添加学生作答
    void addStudentAnswerList(List<SimpleStuAnswersBean> answers);

    //播放音频
    void showPlayAudioDialog(String path, int time);

    //添加学生批注答案
    void addRemarkStudentAnswerList(boolean noPage, List<SimpleStuAnswersBean> answers);

    //更新学生答案
    void updateStudentAnswerInfo(int stuId, SimpleStuAnswersBean bean);

    //显示学生列表对话框
    void showStudentListDialog(int dataIndex, String answerType, int correctCount);

    //切换作答类型
    void initListAdapterHandWriting(boolean isHandWriting);

    //第一次加载,初始化空的数据
    void initEmptyStudentAnswerList(boolean isFirstPage, long taskId, long desktopId);

    /**
     * Enables or disables the send button. This is separate from setBtnSubmitTotalEnable, which
     * controls the total-evaluation submit button.
     */
    void setSendEnable(boolean b);
}
