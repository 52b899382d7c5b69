/*
 * Thin subclass that adds no behaviour to XHPPTViewer.
 */
package com.xh.ppt.ui.impl.base;

import android.content.Context;

import com.xh.pptshell.core.XHPPTViewer;

/**
 * The courseware view of the PPT screens: the PPT shell's viewer (a web view showing the
 * converted HTML5 slides, driven by javascript calls and blocking touches while it may not be
 * operated).
 */
public class PPTWebView extends XHPPTViewer {

    /**
     * Only a Context constructor exists, so the view is created in code rather than inflated from
     * layout XML.
     */
    public PPTWebView(Context context) {
        super(context);
    }
}
