/*
 * Base for actions that run a method through a MethodRunner hosted by this class. runAction checks
 * canRun and then hands control to the runner, which is given the desktop manager and this
 * action's feedback method. While the runner reports a run in progress through setRunning,
 * feedback is held back. runMethod turns macro recording suppression on and finishRun turns it off
 * again.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.MacroRecordingManager;
import com.zentaria.guimph.actions.methods.MethodAction;
import com.zentaria.guimph.status.ActionStatus;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public abstract class RunMethodAction2 extends MethodAction implements MethodRunner.MethodRunHost {

    private MethodRunner<RunMethodAction2> runner;
    /**
     * Holds the value last passed to setRunning; showFeedback reads it, so it gates feedback
     * rather than the action's enabled state.
     */
    private boolean enabled;

    protected RunMethodAction2(String string, String string1, String string2, String string3, CsIcon csi) {
        super(string, string1, string2, string3, csi);
        // The runner receives this::showFeedback, so its feedback goes through the override below
        // and is dropped while a run is in progress.
        runner = new MethodRunner<>(this, this::getDesktopManager, this::showFeedback);
    }
    
    @Override
    public String getLogStatement(PropFeature pf) {
        return "Started to run method " + pf.label();
    }
    
    @Override
    public String getFinishStatement(PropFeature pf) {
        return "Finished running method " + pf.label();
    }
    
    protected final void runAction() {
        if (canRun()) {
            runner.run();
        }
    }

    protected ProgressType getProgressType() {
        return ProgressType.METHOD;
    }

    protected UndoType getRunUndoType() {
        return UndoType.NONE;
    }
    
    @Override
    public void resetState() {
    }
    
    protected boolean canRun() {
        return true;
    }

    @Override
    protected void showFeedback(ActionStatus feedback) {
        if (!enabled) {
            super.showFeedback(feedback);
        }
    }

    @Override
    public void setRunning(boolean on) {
        enabled = on;
    }
    
    @Override
    public void runMethod(PropFeature mf, Object... args) {
    	// Suppression stays on until finishRun clears it, so each runMethod call needs a matching
    	// finishRun.
    	MacroRecordingManager.getInstance().setSuppressed(true);
    }
    
    @Override
    public void finishRun(PropFeature mf) {
    	MacroRecordingManager.getInstance().setSuppressed(false);
    }

    @Override
    public boolean isDebugging() {
        return true;
    }

}
