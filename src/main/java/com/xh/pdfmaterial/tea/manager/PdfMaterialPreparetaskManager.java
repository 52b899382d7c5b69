/*
 * Lazily created singleton that holds a single teacher-side callback implementing start-up, status
 * handling and closing of the shared-screen reading task. Code that owns the behaviour registers
 * it through the setter, and other code fetches it through the getter to trigger those actions.
 */
package com.xh.pdfmaterial.tea.manager;

public class PdfMaterialPreparetaskManager {
    private static PdfMaterialPreparetaskManager instance;
    private IPdfMaterialPreparetaskInterface iPdfMaterialPreparetaskInterface;

    private PdfMaterialPreparetaskManager() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static PdfMaterialPreparetaskManager getInstance() {
        if (instance == null) {
            synchronized (PdfMaterialPreparetaskManager.class) {
                if (instance == null) {
                    instance = new PdfMaterialPreparetaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取IPdfMaterialPreparetaskInterface对象
     */
    public IPdfMaterialPreparetaskInterface getiPdfMaterialPreparetaskInterface() {
        // Null until a callback has been set, so callers must check before invoking it.
        return iPdfMaterialPreparetaskInterface;
    }

    /**
     * 设置IPdfMaterialPreparetaskInterface对象
     */
    public void setiPdfMaterialPreparetaskInterface(IPdfMaterialPreparetaskInterface iPdfMaterialPreparetaskInterface) {
        // Only one callback is held; setting another replaces the previous one, and passing null
        // clears it.
        this.iPdfMaterialPreparetaskInterface = iPdfMaterialPreparetaskInterface;
    }

    public interface IPdfMaterialPreparetaskInterface {
        /**
         * 初始化教师端所有参数及请求
         */
        void teaInit();

        /**
         * Receives only the bare status code, unlike OnPrepareTaskStatusListener.doStatus, which
         * gets a full PdfMaterialStatusBean.
         */
        void doReadingStatus(int status);

        /**
         * 关闭“同屏阅读”
         */
        void closePrepareTask();
    }


}
