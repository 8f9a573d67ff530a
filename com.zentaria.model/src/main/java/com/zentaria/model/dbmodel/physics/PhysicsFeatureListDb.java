/*
 * Keeps a database-backed list of physics features. Most operations are forwarded to the method
 * object from resolveMethod. The public create and move calls are wrapped in history log handles,
 * so each call is recorded with its arguments and, for create, its result. internalCreate does the
 * real work: it builds the feature node, chooses its insertion index, adds and initializes it,
 * then sets its domain-type match tag using a container popped from the caller's stack. Clearing
 * is bracketed by preClear and postClear, and the map returned by preClear is passed to postClear.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityListDb;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.method.PhysicsFeatureListMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;

import java.util.Map;
import java.util.Stack;

public class PhysicsFeatureListDb extends ModelEntityListDb<PhysicsFeature> implements PhysicsFeatureList<PhysicsFeature>
{
	public PhysicsFeatureListDb(Node n)
	{
		super(n);
	}
	
	@Override
	public PhysicsFeatureListMethod<PhysicsFeature> method()
	{
		return (PhysicsFeatureListMethod<PhysicsFeature>)resolveMethod();
	}

	@Override
	public Physics getAppl()
	{
		PrimitiveModelEntityDb p = getContainer();
		if(p instanceof Physics) return (Physics) p;
		// A container that is not a Physics must be a PhysicsFeature, so a list nested in a
		// feature reports that feature's application mode; any other container type fails the cast
		// with ClassCastException.
		return ((PhysicsFeature) p).getApplmode();
	}

	@Override
	public void createReset(PhysicsFeatureList list, ModelEntity templateNode, ModelInternalUtil.ResetPass pass)
	{
		method().createReset(list, templateNode, pass);
	}

	@Override
	public void initializeSelectionFilterCache(String filterPhysicsFeatureListTagName)
	{
		method().initializeSelectionFilterCache(filterPhysicsFeatureListTagName);
	}

	@Override
	public void clearSelectionFilterCache(String filterPhysicsFeatureListTagName)
	{
		method().clearSelectionFilterCache(filterPhysicsFeatureListTagName);
	}

	@Override
	public void cacheFilteredDomains(String filterPhysicsFeatureListTagName, ISelectionFilter.DomainStatusInfo filter)
	{
		method().cacheFilteredDomains(filterPhysicsFeatureListTagName, filter);
	}

	@Override
	public ISelectionFilter.DomainStatusInfo getFilteredDomains(String filterPhysicsFeatureListTagName)
	{
		return method().getFilteredDomains(filterPhysicsFeatureListTagName);
	}

	/** Delegate technique for history log-related features.
	 * 
	 */
	@Override
	public PhysicsFeature create(String tag, String type)
	{
		// Try-with-resources closes the handle even if create throws; completeLog receives the new
		// feature and returns it to the caller.
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, tag, type))
		{
			return mHandle.completeLog(method().create(tag, type));
		}
	}

	/** Delegate technique for history log-related features.
	 * 
	 */
	@Override
	public PhysicsFeature create(String tag, String application, int dim)
	{
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, tag, application, dim))
		{
			return mHandle.completeLog(method().create(tag, application, dim));
		}
	}

	@Override
	public PhysicsFeature internalCreate(String tag, IApplFeature applFeature, int edim, String feattag, Stack<IFeatureContainer> fContStack)
	{
		Physics appl = getAppl();
		// The node's object entity is used both as a PhysicsFeature and, to set edim, as a
		// PhysicsFeatureDb, so the created node must carry that implementation.
		Node n = node.createNode(tag, "PhysicsFeature", feattag);
		PhysicsFeature featInstance = (PhysicsFeature)n.getObjectEntity();
		featInstance.setApplfeature(applFeature);
		((PhysicsFeatureDb)featInstance).setEdim(edim);
		
		updateAllTags(tag);
		
		// allow feature to determine position in list where it will be added.
		int indx = applFeature.getPositionInListForNewFeature(appl, this);
		
		// in grouped mode, when this list belongs directly to the appl, place the feature
		// no later than the first member of the first non-empty dimension-independent group.
		if (appl.groupBySpaceDimension() && getContainer() == appl)
		{
			// Example: if the feature asks for index 5 and the first non-empty node group with
			// this appl as context and edim "none" starts with a member at index 3, the feature
			// goes in at 3; with no such group the limit is size(), which only caps an index past
			// the end.
			int firstDimIndependentPos = 
				getModel().nodeGroup().stream()
					.filter(ng -> ng.getContext() == appl && "none".equals(ng.getString("edim")) && ng.size()>0)
					.findFirst()
					.map(ng -> index(ng.get(0).tag()))
					.orElse(size());
			
			indx = Math.min(indx, firstDimIndependentPos);
		}
		
		// add feature.
		node.addChild(indx, featInstance.getNode());
		featInstance.initialize();
		
		//Set match tag (all possibilities)
		IFeatureContainer matchTagSubclassContext = fContStack.pop();
		featInstance.setmatchtag(ModelTags.DomainType.name(),matchTagSubclassContext.getContextFilteredTypes(applFeature.getDomainTypes(edim, appl.getApp())));
		featInstance.feature();
		featInstance.featureInfo();
		featInstance.getNode().sendInitializedEvent();
		
		return featInstance;
	}

	@Override
	protected void doClear()
	{
		// The map from preClear is handed unchanged to postClear after the base class has cleared
		// the list.
		Map<String,PhysicsFeature> info = method().preClear();
		super.doClear();
		method().postClear(info);
	}

	/**
	 * Move a feature in this list.
	 */
	@Override
	public void move(String tag, int index)
	{
		// completeLog runs only if move returns normally; on an exception the handle is still
		// closed by try-with-resources.
		try(ModelDbUtil.MethodHandle mHandle = ModelDbUtil.beginHistoryLog(this, tag, index))
		{
			method().move(tag,index);
			mHandle.completeLog();
		}
	}
	
	@Override
	protected String docMarkerText() { return "PhysicsFeatureList"; }

	protected PhysicsFeature copy2(String fromTag, String toTag)
	{
		return method().copy(fromTag, toTag);
	}

	protected PhysicsFeature duplicate2(String fromTag, String toTag)
	{
		return method().duplicate(fromTag, toTag);
	}

	/**
	 * Declared final, so every removal from this list calls handleRemove first and subclasses
	 * cannot skip it.
	 */
	@Override
	protected final void beforeRemove(String tag) { method().handleRemove(tag); }

	@Override
	@SuppressWarnings("unchecked")
	protected ModelEntity doDuplicate(String fromTag, String toTag) { return duplicate2(fromTag, toTag); }

	@Override
	@SuppressWarnings("unchecked")
	protected ModelEntity doCopy2(String fromTag, String toTag) { return copy2(fromTag, toTag); }
}
