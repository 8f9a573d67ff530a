/*
 * Runs the method bound to an application event as a GUI action and turns a failed command result
 * into an exception. startEvent or startSilently stores the model, features, event and data in
 * fields, then triggers the action. doAction later reads those fields to run the event inside an
 * ActionScope, keeps the result, and asks buildError for an error unless errors are suppressed.
 * Undo and progress display are both switched off.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guimph.actions.ActionScope;
import com.zentaria.guimph.actions.GuiAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsWidget;

public class ApplicationEventAction
extends GuiAction {

    public static final String ACTION_NAME = "application_enclosing_local_event_action";
    private CsWidget widget;
    private Model model;
    private AppFeature feature;
    private PropFeature propFeature;
    private ApplicationEvent event;
    private Object eventData;
    private ApplicationCommandManager.CommandResult result;
    /**
     * Set by startSilently; when true, doAction keeps the result but does not throw its error.
     */
    private boolean suppressError;

    public ApplicationEventAction(CsWidget csWidget) {
        super(ACTION_NAME, "#", null);
        this.widget = csWidget;
    }

    /**
     * Nothing runs when the event's method tag is absent from propFeature or maps to a null
     * reference, yet the fields are still overwritten in that case.
     */
    public void startEvent(Model model, AppFeature feature, PropFeature propFeature, ApplicationEvent event, Object eventData) {
        this.model = model;
        this.feature = feature;
        this.propFeature = propFeature;
        this.event = event;
        this.eventData = eventData;
        // Only run when a method is bound to this event
        if (propFeature.hasProperty(event.getMethodTag()) && propFeature.getPropertyReference(event.getMethodTag()) != null) {
            this.triggerAction();
        }
    }

    public void startSilently(Model model, AppFeature feature, PropFeature propFeature, ApplicationEvent event, Object eventData) {
        // Set before startEvent so the run it may trigger already treats errors as suppressed; the
        // failure can still be read through buildError.
        this.suppressError = true;
        this.startEvent(model, feature, propFeature, event, eventData);
    }

    /**
     * Returns null when no command has run or it ended without an exception; otherwise wraps the
     * exception, using the form message only for a FORM operation ID and the form-object message
     * for every other ID.
     */
    public FlException buildError() {
        if (this.result != null && this.result.ex != null) {
            AppOperationID appOperationID = AppOperationID.fromFeature(this.propFeature);
            switch (appOperationID) {
                case FORM: {
                    return new FlException("An_error_occurred_while_executing_a_form_event", this.result.ex);
                }
            }
            return new FlException("An_error_occurred_while_executing_a_form_object_event", this.result.ex);
        }
        return null;
    }

    protected void doAction() {
        if (this.widget != null) {
            // Disable the widget's events while the command runs, then restore the previous state
            boolean previous = this.widget.isEventsEnabled();
            try {
                this.widget.setEventsEnabled(false);
                this.result = this.executeCommand();
            }
            finally {
                // Restoring in finally keeps the widget's earlier event state even when the
                // command throws.
                this.widget.setEventsEnabled(previous);
            }
        } else {
            this.result = this.executeCommand();
        }
        FlException error = null;
        if (!this.suppressError && (error = this.buildError()) != null) {
            throw error;
        }
    }

    private ApplicationCommandManager.CommandResult executeCommand() {
        ApplicationCommandManager.CommandResult commandResult;
        try {
            // The scope is entered with this action around the call and exited in finally, so it
            // stays balanced if runApplicationEvent throws.
            ActionScope.enter(this.getContext(), this);
            commandResult = ApplicationViewUtil.runApplicationEvent(this.getContext(), this.model, this.feature, this.propFeature, this.event, this.eventData);
        }
        finally {
            ActionScope.exit(this.getContext());
        }
        return commandResult;
    }

    public UndoType getUndoType() {
        return UndoType.NONE;
    }

    protected ProgressType getProgressType() {
        return ProgressType.NONE;
    }

    protected void runDelayedActions() {
        this.getContext().executeDelayedActions();
    }
}
