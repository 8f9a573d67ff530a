package com.zentaria.model.operations;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;

/**
 * This is the abstract super class for all properties containing references
 * to other node or entites in the node trees.
 */
public abstract class AbstractReferenceProperty extends Property {

	/**
	 * The check must be a reference-based check, and it learns the property tag so it can report
	 * which property it guards.
	 */
	protected AbstractReferenceProperty(PropertyType pt,
			String tag,
			String shortDescr, 
			PropCheck propCheck) {

		super(pt, tag, shortDescr, propCheck);
		((ReferenceBasePropCheck)propCheck).setPropName(tag);
	}

	@Override
	public void activateSideEffects() {
		super.activateSideEffects();
	}

	@Override
	public boolean hasExternalValue() {
		// Reference values always count as external.
		return true;
	}

	/**
	 * Describes what is valid for this property type. 
	 * @return description (can be internationalised)
	 */
	public String describeValid() {
		return "";
	}

	/** Resets the property to its default value
	 */
	public void resetToDefault() {
	}

	/** Inserts the property to the native code.
	 */
	public void toProp(AfterBuildData aad) {
	}

	/** 
	 * Initialize everything else.
	 */
	protected void initializeHook() {
	}

	/**
	 * Recreate all transient data.
	 */
	public void recreateTransientData() {				
	}

	@Override
	public ResetType getResetType() {
		// References are never reset automatically.
		return ResetType.NONE;
	}
}
