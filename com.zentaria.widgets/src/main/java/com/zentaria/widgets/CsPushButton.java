/*
 * A push button that either fires trigger events itself or drives a CsAction. With an action, a
 * trigger listener runs the action: onBuild adds it on a non-remote factory, and registerHandlers
 * adds it on a remote one. An action listener copies the action's visibility and enabled state
 * onto the button. Icon and text are linked: giving a small button text drops its icon. Before
 * initialization, icon changes go to the recorder rather than the peer.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionAdapter;
import com.zentaria.widgets.actions.CsActionEvent;
import com.zentaria.widgets.actions.ICsActionListener;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStateChangeCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkPushButton;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

public class CsPushButton extends CsAbstractButton
{
    private CsIcon icon = null;
	private CsAction action = null;
	private ICsTriggerListener triggerListener = null;
	private ICsActionListener actionListener = null;
    private boolean pressed = false;
    private boolean hovered = false;
    private boolean focused = false;
	/**
	 * Starts true. isHtmlText returns it unchanged.
	 */
	private boolean enabledFlag = true;
	/** Whether the button is the one its dialog presses on Enter. */
	private boolean defaultButton = false;
    private boolean cancelButton = false;

    public CsPushButton(String tag, String text)
    {
        super(tag, text);
   }

    public CsPushButton(String tag, String text, CsIcon icon)
    {
        super(tag, text);
        this.icon = icon;
        // Only this constructor marks the button big, so its icon survives a later text change in
        // localizeIfNeeded.
        setBigButton();
    }

    public CsPushButton(String tag, CsIcon icon)
    {
        super(tag, "");
        this.icon = icon;
    }

    public CsPushButton(String tag, CsAction action)
	{
		super(tag, "");
		
		if (action == null)
			throw new NullPointerException("Action must not be null.");
		
		// An icon takes the place of text; only a button without an icon shows the action's
		// internal text (its toolkit action's text once the action is in a menu, which holds it then).
		if (action.getIcon() != null)
			setIcon(action.getIcon());
		else
			this.localizeIfNeeded(action.getInternalText() != null ? action.getInternalText() : action.getText());
		
		// A tooltip from the action is prefixed with "#"; without one, the action's internal text
		// is used as it stands.
		if (action.getToolTip() != null)
			this.setToolTip("#" + action.getToolTip()); 
		else
			this.setToolTip(action.getInternalText());
		
		// The action is assigned last, so the setIcon and localizeIfNeeded calls above run while
		// the action field is still null.
		this.action = action;
	}
    
    public static CsPushButton createLinkButton(String tag, String linkText, CsAction action)
    {
        if (action == null)
            throw new NullPointerException("Action must not be null.");
        
        if (linkText == null)
            throw new NullPointerException("linkText must not be null.");
        
        // The action is set directly, after construction, so the text and icon come only from
        // linkText and not from the action.
        CsPushButton button = new CsPushButton(tag, linkText);
        button.setLinkStyle();
        button.setToolTip(linkText);
        button.action = action;
        return button;
    }
    
    public void setEnabledFlag(boolean enable){
        this.enabledFlag= enable;
    }

    public void setDefaultButton(boolean defaultButton){
        this.defaultButton = defaultButton;
    }

    public boolean isDefaultButton(){
        return defaultButton;
    }
    
    @Override
	protected boolean isHtmlText() {
  	  return enabledFlag;
    }

    @Override
    protected ITkWidget createTkWidget()
    {
        return this.widgetFactory.createPushButton();
    }
    
    @Override
    protected void applyProperties()
    {
        super.applyProperties();
        if (icon != null)
            getPeer().setIcon(icon);
    }
    
    @Override
    protected void applyLayout()
    {
        if (isLinkStyle())
            getPeer().setLinkStyle();
        super.applyLayout();
    }
    
    @Override
    protected void onDisposed()
    {
       super.onDisposed();
       this.icon = null;
       this.action = null;
       
    }
    
    @Override
    protected void onBuild()
	{
		// Only a non-remote build adds this listener; registerHandlers adds its own on a remote
		// build only, so a trigger runs the action once.
		if (!this.widgetFactory.isRemote())
		{
			if (this.action != null)
			{
				this.addTriggerListener(new ICsTriggerListener()
				{
					@Override
					public void triggerActivated(CsTriggerEvent event)
					{
						triggerAction();
					}
				});
			}
		}
		super.onBuild();
	}
    
    private void triggerAction()
    {
        // The action's user-action flag is saved and cleared for the call, and finally puts it
        // back even when triggerAction throws.
        final boolean isUserAction = this.action.getIsUserAction();
        try
        {
            this.action.setIsUserAction(false);
            this.action.triggerAction();
        }
        finally
        {
            this.action.setIsUserAction(isUserAction);
        }
    }
    
    @Override
	protected void registerHandlers()
	{
		super.registerHandlers();
		
		if (this.action != null)
		{
			this.triggerListener = new ICsTriggerListener()
			{
				@Override
				public void triggerActivated(CsTriggerEvent event)
				{
					triggerAction();
				}
			};
			// onChange mirrors the action's visibility and onInvoke mirrors its enabled state onto
			// this button; actionChanged does nothing.
			this.actionListener = new CsActionAdapter()
			{
				@Override
				public void onChange(CsActionEvent event)
				{
					CsPushButton.this.setVisible(event.getAction().isVisible());
				}
				
				@Override
				public void onInvoke(CsActionEvent event)
				{
					CsPushButton.this.setEnabled(event.getAction().isEnabled());
				}

				public void actionChanged(CsActionEvent event)
				{
				}
			};
			
			// A remote build's only trigger listener: a non-remote build has onBuild's.
			if (this.widgetFactory.isRemote())
				addTriggerListener(this.triggerListener);
			// The action listener is added on every build that has an action, remote or not.
			this.action.addActionListener(this.actionListener);
		}
	}
    
    @Override
	protected void clearHandlers()
	{
		super.clearHandlers();
		
		if (this.action != null)
		{
			// The listener fields are cleared so that a later registerHandlers call creates fresh
			// ones.
			removeTriggerListener(this.triggerListener);
			this.triggerListener = null;
			
			this.action.removeActionListener(this.actionListener);
			this.actionListener = null;
		}
	}
    
    
    protected ITkPushButton getPeer()
    {
        return (ITkPushButton)getTkWidget();
    }

    @Override
    protected void activate()
    {
        // The state is recorded before any listener runs. With an action, the trigger fires with
        // its user-action flag cleared, and the flag is restored afterwards, as in triggerAction.
        recordState();
        if (action != null)
        {
        	final boolean isUserAction = this.action.getIsUserAction();
        	try
        	{
        		this.action.setIsUserAction(false);
        		fireTriggerEvent();
        	}
        	finally
        	{
        		this.action.setIsUserAction(isUserAction);
        	}
        }
        else
        	fireTriggerEvent();
    }
    
    @Override
    public void localizeIfNeeded(String text)
    {
    	super.localizeIfNeeded(text);
    	
    	/* Setting a text on a small button drops its icon */
    	if (text != null && icon != null && !isBigButton() && !isTextOverridden())
    		setIcon((CsIcon)null);
    }

    public CsIcon getIcon()
    {
        return this.icon;
    }

    public void setIcon(CsIcon icon)
    {
        // Does nothing when the icon is equal to the current one or when both are null.
        if ((this.icon != null) && (this.icon.equals(icon)))
            return;
        else if ((this.icon == null) && (icon == null))
            return;

        this.icon = icon;

        if (isInitialized())
            getPeer().setIcon(icon);
        else
        {
            // Before initialization the change is recorded as an ICON command with the icon's data
            // file, or null when the icon is cleared. Clearing also records the current text,
            // which then shows in the icon's place.
            getRecorder().record(
            	new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
        			RecorderStringCommand.RecordingType.ICON, icon != null ? icon.getNDataFile() : null), 
            	false
            );
            if (icon == null)
                recordText(getText());
        }

    }

    /**
     * Presses the button as a user would: its trigger listeners are told.
     */
    public void doClick()
    {
        fireTriggerEvent();
    }

    @Override
    public void setBigButton()
    {
        super.setBigButton();
        
        /* If no text is set, use the action text */
        if (this.action != null && getIcon() != null && (getText() == null || getText().length() == 0))
        	localizeIfNeeded("#" + this.action.getText());
    }

    public void setPressed(boolean pressed)
    {
        this.pressed = pressed;
    }

    public void setHovered(boolean hovered)
    {
        this.hovered = hovered;
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    public boolean isPressed()
    {
        return this.pressed;
    }

    public boolean isHovered()
    {
        return this.hovered;
    }

    public boolean isFocused()
    {
        return this.focused;
    }
    
    public void resetState()
    {
        // The peer is shown pressed only once it exists; activate runs either way.
        if (isInitialized())
            getPeer().showPressed();
        activate();
    }
    
    public boolean isCancelButton()
	{
		return this.cancelButton;
	}
    
    @Override
    protected RecorderCommand createCommand()
    {
        RecorderStateChangeCommand.RecordingType recordingType = 
             RecorderStateChangeCommand.RecordingType.PUSH_BUTTON;
        RecorderCommand command = new RecorderStateChangeCommand(getModelTag(), getFormTag(), getTag(), 
                                                getPathTag(), recordingType);
        return command; 
    }
    
    public CsGridPanel createLabeledButton(String text, boolean big)
    {
        // Builds a grid tagged with this tag plus "_panel": the button sits at (0,0) and a
        // JAVA-only label tagged with this tag plus "_explanation" sits at (0,1). Both show the
        // given text.
        CsGridPanel grid = new CsGridPanel(getTag() + "_panel", null);
        grid.clearMargins();
        setTextOverridden(true);

        localizeIfNeeded(text);
        setLabel(big ? "TransparentAttachedLabelButtonBig" : "TransparentAttachedLabelButtonSmall");

        grid.addWidget(this, 0, 0);
        CsLabel label = new CsLabel(getTag() + "_explanation", text);
        label.setTargetGuiType(TargetGuiType.JAVA);
        grid.addWidget(label, 0, 1);

        return grid;
    }
    
    public static CsPushButton createCancelButton(String tag)
    {
        CsPushButton cancelButton = new CsPushButton(tag, "Cancel");
        cancelButton.cancelButton = true;
        // A cancel button has the text "Cancel" and is given WidgetBlockingMethod.NEVER.
        cancelButton.setBlockingMethod(WidgetBlockingMethod.NEVER);
        return cancelButton;
    }

    public void setExplanation(String text)
    {
        // Expects the parent to hold a label tagged with this tag plus "_explanation", as the grid
        // from createLabeledButton does.
        getParent().getLabel(getTag() + "_explanation").localizeIfNeeded(text);
    }

    public void setLinkStyle()
    {
        this.style = CsAbstractButton.StyleType.LINKBUTTON;
    }

    public boolean isLinkStyle()
    {
        if (this.style == CsAbstractButton.StyleType.LINKBUTTON)
            return true;
        else
            return false;
    }

}
