package com.xh.business_module.arouter;

/**
 * Abstract with empty default bodies, so subclasses override only the callbacks they need.
 */
public abstract class QuickToolsStuStatusListener {

    /**
     * 学生端已提交的回调，type 区分快捷工具类型
     */

    public void onAlreadySubmit(int type) {}//最新一次抢答工具,根据不同的类型调用

    /**
     * Empty by default; a listener that does not override it ignores open failures.
     */
    public void openToolFailed(int type) {}//最新一次打开快捷工具失败

    /**
     * 回调已抢的人数和总人数
     */
    public void onSubmitRate(int type, int submitNum, int totalNum) {}//选择快捷工具后提交工具统计

    /**
     * 回调几选几的数据
     * @param submitNum 三种统计工具回传参数不一样
     * @param choiceCount 要选工具数量
     * @param content 要选的工具选项内容
     * @param choiceCountNum 选择工具的次数
     */
    public void onSubmitNum(int type, int submitNum,int totalNum,int choiceCount,String content,int choiceCountNum){

    }
}
