package com.xh.business_module.arouter;

public interface ITutorHandUpManager {

    /**
     * Status values passed to handsUpState: 1 means closed, 2 means open.
     */
    int STATUS_CLOSE = 1;
    int STATUS_OPEN = 2;

    interface OnHandsUpStateListener {
        /**
         *
         * @param status 状态  关闭 or 打开
         * @param type 0：学生端渲染  1：教师端渲染
         * @param isHandsUpOn 是否有其他课堂活动进行中
         */
        void handsUpState(int status, int type, boolean isHandsUpOn);

    }



}
