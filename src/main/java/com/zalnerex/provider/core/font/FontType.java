/*
 * Asset-relative paths of the bundled font files; FontProvider uses them as the keys it loads and
 * caches typefaces by.
 */
package com.zalnerex.provider.core.font;

/**
 * The app's special fonts: their files in the assets.
 */
public class FontType {

    public static final String DIN_BOLD = "font/DIN-Bold.ttf";
    public static final String DIN_REGULAR = "font/DIN-Regular.ttf";
    public static final String SANS_BOLD = "font/SourceHanSans-Bold.ttf";
    public static final String BRUSH_SCRIPT_MT_ITALIC = "font/BRUSH_SCRIPT_MT_ITALIC.ttf";
}
