/*
 * Abstract context action that hands its execution to a MethodRunner and serves as that runner's
 * host. It supplies the feature to run, which is the desktop window's tree context, plus log and
 * finish messages and the start and end hooks. setRunning sets the flag that makes handleStatus
 * ignore statuses. runMethod and finishRun turn macro recording suppression on and then off again.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.MacroRecordingManager;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.guimph.status.ActionStatus;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public abstract class FeatureRunAction extends MphContextAction implements MethodRunner.MethodRunHost
{
    private boolean suppressed;
    private MethodRunner<FeatureRunAction> runner;
    
    public FeatureRunAction(String name, String label, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
    {
        super(name, label, icon, accelerators);
        // Each action owns one runner. The runner gets this host together with method references
        // for the window lookup and for status handling, so its statuses flow through the
        // suppression check below.
        runner = new MethodRunner<>(this, this::getDesktopWindow, this::handleStatus);
    }
    @Override
    protected UndoType getUndoType()
    {
        return UndoType.NONE;
    }
    @Override
    protected final void doAction()
    {
        // This is final so that every run of a subclass goes through the runner.
        runner.run();
    }
	@Override
	protected ProgressType getProgressType() 
	{
        // Progress is reported in the secondary or the main window, whichever one this action
        // belongs to.
        return getDesktopWindow().isSecondaryWindow() ? ProgressType.SECONDARY_WINDOW : ProgressType.MAIN_WINDOW;
	}
    // Status handling is skipped while a method is running.
    @Override
    protected void handleStatus(ActionStatus status)
    {
        // The flag is written only by setRunning, which the runner calls as the host.
        if (suppressed)
        {
            return;
        }
        super.handleStatus(status);
    }
    @Override
    public void runMethod(PropFeature feature, Object... arguments)
    {
        // These hooks only toggle macro recording. Recording stays suppressed from runMethod until
        // finishRun.
        MacroRecordingManager.getInstance().setSuppressed(true);
    }
    @Override
    public void finishRun(PropFeature finishedFeature)
    {
        MacroRecordingManager.getInstance().setSuppressed(false);
    }
    @Override
    public String getLogStatement(PropFeature f)
    {
        return "Started to run method " + f.label();
    }
    @Override
    public String getFinishStatement(PropFeature f)
    {
        return "Finished running method " + f.label();
    }
    @Override
    public PropFeature getFeature2()
    {
        // Both this and getRunFeature return the same tree context. A tree context that is not a
        // PropFeature makes the cast throw ClassCastException.
        return (PropFeature)this.getDesktopWindow().getModelContext().getTreeContext();
    }
    @Override
    public PropFeature getRunFeature()
    {
        return (PropFeature)this.getDesktopWindow().getModelContext().getTreeContext();
    }
    @Override
    public void setRunning(boolean r)
    {
        suppressed = r;
    }
    @Override
    public boolean isDebugging()
    {
        // This always reports debugging as on.
        return true;
    }
    /**
     * There is no state to reset here beyond the running flag, which setRunning manages.
     */
    @Override
    public void resetState()
    {
    }
}
