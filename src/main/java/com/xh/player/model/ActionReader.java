/*
 * Turns one line of a courseware action file back into a typed action object. The caller takes the
 * action name from an ActionStringTokenizer, then passes the tokenizer and the MouseAction to
 * switchReadAction. It wraps the tokenizer in Fields, and readAction picks the action class and
 * reads its fields in order, using helpers for the shared pen, area, zoom and video layouts. A
 * missing or empty field gives a default, and any RuntimeException while reading makes the whole
 * line null.
 */
package com.xh.player.model;

import android.graphics.RectF;
import android.util.Log;

import com.xh.player.action.base.BaseAction;
import com.xh.player.action.base.BaseAreaAction;
import com.xh.player.action.base.BaseCanvasZoomAction;
import com.xh.player.action.base.BaseStrokeAction;
import com.xh.player.action.base.BaseVideoAction;
import com.xh.player.action.base.HandWritingLayerAction;
import com.xh.player.action.pdf.PDFAreaAction;
import com.xh.player.action.pdf.PDFClearCanvasAction;
import com.xh.player.action.pdf.PDFGeometricViewAction;
import com.xh.player.action.pdf.PDFPenAction;
import com.xh.player.action.pdf.PDFRecoveryAction;
import com.xh.player.action.pdf.PDFRevokeAction;
import com.xh.player.action.pdf.PDFScrollAction;
import com.xh.player.action.pdf.PDFStrokesAction;
import com.xh.player.action.pdf.PDFZoomAction;
import com.xh.player.action.pdf.PdfPicDelAction;
import com.xh.player.action.pdf.PdfPicInsertAction;
import com.xh.player.action.ppt.PageCanvasMatrixAction;
import com.xh.player.action.ppt.PageChangeAction;
import com.xh.player.action.ppt.PageHandwritingLayerAction;
import com.xh.player.action.ppt.PowerPointAreaAction;
import com.xh.player.action.ppt.PowerPointClearCanvasAction;
import com.xh.player.action.ppt.PowerPointEffectAction;
import com.xh.player.action.ppt.PowerPointFullScreenAction;
import com.xh.player.action.ppt.PowerPointMediaAction;
import com.xh.player.action.ppt.PowerPointPenAction;
import com.xh.player.action.ppt.PowerPointRecoveryAction;
import com.xh.player.action.ppt.PowerPointRevokeAction;
import com.xh.player.action.ppt.PowerPointStrokeAction;
import com.xh.player.action.ppt.VideoDeleteAction;
import com.xh.player.action.ppt.VideoInsertAction;
import com.xh.player.action.ppt.VideoPauseAction;
import com.xh.player.action.ppt.VideoStartAction;
import com.xh.player.action.ppt.VideoVolumeAction;
import com.xh.player.util.ColorUtil;
import com.xh.player.util.GeometryViewStroke;

import java.io.File;

/**
 * 功能描述：课件行为文件的读取，把一行文字还原成一个行为对象。
 * <p>
 * A line is the action name followed by its fields, each ended by a comma, in the order the
 * action's {@code serialize} writes them. Fields a line lacks (files of older makers) keep their
 * defaults. File names in a line are resolved against the section's folder.
 */
public class ActionReader {

    private static final String TAG = "ActionReader";
    /**
     * The sub-folder of the section folder that holds the pictures of PDF picture actions.
     */
    private static final String DIRECTORY_STANDARDPICTURE = "StandardPicture";

    /**
     * Gives the folder that file names in lines are joined to.
     */
    private final BaseSectionEntity sectionEntity;

    public ActionReader(BaseSectionEntity sectionEntity) {
        this.sectionEntity = sectionEntity;
    }

    /**
     * Lets the player leave out kinds of actions while a course is read.
     */
    public interface ActionReaderInterceptor {
        /**
         * @return true to skip the actions of this kind
         */
        boolean intercept(MouseAction action);
    }

    /**
     * Splits a line at a delimiter; unlike {@link java.util.StringTokenizer} it keeps empty fields,
     * so every field stays at its place. The empty rest after the last delimiter is no field.
     */
    public static class ActionStringTokenizer {

        private final String text;
        private final String delimiter;
        private int position;

        public ActionStringTokenizer(String text, String delimiter) {
            // A null text is read as an empty line, which has no fields.
            this.text = text == null ? "" : text;
            this.delimiter = delimiter;
        }

        public boolean hasMoreElements() {
            // Only the position is checked, so a line ending in the delimiter has no empty last
            // field, while an empty field in the middle is still returned.
            return position < text.length();
        }

        /**
         * The next field, "" for an empty one.
         *
         * @throws java.util.NoSuchElementException when no field is left
         */
        public String nextToken() {
            if (!hasMoreElements()) {
                throw new java.util.NoSuchElementException();
            }
            // Example: with "," on "a,,b," the calls give "a", then "", then "b", after which
            // position is 5 and hasMoreElements is false.
            int end = text.indexOf(delimiter, position);
            if (end == -1) {
                end = text.length();
            }
            String token = text.substring(position, end);
            // When no delimiter was left, position goes past the text's length, which
            // hasMoreElements treats as the end.
            position = end + delimiter.length();
            return token;
        }
    }

    /**
     * Reads the fields of one action of kind {@code action} (its name already taken from the
     * tokenizer); null for an unknown kind or a line that can't be read.
     */
    public BaseAction switchReadAction(ActionStringTokenizer tokenizer, MouseAction action) {
        try {
            // The fields are read from the caller's tokenizer, so it is left just after the fields
            // this kind reads, and any extra fields stay in it.
            BaseAction baseAction = readAction(new Fields(tokenizer), action);
            if (baseAction != null) {
                // The kind is set from the argument, so actions that share a class, such as the
                // pen kinds or the area kinds, keep the kind they came from.
                baseAction.setAction(action);
            }
            return baseAction;
        } catch (RuntimeException e) {
            Log.e(TAG, "unreadable " + action + " action", e);
            return null;
        }
    }

    private BaseAction readAction(Fields fields, MouseAction action) {
        // A kind not listed here returns null, the same as an unreadable line.
        switch (action) {
            case LBUTTONDOWN:
            case MOUSEMOVE:
            case LBUTTONUP:
            case WM_VSCROLL:
            case WM_INSERT_STANDARDPICTURES:
            case WM_INSERT_STANDARDPICTURES_STATIC:
            case WM_DELETE_PICTURES:
            case WM_INSERT_STANDARDVIDEO:
            case WM_CANVASBMPLOAD:
            case WM_CANVASBMPLOAD_STATIC:
            case WM_GEOMETRIC_VIEW:
                // All these kinds share the one long PowerPoint pen line; the kind only decides
                // how its path field is read.
                return readPowerPointPenAction(fields, action);
            case PDF_PEN_DOWN:
            case PDF_PEN_MOVE:
            case PDF_PEN_UP:
                return readPdfPenAction(fields);
            case PDF_GEOMETRIC_VIEW:
                return readPdfGeometricViewAction(fields);
            case PDF_STROKES_ACTION: {
                PDFStrokesAction strokesAction = new PDFStrokesAction();
                strokesAction.setTime(fields.nextLong());
                strokesAction.setNoteDir(fields.nextString());
                return strokesAction;
            }
            case STROKES_ACTION: {
                BaseStrokeAction strokeAction = new BaseStrokeAction();
                strokeAction.setTime(fields.nextLong());
                strokeAction.setStroke(GeometryViewStroke.revertConvert(fields.nextString()));
                return strokeAction;
            }
            case PPT_STROKES_ACTION: {
                PowerPointStrokeAction strokeAction = new PowerPointStrokeAction();
                strokeAction.setTime(fields.nextLong());
                strokeAction.setStroke(GeometryViewStroke.revertConvert(fields.nextString()));
                // The page index is the last field; a line that stops before it leaves page 0.
                strokeAction.setPptIndex(fields.nextInt());
                return strokeAction;
            }
            case CLEAR_CANVAS: {
                PowerPointClearCanvasAction clearAction = new PowerPointClearCanvasAction();
                clearAction.setTime(fields.nextLong());
                clearAction.setPptIndex(fields.nextInt());
                return clearAction;
            }
            case HANDWRITING_REVOKE: {
                PowerPointRevokeAction revokeAction = new PowerPointRevokeAction();
                revokeAction.setTime(fields.nextLong());
                revokeAction.setPptIndex(fields.nextInt());
                return revokeAction;
            }
            case HANDWRITING_RECOVERY: {
                PowerPointRecoveryAction recoveryAction = new PowerPointRecoveryAction();
                recoveryAction.setTime(fields.nextLong());
                recoveryAction.setPptIndex(fields.nextInt());
                return recoveryAction;
            }
            case AREA_CLEAR:
            case AREA_COPY:
            case AREA_MOVE: {
                PowerPointAreaAction areaAction = new PowerPointAreaAction();
                readArea(fields, action, areaAction);
                // PowerPoint area lines carry scroll offsets and a page index after the shared
                // area fields; PDF area lines end with the shared fields.
                areaAction.setScrollX(fields.nextInt());
                areaAction.setScrollY(fields.nextInt());
                areaAction.setPptIndex(fields.nextInt());
                return areaAction;
            }
            case PDF_AREA_CLEAR:
            case PDF_AREA_COPY:
            case PDF_AREA_MOVE: {
                PDFAreaAction areaAction = new PDFAreaAction();
                readArea(fields, action, areaAction);
                return areaAction;
            }
            case PDF_CLEAR_CANVAS: {
                PDFClearCanvasAction clearAction = new PDFClearCanvasAction();
                clearAction.setTime(fields.nextLong());
                return clearAction;
            }
            case PDF_REVOKE: {
                PDFRevokeAction revokeAction = new PDFRevokeAction();
                revokeAction.setTime(fields.nextLong());
                return revokeAction;
            }
            case PDF_RECOVERY: {
                PDFRecoveryAction recoveryAction = new PDFRecoveryAction();
                recoveryAction.setTime(fields.nextLong());
                return recoveryAction;
            }
            case PDF_SCROLL: {
                PDFScrollAction scrollAction = new PDFScrollAction();
                scrollAction.setTime(fields.nextLong());
                // The page comes as an int and the three offsets as floats; an empty offset reads
                // as 0.
                scrollAction.setPage(fields.nextInt());
                scrollAction.setPositionOffset(fields.nextFloat());
                scrollAction.setCurrentOffsetX(fields.nextFloat());
                scrollAction.setCurrentOffsetY(fields.nextFloat());
                return scrollAction;
            }
            case PDF_ZOOM:
                // Both zoom kinds share the same four fields; only the class of the result
                // differs.
                return readZoom(fields, new PDFZoomAction());
            case CANVAS_ZOOM:
                return readZoom(fields, new BaseCanvasZoomAction());
            case PDF_PIC_INSERT: {
                PdfPicInsertAction insertAction = new PdfPicInsertAction();
                insertAction.setTime(fields.nextLong());
                float left = fields.nextFloat();
                float top = fields.nextFloat();
                float right = fields.nextFloat();
                float bottom = fields.nextFloat();
                insertAction.setPicLeft(left);
                insertAction.setPicTop(top);
                // The line gives the right and bottom edges, and width and height are derived from
                // them. Example: left 10 and right 110 give width 100.
                insertAction.setPicWidth(right - left);
                insertAction.setPicHeight(bottom - top);
                // The picture name is cut to its file name and placed under the section's
                // StandardPicture folder; an empty or missing name gives a null path.
                insertAction.setPicPath(standardPicturePath(fields.nextString()));
                return insertAction;
            }
            case PDF_PIC_DEL: {
                PdfPicDelAction delAction = new PdfPicDelAction();
                delAction.setTime(fields.nextLong());
                delAction.setPicPath(standardPicturePath(fields.nextString()));
                return delAction;
            }
            case HANDWRITING_LAYER_ACTION: {
                HandWritingLayerAction layerAction = new HandWritingLayerAction();
                layerAction.setTime(fields.nextLong());
                layerAction.setLayerAction(fields.nextInt());
                return layerAction;
            }
            case PPT_HANDWRITING_LAYER_ACTION: {
                PageHandwritingLayerAction layerAction = new PageHandwritingLayerAction();
                layerAction.setTime(fields.nextLong());
                layerAction.setLayerAction(fields.nextInt());
                // Reads the fields of the plain layer kind plus a trailing page index, in the
                // order PageHandwritingLayerAction writes them.
                layerAction.setPageIndex(fields.nextInt());
                return layerAction;
            }
            case PPT_CANVAS_MATRIX: {
                PageCanvasMatrixAction matrixAction = new PageCanvasMatrixAction();
                matrixAction.setTime(fields.nextLong());
                matrixAction.setX(fields.nextFloat());
                matrixAction.setY(fields.nextFloat());
                matrixAction.setZoom(fields.nextFloat());
                matrixAction.setPageIndex(fields.nextInt());
                return matrixAction;
            }
            case PPT_PAGE_CHANGE: {
                PageChangeAction pageChangeAction = new PageChangeAction();
                pageChangeAction.setTime(fields.nextLong());
                pageChangeAction.setPageIndex(fields.nextInt());
                return pageChangeAction;
            }
            case WM_PPT_ANIMATION: {
                PowerPointEffectAction effectAction = new PowerPointEffectAction();
                effectAction.setTime(fields.nextLong());
                effectAction.setPptIndex(fields.nextInt());
                effectAction.setStep(fields.nextInt());
                effectAction.setTrigger(fields.nextInt());
                // Only the value 1 means going back; an empty field reads as 0, and so as false.
                effectAction.setBack(fields.nextInt() == 1);
                return effectAction;
            }
            case WM_PPT_FULLSCREEN: {
                PowerPointFullScreenAction fullScreenAction = new PowerPointFullScreenAction();
                fullScreenAction.setTime(fields.nextLong());
                // Only 1 means full screen, matching the 1 or 0 that PowerPointFullScreenAction
                // writes.
                fullScreenAction.setFullScreen(fields.nextInt() == 1);
                fullScreenAction.setScrollX(fields.nextInt());
                fullScreenAction.setScrollY(fields.nextInt());
                fullScreenAction.setPptIndex(fields.nextInt());
                return fullScreenAction;
            }
            case WM_PPT_MEDIA_ACTION: {
                PowerPointMediaAction mediaAction = new PowerPointMediaAction();
                mediaAction.setTime(fields.nextLong());
                mediaAction.setMediaType(fields.nextInt());
                mediaAction.setType(fields.nextInt());
                mediaAction.setCurrentTime(fields.nextInt());
                mediaAction.setIndex(fields.nextInt());
                // param is read as a long, matching the long that PowerPointMediaAction writes.
                mediaAction.setParam(fields.nextLong());
                mediaAction.setPptIndex(fields.nextInt());
                return mediaAction;
            }
            case VIDEO_INSERT: {
                // readVideo reads the shared time and URL first; the position and size follow in
                // the order VideoInsertAction writes them.
                VideoInsertAction insertAction = readVideo(fields, new VideoInsertAction());
                insertAction.setX(fields.nextInt());
                insertAction.setY(fields.nextInt());
                insertAction.setWidth(fields.nextInt());
                insertAction.setHeight(fields.nextInt());
                // The thumbnail name is joined to the section folder; a line without it, as
                // VideoInsertAction writes when no thumbnail is set, gives null.
                insertAction.setThumbnailPath(sectionFilePath(fields.nextString()));
                return insertAction;
            }
            case VIDEO_START: {
                VideoStartAction startAction = readVideo(fields, new VideoStartAction());
                // The progress follows the shared fields and is read with nextInt, because
                // VideoStartAction writes an int.
                startAction.setProgress(fields.nextInt());
                return startAction;
            }
            case VIDEO_PAUSE: {
                VideoPauseAction pauseAction = readVideo(fields, new VideoPauseAction());
                pauseAction.setProgress(fields.nextInt());
                pauseAction.setThumbnailPath(sectionFilePath(fields.nextString()));
                return pauseAction;
            }
            case VIDEO_DELETE:
                // A delete carries only the shared video fields.
                return readVideo(fields, new VideoDeleteAction());
            case VIDEO_VOLUME: {
                VideoVolumeAction volumeAction = readVideo(fields, new VideoVolumeAction());
                // The volume is read as a float, as VideoVolumeAction writes it.
                volumeAction.setVolume(fields.nextFloat());
                return volumeAction;
            }
            default:
                return null;
        }
    }

    /**
     * The pen line: x, y, 0, time, scrollX, scrollY, 0, status, pen size, rubber size, color,
     * "clWhite", time, picture flag, picture left, top, 0, 0, right, bottom, picture name or video
     * path, time, video title, pressure, page index, geometric points.
     */
    private PowerPointPenAction readPowerPointPenAction(Fields fields, MouseAction action) {
        PowerPointPenAction penAction = new PowerPointPenAction();
        penAction.setAxisX(fields.nextFloat());
        penAction.setAxisY(fields.nextFloat());
        // Each skip consumes one field whose value this reader does not use, so the fields after
        // it stay aligned.
        fields.skip();
        penAction.setTime(fields.nextLong());
        penAction.setScrollX(fields.nextInt());
        penAction.setScrollY(fields.nextInt());
        fields.skip();
        penAction.setStatus(fields.nextInt());
        penAction.setPenSize(fields.nextFloat());
        // Rubber size and color fall back to the values a new action already holds, not to 0, when
        // the field is empty or missing.
        penAction.setRubberSize(fields.nextInt(penAction.getRubberSize()));
        penAction.setPenColor(fields.nextColor(penAction.getPenColor()));
        fields.skip();
        fields.skip();
        penAction.setHasPic(fields.nextInt() == 1);
        float left = fields.nextFloat();
        float top = fields.nextFloat();
        fields.skip();
        fields.skip();
        float right = fields.nextFloat();
        float bottom = fields.nextFloat();
        penAction.setPicLeft(left);
        penAction.setPicTop(top);
        // Example: left 20, top 30, right 220 and bottom 130 give a picture 200 wide and 100 high.
        penAction.setPicWidth(right - left);
        penAction.setPicHeight(bottom - top);
        String path = fields.nextString();
        // For the video kind the path field is kept as written. For the other kinds it names a
        // picture in the section folder, and it is ignored when it is empty, missing or the text
        // "null".
        if (action == MouseAction.WM_INSERT_STANDARDVIDEO) {
            penAction.setVideoPath(path);
        } else if (path != null && !path.isEmpty() && !"null".equals(path)) {
            // Only the part after the last '/' is kept, or after the last '\' when there is no
            // '/', and that part is joined to the section folder.
            penAction.setPicPath(sectionEntity.getDirectoryAbsolutePath(), stripSeparator(path));
        }
        // The fields after the path are read for every pen kind, video or not.
        penAction.setVideoAddTime(fields.nextLong());
        String title = fields.nextString();
        // The literal text "null" in the title field stands for no title.
        penAction.setVideoTitle("null".equals(title) ? null : title);
        penAction.setPressure(fields.nextFloat());
        penAction.setPptIndex(fields.nextInt());
        penAction.setGeometricPoints(fields.nextString());
        return penAction;
    }

    /**
     * The pen line: x, y, status, time, pen size, color, pressure, rubber size.
     */
    private PDFPenAction readPdfPenAction(Fields fields) {
        PDFPenAction penAction = new PDFPenAction();
        penAction.setAxisX(fields.nextFloat());
        penAction.setAxisY(fields.nextFloat());
        // Unlike the PowerPoint pen line, status comes before time, and pressure comes before
        // rubber size.
        penAction.setStatus(fields.nextInt());
        penAction.setTime(fields.nextLong());
        penAction.setPenSize(fields.nextFloat());
        penAction.setPenColor(fields.nextColor(penAction.getPenColor()));
        penAction.setPressure(fields.nextFloat());
        penAction.setRubberSize(fields.nextInt(penAction.getRubberSize()));
        return penAction;
    }

    /**
     * The shape line: x, y, status, time, pen size, color, then the shape.
     */
    private PDFGeometricViewAction readPdfGeometricViewAction(Fields fields) {
        PDFGeometricViewAction geometricViewAction = new PDFGeometricViewAction();
        geometricViewAction.setAxisX(fields.nextFloat());
        geometricViewAction.setAxisY(fields.nextFloat());
        geometricViewAction.setStatus(fields.nextInt());
        geometricViewAction.setTime(fields.nextLong());
        geometricViewAction.setPenSize(fields.nextFloat());
        geometricViewAction.setPenColor(fields.nextColor(geometricViewAction.getPenColor()));
        // The shape stays as the raw field text.
        geometricViewAction.setGeoStroke(fields.nextString());
        return geometricViewAction;
    }

    /**
     * The area line: time, left, top, right, bottom, offsetX, offsetY; the type follows the kind
     * (2 clear, 3 copy, 4 move).
     */
    private void readArea(Fields fields, MouseAction action, BaseAreaAction areaAction) {
        // Shared by the PowerPoint and PDF area kinds. The PowerPoint caller reads its extra
        // fields after this returns, so the order of reads here fixes the start of the line for
        // both.
        areaAction.setTime(fields.nextLong());
        float left = fields.nextFloat();
        float top = fields.nextFloat();
        float right = fields.nextFloat();
        float bottom = fields.nextFloat();
        // The rectangle keeps its four edges, unlike the picture fields, which are turned into
        // width and height.
        areaAction.setRectF(new RectF(left, top, right, bottom));
        areaAction.setOffsetX(fields.nextFloat());
        areaAction.setOffsetY(fields.nextFloat());
        // The type code depends only on the kind, for PowerPoint and PDF alike; any kind other
        // than clear or copy, including the move kinds, gets 4.
        switch (action) {
            case AREA_CLEAR:
            case PDF_AREA_CLEAR:
                areaAction.setActionType(2);
                break;
            case AREA_COPY:
            case PDF_AREA_COPY:
                areaAction.setActionType(3);
                break;
            default:
                areaAction.setActionType(4);
                break;
        }
    }

    private BaseCanvasZoomAction readZoom(Fields fields, BaseCanvasZoomAction zoomAction) {
        zoomAction.setTime(fields.nextLong());
        zoomAction.setPointX(fields.nextFloat());
        zoomAction.setPointY(fields.nextFloat());
        zoomAction.setZoom(fields.nextFloat());
        return zoomAction;
    }

    /**
     * Generic so that each video caller gets its own type back and can read its extra fields after
     * the shared time and URL.
     */
    private <T extends BaseVideoAction> T readVideo(Fields fields, T videoAction) {
        videoAction.setTime(fields.nextLong());
        videoAction.setVideoUrl(fields.nextString());
        return videoAction;
    }

    /**
     * A picture name of the line ("/a.png" or "a.png") as a path in the section's StandardPicture
     * folder.
     */
    private String standardPicturePath(String name) {
        // A null or empty name means no picture, so null is returned instead of the path of the
        // folder itself.
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Example: "/a.png" gives the section folder, then StandardPicture, then "a.png", joined
        // with the platform's separator.
        return sectionEntity.getDirectoryAbsolutePath() + File.separator + DIRECTORY_STANDARDPICTURE
                + File.separator + stripSeparator(name);
    }

    /**
     * A file name of the line as a path in the section's folder; null for none.
     */
    private String sectionFilePath(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Example: "thumbs/v1.jpg" in section folder F gives F, a separator and "v1.jpg".
        return sectionEntity.getDirectoryAbsolutePath() + File.separator + stripSeparator(name);
    }

    private static String stripSeparator(String name) {
        // Example: "pics/a.png" and "C:\pics\a.png" both give "a.png"; a name with a '/' is cut
        // there even when a '\' comes after it, so "a/b\c" gives "b\c".
        int index = name.lastIndexOf('/');
        if (index == -1) {
            index = name.lastIndexOf('\\');
        }
        return index == -1 ? name : name.substring(index + 1);
    }

    /**
     * The fields of one line, read in order; a missing or empty field gives the default.
     */
    private static final class Fields {

        private final ActionStringTokenizer tokenizer;

        Fields(ActionStringTokenizer tokenizer) {
            this.tokenizer = tokenizer;
        }

        String nextString() {
            // Each field is trimmed, so spaces around a value do not upset the number parsing;
            // null means the line has no more fields.
            return tokenizer.hasMoreElements() ? tokenizer.nextToken().trim() : null;
        }

        void skip() {
            nextString();
        }

        int nextInt() {
            return nextInt(0);
        }

        int nextInt(int defaultValue) {
            String value = nextString();
            if (value == null || value.isEmpty()) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // A value such as "12.7" fails the int parse, is read as a float and is cut toward
                // zero, giving 12; text that is no number at all throws.
                return (int) Float.parseFloat(value);
            }
        }

        long nextLong() {
            String value = nextString();
            if (value == null || value.isEmpty()) {
                return 0;
            }
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                // The same fallback as nextInt: "1.5E3" reads as 1500.
                return (long) Double.parseDouble(value);
            }
        }

        float nextFloat() {
            String value = nextString();
            // A value that is not a number throws here, and switchReadAction turns that into a
            // null action.
            return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
        }

        /**
         * A color as a number or a color name ("clRed").
         */
        int nextColor(int defaultValue) {
            String value = nextString();
            // Only a missing or empty field uses the default; any other text, number or name, goes
            // to ColorUtil.toColor.
            return value == null || value.isEmpty() ? defaultValue : ColorUtil.toColor(value);
        }
    }
}
