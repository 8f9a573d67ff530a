/*
 * Abstract generic base class for a component's property-feature lists. Most queries and additions
 * are forwarded straight to the matching PropFeatureListDb. Creation is wrapped in a history log,
 * and the new feature gets this list's parent model. The copy methods check that the source
 * component belongs to this model before copying within a model. Copying from another model
 * resolves that model and goes through the list's method object instead.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ComponentPropFeatureList;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.PropFeatureListMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

public abstract class ComponentPropFeatureListDb<T extends PropFeature>
		extends ModelComponentEntityList<T>
		implements ComponentPropFeatureList<T> {

	protected ComponentPropFeatureListDb(Node n) {
		super(n);
	}

	@Override
	public PropFeatureListDb<T> getBaseList() {
		return (PropFeatureListDb<T>) super.getBaseList();
	}

	@Override
	public T create(String tag, String type) {
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
			// Unlike the pair and physics lists, no geometry tag is passed, because the base
			// list's create takes only a tag and a type.
			final T p = getBaseList().create(tag, type);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}
	
	@Override
	public List<IOperation> getOperations() {
		// The operation list and the allowed-operation names both come from the base list, so the
		// component list and the base list report the same operations.
		return getBaseList().getOperations();
	}

	@Override
	public String[] getAllowedOperations() {
		return getBaseList().getAllowedOperations();
	}

	@Override
	public T resolveFeatureToCopy(String[] selection,
			Model modelParent) {
		return getBaseList().resolveFeatureToCopy(selection, modelParent);
	}

	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return getBaseList().getFeatureType();
	}

	@Override
	public T createPropFeatureInstance(String tag, String type) {
		return getBaseList().createPropFeatureInstance(tag, type);
	}

	@Override
	public void internalAddFeature(T pf, String selectionRef,
			String location) {
		// Placement relative to selectionRef and location is left entirely to the base list.
		getBaseList().internalAddFeature(pf, selectionRef, location);
	}

	@Override
	public final T copy(String origin, String target) {
		// Passes model() as the source, so the two-argument form goes through the same ownership
		// check as the three-argument form.
		return copy(origin, target, model());
	}
	
	@Override
	public final T copy(String origin, String target, String sourceModel) {
		((ModelNodeDb)getParentModel()).requireOwnEntity(getModel().component(sourceModel), "component");
		return getBaseList().copy(origin, target, sourceModel);
	}

	@Override
	public final T copyFromModel(String origin, String target, String sourceModel) {
		// Resolves the source Model from its tag and copies through method() with no ownership
		// check, since the source is another model by design.
		Model m = ModelInternalUtil.model(sourceModel);
		return method().copyFromModel(origin, target, m);
	}

	@Override
	public boolean isStaticList() {
		// Always false, so this list counts as editable rather than fixed.
		return false;
	}
	
	@Override
	public ModelEntity insertNewEntity(ModelEntity target, String newEntityType, CopyPasteInfo newEntityInsertInfo) {
		// Any request to insert a new entity throws FlException with the "Unsupported_operation"
		// key.
		throw new FlException("Unsupported_operation");
	}
	
	@Override
	public PropFeatureListMethod<T> method() {
		 return (PropFeatureListMethod<T>) resolveMethod();
	}
}
