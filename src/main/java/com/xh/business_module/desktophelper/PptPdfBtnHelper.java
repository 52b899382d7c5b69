/*
 * Holds process-wide state for the floating document button. That state is which kind of document
 * (PPT, PDF or Word) is open, plus its URL, task, desktop and source ids and the original page
 * count. Views register IPptBtnListener to hear every status change and get the current status at
 * once on registration. A click goes through doPptOnClick to the handler installed in the
 * constructor. That handler opens the matching viewer activity with a bundle built from the stored
 * fields, unless the same document is already being viewed. clearAll drops the listeners and
 * resets all data to hidden.
 */
package com.xh.business_module.desktophelper;

import android.content.Intent;
import android.os.Bundle;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.constants.ActivityLaunchHelper;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PptPdfBtnHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PptPdfBtnHelper instance;
    /**
     * Values held in status and passed to IPptBtnListener.onChange.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_SHOW_PPT = 1;
    public static final int STATUS_SHOW_PDF = 2;
    public static final int STATUS_SHOW_WORD = 3;

    /**
     * Put into the launch bundle as "taskType" for every status except PPT.
     */
    private int taskType;
    //pdf文件 的桌bar对应的原始总页数
    private int originTotalNumber;
    private int status = STATUS_HIDE;
    private String pptUrl = "";
    private String taskId ="";//任务id
    private String desktopId ="";//桌bar id
    private String sourceId ="";//文件保存服务器id
    /**
     * Null until the first listener is added, and set back to null by clearAll.
     */
    private List<IPptBtnListener> pptBtnListenerList;
    /**
     * Installed by the constructor; setPptOnclickListener can replace it.
     */
    private IPptOnclickListener pptOnclickListener;
    public int getTaskType() {
        return taskType;
    }
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptOnclickListener(IPptOnclickListener pptOnclickListener) {
        this.pptOnclickListener = pptOnclickListener;
    }

    public static PptPdfBtnHelper getInstance() {
        if (instance == null) {
            synchronized (PptPdfBtnHelper.class) {
                if (instance == null) {
                    instance = new PptPdfBtnHelper();
                }
            }
        }
        return instance;
    }

    private PptPdfBtnHelper(){
        // Default click handler: maps the status to an activity name and a document label, and PDF
        // and Word share one viewer activity. With STATUS_HIDE both stay empty strings.
        setPptOnclickListener(() -> {
            final int status = getStatus();
            String clazz = "";
            String docType = "";
            if (status == PptPdfBtnHelper.STATUS_SHOW_PPT) {
                clazz = "TeaPptDisplayActivity";
                docType = "PPT";
            } else if (status == PptPdfBtnHelper.STATUS_SHOW_PDF) {
                clazz = "TeaPdfActivity";
                docType = "PDF";
            } else if (status == PptPdfBtnHelper.STATUS_SHOW_WORD) {
                clazz = "TeaPdfActivity";
                docType = "WORD";
            }
            //如果不是 当前 正在浏览的ppt  点击才能跳转进去
            if (ClassRoomConfig.getInstance().getCurrentPptPageUrl().equals(getPptUrl())) {
                ToastUtils.showShort("正在浏览该份" + docType + "…");
            } else {
                Bundle bun = EnterPptDataHelper.getInstance().makeBundleData(getPptUrl(), false, getTaskId(), getOriginTotalNumber(), getDesktopId(), getSourceId());
                if (status != STATUS_SHOW_PPT){
                    bun.putInt("taskType",getTaskType());
                }
                startActivity(clazz, bun);
            }
        });
    }

    /**
     * Launches the named activity from the current one, passing the data under the "bundle" extra;
     * it does nothing when no activity is current. ActivityLaunchHelper turns the short name into
     * the class name.
     */
    private void startActivity(String clazz, Bundle bundle) {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (baseActivity== null) return;
        Intent intent=new Intent();
        intent.putExtra("bundle",bundle);
        intent.setClassName(baseActivity, ActivityLaunchHelper.getClassName(clazz));
        baseActivity.startActivity(intent);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any value and notifies every registered listener, even when the status did not
     * change.
     */
    public void setStatus(int status) {
        this.status = status;
        if (pptBtnListenerList != null) {
            for (IPptBtnListener listener : pptBtnListenerList) {
                listener.onChange(status);
            }
        }
    }

    /**
     * 是否显示ppt
     */
    public boolean isShowPpt() {
        return status == STATUS_SHOW_PPT;
    }
    /**
     * 是否显示pdf（含word）
     */
    public boolean isShowPdf() {
        return status == STATUS_SHOW_PDF || status == STATUS_SHOW_WORD;
    }
    /**
     * Only switches between PPT and hidden; PDF and Word are set through setStatus. Listeners are
     * notified the same way.
     */
    public void setPptStatus(boolean isShow) {
        if (isShow) {
            status = STATUS_SHOW_PPT;
        } else {
            status = STATUS_HIDE;
        }
        if (pptBtnListenerList != null) {
            for (IPptBtnListener listener : pptBtnListenerList) {
                listener.onChange(status);
            }
        }
    }

    /**
     * Listeners are dropped before the data reset, so the final hide in clearAllData notifies no
     * one.
     */
    public void clearAll() {
        pptBtnListenerList = null;
        clearAllData();
    }

    public void addPptBtnListener(IPptBtnListener pptBtnListener) {
        if (pptBtnListenerList == null) {
            pptBtnListenerList = new ArrayList<>();
        }
        // Null and duplicate registrations are not added to the list, but a duplicate still
        // receives the current status at once.
        if (pptBtnListener != null && !pptBtnListenerList.contains(pptBtnListener)) {
            pptBtnListenerList.add(pptBtnListener);
        }
        if (pptBtnListener != null) {
            pptBtnListener.onChange(status);
        }
    }

    public void doPptOnClick() {
        if (pptOnclickListener != null) {
            pptOnclickListener.pptClick();
        }
    }
    /**
     * Does nothing before any listener was added or after clearAll.
     */
    public void removePptBtnListener(IPptBtnListener pptBtnListener) {
        if (pptBtnListenerList != null && pptBtnListener != null) {
            pptBtnListenerList.remove(pptBtnListener);
        }
    }

    public interface IPptBtnListener {
        void onChange(int status);
    }

    public interface IPptOnclickListener {
        void pptClick();
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Resets every document field, and setPptStatus(false) moves status to hidden and notifies any
     * listeners still registered. taskType is left as it was.
     */
    public void clearAllData(){
        setPptUrl("");
        setSourceId("");
        setTaskId("");
        setDesktopId("");
        setOriginTotalNumber(0);
        setPptStatus(false);
    }
}
