/*
 * Component-level list of selection features that narrows its base list and method types by
 * casting, and creates each feature inside a history log by delegating to the two-argument create
 * with the fixed second argument "Explicit". Moves go through the shared list helper. Reset,
 * filter, reordering and definitions operations throw UnsupportedOperationException. Cached state
 * is dropped only when a stored component change concerns a geometry sequence or a selection.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentSelectionList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ComponentSelectionListMethod;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Selection(comp/identifier) implementation.
 */
public class ComponentSelectionListDb extends ComponentPropFeatureListDb<SelectionFeature> 
          implements ComponentSelectionList<SelectionFeature>{		
	protected ComponentSelectionListDb(Node node) {
		super(node);
	}

	@Override
	public SelectionListDb getBaseList() {
		// The cast is unchecked, so a base list of any other type fails here with
		// ClassCastException.
		return (SelectionListDb)super.getBaseList();
	}

	@Override
	public ComponentSelectionListMethod<SelectionFeature> method() {
		return (ComponentSelectionListMethod<SelectionFeature>) resolveMethod();
	}

	@Override
	public SelectionFeature create(String tag) {
        // Try-with-resources closes the log handle even if creation throws; callers receive
        // whatever completeLog returns for the created feature.
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag)) {
        	return logger.completeLog(create(tag, "Explicit"));
        }	
	}

	@Override
	public void createReset(PropFeatureList refFeatures, ModelEntity oldParent, boolean restrictedCopy) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void postCreateReset(PropFeatureList refFeatures) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection abstractSelection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void move(String tag, int relPos) {
		ComponentListsUtil.<SelectionFeature>move(this, tag, relPos);	
	}

	@Override
	protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged prevChange, ModelEntityDb.StoredComponentChanged change) {
		// Only the entity of the new change is checked; the previous change is not consulted.
		if (change.getEntity() instanceof GeomSequence || change.getEntity() instanceof AbstractSelection)
			return true;
		return false;
	}

	@Override
	public void moveLastToCorrectPosition() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ComponentSyntaxUtil.ComponentListType> getListType() {
		return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Selection);
	}

	@Override
	public IDefinitionsInfo<SelectionFeature> getDefinitionsInfo() {
		throw new UnsupportedOperationException();
	}
}
