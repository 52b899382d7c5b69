/*
 * Keeps its own list of every TextWatcher added through addTextChangedListener, so
 * clearTextChangedListeners can detach them all without the caller holding any references.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers its TextWatchers so a recycled row can drop them all at once.
 */
public class ExtendedEditText extends AppCompatEditText {
    /**
     * Created on the first add, and stays null for a view that never gets a watcher.
     */
    private List<TextWatcher> listeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Adding the same watcher twice records it twice, and each remove takes out a single
        // entry.
        listeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (listeners != null) {
            listeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (listeners != null) {
            for (TextWatcher watcher : listeners) {
                // Calls super directly, because the overridden remove would take the watcher out
                // of listeners while this loop iterates over it and throw
                // ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            listeners.clear();
        }
    }
}
