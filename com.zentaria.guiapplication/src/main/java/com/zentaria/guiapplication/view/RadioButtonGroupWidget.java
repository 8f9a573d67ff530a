package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * A (properties) widget based on a radio button group that forwards
 * trigger events to a listener
 */
public class RadioButtonGroupWidget extends com.zentaria.propwidgets.PropRadioButtonGroup {

	/** The triggered listener */
	private final ICsTriggerListener triggerListener;
	
	/**
	 * Creates a radio button group widget
	 * @param tag base tag for the radio buttons
	 * @param isHorizontal true if the radio buttons are shown horizontally
	 * @param triggerListener the listener receiving the trigger events, may be null
	 */
	public RadioButtonGroupWidget(final String tag, final boolean isHorizontal,
			ICsTriggerListener triggerListener) {
		super(tag, isHorizontal);
		this.triggerListener = triggerListener;
	}

	/**
	 * Delegates the event to the trigger listener
	 * @param event the trigger event delegated to the listener
	 */
	@Override
	public void triggerActivated(final CsTriggerEvent event) {
		// The base handling runs before the listener is notified.
		super.triggerActivated(event);
		if (triggerListener != null) {
			triggerListener.triggerActivated(event);
		}
	}
	
	/**
	 * Creates the button group on first use and sets its style
	 * @return the button group widget
	 */
	@Override
	public CsWidget getWidget() {
		if (buttonGroup == null) {
			// Builds the group on the first call only; the style is then set once.
			super.getWidget();
			buttonGroup.setStyleClass("CompositeFormObjects");
		}
		return buttonGroup;
	}
	
	/**
	 * @param currentProp current property item 
	 * @return null since the value label is not updated 
	 */
	protected String getValueLabel(final Property currentProp) {
		return null;
	}
	
	/**
	 * Updates the widget and the style of the button group
	 */
	@Override
	public void updateWidget() {
		super.updateWidget();
		updateStyle(buttonGroup);
	}	
	
	/**
	 * Updates the button labels. This method assumes that the structure of the radio buttons
	 * is not changed. However, the text of the buttons is updated.
	 * An exception is thrown if the number of allowed values or the values are changed.
	 * @param value the check value
	 */
	@Override
	protected void updateButtonLabels(final String value) {
		super.updateButtonLabels(value);
		// update the labels
		// the check of the property it is bound to (as a property widget)
		final PropertyCheck pCheck = getProperty2().getCheck();
		// Without descriptions the labels are left as set by the base class.
		final String[] checkDescriptions = pCheck.getDescriptions();
		if (checkDescriptions == null) {
			return;
		}		
		final String[] checkValues = pCheck.getAllowedValues();
		final CsRadioButton[] rButtons = buttonGroup.getButtons();
		// A change in button count means the allowed values changed, which is rejected.
		if (rButtons.length != checkDescriptions.length) {
			failWith(new FlException("Changing_allowed_values_for_radio_buttons_is_not_supported"));
		}
		for (int index = 0; index < checkDescriptions.length; index++) {
			// Each button tag must equal the tag prefix plus its allowed value at the same index.
			final String expectedButtonTag = buttonGroup.getTagPrefix() + checkValues[index];
			// compare the tags
			if (rButtons[index].getTag().equals(expectedButtonTag)) {
				rButtons[index].localizeIfNeeded(checkDescriptions[index]);
			} else {
				failWith(new FlException("Changing_allowed_values_for_radio_buttons_is_not_supported"));
			}
		}
	}
	
	/**
	 * Adds the current property as a parameter to the exception and throws it
	 * @param theFlException the exception thrown
	 */
	protected void failWith(final FlException theFlException) {
		// The property name is attached so the thrown error identifies the radio button group.
		theFlException.addParameterPair("Radio_button", this.getSelection());
		throw theFlException;
	}

}
