/*
 * Overrides every stroke-text getter and restore call of the scroll core view to pass the text
 * through a converter, so the parent only ever handles its own form and callers only the
 * handwriting form. Both converters split the text where the header ends, copy the header, and
 * rebuild each path field by field, copying unchanged any path that does not fit the expected
 * layout. Pen size and threshold are tied by one fixed rate both ways, so a path converted out and
 * back keeps its width to about two decimals.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.text.TextUtils;

import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

/**
 * The drawing surface of {@link HandWritingView}: it draws like {@link ScrollHandWritingCoreView}
 * (never scrolled), but reads and writes the handwriting stroke text, whose paths carry their pen
 * threshold instead of a pen size:
 * <pre>
 *   w,h,strokeW,strokeH&amp;1.1@threshold@density=type#color#x,y,p;x,y,p#left,top,right,bottom#threshold=...
 * </pre>
 * The scroll views' form ("type#color#penSize#x,y,p;...;#left,top,right,bottom") is converted on
 * the way in and out; a path already in the scroll form is read as it is.
 */
public class HandWritingCoreView extends ScrollHandWritingCoreView {

    /**
     * Thinnest pen; a stroke is MIN_PEN_SIZE + threshold * pressure wide.
     */
    static final int MIN_PEN_SIZE = 1;
    /**
     * Share of the pen threshold the drawing view gives a stroke: pen size = 1 + threshold * 0.62.
     */
    private static final float PEN_SIZE_RATE = 0.62f;
    /**
     * Used when the header gives no threshold of at least 1; it maps to a pen size of 1 + 1.5 *
     * 0.62 = 1.93.
     */
    private static final float DEFAULT_THRESHOLD = 1.5f;

    public HandWritingCoreView(Context context) {
        super(context);
    }

    public HandWritingCoreView(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public String getStrokes() {
        // Getters convert after the parent has built its text; the restore and append calls below
        // convert before the parent parses it.
        return toHandWritingStrokes(super.getStrokes());
    }

    @Override
    public String getStrokes(int page) {
        return toHandWritingStrokes(super.getStrokes(page));
    }

    @Override
    public String getGeometryStrokesOnly() {
        return toHandWritingStrokes(super.getGeometryStrokesOnly());
    }

    @Override
    public void restoreToImage(String str) {
        super.restoreToImage(toCoreStrokes(str));
    }

    @Override
    public void restoreToImage(String str, int page) {
        super.restoreToImage(toCoreStrokes(str), page);
    }

    @Override
    public void restoreToGeometryOnly(String str, int page) {
        super.restoreToGeometryOnly(toCoreStrokes(str), page);
    }

    @Override
    public void appendToImage(String str) {
        super.appendToImage(toCoreStrokes(str));
    }

    //////////////////////////
    // stroke text conversion
    //////////////////////////

    /**
     * Scroll form -> handwriting form: the pen size of each path becomes its threshold.
     */
    static String toHandWritingStrokes(String strokes) {
        int pathsStart = pathsStart(strokes);
        if (pathsStart < 0) {
            return strokes;
        }
        // The header ends one character before pathsStart; that separator is dropped here and
        // written back before each path.
        String header = strokes.substring(0, pathsStart - 1);
        // The version lies between the header separator and the first attribute separator and is
        // replaced by STROKE_VERSION_LATEST; a header with nothing there is copied as it is.
        int versionStart = header.indexOf(ScrollHandWritingCoreView.STROKE_SEPARATOR_HEADER) + 1;
        int versionEnd = header.indexOf(ScrollHandWritingCoreView.STROKE_SEPARATOR_HEADER_ATTR, versionStart);
        if (versionStart > 0 && versionEnd > versionStart) {
            header = header.substring(0, versionStart) + ScrollHandWritingView.STROKE_VERSION_LATEST + header.substring(versionEnd);
        }
        StringBuilder sb = new StringBuilder(header);
        for (String path : strokes.substring(pathsStart).split(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH)) {
            // Empty or one-character pieces, such as one left by a trailing path separator, are
            // dropped.
            if (path.length() <= 1) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so a path whose last field is empty still
            // counts five.
            String[] fields = path.split(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER, -1);
            sb.append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH);
            // A scroll-form path has five fields with the pen size, which has no point separator,
            // third.
            if (fields.length != 5 || fields[2].contains(ScrollHandWritingCoreView.STROKE_SEPARATOR_POINT)) {
                // Not a scroll-form path: kept as it is.
                sb.append(path);
                continue;
            }
            // Inverse of the pen size formula, floored at 1: a pen size of 1.93 gives (1.93 - 1) /
            // 0.62 = 1.5, and any pen size below 1.62 gives 1.
            float threshold = Math.max(1.0f, (HandWritingCacheUtils.toFloat(fields[2]) - MIN_PEN_SIZE) / PEN_SIZE_RATE);
            String points = fields[3];
            // The trailing points separator of the scroll form is stripped for the handwriting
            // form.
            if (points.endsWith(ScrollHandWritingCoreView.STROKE_SEPARATOR_POINTS)) {
                points = points.substring(0, points.length() - 1);
            }
            sb.append(fields[0]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(fields[1]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(points).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(fields[4]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(HandWritingCacheUtils.keepDecimalPoint(threshold, 2));
        }
        return sb.toString();
    }

    /**
     * Handwriting form -> scroll form: each path gets the pen size of its threshold (or of the
     * header's when it has none).
     */
    static String toCoreStrokes(String strokes) {
        int pathsStart = pathsStart(strokes);
        if (pathsStart < 0) {
            return strokes;
        }
        String header = strokes.substring(0, pathsStart - 1);
        float headerThreshold = DEFAULT_THRESHOLD;
        // Needs at least three attribute parts; the second is read as the threshold, e.g.
        // "w,h,sw,sh&1.1@2@3" gives 2. Missing, unparsable or below-1 values keep 1.5.
        String[] attrs = header.split(ScrollHandWritingCoreView.STROKE_SEPARATOR_HEADER_ATTR);
        if (attrs.length >= 3) {
            float threshold = HandWritingCacheUtils.toFloat(attrs[1], -1f);
            if (threshold >= 1.0f) {
                headerThreshold = threshold;
            }
        }
        StringBuilder sb = new StringBuilder(header);
        for (String path : strokes.substring(pathsStart).split(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH)) {
            if (path.length() <= 1) {
                continue;
            }
            String[] fields = path.split(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER, -1);
            sb.append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH);
            // A handwriting-form path has its points, which contain the point separator, third; a
            // third field without one is taken as scroll form already.
            if (fields.length < 4 || !fields[2].contains(ScrollHandWritingCoreView.STROKE_SEPARATOR_POINT)) {
                // Already in scroll form (or not a path): kept as it is.
                sb.append(path);
                continue;
            }
            // The threshold is the fifth field; a missing, unparsable, zero or negative one takes
            // the header's.
            float threshold = fields.length > 4 ? HandWritingCacheUtils.toFloat(fields[4], -1f) : -1f;
            if (threshold <= 0) {
                threshold = headerThreshold;
            }
            // Rebuilt in scroll order (type, colour, pen size, points, range); e.g. threshold 2.0
            // gives 1 + 2.0 * 0.62 = 2.24.
            sb.append(fields[0]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(fields[1]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(HandWritingCacheUtils.keepDecimalPoint(MIN_PEN_SIZE + threshold * PEN_SIZE_RATE, 2))
                    .append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(fields[2]).append(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH_INNER)
                    .append(fields[3]);
        }
        return sb.toString();
    }

    /**
     * Index of the first path, just after the "=" that ends the header, or -1 when the text has
     * no header. Each path is then written with its leading "=".
     */
    private static int pathsStart(String strokes) {
        if (TextUtils.isEmpty(strokes)) {
            return -1;
        }
        // Both the header separator and an attribute separator must be present, and the path
        // separator is searched only from the first attribute separator on.
        int attrEnd = strokes.indexOf(ScrollHandWritingCoreView.STROKE_SEPARATOR_HEADER_ATTR);
        if (strokes.indexOf(ScrollHandWritingCoreView.STROKE_SEPARATOR_HEADER) < 0 || attrEnd < 0) {
            return -1;
        }
        int pathsStart = strokes.indexOf(ScrollHandWritingCoreView.STROKE_SEPARATOR_PATH, attrEnd);
        // The +1 skips the separator; -1 makes both converters return the text unchanged.
        return pathsStart < 0 ? -1 : pathsStart + 1;
    }

    /**
     * A point as the eraser's hit test computes it.
     */
    static class CGPoint {
        double x;
        double y;
    }
}
