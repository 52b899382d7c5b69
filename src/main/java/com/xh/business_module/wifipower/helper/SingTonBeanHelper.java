/*
 * Lazily created singleton that holds one PowerBean and one NetStateBean, both created in the
 * constructor. Setters and obtain methods change these objects in place and return the same
 * instances, so every holder of a returned bean sees later updates. setNetStateBean replaces the
 * net bean, and later setters then act on the new object.
 */
package com.xh.business_module.wifipower.helper;

import com.xh.business_module.wifipower.module.NetStateBean;
import com.xh.business_module.wifipower.module.PowerBean;

public class SingTonBeanHelper {

    private static volatile SingTonBeanHelper instance;

    private PowerBean powerBean;
    private NetStateBean netStateBean;

    public PowerBean getPowerBean() {
        return powerBean;
    }

    private SingTonBeanHelper() {
        powerBean = new PowerBean();
        netStateBean = new NetStateBean();
    }

    public NetStateBean getNetStateBean() {
        return netStateBean;
    }

    public void setNetStateBean(NetStateBean netStateBean) {
        this.netStateBean = netStateBean;
    }

    /**
     * Double-checked locking over a volatile field, as in WifiPowerManager.
     */
    public static SingTonBeanHelper getInstance() {

        if (instance == null) {
            synchronized (SingTonBeanHelper.class) {
                if (instance == null) {
                    instance = new SingTonBeanHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the same shared object each time, with the new state already set.
     */
    public PowerBean obtainPowerBean(PowerBean.PowerState state) {
        powerBean.setPowerState(state);
        return powerBean;
    }

    public PowerBean obtainPowerBean(int power) {
        powerBean.setCurrentPower(power);
        return powerBean;
    }


    public NetStateBean obtainNetStateBean() {

        return netStateBean;
    }

    public void setNetWorkError(boolean isError) {
        netStateBean.setNetWorkError(isError);
    }

    public void setWifi(boolean wifi) {
        netStateBean.setWifi(wifi);
    }

    public void setCanUse(boolean canUse) {
        netStateBean.setCanUse(canUse);
    }

    public void setLeval(int leval) {
        netStateBean.setLevel(leval);
    }

    public void setName(String wifiName) {
        netStateBean.setWifiName(wifiName);
    }

}
