package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkButtonGroup;
import com.zentaria.widgets.tk.interfaces.ITkRadioButton;

/**
 * SWTButtonGroup implement ToolKit ButtonGroup using SWT Radiobuttons.
 */
public class SWTButtonGroup implements ITkButtonGroup
{
	/**
	 * Contains the selected RadioButton
	 */
	private SWTRadioButton selectedButton = null;

	/**
	 * Requires a button to have been added first; otherwise selectedButton is null and equals
	 * throws.
	 */
	protected void selectButton(SWTRadioButton button)
	{
		if(button.isChecked())
		{
			if(!selectedButton.equals(button))
			{
				selectedButton.getButton().setSelection(false);

				try
				{
					if(button.tracksChange())
					{
						// The old button is only put in a change block when the new one tracks
						// changes, and endChange in finally runs under the same condition.
						selectedButton.beginChange();
					}
					selectedButton.fireSelectionChanged();
				}
				finally
				{
					if(button.tracksChange())
						selectedButton.endChange();
				}

				// The old button has already been notified before the new one becomes selected and
				// fires.
				selectedButton = button;
				button.fireSelectionChanged();
			}
		}
		else
		{
			// The selected button may not be deselected directly
			if(selectedButton.equals(button))
				selectedButton.getButton().setSelection(true);
		}
	}

	protected boolean isSelected(SWTRadioButton button)
	{
		return button.equals(selectedButton);
	}

	public void addButton(ITkRadioButton button)
	{
		// The first button added becomes the initial selection; later additions do not change it.
		if(selectedButton == null)
			selectedButton = (SWTRadioButton) button;
	}
}
