/*
 * Base for IApplContextAction that makes subclasses supply the tag, associated action, name, icon
 * and undo type for a given entity and index. Button presses, sub-menus, property dependencies and
 * context get no-op or empty defaults, and both positions default to -1. The argument-free
 * menu-item methods are final; most throw and getSubMenuItems returns an empty list.
 * ApplActionMenuWrapped supplies them by calling the entity-aware forms with its bound entity and
 * index.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.util.classes.UndoType;

import java.util.Collection;
import java.util.Collections;

public abstract class ApplContextAction implements IApplContextAction {

	@Override
	public abstract String getTag();

	@Override
	public abstract String getAssociateAction();

	@Override
	public abstract String getActionName(ModelEntity entity, int index);

	@Override
	public abstract String getIcon(ModelEntity entity);

	/**
	 * Does nothing by default; through ApplActionMenuWrapped, ids[0] is the wrapper's index.
	 */
	@Override
	public void handleButtonPressed(ModelEntity entity, int[] ids) {}

	@Override
	public abstract UndoType getUndoType(ModelEntity entity, int index);

	public final String getIcon() {
		throw new UnsupportedOperationException();
	}

	public final boolean isEnabled(boolean dim) {
		throw new UnsupportedOperationException();
	}

	public final boolean isSelected() {
		throw new UnsupportedOperationException();
	}

	public final String getText() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ActionContextMenuInfo.MenuItem> getSubMenuItems(ModelEntity entity) {
		return Collections.emptyList();
	}

	@Override
	public String[] getPropertiesDependency() {
		// A new empty array on each call, so the wrapper adds nothing of the action's own.
		return new String[0];
	}

	public final Collection<ActionContextMenuInfo.MenuItem> getSubMenuItems() {
		return Collections.emptyList();
	}

	public final boolean isVisible(boolean relOnly) {
		throw new UnsupportedOperationException();
	}

	public final void performAction(int... ids) {
		throw new UnsupportedOperationException();
	}

	public final UndoType getUndoType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getContextMenuIndex() {
		return -1;
	}

	@Override
	public int getToolbarIndex() {
		return -1;
	}

	/**
	 * The default ignores the model; the wrapper keeps its own entity apart from this call.
	 */
	@Override
	public void setContext(Object model) {}
}
