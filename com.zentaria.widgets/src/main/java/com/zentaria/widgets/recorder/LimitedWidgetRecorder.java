/*
 * Restricts WidgetRecorder through a flag fixed at construction. When the flag is set, each
 * operation is forwarded to the superclass. When it is clear, operations do nothing, isRecording
 * returns false and getCommandCount returns 0. getChanges returns an empty array in both cases.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

/**
 * LimitedWidgetRecorder
 * 
 * This class is a replacement for WidgetRecorder when only appended
 * commands should be recorded, and only while it is enabled.
 * 
 *
 */
public class LimitedWidgetRecorder extends WidgetRecorder {
    private boolean enabled;
    /**
     * The shared instance is created enabled, while the protected constructor lets subclasses
     * build disabled variants.
     */
    private static LimitedWidgetRecorder instance;

    protected LimitedWidgetRecorder(boolean enabledIn) {
        enabled = enabledIn;
    }

    public static synchronized LimitedWidgetRecorder getInstance() {
        if (instance == null) {
            instance = new LimitedWidgetRecorder(true);
        }
        return instance;
    }

    /**
     * Left empty, so this recorder sets up no dispatcher of its own.
     */
    @Override
    protected void initDispatcher() {
    }

    @Override
    public boolean isRecording() {
        if (enabled) {
            return super.isRecording();
        } else {
            return false;
        }
    }

    @Override
    public void setRecording(boolean isRecording) {
        if (enabled) {
            super.setRecording(isRecording);
        } 
    }

    @Override
    public void recordCommand(RecorderCommand recorderCommand, boolean append, boolean logCommand, boolean toXfile) {
        // Commands are dropped unless append is true. Forwarded commands always go with append
        // true and logCommand false, whatever the caller passed.
        if (append && enabled) {
            super.recordCommand(recorderCommand, true, false, toXfile);
        }
    }

    @Override
    public void recordAt(RecorderCommand recorderCommand, int position) {
        if (enabled) {
            super.recordAt(recorderCommand, position);
        }
    }

    @Override
    public void pauseRecording() {
        if (enabled) {
            super.pauseRecording();
        }
    }

    @Override
    public void resumeRecording() {
        if (enabled) {
            super.resumeRecording();
        }
    }

    @Override
    public int getCommandCount() {
        if (enabled) {
            return super.getCommandCount();
        } else {
            return 0;
        }
    }

    @Override
    public void clearAll() {
        if (enabled) {
            super.clearAll();
        }
    }

    /**
     * Always empty, even when enabled, so changes are never read back through this recorder.
     */
    @Override
    public WidgetChange[] getChanges(boolean mergeOverrides, boolean compress) {
        return new WidgetChange[0];
    }

    @Override
    public void writeTo(XFileWriter writer) {
        if (enabled) {
            super.writeTo(writer);
        }
    }
}
