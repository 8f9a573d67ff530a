/*
 * Lets a property block offer context-menu actions that depend on the given feature.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;

import java.util.Collection;

public interface IPropBlockExtended {

  Collection<ActionContextMenuInfo.MenuAction> getActions(PropFeature p);
}
