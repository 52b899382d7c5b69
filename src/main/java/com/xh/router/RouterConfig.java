/*
 * Defines router path strings; each activity route is its module prefix plus a path segment, so
 * changing a prefix moves every route built from it.
 */
package com.xh.router;

/**
 * <p>
 * 路由配置
 */
public interface RouterConfig {

    /**
     * 作为学生端入口模块
     */
    String STUD_MODULE = "/stumainmodule";

    String STU_MAIN_DESKTOP_ACTIVITY = STUD_MODULE + "/StudentDeskTopActivity";


    ///////////////老师端模块路由///////////////////

    String TEAMAIN_MODULE = "/teamainmodule";

    String TEA_MAIN_DESKTOP_ACTIVITY = TEAMAIN_MODULE + "/MainDeskTopActivity";

    ///////////////pdf模块入口///////////////////

    String PDF_MODULE = "/pdfmodule";
}
