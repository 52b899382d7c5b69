/*
 * Student application that runs the base setup, then configures the database, DNS, input method,
 * text adaptation, provider registration, PDF module and crash handler in onCreate. It exposes
 * itself through a static reference, and attachBaseContext installs MultiDex before onCreate runs.
 */
package com.xh.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.crash.CrashHandler2;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.inputmethod.InputMethodConfig;
import com.xh.inputmethod.constant.BooleanExtras;
import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.xh.signtip.SignTipStuManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhprovider.XHProviderManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

/**
 * <p>Title: StudentApplication</p>
 * <p>Description: 学生端Application</p>
 */
public class StudentApplication extends BusinessApp {
    /**
     * Stays null until onCreate assigns it, so getIns returns null before that point.
     */
    public static StudentApplication studentApplication;

    public static StudentApplication getIns() {
        return studentApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The returned value is discarded; only the call itself happens here.
        Utils.isAppDebug();
        DaoManager.getInstance().init(this, "ztkt_stu_v4.db");
        // Assigned after super.onCreate and the database init, so code running inside those calls
        // would still get null from getIns.
        studentApplication = this;
        CPVDUtil.setNeedLog(true);

        //强制走dns替换逻辑
        DnsManager.getInstance().initStuConfig();
        //关闭输入法联想
        setKeyboardSuggestion();
        //使用新的适配文件
        TextViewAdaptationUtil.setIsNewVersion(true);
        // Runs after the DNS and input method setup and before the PDF and crash handler setup,
        // following the order written in onCreate.
        registerProvider();
        //手动添加pdf的业务配置
        PdfModuleManager.getInstance().managerPdf();
        //初始化 CrashHandler2
        CrashHandler2.getInstance().init(getApplicationContext());
    }

    /**
     * 注册Provider
     */
    private void registerProvider() {
        XHProviderManager.getInstance().init(this, "com.fen.afmstu");
        SignTipStuManager.getInstance().init();
    }

    /**
     * 关闭输入法联想
     */
    private void setKeyboardSuggestion() {
        // Any exception is caught and printed, so startup continues and the suggestion setting
        // stays as it was.
        try {
            InputMethodConfig.getInstance(this).updateConfig(BooleanExtras.SUGGESTION_ENABLE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any onCreate
        // work touches other classes.
        MultiDex.install(this);
    }

    public CPVDUser getCpvdUser() {
        // Reads the user through the Utils context rather than this instance.
        return CPVDUserData.getUser(Utils.getContext());
    }

}
