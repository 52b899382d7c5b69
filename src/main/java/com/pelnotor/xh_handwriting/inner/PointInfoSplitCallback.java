/*
 * A SplitCallback whose switch names field indexes 0 to 3 but does nothing for any of them, so
 * every call returns without effect.
 */
package com.pelnotor.xh_handwriting.inner;

public class PointInfoSplitCallback implements SplitCallback {

    @Override
    public void onSplit(int index, String str) {
        switch (index) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
}
