/*
 * Keeps a handwriting overlay on a PDF view in step with one note text file per page. The
 * constructor hooks stroke and geometry-save callbacks that mark the notes dirty. setNoteDirPath
 * copies the matching files into a sibling temp directory and loads page 1. Each onPageChange
 * saves the old page and its neighbours when dirty, then clears the view and loads the new page
 * and its neighbours. Draft mode picks files whose names contain "draft" and prefixes written
 * names with it. The static methods rescale stored strokes for another surface size.
 */
package com.xh.player.util;

import android.text.TextUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.player.widget.RecordPdfHandWritingView;
import com.pelnotor.xh_handwriting.PdfHandWritingViewProcessor;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;

/**
 * PDF学生端回看笔记显示
 */
public class PdfHandWritingHelper {
    private static final String TAG = "PdfHandWritingHelper";

    private final RecordPdfHandWritingView handWritingView;
    private final PDFView pdfView;
    private final boolean isDraft;

    public static final String TEMP_NOTE_DIR = "tempNoteDir";//个人笔记
    public static final String TEMP_DRAFT_NOTE_DIR = "tempDraftNoteDir";//草稿

    /**
     * Set by the view callbacks and cleared after a save or clear; while false, savePage writes
     * nothing.
     */
    private boolean noteHasChange;

    /**
     * The working temp directory. It stays null until setNoteDirPath is called, and every read,
     * write and delete goes through it.
     */
    private String noteDirPath;

    /**
     * A draft helper accepts only names containing "draft" and a normal helper only names without
     * it, so both kinds can share one source folder.
     */
    private final FilenameFilter fileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            boolean isDraftFilter = name.contains("draft");
            return isDraft ? isDraftFilter : !isDraftFilter;
        }
    };

    public PdfHandWritingHelper(PDFView pdfView,
                                RecordPdfHandWritingView handWritingView,
                                boolean isDraft) {
        this.handWritingView = handWritingView;
        this.pdfView = pdfView;
        this.isDraft = isDraft;
        handWritingView.setMotionEventCallback(motionEvent -> {
            noteHasChange = true;
        });
        handWritingView.setGeometryViewListener(new ScrollHandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(ScrollHandWritingView geometryView) {
                noteHasChange = true;
            }

            @Override
            public void onCancelGeometry(ScrollHandWritingView geometryView) {

            }

        });
    }

    public PdfHandWritingHelper(PDFView pdfView, RecordPdfHandWritingView handWritingView) {
        this(pdfView, handWritingView, false);
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    public void clear() {
        handWritingView.clear();
        FileUtils.deleteDir(noteDirPath);
        noteHasChange = false;
    }

    /**
     * The temp directory is a sibling of the given path: for "/a/course/notes" it is
     * "/a/course/tempNoteDir", or "tempDraftNoteDir" in draft mode. mkdir creates only that last
     * level and its result is not checked. The copy runs only if the given path exists.
     */
    public void setNoteDirPath(String noteDirPath) {
        File cwpFile = new File(noteDirPath);
        String tempDirName = isDraft ? TEMP_DRAFT_NOTE_DIR : TEMP_NOTE_DIR;
        String newNoteDir = cwpFile.getParent() + File.separator + tempDirName;
        File tempNoteDir = new File(newNoteDir);
        tempNoteDir.mkdir();
        if (cwpFile.exists()) {
            File[] files = cwpFile.listFiles(fileFilter);
            if (files != null) {
                for (File file : files) {
                    FileUtils.copyFileToDir(file, tempNoteDir);
                }
            }
        }
        // Assigned before loadPage, so page 1 is read from the working copy, not from the source
        // folder.
        this.noteDirPath = newNoteDir;
        loadPage(handWritingView, 1, isDraft);
    }

    /**
     * Page most recently loaded, starting at 1.
     */
    int curPage = 1;
    public void onPageChange(int page) {
        handWritingView.setCurPage(page);
        // Must run before loadPage, because loadPage clears the view and would discard the unsaved
        // strokes of the page being left. It uses curPage while that still holds the old page.
        savePage(curPage);
        loadPage(handWritingView, page, isDraft);
        curPage = page;
    }

    /**
     * Writes the target page and its neighbours because loadPage restores three pages into the
     * view at once. With a 5-page PDF, target 1 writes pages 1 and 2, and target 3 writes pages 2,
     * 3 and 4.
     */
    private void savePage(int targetPagePosition) {
        if (!noteHasChange) {
            return;
        }
        if ((targetPagePosition - 1) > 0) {
            int previousPagePosition = targetPagePosition - 1;
            String strokesPre = handWritingView.getStrokes(previousPagePosition);
            writeNote(strokesPre, previousPagePosition, isDraft);
        }
        String strokesCur = handWritingView.getStrokes(targetPagePosition);
        writeNote(strokesCur, targetPagePosition, isDraft);
        if ((targetPagePosition + 1) <= pdfView.getPageCount()) {
            int nextPagePosition = targetPagePosition + 1;
            String strokesNext = handWritingView.getStrokes(nextPagePosition);
            writeNote(strokesNext, nextPagePosition, isDraft);
        }
        noteHasChange = false;
    }

    /**
     * Clears everything, then restores the page and whichever neighbours exist. A note file that
     * is missing comes back as an empty string from readNote.
     */
    private void loadPage(RecordPdfHandWritingView handWritingView, int position, boolean isDraft) {
        handWritingView.clear();
        String strokesCur = readNote(position, isDraft);
        handWritingView.restoreToImage(strokesCur, position);

        if (position > 1) {
            int previousPosition = position - 1;
            String strokesPre = readNote(previousPosition, isDraft);
            handWritingView.restoreToImage(strokesPre, previousPosition);
        }
        if (position + 1 <= pdfView.getPageCount()) {
            int nextPosition = position + 1;
            String strokesNext = readNote(nextPosition, isDraft);
            handWritingView.restoreToImage(strokesNext, nextPosition);
        }
    }

    /**
     * The file name is the page number, with "draft" in front in draft mode: page 3 gives "3.txt"
     * or "draft3.txt". The method creates the directory and file if needed and returns the
     * absolute path on success. It returns "" on failure; savePage does not look at the result.
     */
    private String writeNote(String content, int page, boolean isDraft) {
        try {
            File file = new File(noteDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = (isDraft ? "draft" : "") + page + ".txt";
            file = new File(noteDirPath, fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String path = file.getAbsolutePath();
            if (FileUtils.writeFile(path, content)) {
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same naming as writeNote; a page with no file yields "".
     */
    private String readNote(int index, boolean isDraft) {
        String fileName = (isDraft ? "draft" : "") + index + ".txt";
        File file = new File(noteDirPath, fileName);
        if (file.exists()) {
            return FileUtils.readFile(file.getAbsolutePath());
        }
        return "";
    }

    /**
     * Returns null when the directory is missing or lists nothing. Otherwise it maps every entry
     * that listFiles returns to its converted stroke text.
     */
    public static HashMap<File, String> covertStroke(int surfaceWidthPx, int surfaceHeightPx, float density, String noteDir) {
        File file = new File(noteDir);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        HashMap<File, String> result = new HashMap<>();
        for (File file1 : files) {
            if (file1.exists()) {
                String strokes = covertStrokeOnly(surfaceWidthPx, surfaceHeightPx, density, FileUtils.readFile(file1.getAbsolutePath()));
                result.put(file1, strokes);
            }
        }
        return result;
    }

    /**
     * Text starting with "width,height" of the target surface, for example "1080,1920" for a
     * 1080x1920 surface, is treated as already at that size. Empty or matching text is returned
     * unchanged. Other text is restored into PdfHandWritingViewProcessor and read back at the new
     * size.
     */
    public static String covertStrokeOnly(int surfaceWidthPx, int surfaceHeightPx, float density, String strokes) {
        if (!TextUtils.isEmpty(strokes) && !strokes.startsWith(surfaceWidthPx + "," + surfaceHeightPx)) {
            PdfHandWritingViewProcessor pdfNoteViewProcessor = new PdfHandWritingViewProcessor(surfaceWidthPx, surfaceHeightPx, density);
            pdfNoteViewProcessor.restoreCanvas(strokes);
            strokes = pdfNoteViewProcessor.getStrokes();
        }
        return strokes;
    }
}
