/*
 * Holds one process-wide TeaPdfCallback through which callers ask the registered handler to open
 * PDF or image material, close a prepare task or report a reading status. Every callback method
 * has an empty default body, so a subclass overrides only what it handles.
 */
package com.xh.pdf.manager;

import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

/**
 * 电视端与模型交互的回调
 */

public class TeaPdfModuleHelper {

    /**
     * Stays null until setTeaPdfCallback is called; setting it again replaces the previous
     * handler.
     */
    private TeaPdfCallback teaPdfCallback;
    private static TeaPdfModuleHelper instance;

    private TeaPdfModuleHelper() {
    }

    public static TeaPdfModuleHelper getInstance() {
        if (instance == null) {
            // Locks only while instance is still null, then checks again so two first callers do
            // not both create one.
            synchronized (TeaPdfModuleHelper.class) {
                if (instance == null) {
                    instance = new TeaPdfModuleHelper();
                }
            }
        }
        return instance;
    }

    public TeaPdfCallback getTeaPdfCallback() {
        return teaPdfCallback;
    }

    public void setTeaPdfCallback(TeaPdfCallback teaPdfCallback) {
        this.teaPdfCallback = teaPdfCallback;
    }

    public static class TeaPdfCallback {

        public void openTeaPdfMaterial(String taskId, String pdfUrl, String sourceId, String lastReadingId, int materialType) {

        }

        public void openTeaImageMaterial(String taskId, String lastReadingId, List<MaterialInfoDetailEntity> taskDetail, int materialType) {
        }

        public void closePrepareTask() {
        }

        public void doReadingStatus(int status) {
        }
    }
}
