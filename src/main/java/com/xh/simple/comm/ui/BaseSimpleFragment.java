/*
 * Gives answer fragments a common set of overridable hooks, so a host can drive them without
 * knowing the concrete type. Each method here does nothing or returns a fixed value, so subclasses
 * override only what they support.
 */
package com.xh.simple.comm.ui;

import com.xh.common.base.BaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 基础答案Fragment
 */
public abstract class BaseSimpleFragment<V, T extends XhBasePresenter<V>> extends BaseFragment<V, T> {

    //判断答案是否为空
    public boolean checkAnswerIsEmpty() {
        // By default the answer counts as empty; fragments that hold answer content override this.
        return true;
    }

    //切换键盘/手写输入方式
    public void changeWriteType(boolean isKeyboardMode) {

    }

    //编辑状态切换时刷新UI
    public void changeEditState(boolean isEditing) {
    }

    //设置学生答案数据
    public void setNewStuAnswerData(String taskId, int stuId, int answerState, boolean isEditing) {
    }

    //设置新的老师答案
    public void setNewTeacherMaterial(String taskId) {
    }

    //重新加载图片
    public void reloadImageUrl(String imageUrl) {
    }

    //保存本地暂存的答案
    public void saveLocalTempAnswer() {
    }

    //准备暂存的答案数据
    public void prepareTempAnswerBean() {
    }

    //获取答案截图
    public void getAnswerShots(boolean justNowIn, boolean checkIsEmpty) {

    }

    //添加一张贴纸
    public void addFloatingImageView(String cropPath) {
    }

    //插入图片是否未满
    public boolean checkInsertImageIsNotFull() {
        // Defaults to false, so a base fragment reports that no more images can be inserted.
        return false;
    }


    public void setIsCanFling(boolean isCanFling){

    }

}
