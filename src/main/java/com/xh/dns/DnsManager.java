/*
 * Keeps a switchable table of server addresses in SQLite and resolves a named tag to one of them.
 * The address rows and the tag rows are loaded by init() into two in-memory lists that both the
 * lookups and the edit dialog share. A tag's position either equals the position of one address
 * row or is -1 for no link, and getIp follows that link. Either initStuConfig() or initTeaConfig()
 * must run first, because it sets the database descriptor that both helpers read. Edits are
 * reached only through a password dialog, and a restart applies them.
 */
package com.xh.dns;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.dns.bean.IpBean;
import com.xh.dns.bean.TagIpBean;
import com.xh.dns.database.IpDbHelper;
import com.xh.dns.database.TagIpDbHelper;

import frame.database.DbBean;
import frame.dialog.EditDialog;
import frame.listener.ActivityLifecycleCallbacksAdapter;

import java.util.ArrayList;
import java.util.List;

public class DnsManager {

    /**
     * volatile makes the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile DnsManager instance;

    private static final String PASSWORD = "xhcba";

    /**
     * Both helpers return this from getDbBean(), so it stays null and the helpers cannot open the
     * database until init() assigns it.
     */
    public static DbBean DNS_DB_BEAN;

    private IpDbHelper mIpDbHelper;
    private TagIpDbHelper mTagIpDbHelper;

    /**
     * These lists are handed to DnsDialog as they are, so the dialog and the listener below read
     * and change the same objects, and each change is also written to the database.
     */
    private List<IpBean> mIpBeanList;
    private List<TagIpBean> mTagIpBeanList;

    private EditDialog mPasswordDialog;
    private DnsDialog dnsDialog;

    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    private DnsManager() {
    }

    /**
     * Called back by DnsDialog. Each change is persisted through the helpers, and the dialog is
     * refreshed where the lists changed.
     */
    private DnsDialog.IItemViewListener mItemViewListener = new DnsDialog.IItemViewListener() {
        @Override
        public void onCheckChange(TagIpBean tagIpBean, IpBean ipBean, boolean isChecked) {
            // Checking an address links the tag to that address's position. Unchecking stores -1,
            // which matches no address created by addIpItem, so getIp then returns "".
            if (isChecked) {
                tagIpBean.setPosition(ipBean.getPosition());
            } else {
                tagIpBean.setPosition(-1);
            }
            if (null != mTagIpDbHelper) {
                mTagIpDbHelper.insertOrUpdate(tagIpBean);
            }
            if (null != dnsDialog) {
                dnsDialog.refreshContent();
            }
        }

        @Override
        public void onIpChange(IpBean ipBean) {
            if (null != mIpDbHelper) {
                mIpDbHelper.insertOrUpdate(ipBean);
            }
        }

        @Override
        public void onItemDelete(IpBean ipBean, List<TagIpBean> tagIpBeanList) {
            // Tags linked to the deleted address are reset to -1 and saved before the address row
            // goes, so no stored tag keeps pointing at a position that no longer exists.
            for (TagIpBean tagIpBean : tagIpBeanList) {
                if (tagIpBean.getPosition() == ipBean.getPosition()) {
                    tagIpBean.setPosition(-1);
                    if (null != mTagIpDbHelper) {
                        mTagIpDbHelper.insertOrUpdate(tagIpBean);
                    }
                }
            }
            if (null != mIpDbHelper) {
                mIpDbHelper.delete(ipBean);
            }
            mIpBeanList.remove(ipBean);
            if (null != dnsDialog) {
                dnsDialog.refreshContent();
            }
        }

        @Override
        public void onItemAdd() {
            addIpItem();
            if (null != dnsDialog) {
                dnsDialog.refreshContent();
            }
        }

        @Override
        public void onRestart() {
            HLog.d("DnsManager", "onRestart: 重启");
            reboot();
        }
    };

    /**
     * After one second it schedules the app's launch intent one second later with an RTC alarm and
     * then ends the process, so the app returns about two seconds after the toast. It needs a
     * current activity from AppManager when the delayed task runs.
     */
    private void reboot() {
        ToastUtils.showShort("稍后应用自动重启！");
        Utils.sHandler.postDelayed(() -> {
            Activity currentActivity = AppManager.getAppManager().currentActivity();
            Intent intent = currentActivity.getPackageManager().getLaunchIntentForPackage(currentActivity.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(currentActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) currentActivity.getSystemService(Activity.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
            }
            System.exit(0);
        }, 1000);
    }

    public void initStuConfig() {
        init(DnsConfig.STU_TAG_ARRAY);
    }

    public void initTeaConfig() {
        init(DnsConfig.TEA_TAG_ARRAY);
    }

    /**
     * DNS_DB_BEAN is assigned before the helpers are initialised because their getDbBean() returns
     * it.
     */
    private void init(String[] tags) {
        DNS_DB_BEAN = new DbBean(Utils.getContext(), "dns", 1);
        if (null == mIpDbHelper) {
            mIpDbHelper = new IpDbHelper();
        }
        if (null == mTagIpDbHelper) {
            mTagIpDbHelper = new TagIpDbHelper();
        }
        mIpDbHelper.init();
        mTagIpDbHelper.init();
        mIpBeanList = mIpDbHelper.findAll();
        mTagIpBeanList = mTagIpDbHelper.findAll();
        //初始化需要的 tag
        if (mTagIpBeanList == null || mTagIpBeanList.size() != tags.length) {
            for (String value : tags) {
                TagIpBean tagIpBean = new TagIpBean();
                tagIpBean.setTag(value);
                tagIpBean.setPosition(-1);
                mTagIpDbHelper.insertOrUpdate(tagIpBean);
            }
            mTagIpBeanList = mTagIpDbHelper.findAll();
        }
        // This keeps at least one address row for the dialog to show and edit.
        if (null == mIpBeanList || mIpBeanList.size() == 0) {
            addIpItem();
        }
    }

    /**
     * The lookup goes tag, then position, then address. It returns "" before init(), for an
     * unknown tag, for an unlinked tag (-1), or when no address has that position.
     */
    public String getIp(String tag) {
        if (null != mTagIpBeanList) {
            TagIpBean tagIpBean = null;
            for (TagIpBean tIpBean : mTagIpBeanList) {
                if (TextUtils.equals(tIpBean.getTag(), tag)) {
                    tagIpBean = tIpBean;
                    break;
                }
            }
            if (null != tagIpBean) {
                long position = tagIpBean.getPosition();
                if (null != mIpBeanList) {
                    for (IpBean ipBean : mIpBeanList) {
                        if (ipBean.getPosition() == position) {
                            return ipBean.getIp();
                        }
                    }
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * The edit dialog opens only after the password dialog confirms. Any earlier password dialog
     * still showing is closed first.
     */
    public void showDialog(BaseActivity activity) {
        if (null != mPasswordDialog && mPasswordDialog.isShowing()) {
            mPasswordDialog.dismiss();
        }
        mPasswordDialog = new EditDialog(activity, "Password");
        mPasswordDialog
                .setSingleLine(true)
                .setCancelable(false);
        mPasswordDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msgs) {
                super.onConfirm(msgs);
                // The input is trimmed and lower-cased before it is compared with PASSWORD, so
                // letter case and surrounding spaces do not matter. Empty input stays empty and
                // fails the comparison.
                if (msgs != null && msgs.length >= 1) {
                    String password = msgs[0];
                    if (!TextUtils.isEmpty(password)) {
                        password = password.trim().toLowerCase();
                    }
                    if (TextUtils.equals(PASSWORD, password)) {
                        showEditDialog(activity);
                    } else {
                        ToastUtils.showShort("密码输入错误！");
                    }
                }
            }
        });
        mPasswordDialog.toShow();
        // Once registered, the callbacks clear both dialogs when any activity stops.
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    private void showEditDialog(BaseActivity activity) {
        if (null != dnsDialog && dnsDialog.isShowing()) {
            dnsDialog.dismiss();
        }
        // The listener is given the shared lists, so edits made in the dialog change the cached
        // state directly.
        dnsDialog = new DnsDialog(activity);
        dnsDialog.setInfo(mIpBeanList, mTagIpBeanList, mItemViewListener);
        dnsDialog.setOnDismissListener(mDismissListener);
        dnsDialog.toShow();
    }

    /**
     * Clearing the reference makes the listener's refreshContent() calls skip once the dialog is
     * gone.
     */
    private DialogInterface.OnDismissListener mDismissListener = dialog -> {
        if (null != dnsDialog) {
            dnsDialog.setOnDismissListener(null);
        }
        dnsDialog = null;
    };

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            clearDialog();
        }
    };

    private void clearDialog() {
        if (null != mPasswordDialog) {
            if (mPasswordDialog.isShowing()) {
                mPasswordDialog.dismiss();
            }
        }
        mPasswordDialog = null;
        if (null != dnsDialog) {
            // The dismiss listener is detached first, so dismissing here does not run
            // mDismissListener during teardown.
            dnsDialog.setOnDismissListener(null);
            if (dnsDialog.isShowing()) {
                dnsDialog.dismiss();
            }
        }
        dnsDialog = null;
    }

    private void addIpItem() {
        IpBean ipBean = new IpBean();
        ipBean.setPosition(System.currentTimeMillis());
        ipBean.setIp("http://");
        if (null != mIpDbHelper) {
            mIpDbHelper.insertOrUpdate(ipBean);
        }
        if (null == mIpBeanList) {
            mIpBeanList = new ArrayList<>();
        }
        mIpBeanList.add(ipBean);
    }

}
