/*
 * Presents a fixed set of CsActions, plus any registered ActionGroups, as a single toolbar named
 * "bar" that is built lazily on the first getWidget call. Groups must be added with addGroup
 * before that call, because they are read only while building. Binding or unbinding a property
 * pushes it, or null, into every group. Unbinding also disconnects the bar's actions and marks the
 * bar for a rebuild, which applyToWidget performs on the next refresh. applyToWidget and
 * onPropertyUnbound use the toolbar directly, so it must already exist.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropTableWidget.ActionGroup;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropToolBarWidget extends PropWidgetBase {

	private CsAction[] actions;
	private CsToolBar toolBar;

	private boolean needsRebuild;
	private boolean hideActions;
	private boolean firstUpdate = true;
	private CsToolBar.Orientation orientation;

	 /**
	  * A repeated key replaces the earlier group, and insertion order sets the order in which
	  * groups are added to the bar.
	  */
	 protected Map<String, ActionGroup> actionGroups = new LinkedHashMap<String, ActionGroup>();	
	
	public PropToolBarWidget(String selection, CsAction[] actions) {
		this(selection, actions, false);
	}
	
	public PropToolBarWidget(String selection, CsAction[] actions, boolean hideActions) {
		this(selection, actions, hideActions, CsToolBar.Orientation.HORIZONTAL);
	}
	
	public PropToolBarWidget(String selection, CsAction[] actions, boolean hideActions, CsToolBar.Orientation ori) {
		super(selection);
		this.actions = actions;
		this.hideActions = hideActions;
		orientation = ori;
		setTag(getSelection() + "_toolbar");
	}

	@Override
	public CsWidget getWidget() {
		if (toolBar==null) {
			toolBar = new CsToolBar(getTag(), orientation);
			final CsActionContext ctx = new CsActionContext(CsActionContext.Type.WIDGET, getTag());
			final CsActionManager acman = new CsActionManager(ctx);
			for(CsAction a : actions)
				acman.addAction(a);
			toolBar.setActionManager(acman);
			
			// The bar uses the largest column count of any group, with a floor of 2.
			int columns = 2;
			for(ActionGroup g : actionGroups.values()) {
				if (g!=null) columns = Math.max(columns, g.getColumnCount());
			}
			
			CsToolBarManager  tbm = new CsToolBarManager();
			tbm.addToolBar("bar", columns);
			// With hideActions set, the actions are still registered with the action manager but
			// get no toolbar entries of their own.
			if (!hideActions) {
				for(CsAction c : actions)
					tbm.addAction(c.getTag(), "bar");
			}
			
			for(ActionGroup g : actionGroups.values())
				if (g!=null) g.addToToolBar(tbm, acman, "bar");
			toolBar.setToolBar("bar", tbm);
		} 
		return toolBar;
	}

	@Override
	protected void applyToWidget() {
		toolBar.getActionManager().updateActionContextOfAllActions();
		// A rebuild only runs once a builder exists, yet needsRebuild is cleared either way.
		if (needsRebuild && toolBar.getBuilder()!=null) {
			toolBar.rebuildToolBar();
		}
		needsRebuild = false;
		
		updateToolBarVisibility();
	}

	public void updateToolBarVisibility() {	
		boolean changed = false;
		// Because |= does not short-circuit, every group is updated even after one reports a
		// change.
		for(ActionGroup g : actionGroups.values())
			if (g!=null)changed |= g.updateVisibility(firstUpdate);

		boolean complete = true;
		if (changed) {
			CsToolBar b = (CsToolBar)getWidget();
			if (b.getBuilder()!=null) {
				b.rebuildToolBar();
			} else {
				complete = false;
			}
		}
		// firstUpdate stays true until a needed rebuild could actually run.
		if (complete) {
			firstUpdate = false;
		}
	}

	@Override
	protected void applyUpdate() {
	}

	@Override
	public void onPropertyBound(IPropertyWrapper property) {
		super.onPropertyBound(property);
		propagateProperty(getProperty2());
	}

	@Override
	public void onPropertyUnbound(IPropertyWrapper property) {
		super.onPropertyUnbound(property);
		propagateProperty((PropertyBinding)null);
		toolBar.getToolBarManager2().getToolBar("bar").removeAllActionConnections();		
		needsRebuild = true;
	}

	public void propagateProperty(PropertyBinding property) {
		for(ActionGroup g : actionGroups.values())
			if (g!=null) g.setProperty(property);
	}	

	/**
	 * Once the bar exists, this returns the action manager's list rather than the constructor
	 * array.
	 */
	public CsAction[] getActions2() {
		if (toolBar!=null)
			return toolBar.getActionManager().getActions();
		else
			return actions;
	}

	public void addGroup(ActionGroup c, String key) {
		actionGroups.put(key, c);
	}
}
