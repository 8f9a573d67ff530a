package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.history.ModelEntityRef;

/**
 * A model tree node that stands for a part of a model entity: the reference that a method's Java
 * code uses for it, and the code that sets what it holds.
 */
public abstract class ModelEntityFeatureData implements INonEntityItemProvider {

	protected final IModelDesktopDataModel dataModel;
	protected final Model model;
	private final String xTag;
	private final ModelEntity associatedItem;

	protected ModelEntityFeatureData(IModelDesktopDataModel dataModel, Model model, String xTag, ModelEntity associatedItem) {
		this.dataModel = dataModel;
		this.model = model;
		this.xTag = xTag;
		this.associatedItem = associatedItem;
	}

	public abstract ModelEntityRef getModelEntityRef();

	public abstract String getSetJavaCode(boolean useWith);

	@Override
	public ModelEntity getAssociatedItem() {
		return associatedItem;
	}

	@Override
	public String getXTag() {
		return xTag;
	}

	@Override
	public Model getModelObject() {
		return model;
	}

	/** A node is made anew when it is asked for: two of one kind and model are the same node. */
	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((ModelEntityFeatureData) other).model == model
				&& xTag.equals(((ModelEntityFeatureData) other).xTag);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(model) * 31 + xTag.hashCode();
	}
}
