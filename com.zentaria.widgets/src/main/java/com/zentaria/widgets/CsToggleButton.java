package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.interfaces.ITkToggleButton;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * A state button whose on/off state is recorded as a boolean toggle command.
 */
public class CsToggleButton extends CsStateButton {

    private CsIcon icon = null;

    /**
     * Creates a push button with a toggleable state with the specified text and widget identifier.
     */
    public CsToggleButton(String id, String text) {
        super(id, text);
    }

    /**
     * Creates a push button with a toggleable state with the specified icon and widget identifier.
     * No text will be displayed.
     */
    public CsToggleButton(String id, CsIcon icon) {
        super(id, "");
        this.icon = icon;
    }

    /**
     * Creates a push button with a toggle state with the specified icon, label text, and widget identifier.
     */
    public CsToggleButton(String id, String text, CsIcon icon) {
        super(id, text);
        this.icon = icon;
        // The constructor that takes both text and an icon also switches to the big button style.
        setBigButton();
    }

    @Override
    protected boolean isHtmlText() {
        return true;
    }

    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createToggleButton();
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        if (this.icon != null) {
            getTkToggleButton().setIcon(this.icon);
        }
    }

    @Override
    protected void onDisposed() {
        super.onDisposed();
        this.icon = null;
    }

    protected ITkToggleButton getTkToggleButton() {
        return  (ITkToggleButton) getTkWidget();
    }

    /**
     * Sets the text of this button. If the text is not <code>null</code> and the button has the
     * default style, an icon set on the button is removed.
     */
    @Override
    public void localizeIfNeeded(String resourceKey) {
        super.localizeIfNeeded(resourceKey);
        // With the default style, setting a non-null text removes the icon so that only the text
        // shows.
        if (resourceKey != null && this.icon != null && isDefaultStyle()) {
            setIcon((CsIcon) null);
        }
    }

    public CsIcon getIcon() {
        return this.icon;
    }

    public void setIcon(CsIcon newIcon) {
        // Returns early when the icon is unchanged: both null, or equal by equals.
        if ((this.icon == null && newIcon == null) ||
            (this.icon != null && this.icon.equals(newIcon))) return;
        this.icon = newIcon;
        if (isInitialized()) {
            getTkToggleButton().setIcon(this.icon);
        } else {
            WidgetRecorder recorder = getRecorder();
            String fileName = newIcon != null ? newIcon.getNDataFile() : null;
            recorder.record(new RecorderStringCommand(getModelTag(), 
                                                                            getFormTag(), getTag(), getPathTag(), 
                                                                            RecorderStringCommand.RecordingType.ICON, fileName), 
                                                                   false);
            // When the icon is cleared before building, the text is recorded as well so the button
            // is rebuilt with text only.
            if (this.icon == null) {
                recordText(getText());
            }
        }
    }

    @Override
    protected RecorderCommand createCommand() {
        return new RecorderBoolCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                RecorderBoolCommand.RecordingType.TOGGLE_BUTTON, isOn());
    }

}
