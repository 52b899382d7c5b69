package com.xh.business_module.interfaces;

/**
 * 工具箱操作动作
 */
public interface ToolsOperAction {
    /**
     * 搶答器关闭
     */
    String QUICKTOOL_CLOSE_ACTION = "quicktool_close_action";
}
