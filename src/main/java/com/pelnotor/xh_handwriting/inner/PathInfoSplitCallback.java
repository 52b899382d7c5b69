/*
 * A SplitCallback that splits field 2 again on ";" and field 3 again on ",". Both inner callbacks
 * are empty, so no piece is stored, and every other index is ignored.
 */
package com.pelnotor.xh_handwriting.inner;

public class PathInfoSplitCallback implements SplitCallback {

    @Override
    public void onSplit(int index, String str) {
        // These indexes match the point list and bounds fields that StrokeTools.updatePathInfo
        // handles.
        switch (index) {

            case 2:
                StrokeTools.splitString(str, ";", new SplitCallback() {
                    @Override
                    public void onSplit(int index, String str) {

                    }
                });
                break;
            case 3:
                StrokeTools.splitString(str, ",", new SplitCallback() {
                    @Override
                    public void onSplit(int index, String str) {

                    }
                });
                break;
        }
    }
}
