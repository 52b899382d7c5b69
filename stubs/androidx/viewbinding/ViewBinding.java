/*
 * A small stand-in for androidx.viewbinding (ViewBinding), written from this project's callers;
 * only what they use.
 */
package androidx.viewbinding;

import android.view.View;

/** A generated class that holds the views of one layout. */
public interface ViewBinding {
    /** The layout's root view. */
    View getRoot();
}
