package com.xh.smartclassstu.startpage.model;

public interface IStartPageModel {
    /**
     * 学生app启动
     */
    void startUp();

    /**
     * 设置当前账户角色
     * @param asSuperRole 是否作为超级学生角色，若不为否则为普通学生
     */
    void setCurrentRole(boolean asSuperRole);
}
