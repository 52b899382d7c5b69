/*
 * Saves the handwriting on PDF pages to one text file per page and reloads it as pages change.
 * Touch events, geometry saves and clear() set a shared dirty flag. onPageChange first saves a
 * three-page window around the outgoing page if that flag is set, then clears the view and
 * restores the new page and its neighbours from disk. Files are named "<page>.txt", or
 * "draft<page>.txt" for the draft layer, inside noteDirPath, which defaults to a "temp" folder
 * under the notes path.
 */
package com.xh.pdf.manager;

import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.log.ZhLog;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import frame.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class PdfHandWritingHelper {

    private String noteDirPath = FilePathUtil.getNotePath() + "/temp";
    /**
     * One flag covers all pages, and any touch on the view sets it, not only finished strokes.
     */
    private boolean noteHasChange;
    /**
     * Starts at 0, so the first onPageChange has no earlier page to save.
     */
    private int curPage;
    private PDFView pdfView;
    private PdfHandWritingView handWritingView;

    public PdfHandWritingHelper(PDFView pdfView, PdfHandWritingView handWritingView) {
        this.pdfView = pdfView;
        this.handWritingView = handWritingView;
        handWritingView.setMotionEventCallback(new MotionEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                noteHasChange = true;
            }
        });
        handWritingView.setGeometryViewListener(new ScrollHandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(ScrollHandWritingView handWritingView) {
                noteHasChange = true;
            }

            @Override
            public void onCancelGeometry(ScrollHandWritingView handWritingView) {

            }
        });
    }

    public void clear() {
        handWritingView.clear();
        noteHasChange = true;
    }

    /**
     * The notes root joined with the task id, separate from the temp directory this helper writes
     * to by default.
     */
    public static String getOriginNotePath(String taskId) {
        return FilePathUtil.getNotePath() + File.separator + taskId;
    }

    /**
     * This must be set before page changes to affect where later saves and loads go.
     */
    public void setNoteDirPath(String noteDirPath) {
        this.noteDirPath = noteDirPath;
    }

    public void onPageChange(int page) {
        // Pages count from 1. Opening page 3 first saves nothing; moving next to page 4 saves
        // pages 2, 3 and 4.
        if (curPage > 0) {
            savePage(curPage);
        }
        curPage = page;
        handWritingView.setCurPage(page);
        // Always loads non-draft files here.
        loadPage(handWritingView, page, false);
    }

    /**
     * The parameter hides the field, so this saves around the page passed in, not the stored one.
     */
    public void savePage(int curPage) {
        if (noteHasChange) {
            // In a 5-page document, page 1 writes pages 1 and 2 (0 is skipped), and page 5 writes
            // pages 4 and 5 (6 exceeds the page count).
            int prePage = curPage - 1;
            if (prePage > 0) {
                writeNote(handWritingView.getStrokes(prePage), prePage, false);
            }
            writeNote(handWritingView.getStrokes(curPage), curPage, false);
            int nextPage = curPage + 1;
            int totalPage = pdfView.getPageCount();
            if (nextPage <= totalPage) {
                writeNote(handWritingView.getStrokes(nextPage), nextPage, false);
            }
            // Reset after the writes whether or not each one succeeded, because writeNote reports
            // failure only by returning "".
            noteHasChange = false;
        }
    }

    private void loadPage(PdfHandWritingView handWritingView, int page, boolean isDraft) {
        // Clearing first drops strokes from pages outside the new window before the three pages
        // are restored.
        handWritingView.clear();
        //读取当前页笔迹
        handWritingView.restoreToImage(readNote(page, isDraft), page);
        if (page > 1) {
            handWritingView.restoreToImage(readNote(page - 1, isDraft), page - 1);
        }
        int nextPage = page + 1;
        int totalPage = pdfView.getPageCount();
        if (nextPage <= totalPage) {
            handWritingView.restoreToImage(readNote(nextPage, isDraft), nextPage);
        }
    }

    /**
     * 笔迹数据保存文件
     *
     * @param handWrite 笔迹的字符串数据
     * @param i         当前页面
     */
    public String writeNote(String handWrite, int i, boolean isDraft) {
        // Returns the file's absolute path only when FileUtil.writeFile reports success, otherwise
        // "".
        String absPath = "";
        try {
            File dir = new File(noteDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String prefix = isDraft ? "draft" : "";
            File txt = new File(noteDirPath, prefix + i + ".txt");
            if (!txt.exists()) {
                try {
                    // A failure here is only printed, and the write is still attempted.
                    txt.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            absPath = txt.getAbsolutePath();
            ZhLog.logNoToSave("本地写入笔记:" + absPath);
            boolean isSuccess = FileUtil.writeFile(
                    absPath,
                    handWrite
            );
            if (isSuccess) {
                return absPath;
            }

        } catch (Exception e) {
            String errorMsg = "存储文件失败:" + e.getMessage();
            OperationLogHelper.getInstance().startOperationLogService(errorMsg);
        }
        return "";
    }

    /**
     * 读取笔迹数据
     *
     * @param i 当前查看的页面
     * @return 读取到的笔迹数据
     */
    public String readNote(int i, boolean isDraft) {
        // Uses the same naming as writeNote, so a draft and a normal note for one page live side
        // by side.
        String fileName = isDraft ? "draft" + i + ".txt" : i + ".txt";
        File dir = new File(noteDirPath, fileName);
        if (dir.exists()) {
            ZhLog.logNoToSave("读取笔记: page:" + i + "   地址:" + dir.getAbsolutePath());
            return FileUtil.readFile(dir.getAbsolutePath());
        }
        // A missing file yields "", which loadPage still passes to restoreToImage.
        return "";
    }
}
