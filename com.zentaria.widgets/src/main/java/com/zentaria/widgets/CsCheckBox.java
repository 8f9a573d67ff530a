package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * A CsCheckBox is a user-selectable boolean value represented as a non-exclusive 
 * button with a text label.
 */
public class CsCheckBox extends CsStateButton {

    /**
     * Constructs a labeled check box.
     * 
     * @param tag
     *            The model path tag for the check box.
     * @param text
     *            The label text.
     */
    public CsCheckBox(String tag, String text) {
        super(tag, text);
    }

    /**
     * Constructs the check box peer.
     * 
     * @return The check box peer.
     * @see com.zentaria.widgets.CsWidget#createTkWidget()
     */
    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createCheckBox();
    }

    /**
     * Gets the check box default layout. This changes the vertical alignment
     * and the vertical insets of the base default.
     * 
     * @see com.zentaria.widgets.CsWidget#createDefaultLayoutInfo()
     */
    @Override
    public CsGridLayoutInfo createDefaultLayoutInfo() {
        CsGridLayoutInfo defaultLayoutInfo = super.createDefaultLayoutInfo();
        // Overrides the base default layout's vertical alignment and insets for check boxes.
        defaultLayoutInfo.setVerticalAlignment(4);
        defaultLayoutInfo.setVerticalInsets(1);
        return defaultLayoutInfo;
    }

    /**
     * Returns the check box command: Used for storing the state of the check box.
     * 
     * @return A recorder boolean command. The exact type is defined in
     * the super class of this command.
     */
    @Override
    protected RecorderCommand createCommand() {
        return new RecorderBoolCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderBoolCommand.RecordingType.CHECK, isOn());
    }
}
