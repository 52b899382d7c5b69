/*
 * Maps the first token of each action line to a constant. A static map from each constant's string
 * value to the constant is built once when the enum loads, and toEnum looks tokens up there,
 * returning UNKNOWN for anything not listed.
 */
package com.xh.player.model;

import java.util.HashMap;

/**
 * <p>
 * 功能描述：鼠标的动作类
 */
public enum MouseAction {
	/**
	 * The mouse constants drop the "WM_" prefix in their names but keep it in their values, so
	 * toEnum("WM_LBUTTONDOWN") gives LBUTTONDOWN; the other constants, except UNKNOWN, have values
	 * equal to their names.
	 */
	LBUTTONDOWN("WM_LBUTTONDOWN"),
	MOUSEMOVE("WM_MOUSEMOVE"),
	LBUTTONUP("WM_LBUTTONUP"),
	WM_INSERT_STANDARDVIDEO("WM_INSERT_STANDARDVIDEO"),
	WM_VSCROLL("WM_VSCROLL"),
	WM_INSERT_STANDARDPICTURES_STATIC("WM_INSERT_STANDARDPICTURES_STATIC"),
	WM_INSERT_STANDARDPICTURES("WM_INSERT_STANDARDPICTURES"),
	WM_DELETE_PICTURES("WM_DELETE_PICTURES"),
	WM_CANVASBMPLOAD("WM_CANVASBMPLOAD"),
	WM_CANVASBMPLOAD_STATIC("WM_CANVASBMPLOAD_STATIC"),
	WM_PPT_ANIMATION("WM_PPT_ANIMATION"),
	WM_PPT_FULLSCREEN("WM_PPT_FULLSCREEN"),
	WM_PPT_MEDIA_ACTION("WM_PPT_MEDIA_ACTION"),
	MBUTTONUP("WM_MBUTTONUP"),
	MBUTTONDOWN("WM_MBUTTONDOWN"),
	LBUTTONDBLCLK("WM_LBUTTONDBLCLK"),
	RBUTTONUP("WM_RBUTTONUP"),
	RBUTTONDBLCLK("WM_RBUTTONDBLCLK"),
	RBUTTONDOWN("WM_RBUTTONDOWN"),
	WM_VIRTUALPAUSE("WM_VIRTUALPAUSE"),
	WM_GEOMETRIC_VIEW("WM_GEOMETRIC_VIEW"),
	CLEAR_CANVAS("CLEAR_CANVAS"),
	HANDWRITING_REVOKE("HANDWRITING_REVOKE"),
	HANDWRITING_RECOVERY("HANDWRITING_RECOVERY"),
	AREA_CLEAR("AREA_CLEAR"),
	AREA_MOVE("AREA_MOVE"),
	AREA_COPY("AREA_COPY"),
	STROKES_ACTION("STROKES_ACTION"),
	HANDWRITING_LAYER_ACTION("HANDWRITING_LAYER_ACTION"),
	PDF_PEN_DOWN("PDF_PEN_DOWN"),
	PDF_PEN_MOVE("PDF_PEN_MOVE"),
	PDF_PEN_UP("PDF_PEN_UP"),
	PDF_SCROLL("PDF_SCROLL"),
	PDF_ZOOM("PDF_ZOOM"),
	PDF_STROKES_ACTION("PDF_STROKES_ACTION"),
	PDF_GEOMETRIC_VIEW("PDF_GEOMETRIC_VIEW"),
	PDF_CLEAR_CANVAS("PDF_CLEAR_CANVAS"),
	PDF_REVOKE("PDF_REVOKE"),
	PDF_RECOVERY("PDF_RECOVERY"),
	PDF_AREA_CLEAR("PDF_AREA_CLEAR"),
	PDF_AREA_MOVE("PDF_AREA_MOVE"),
	PDF_AREA_COPY("PDF_AREA_COPY"),
	PDF_PIC_INSERT("PDF_PIC_INSERT"),
	PDF_PIC_DEL("PDF_PIC_DEL"),
	VIDEO_INSERT("VIDEO_INSERT"),
	VIDEO_START("VIDEO_START"),
	VIDEO_PAUSE("VIDEO_PAUSE"),
	VIDEO_DELETE("VIDEO_DELETE"),
	VIDEO_VOLUME("VIDEO_VOLUME"),
	CANVAS_ZOOM("CANVAS_ZOOM"),

	PPT_CANVAS_MATRIX("PPT_CANVAS_MATRIX"),
	PPT_PAGE_CHANGE("PPT_PAGE_CHANGE"),
	PPT_STROKES_ACTION("PPT_STROKES_ACTION"),
	PPT_HANDWRITING_LAYER_ACTION("PPT_HANDWRITING_LAYER_ACTION"),
	/**
	 * Its value "unknown" is lowercase, so only that exact token maps to it directly; every
	 * unmatched token also falls back to it.
	 */
	UNKNOWN("unknown");
	public static MouseAction[] actionValues = MouseAction.values();
	private String value;
	/**
	 * Declared before the static block so it exists when the block fills it; all constants are
	 * created before either runs.
	 */
	static HashMap<String,MouseAction> actionHashMap=new HashMap<String, MouseAction>();
	static {
		for(MouseAction key:actionValues){
			actionHashMap.put(key.getValue(),key);
		}
	}

	MouseAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Lookup is exact and case-sensitive, e.g. "wm_lbuttondown" gives UNKNOWN; a null value also
	 * gives UNKNOWN, since HashMap accepts a null key and finds no entry for it.
	 */
	public static MouseAction toEnum(String value) {
		MouseAction action=actionHashMap.get(value);
		return action==null?UNKNOWN:action;
	}

	/**
	 * Identity comparison suffices because each constant exists only once; two nulls compare
	 * equal.
	 */
	public static boolean equalsAction(MouseAction action1, MouseAction action2) {
		return action1 == action2;
	}
}
