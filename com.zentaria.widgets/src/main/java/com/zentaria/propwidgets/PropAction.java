/*
 * Menu action owned by a PropTree: running it passes its own tag to the owner's applySelection, it
 * records no undo step, and it shows no tooltip.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class PropAction extends CsAction {
	
	private PropTree owner;
	
	public PropAction(String tag, String description, String iconName, PropTree owner) {
		super(tag, description, new CsIcon(iconName));
		this.owner = owner;
	}

	@Override
	protected void performAction() {
		owner.applySelection(getTag());
	}

	@Override
	public UndoType getUndoType() {
		return UndoType.NONE;
	}

	@Override
	public TooltipMode getTooltipMode() {
		return TooltipMode.DISABLED;
	}

}
