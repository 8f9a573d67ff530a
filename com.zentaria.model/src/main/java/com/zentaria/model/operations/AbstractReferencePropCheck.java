package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.util.EmfView;

public abstract class AbstractReferencePropCheck extends ReferenceBasePropCheck {

	public AbstractReferencePropCheck(PropFeature container,  ModelEntityList<?> allowedList) {
		super(container, allowedList);
	}

	/** The same for a feature and entity list of the EMF layer. */
	public AbstractReferencePropCheck(com.zentaria.model.internal.PropFeature container, com.zentaria.model.internal.ModelEntityList<?> allowedList) {
		super(container, allowedList);
	}

	public abstract PrimitiveModelEntity resolve(String name);

	/**
	 * The same for a feature of the EMF layer: the entity of the EMF model that the name refers to.
	 * A check whose entities are of that model gives them here; the others give what resolve gives.
	 */
	public Object resolveEMF(String name) {
		return resolve(name);
	}

	/**
	 * Resetting to default is treated the same as removing the reference.
	 */
	public void resetToDefault(PropFeature propFeature, String refArg) {
		// A check of the EMF layer resets the feature's EMF view (EmfView).
		if (this.propFeature != null) {
			resetToDefault(EmfView.view(propFeature, com.zentaria.model.internal.PropFeature.class), refArg);
			return;
		}
		handleRemove(propFeature, refArg);
	}

	/** The same for a feature of the EMF layer. */
	public void resetToDefault(com.zentaria.model.internal.PropFeature propFeature, String refArg) {
		handleRemove(propFeature, refArg);
	}

	public abstract void handleRemove(PropFeature propFeature, String refArg);

	/**
	 * The same for a feature of the EMF layer: the property falls back to the first allowed value,
	 * or to no value when none is left.
	 */
	public void handleRemove(com.zentaria.model.internal.PropFeature propFeature, String refArg) {
		String[] allowedValues = getAllowedValues();
		String value = allowedValues != null && allowedValues.length > 0 ? allowedValues[0] : null;
		// a plain reference of a db feature (on its EMF view) holds entities only: a value that
		// names none (a default such as "Default") leaves it without one
		if (value != null && EmfView.entity(propFeature, PropFeature.class) != null
				&& !propFeature.getOperation().getPropSet().getFromAllProperty(refArg).isComposite() && !namesEntity(value)) {
			value = null;
		}
		propFeature.set(refArg, value);
	}

	private boolean namesEntity(String name) {
		try {
			return resolve(name) != null;
		} catch (com.zentaria.util.exceptions.UnknownEntityException e) {
			return false;
		}
	}

	public void handleListRemove(PropFeature propFeature, String refArg) {
		// The entity list is cleared before the remove handling runs.
		changeEntityList(propFeature.getOperation().getPropSet().getFromAllProperty(refArg), (ModelEntityList<?>)null);
		handleRemove(propFeature, refArg);
	}

	public String getKey() {
		return "";
	}

}
