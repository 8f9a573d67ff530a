/*
 * Gives property blocks a fixed name, a title that subclasses may change, and default answers for
 * the IPropBlock queries: expandable, expanded, visible, two-column, with no masked or controlling
 * properties and no-op lifecycle and event hooks. Subclasses must implement only the two-argument
 * collectProps. The overloads with operation and sequence information pass down to it, and
 * getPropNames and getAllPropNames run it into a throwaway set to read the names. Shareability is
 * off until setShareable is called, and nothing turns it off again.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base implementation of a named and titled block of properties. Extending classes
 * collect their properties into a property set for a given feature.
 */
public abstract class PropBlock implements IPropBlock {
	private final String name;

	/**
	 * Protected so subclasses can set it after construction.
	 */
	protected String title;

	private boolean shareable;

	public PropBlock(String name, String title) {
		this.name = name;
		this.title = title;
	}

	@Override
	public abstract void collectProps(PropertySet props, PropFeature owner);

	@Override
	public void collectProps(PropertySet props, PropFeature owner, IPropBlock.IOperationInformation opInfo) {
		collectProps(props, owner);
	}

	@Override
	public void collectProps(PropertySet props, PropFeature owner, IPropBlock.IOperationInformation opInfo, IGeomOperation.SequenceInfo seqInfo) {
		// Both extra-argument overloads drop their extra information, so a subclass that needs
		// opInfo or seqInfo must override them.
		collectProps(props, owner, opInfo);
	}

	@Override
	public String[] getPropNames(PropFeature pf) {
		// A new set on each call, so the names come from a fresh collectProps run on pf and
		// nothing is kept between calls.
		final PropertySet props = new PropertySet("tmpset", "Temporary set");
		collectProps(props, pf );
		final String[] names = props.getNames();
		return names;
	}

	@Override
	public String[] getAllPropNames(PropFeature pf) {
		final PropertySet props = new PropertySet("tmpset", "Temporary set");
		collectProps(props, pf );
		final String[] names = props.getAllNames();
		return names;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isDefaultExpanded(PropFeature pf) {
		return true;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public boolean isOneCol() {
		return false;
	}

	@Override
	public boolean allowSymbolColumn() {
		return false;
	}

	@Override
	public boolean isSelection() {
		return false;
	}

	@Override
	public boolean isVisible(PropFeature prop) {
		return true;
	}

	@Override
	public boolean isHidden(PropFeature prop) {
		return false;
	}

	@Override
	public Collection<String> getPropertiesControllingVisibility() {
		return Collections.emptyList();
	}

	@Override
	public Collection<String> getPropertiesAffectingWorkplaneRendering() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getMaskedProps() {
		// A new list on each call, so callers may change it without affecting one another.
		return new ArrayList<String>();
	}
	
	@Override
	public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature) {
		
	}
	
	@Override
	public void handleEvent(EventWrapper event, PropFeature feature) {
		
	}

	@Override
	public void postCreateInit(PropFeature feature) {
		
	}

	@Override
	public void postDoCreateDuplicate(PropFeature feature, PropFeature source) {
		
	}

	@Override
	public boolean useSharedSizeGroupInWPF() {
		return true;
	}

	@Override
	public int getPositionWeight() {
		return 0;
	}
	
	/**
	 * Mark the block as shareable.
	 */
	public void setShareable() {
		shareable = true;
	}

	@Override
	public boolean isShareable() {
		return shareable;
	}

	@Override
	public void finalizeLoad(int radix, PropFeature feature) {
		
	}
}
