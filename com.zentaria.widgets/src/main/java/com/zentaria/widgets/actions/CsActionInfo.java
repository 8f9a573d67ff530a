package com.zentaria.widgets.actions;

import com.zentaria.util.classes.WidgetBlockingMethod;

public class CsActionInfo {

	/**
	 * Set by the manager only while an action is being recreated, so subclasses can tell a
	 * recreation apart from a first creation.
	 */
	protected boolean recreatingAction = false;

	public enum Type { DEFAULT, ANALYSISFEATURE, APPLFEATURE, COUPLINGFEATURE, ANALYSISCASE,
		LOADGROUP, CONSTRAINTGROUP, APPLICATION, PHBUILDERMIGRATION, SEARCH, MATERIALMODEL,
		GEOMFEATURE, GEOMPARTINSTANCE, LIBRARYVIEW, MATERIALTOLIBRARY, NODEGROUP, ACTIONBUTTONS,
		REPORTFROMTEMPLATE,
		ADDTOSELECTION,
		/** An action that a part's contributor makes from its own kind of info. */
		CUSTOM }

	private String tag;
	private Type type;
	private boolean acceleratorVisible = true;
	private CsActionContext.Type contextType;
	private WidgetBlockingMethod blockingMethod;

	/**
	 * Convenience constructors that default the type, the context type and the blocking method to
	 * DEFAULT.
	 */
	public CsActionInfo(String tag) {
		this(tag, Type.DEFAULT);
	}

	public CsActionInfo(String tag, CsActionContext.Type contextType) {
		this(tag, Type.DEFAULT, contextType, WidgetBlockingMethod.DEFAULT);
	}

	public CsActionInfo(String tag, Type type) {
		this(tag, type, WidgetBlockingMethod.DEFAULT);
	}

	public CsActionInfo(String tag, Type type, WidgetBlockingMethod blockingMethod) {
		this(tag, type, CsActionContext.Type.DEFAULT, blockingMethod);
	}

	public CsActionInfo(String tag, Type type, CsActionContext.Type contextType, WidgetBlockingMethod blockingMethod) {
		this.tag = tag;
		this.type = type;
		this.contextType = contextType;
		this.blockingMethod = blockingMethod;
	}

	public String getTag() {
		return tag;
	}

	public Type getType() {
		return type;
	}

	public CsActionContext.Type getContextType() {
		return contextType;
	}

	public WidgetBlockingMethod getWidgetBlockingMethod() {
		return blockingMethod;
	}

	/**
	 * Whether action should be recreated even if already exists in the cache.
	 * @param action Action that exists in the cache with the same tag and type.
	 * @return True if the action should be recreated, otherwise false.
	 */
	public boolean recreateAction(CsAction action) {
		return false;
	}

	public void setIsRecreatingAction(boolean recreatingAction) {
		this.recreatingAction = recreatingAction;
	}

	public void dontShowAccelerator() {
		this.acceleratorVisible = false;
	}

	public boolean showAccelerator() {
		return acceleratorVisible;
	}

	/**
	 * Default false; a subclass that returns true here is expected to answer isFocusable
	 * meaningfully.
	 */
	public boolean decidesFocusable() {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}
}
