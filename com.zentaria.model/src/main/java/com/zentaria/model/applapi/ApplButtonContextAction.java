/*
 * Base for button actions that shuts off the menu-item methods: the sub-menu is always empty and
 * every other method here throws UnsupportedOperationException. All of them are final, so
 * subclasses cannot replace them and implement only the rest of IApplButtonContextAction.
 */
package com.zentaria.model.applapi;

import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.util.classes.UndoType;

import java.util.Collection;
import java.util.Collections;

public abstract class ApplButtonContextAction implements IApplButtonContextAction {
	/**
	 * Collections.emptyList is immutable, so callers cannot add items to it.
	 */
	public final Collection<ActionContextMenuInfo.MenuItem> getSubMenuItems() {
		return Collections.emptyList();
	}

	@Override
	public final String[] questionBeforeRunning() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getContextMenuIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getToolbarIndex() {
		throw new UnsupportedOperationException();
	}

	public final String getIcon() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike ApplContextAction, a context cannot be set on these actions; the call throws.
	 */
	@Override
	public final void setContext(Object model) {
		throw new UnsupportedOperationException();
	}

	public final boolean isEnabled(boolean dim) {
		throw new UnsupportedOperationException();
	}

	public final boolean isVisible(boolean relOnly) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getTag() {
		throw new UnsupportedOperationException();
	}

	public final String getText() {
		throw new UnsupportedOperationException();
	}

	public final boolean isSelected() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getAssociateAction() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Performing the action through this menu-item entry point always throws.
	 */
	public final void performAction(int... ids) {
		throw new UnsupportedOperationException();
	}

	public final UndoType getUndoType() {
		throw new UnsupportedOperationException();
	}

}
