/*
 * Provides the explicit selection as an operation whose only state is one property set. The
 * constructor registers its single boolean setting, and the getters give fixed answers: it has a
 * selection, its short name is "sel", it has no unit properties and it is not enclosing. Every
 * lifecycle, evaluation and event hook exists twice, once for the dbimodel SelectionFeature and
 * once for the internal one. Each of those bodies is empty, so calling them in any order leaves
 * the feature and the property set unchanged.
 */
package com.zentaria.core.selection;

import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The explicit selection (SelectionOperationID.EXPLICIT): the entities a user picks by number, which
 * the selection feature itself holds; there is nothing to compute from other selections or the
 * geometry, so its evaluation keeps the entities as they are. Its one setting ("groupcontang", off)
 * has the selection of faces or edges grow to those that continue them with a continuous tangent.
 */
public class ExplicitSelectionOperation extends AbstractOperation implements ISelectionOperation {

	/**
	 * Built with the same id and title that go to the superclass; EXPLICIT.id() is "Explicit", as
	 * is the id of every constant of SelectionOperationID.
	 */
	private final PropertySet propSet = new PropertySet(SelectionOperationID.EXPLICIT.id(), "Explicit");

	public ExplicitSelectionOperation() {
		super(SelectionOperationID.EXPLICIT.id(), "Explicit");
		// Registered once per instance, so each operation owns a separate property set in which
		// this setting starts as false.
		propSet.registerProp(new BooleanProp("groupcontang", "Group_by_continuous_tangent", false));
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public boolean hasSelection() {
		return true;
	}

	public String getShortName() {
		return "sel";
	}

	/**
	 * A new empty array rather than null, so callers can loop over it without a null check.
	 */
	public Property[] getUnitProps() {
		return new Property[0];
	}

	public boolean isEnclosing() {
		return false;
	}

	/**
	 * From here the hooks take the dbimodel SelectionFeature and return without reading or
	 * changing it.
	 */
	public void initialize(SelectionFeature feature) {
	}

	public void postCreateInit(SelectionFeature feature) {
	}

	public void addEventHandlers(EventManagerWrapper eventManager, SelectionFeature feature) {
	}

	public void setDirty(boolean state) {
	}

	public void setNoDependentUpdate(boolean state) {
	}

	public void resetPropertiesAfterGeometryChange(SelectionFeature feature) {
	}

	public void evaluateSelection(SelectionFeature feature) {
	}

	public void evaluateThisAndDependent(SelectionFeature feature) {
	}

	public void updateSelection(SelectionFeature feature) {
	}

	public void handleEvent(EventWrapper event, SelectionFeature feature) {
	}

	public void notifyPropertyChanged(SelectionFeature feature) {
	}

	public void updateDependentSelections(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void disposeThis(boolean removedFromCache) {
	}

	/**
	 * The same hooks for the internal SelectionFeature, and the event overloads below, likewise
	 * return at once.
	 */
	public void initialize(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void postCreateInit(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void addEventHandlers(ModelEventManager eventManager, com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void evaluateSelection(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void updateSelection(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void resetPropertiesAfterGeometryChange(com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void handleEvent(ModelEntityEvent event, com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void handleEvent(ModelEntityListEvent event, com.zentaria.model.internal.SelectionFeature feature) {
	}

	public void handleEvent(PropertyEvent event, com.zentaria.model.internal.SelectionFeature feature) {
	}
}
