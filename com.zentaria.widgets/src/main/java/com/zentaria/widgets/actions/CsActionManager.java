/*
 * Holds the actions, properties and runnables of one action context, each keyed by tag or name,
 * and rejects duplicates. An action is stored only if it asks to be cached, if caching is forced,
 * or if a temporary cache is active; in the last case its tag is remembered so that
 * clearAndEnableTemporaryCache can drop it later. getAction looks an action up by tag and
 * otherwise asks createAction to build and register one. Subclasses override createAction and
 * shouldRecreateAction. Actions can also be grouped into named subsets, which clear(subset)
 * removes together.
 */
package com.zentaria.widgets.actions;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.menus.CsMenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

public class CsActionManager {

	private final Map<String, CsAction> actions = new HashMap<>();
	private final Map<String, Property> properties = new HashMap<>();
	private final Map<String, Runnable> runnables = new HashMap<>();
	/**
	 * Null until clearAndEnableTemporaryCache is first called; after that it holds the tags of
	 * actions stored only because this cache was active.
	 */
	private Set<String> temporaryCache;
	private boolean cachingForced;
	private final CsActionContext context;
	/**
	 * Maps a subset name to the tags added under it; only clear(subset) empties a list.
	 */
	private final Map<String, List<String>> subsets = new HashMap<>();

	public CsActionManager(CsActionContext context) {
		this.context = context;
	}

	/**
	 * The subset is checked for null first. The action is then registered, so a null or duplicate
	 * action throws before the subset is touched. The tag is recorded in the subset even when the
	 * action itself was not stored.
	 */
	public void addAction(CsAction action, String subset) {
		Objects.requireNonNull(subset, "Subset must not be null.");
		this.addAction(action);

		if (!subsets.containsKey(subset)) {
			subsets.put(subset, new ArrayList<>());
		}
		subsets.get(subset).add(action.getTag());
	}

	public void addAction(CsAction action) {
		if (action == null) {
			throw new NullPointerException("Action must not be null.");
		}

		if (actions.containsKey(action.getTag())) {
			throw new IllegalArgumentException("Action manager already contains the action '" + action.getTag() + "'.");
		}

		// The context is set before the caching decision, so an action that is not stored still
		// carries this manager's context.
		action.setContext(context);

		// An uncached action added with no forced caching and no temporary cache is dropped, so a
		// later getAction for its tag calls createAction again.
		if (action.cacheAction() || cachingForced) {
			actions.put(action.getTag(), action);
		} else if (temporaryCache != null) {
			actions.put(action.getTag(), action);
			temporaryCache.add(action.getTag());
		}
	}

	public boolean hasAction(CsActionInfo action) {
		return hasAction(action.getTag());
	}

	public boolean hasAction(String tag) {
		return (actions.get(tag) != null);
	}

	public void removeAction(CsActionInfo action) {
		if (action == null) {
			throw new NullPointerException("Action must not be null.");
		}

		// When SystemUtil.isCadDesktop() is true, a missing tag is only logged at debug level;
		// otherwise it throws.
		if (!actions.containsKey(action.getTag())) {
			if (SystemUtil.isCadDesktop()) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Action manager does not contain the action '" + action.getTag() + "'.");
			} else {
				throw new IllegalArgumentException("Action manager does not contain the action '" + action.getTag() + "'.");
			}
		}

		CsAction a = actions.remove(action.getTag());
		if (a != null) {
			// Clearing the context detaches the removed action from this manager.
			a.setContext(null);
		}
	}

	public CsAction getAction(String tag) {
		// Builds a default info for the tag, so createAction sees Type.DEFAULT and the default
		// context type.
		return getAction(new CsActionInfo(tag));
	}

	public CsAction getAction(CsActionInfo actionInfo) {
		if (actionInfo == null) {
			throw new IllegalArgumentException("Action info must not be null.");
		}

		CsAction a = null;
		CsAction action = actions.get(actionInfo.getTag());
		List<CsMenuItem> menuItems = null;

		// The recreating flag is set while the old action is removed and is reset in finally, even
		// if removal throws. The old action's menu items are kept so they can be attached to the
		// replacement.
		if (shouldRecreateAction(actionInfo, action)) {
			actionInfo.setIsRecreatingAction(true);

			try {
				removeAction(actionInfo);
				menuItems = action.getMenuItems();
			} finally {
				actionInfo.setIsRecreatingAction(false);
			}

			action = null;
		}

		if (action == null) {
			// The base createAction returns null, so a tag that is not already stored ends in the
			// IllegalArgumentException below.
			action = createAction(actionInfo);

			if (menuItems != null) {
				for (CsMenuItem item : menuItems) {
					action.addItem(item);
				}
			}
			
			if (action != null) {
				a = action;

				// addAction may decline to store a new action that is not cached, but it is still
				// returned to the caller.
				addAction(action);
			}
		} else {
			a = action;
		}

		if (a == null) {
			throw new IllegalArgumentException("Action manager does not contain the action '" + actionInfo.getTag() + "'.");
		}

		return a;
	}

	public CsAction[] getActions() {
		Collection<CsAction> actionList = actions.values();
		// Returns a new array in HashMap order, which is unspecified.
		return actionList.toArray(new CsAction[0]);
	}

	public void updateActionContextOfAllActions() {
		for (CsAction action : actions.values()) {
			action.setContext(context);
		}
	}

	/**
	 * Hook for subclasses; the base never recreates.
	 */
	protected boolean shouldRecreateAction(CsActionInfo actionInfo, CsAction existingAction) {
		return false;
	}

	/**
	 * Hook for subclasses; returning null makes getAction throw for unknown tags.
	 */
	protected CsAction createAction(CsActionInfo actionInfo) {
		return null;
	}

	public void forceCachingOfActions() {
		cachingForced = true;
	}

	/**
	 * Does nothing unless caching was forced. It removes stored actions that do not ask to be
	 * cached but leaves cachingForced set, so later adds are still stored.
	 */
	public void clearForciblyCachedActions() {
		if (!cachingForced) {
			return;
		}

		Iterator<Entry<String, CsAction>> iterator = actions.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<String, CsAction> entry = iterator.next();
			CsAction action = entry.getValue();

			if (!action.cacheAction()) {
				iterator.remove();
			}
		}
	}

	public void setEnabledAction(String tag, boolean isEnabled) {
		// A null or empty tag and an unknown tag both throw instead of being ignored.
		if (tag == null || tag.length() == 0) {
			throw new IllegalArgumentException("Action name must not be null or empty.");
		}

		CsAction a = actions.get(tag);

		if (a == null) {
			throw new IllegalArgumentException("There is no action '" + tag + "' in action manager.");
		}

		a.setEnabled(isEnabled);
	}

	public void setVisibleAction(String tag, boolean isVisible) {
		if (tag == null || tag.length() == 0) {
			throw new IllegalArgumentException("Action name must not be null or empty.");
		}

		CsAction a = actions.get(tag);

		if (a == null) {
			throw new IllegalArgumentException("There is no action '" + tag + "' in action manager.");
		}

		a.setVisible(isVisible);
	}

	public void addRunnable(String name, Runnable runnable) {
		if (runnable == null) {
			throw new NullPointerException("Runnable must not be null.");
		}

		if (runnables.containsKey(name)) {
			throw new IllegalArgumentException("Action manager already contains the runnable '" + name + "'.");
		}

		runnables.put(name, runnable);
	}

	public Runnable getRunnable(String name) {
		Runnable r = runnables.get(name);

		if (r == null) {
			throw new IllegalArgumentException("Action manager does not contain the runnable '" + name + "'.");
		}

		return r;
	}

	public boolean hasRunnable(String name) {
		return (runnables.get(name) != null);
	}

	public void addProperty(Property property) {
		if (property == null) {
			throw new NullPointerException("Property must not be null.");
		}

		if (properties.containsKey(property.getName())) {
			throw new IllegalArgumentException("Action manager already contains the property '" + property.getName() + "'.");
		}

		properties.put(property.getName(), property);
	}

	public Property getProperty(String name) {
		Property p = properties.get(name);

		if (p == null) {
			throw new IllegalArgumentException("Action manager does not contain the property '" + name + "'.");
		}

		return p;
	}

	/**
	 * The first call only creates an empty cache. Later calls remove every action still recorded
	 * in the cache and then empty it, leaving the cache enabled. hasAction guards removeAction,
	 * which would otherwise throw for tags already removed when SystemUtil.isCadDesktop() is
	 * false.
	 */
	public void clearAndEnableTemporaryCache() {
		if (temporaryCache != null) {
			for (String tag : temporaryCache) {
				CsActionInfo actionInfo = new CsActionInfo(tag);

				if (hasAction(actionInfo)) {
					removeAction(actionInfo);
				}
			}
			temporaryCache.clear();
		} else {
			temporaryCache = new HashSet<>();
		}
	}

	public CsActionContext getContext() {
		return context;
	}

	/**
	 * Drops every action but leaves their contexts, the runnables, the properties, the subsets and
	 * the temporary cache as they are.
	 */
	public void clear() {
		actions.clear();
	}

	/**
	 * Unknown subset names are ignored. The subset's tags are removed from the actions without
	 * clearing their context, and the subset stays registered but empty.
	 */
	public void clear(String subset) {
		if (subsets.containsKey(subset)) {
			List<String> subsetActions = subsets.get(subset);

			for (String tag : subsetActions) {
				actions.remove(tag);
			}

			subsetActions.clear();
		}
	}


	/**
	 * Disposes every stored action but keeps each one in the map.
	 */
	public void dispose() {
		for (CsAction a : actions.values()) {
			a.dispose();
		}
	}
}
