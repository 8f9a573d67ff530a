package com.zentaria.applapi.events;

import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.hooks.Hook;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.ParameterEvent;

/**
 * Handles the changes of one parameter of a physics interface's property; the tag names the
 * handler where it is registered with the model's event manager.
 */
public abstract class PropEventHandler implements IParameterEventHandler, FeatureHandler, Hook {

    private final String paramName;
    private final String tag;

    protected PropEventHandler(String paramName, String tag) {
        this.paramName = paramName;
        this.tag = tag;
    }

    public String getParamName() {
        return this.paramName;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void handleEvent(ParameterEvent evt) {
        if (this.paramName.equals(evt.getParameterName()))
            handle(new ParamEvent(evt));
    }

    protected abstract void handle(ParamEvent event);

    @Override
    public boolean disposeOnUndoRedo() {
        return false;
    }

    @Override
    public boolean triggerDuringUndoRedo() {
        return false;
    }
}
