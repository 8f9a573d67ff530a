/*
 * Abstract property block that adds context-menu actions; subclasses must supply both the
 * properties for a feature and the menu actions for that feature, and everything else comes from
 * PropBlock.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IPropBlockExtended;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collection;

public abstract class PropBlockExtended extends PropBlock implements IPropBlockExtended {
	
	public PropBlockExtended(String name, String title) {
		super(name, title);
	}

	@Override
	public abstract void collectProps(PropertySet props, PropFeature owner);

	@Override
	public abstract Collection<ActionContextMenuInfo.MenuAction> getActions(PropFeature owner);

}
