/*
 * Singleton broadcaster that forwards reading-task status beans and student submission counts to
 * every registered OnPrepareTaskStatusListener. The listener list is created on the first add and
 * dropped by clear. Each dispatch method calls listeners synchronously, in registration order,
 * over a copy of the list.
 */
package com.xh.pdfmaterial.tea.manager;

import com.xh.pdfmaterial.stu.bean.SubmitDetail;
import com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PdfMaterialtatusHelper {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile PdfMaterialtatusHelper instance;
    /**
     * Null before the first add and again after clear; both dispatch methods return early in that
     * state.
     */
    private List<OnPrepareTaskStatusListener> onSyncStatusListenerList;

    //单例
    public static PdfMaterialtatusHelper getInstance() {
        if (instance == null) {
            synchronized (PdfMaterialtatusHelper.class) {
                if (instance == null) {
                    instance = new PdfMaterialtatusHelper();
                }
            }
        }
        return instance;
    }

    private PdfMaterialtatusHelper() {

    }

    public void doReadingStatus(PdfMaterialStatusBean taskStatusBean) {
        if (this.onSyncStatusListenerList == null) {
            return;
        }
        // A null taskStatusBean is passed on to listeners unchecked.
        ArrayList listeners = new ArrayList(this.onSyncStatusListenerList);
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            OnPrepareTaskStatusListener listener = (OnPrepareTaskStatusListener) iterator.next();
            listener.doStatus(taskStatusBean);
        }
    }

    public void onSubmitNumChange(SubmitDetail submitDetail) {
        if (this.onSyncStatusListenerList == null) {
            return;
        }
        // A null detail is dropped silently and no listener is called.
        if (submitDetail == null) {
            return;
        }
        // 遍历列表副本，监听器在回调中增删监听时不影响本次遍历
        ArrayList listeners = new ArrayList(this.onSyncStatusListenerList);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            OnPrepareTaskStatusListener listener = (OnPrepareTaskStatusListener) iterator.next();
            // Mapping is positional: getTotalNum arrives as receivedfeedNum, getChoiceCount as
            // receivedfeedNumMax and getContent as selectedChoice.
            listener.onSubmitNum(submitDetail.getSubmitNum(), submitDetail.getTotalNum(), submitDetail.getChoiceCount(), submitDetail.getContent(),submitDetail.getChoiceCountNum());
        }
    }

    /**
     * Null and duplicates (by equals) are ignored, so adding the same listener twice leaves one
     * entry and it is called once per event.
     */
    public void addPrepareTaskStatusListener(OnPrepareTaskStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            this.onSyncStatusListenerList = new ArrayList<OnPrepareTaskStatusListener>();
        }
        if (onSyncStatusListener != null && !this.onSyncStatusListenerList.contains(onSyncStatusListener)) {
            this.onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    /**
     * A no-op when no list exists yet; removal matches by equals and removes one occurrence.
     */
    public void removePrepareTaskStatusListener(OnPrepareTaskStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            return;
        }
        if (onSyncStatusListener != null) {
            this.onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /**
     * Drops every listener at once; the next add starts a new empty list.
     */
    public void clear() {
        onSyncStatusListenerList = null;
    }


    public interface OnPrepareTaskStatusListener {
        void doStatus(PdfMaterialStatusBean taskStatusBean);

        void onSubmitNum(int submitted, int receivedfeedNum,int receivedfeedNumMax, String selectedChoice,int choiceCountNum);
    }
}
