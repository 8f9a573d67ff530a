/*
 * Adapts an IApplContextAction, whose methods take the entity and index as arguments, into a menu
 * item that holds its own entity and index, so menu code can call the argument-free forms. Plain
 * getters forward straight to the wrapped action, and getters that need context pass the stored
 * entity and index. The constructor and setContext both push the context down to the wrapped
 * action as well. Sub-menu items are wrapped with the same entity and index, and property
 * dependencies are gathered from the action and from its wrapped sub-items.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ApplActionMenuWrapped implements IActionCreateFeature,
		ActionContextMenuInfo.PropertyDependentItem {
	/**
	 * The constructor and setContext both set this object's context, so an action shared by
	 * several wrappers holds whichever entity was bound last.
	 */
	private final IApplContextAction contextAction;
	/**
	 * Not final because setContext rebinds it; it becomes null when the new model is neither a
	 * ParameterContainer nor a Physics.
	 */
	private ModelEntity entity;
	/**
	 * Fixed for the wrapper's lifetime; passed to getActionName and getUndoType and placed first
	 * in the ids given to handleButtonPressed.
	 */
	private final int index;

	public ApplActionMenuWrapped(IApplContextAction contextAction, ModelEntity entity, int index) {
		this.contextAction = contextAction;
		this.entity = entity;
		this.index = index;
		// Sets the wrapped action's context at creation, so it sees the same entity as the wrapper
		// before any setContext call.
		contextAction.setContext(entity);
	}

	@Override
	public String getTag() {
		return contextAction.getTag();
	}

	public String getText() {
		return contextAction.getActionName(entity, index);
	}

	@Override
	public ActionContextMenuInfo.ActionType getActionType() {
		return contextAction.getActionType();
	}

	/**
	 * Example: with index 2, performAction(5, 7) sends {2, 5, 7}, and performAction() with no ids
	 * sends {2}.
	 */
	public void performAction(int... ids) {
		// the wrapped index is prepended to the given ids
		contextAction.handleButtonPressed(entity, ArrayUtil.concat(new int[][]{{index}, ids}));
	}

	@Override
	public Collection<IActionCreateFeature.PathIndexPair> getContextMenuPath(String feature, int type, int dim, Physics phys) {
		return contextAction.getContextMenuPath(feature, type, dim, phys);
	}

	public UndoType getUndoType() {
		return contextAction.getUndoType(entity, index);
	}

	@Override
	public ActionContextMenuInfo.IAction.ResponseType getResponseType() {
		return contextAction.getResponseType();
	}

	@Override
	public String[] questionBeforeRunning() {
		return contextAction.questionBeforeRunning();
	}

	@Override
	public int getContextMenuIndex() {
		return contextAction.getContextMenuIndex();
	}

	@Override
	public int getToolbarIndex() {
		return contextAction.getToolbarIndex();
	}

	public String getIcon() {
		return contextAction.getIcon(entity);
	}

	@Override
	public void setContext(Object model) {
		// Any other model, null included, clears the entity, while the model itself still goes to
		// the wrapped action.
		entity = (model instanceof ParameterContainer || model instanceof Physics) ? (ModelEntity) model : null;
		contextAction.setContext(model);
	}

	/**
	 * Enablement comes from isEnable for the bound entity; the dim flag does not change the
	 * result.
	 */
	public boolean isEnabled(boolean dim) {
		return contextAction.isEnable(entity);
	}

	public boolean isSelected() {
		return contextAction.isSelected(entity);
	}

	/**
	 * Returns true for either value of relOnly.
	 */
	public boolean isVisible(boolean relOnly) {
		return true;
	}

	@Override
	public String getAssociateAction() {
		return contextAction.getAssociateAction();
	}

	public Collection<ActionContextMenuInfo.MenuItem> getSubMenuItems() {
		// Sub-items get this wrapper's entity and index, so they work on the same entity and slot
		// as their parent.
		return getWrappedActions(contextAction.getSubMenuItems(entity), entity, index);
	}

	@Override
	public String[] getPropertiesDependency() {
		// The action's own dependencies come first, then those of each property-dependent sub-item
		// in sub-menu order, with duplicates kept; wrapped sub-items gather their own sub-menus
		// the same way, so deeper levels also contribute.
		List<String> tmp = new ArrayList<>();
		for (String d : contextAction.getPropertiesDependency()) {
			tmp.add(d);
		}
		getSubMenuItems().forEach(sub -> {
			if (sub instanceof ActionContextMenuInfo.PropertyDependentItem) {
				for (String d : ((ActionContextMenuInfo.PropertyDependentItem) sub).getPropertiesDependency()) {
					tmp.add(d);
				}
			}
		});
		return tmp.toArray(new String[tmp.size()]);
	}

	@Override
	public boolean getForceUseOfText() {
		return contextAction.getForceUseOfText();
	}

	/**
	 * Binds index 0; items that are not IApplContextAction pass through unchanged, and the result
	 * is a new list in the same order.
	 */
	public static <T extends ActionContextMenuInfo.MenuItem> Collection<T> getWrappedActions(Collection<T> personalActions, ModelEntity entity) {
		return personalActions.stream().map(act -> {
			if (act instanceof IApplContextAction) {
				return (T) new ApplActionMenuWrapped((IApplContextAction) act, entity, 0);
			}
			return act;
		}).collect(Collectors.toList());
	}

	/**
	 * Same as the two-argument form but binds the given index.
	 */
	public static <T extends ActionContextMenuInfo.MenuItem> Collection<T> getWrappedActions(Collection<T> personalActions, ModelEntity entity, int index) {
		return personalActions.stream().map(act -> {
			if (act instanceof IApplContextAction) {
				return (T) new ApplActionMenuWrapped((IApplContextAction) act, entity, index);
			}
			return act;
		}).collect(Collectors.toList());
	}
}
