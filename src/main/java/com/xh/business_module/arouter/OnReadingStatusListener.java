package com.xh.business_module.arouter;

/**
 * 状态回调
 * */
public interface OnReadingStatusListener {
    /**
     * Values 1 to 5 are passed as the status argument of doStatus.
     */
    int STATUS_OPEN_SUCCESS = 1; //此次打开成功了
    int STATUS_CLOSE_SUCCESS = 2;//此次关闭成功了
    int STATUS_OPEN_FAILED = 3; //打开失败
    int STATUS_FORCE_CLOSE = 4; //强制关闭
    int STATUS_AUTO_OPEN_FAILED = 5; //返回自动开启失败


    /**
     * studentId tells which student the status refers to.
     */
    void doStatus(String studentId, int status);

    /**
     * 字段栏中的数据回调监听接口
     *
     * @param submitNum 已提交的数量
     * @param totalNum 总数量
     * @param choiceCount 选界面中几选的数目
     * @param content 选择的字段内容
     * @param choiceCountNum 点击选择按钮的次数
     */
    void onSubmitNum(int submitNum, int totalNum, int choiceCount, String content, int choiceCountNum);

}
