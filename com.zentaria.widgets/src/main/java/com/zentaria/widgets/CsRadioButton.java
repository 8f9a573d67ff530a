/*
 * A radio button that belongs to a button group, which must not be null. At construction the
 * group's claim result decides whether the button starts on. When an activation leaves the button
 * on, the group is told to select it before the base class handles the activation.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.tk.interfaces.ITkRadioButton;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

public class CsRadioButton extends CsStateButton
{
    private CsIcon icon = null;
    private CsButtonGroup buttonGroup = null;

    public CsRadioButton(String tag, String text, CsButtonGroup buttonGroup)
    {
        this(tag, text, null, buttonGroup);
    }

    public CsRadioButton(String tag, String text, CsIcon icon, CsButtonGroup buttonGroup)
    {
        super(tag, text);

        if (buttonGroup != null)
        {
            this.buttonGroup = buttonGroup;
            this.icon = icon;
            // The claim happens in the constructor, so each radio button is registered with its
            // group as soon as it is created.
            setOn(buttonGroup.claim(this));
        }
        else
            throw new IllegalArgumentException("The button group must not be null.");
    }

    @Override
    protected ITkWidget createTkWidget()
    {
        return this.widgetFactory.createRadioButton();
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();

        if (this.icon != null)
            getPeer().setIcon(this.icon);
    }
    
    @Override
	protected void onDisposed()
	{
		super.onDisposed();
		
		this.icon = null;
		this.buttonGroup = null;
	}
    
    protected ITkRadioButton getPeer()
    {
        return (ITkRadioButton)getTkWidget();
    }

    public CsIcon getIcon()
    {
        return this.icon;
    }

    @Override
    protected void activate()
    {
        // The group is told first, so it can update the other members before the base activation
        // and its recording run.
        if (isOn())
            this.buttonGroup.select(this);

        super.activate();
    }
    
    @Override
    protected RecorderCommand createCommand()
    {
        RecorderBoolCommand.RecordingType recordingType = 
             RecorderBoolCommand.RecordingType.RADIO;
        // Recorded with the RADIO type and the button's on state at the moment of recording.
        RecorderCommand command = new RecorderBoolCommand(getModelTag(), getFormTag(), getTag(), 
                                                getPathTag(), recordingType, isOn());
        return command; 
    }

}
