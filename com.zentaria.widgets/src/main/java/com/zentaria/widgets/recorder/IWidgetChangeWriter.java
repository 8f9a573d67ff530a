/*
 * Interface for a source of recorded widget changes: it returns them, with or without merged
 * overrides, and reports a key, recording state and dirty state.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

/**
 * IWidgetChangeWriter
 * 
 * Provides the recorded widget changes.
 *
 */
public interface IWidgetChangeWriter {
    WidgetChange[] getChanges(boolean mergeOverrides);

    WidgetChange[] getAllChanges();

    boolean isRecording();

    String getKey();

    boolean isDirty();
}
