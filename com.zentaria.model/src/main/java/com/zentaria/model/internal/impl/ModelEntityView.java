package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.savepoint.interfaces.IPrimitiveModelEntity;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * An entity of a model of the older EMF layer as the services written against the db layer read an
 * entity (IModelEntity): its tag, scope, state and converter; see ModelView.
 */
class ModelEntityView implements IModelEntity {
	private final ModelEntity entity;
	private final IModel model;

	ModelEntityView(ModelEntity entity, IModel model) {
		this.entity = entity;
		this.model = model;
	}

	public String getTag() {
		return entity.getTag();
	}

	public String tag() {
		return entity.tag();
	}

	public boolean isActive() {
		return entity.isActive();
	}

	public String scope() {
		return entity.scope();
	}

	public String scopeDot() {
		return entity.scopeDot();
	}

	public String shortScopeDot() {
		return entity.shortScopeDot();
	}

	public IUnitConverter getConverter() {
		return entity.getConverter();
	}

	public String[][] getRequiredUnavailableLicenses() {
		return null;
	}

	public void setRequiredUnavailableLicenses(String[][] requiredUnavailableLicenses) {
	}

	public IPrimitiveModelEntity getContainer() {
		return null;
	}

	public IModel getModel() {
		return model;
	}

	public boolean isInModel() {
		return entity.isInModel();
	}

	public boolean isObsolete() {
		return false;
	}

	public String getFeatureTypeDescription() {
		return null;
	}
}
