/*
 * Holds the user's membership level in one lazily created shared instance. isVipUser is true only
 * when the level equals USER_VIP (1); any other value, including the default 0 set by
 * resetUserRole, is treated as non-VIP.
 */
package com.xh.business_module.classroomconfig;

public class UserVipConfig {

    private static UserVipConfig userVipConfig;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;
    public static final int USER_VIP = 1;
    public static final int USER_DEFAULT = 0;


    /**
     * Every call takes the class lock, so only one instance is ever created.
     */
    public static UserVipConfig getInstance() {
        synchronized (UserVipConfig.class) {
            if (userVipConfig == null) {
                synchronized (UserVipConfig.class) {
                    if (userVipConfig == null) {
                        userVipConfig = new UserVipConfig();
                    }
                }
            }
            return userVipConfig;
        }
    }

    public void resetUserRole() {
        this.level = USER_DEFAULT;
    }


    public boolean isVipUser(){
        return level == USER_VIP ;
    }
}
