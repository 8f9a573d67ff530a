package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsTriggerEventSource;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkCheckBorderPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CsCheckBorderPanel contains its contents in a kind of group box
 * that is enabled or disabled according to whether or not
 * a builtin check box is selected.
 */
public class CsCheckBorderPanel extends CsGridPanel implements ICsTriggerEventSource {

    private ArrayList<ICsTriggerListener> triggerListeners = new ArrayList<ICsTriggerListener>();

    private CsTriggerEvent triggerEvent = null;
    
    /**
     * The initial checked state, used before the peer exists and passed to the peer when it is
     * created.
     */
    private boolean checked = true;

    
    /**
     * Constructs a check border panel with the container auto sizing turned off.
     */
    public CsCheckBorderPanel(String tag, String text) {
        this(tag, text, false);
    }

    /**
     * Constructs a check border panel. 
     * @param autoSize The flag for controlling automatic sizing of the bounding container.
     */
    public CsCheckBorderPanel(String tag, String text, boolean autoSize) {
        super(tag, text, autoSize);
    }
    
    /**
     * Creates the check border panel peer.
     * 
     * @return The check border panel peer.
     * @see com.zentaria.widgets.CsWidget#createTkWidget()
     */
    @Override
    protected ITkWidget createTkWidget() {
        // The peer is created with the checked state stored so far, so a setChecked made before
        // initialization is kept.
        return widgetFactory.createCheckBorderPanel(localize(name), checked);
    }

    /**
     * Applies properties to the check border panel.
     * 
     * @see CsWidget#applyProperties
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Enabling the children also depends on the check state, through the setChildrenEnabled
        // override.
        setChildrenEnabled(isEffectivelyEnabled());
    }

    /**
     * Register handlers for the check border panel peer. 
     * 
     * @see CsWidget#registerHandlers
     */
    @Override
    protected void registerHandlers() {
        super.registerHandlers();        
        getCheckBorderPanelPeer().setTriggerHandler(new ITriggerHandler() {
            @Override
            public void onTrigger() {
                // dispatching is set only around a user trigger from the peer. It is not restored
                // in a finally block, so an exception leaves it true.
                dispatching = true;
                refreshAndNotify();
                dispatching = false;
            }
        });
    }
    
    /**
     * Clears the handlers previously registered by registerHandlers
     * and removes the trigger listeners. 
     * 
     * @see #registerHandlers
     * @see CsWidget#clearHandlers
     */
    @Override
    protected void clearHandlers() {
        super.clearHandlers();
        getCheckBorderPanelPeer().setTriggerHandler((ITriggerHandler) null);
        // Clearing the handlers also drops every trigger listener, so listeners have to be added
        // again after the handlers are registered anew.
        triggerListeners.clear();
    }
    
    /**
     * Refreshes the enabled state of the children, records the
     * new state and notifies the trigger listeners.
     */
    protected void refreshAndNotify() {
        // The order matters: children are enabled first, then the state is recorded, then
        // listeners are told, so listeners see the updated panel.
        setChildrenEnabled(isEffectivelyEnabled());
        recordState();
        notifyTriggerListeners();
    }
    
    /**
     * Notifies all of the listeners of the container that a trigger was activated.
     */
    protected void notifyTriggerListeners() {
        if (!areEventsSuspended()) {
            Iterator<ICsTriggerListener> iter = triggerListeners.iterator();
            while (iter.hasNext()) {
                // One event object is created lazily and reused for all later notifications.
                if (triggerEvent == null) {
                    triggerEvent = new CsTriggerEvent(this);
                }
                ICsTriggerListener listener = iter.next();
                listener.triggerActivated(triggerEvent);
            }
        }
    }
    
    /**
     * The overriding implementation only enables the children if the checkbox is currently
     * checked.
     */
    @Override
    protected void setChildrenEnabled(boolean state) {
        // Children are enabled only when the panel is enabled and the box is checked.
        super.setChildrenEnabled(state && isChecked());
    }
 
    /**
     * Adds the trigger to the trigger listener list.
     * 
     * @param l The trigger listener.
     * @see #removeTriggerListener
     */
    @Override
    public void addTriggerListener(ICsTriggerListener l) {
        triggerListeners.add(l);
    }
    
    /**
     * Removes the trigger from the trigger listener list.
     * 
     * @param l The trigger listener.
     * @see #addTriggerListener
     */
    @Override
    public void removeTriggerListener(ICsTriggerListener l) {
        triggerListeners.remove(l);
    }
    
    /**
     * Gets the peer as a check border panel peer.
     */
    protected ITkCheckBorderPanel getCheckBorderPanelPeer() {
        return (ITkCheckBorderPanel) getTkWidget();
    }

    /**
     * Retrieves the title text from a peer if available, else the
     * localized string used to create it.
     * 
     * @return The title text.
     * @see #setCheckText
     */
    @Override
    public String getTitle() {
        if (isInitialized()) {
            return getCheckBorderPanelPeer().getText();
        }
        return localize(name);
    }
    
    /**
     * Sets the text for the check and border.
     * 
     * @param text The text for the check and border.
     * @see #getTitle
     */
    public void setCheckText(String text) {
        // Text that matches the current title after localization is ignored, so there is no peer
        // update or recording.
        if (getTitle().equals(localize(text))) {
            return;
        }
        
        if (isInitialized()) {
            getCheckBorderPanelPeer().setText(localize(text));
        }
        else {
            // Before initialization, the raw text is stored and localized when the peer is
            // created.
            this.name = text;
        }
        
        if (SystemUtil.isDotNet()) {
            // Record the new text.
            getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.CHECK_BORDER_TEXT, getTitle()), false);        
        }
    }     

    /**
     * Gets the state of the check box in the border panel, indicates
     * whether the panel's contents are enabled.
     * 
     * @return The state of the check border panel.
     * @see #setChecked
     */
    public boolean isChecked() {
        // Before initialization the field holds the state; after it, the peer does, and the field
        // is no longer updated.
        if (!isInitialized()) {
            return this.checked;
        }
        else {
            return getCheckBorderPanelPeer().isChecked();
        }
    }

    /**
     * Sets the state of the check box in the border panel. This
     * enables or disables the contents of the panel.
     * 
     * @param state The desired state of the check border panel.
     * @see #isChecked
     */
    public void setChecked(boolean state) {
        if (state != isChecked()) {
            if (isInitialized()) {
                getCheckBorderPanelPeer().setChecked(state);
            }
            else {
                this.checked = state;
            }
            // Changing the state programmatically also records it and notifies listeners, just
            // like a user toggle.
            refreshAndNotify();
        }
    }

    /**
     * Returns the command to store the state of the border panel.
     * 
     * @return A recorder boolean command. The exact type is defined in
     * the super class of this command.
     */
    @Override
    protected RecorderCommand createCommand() {
        return new RecorderBoolCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderBoolCommand.RecordingType.CHECK_BORDER, isChecked());
    }
}
