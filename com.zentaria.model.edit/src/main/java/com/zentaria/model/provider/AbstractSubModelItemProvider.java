/*
 * Base provider for tree nodes that stand for a sub-part of a model rather than for a single
 * entity. It keeps the owning ModelNode, the entity list the node groups, and the model's tag as
 * read at construction. The node reports the ModelNode as its associated item, offers no delete
 * entry or activation action, and opens a property view with no feature groups. addAdapters and
 * removeAdapters attach and detach this provider on the entity list, so the list's notifications
 * reach it only between the two calls.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;

import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;

public abstract class AbstractSubModelItemProvider extends ModelEntityItemProvider implements INonEntityItemProvider
{
	private ModelEntityList<? extends ModelEntity> entityList;
	private ModelNode modelNode;
	private String modelName;

	public AbstractSubModelItemProvider(AdapterFactory adapterFactory, ModelNode model,
		ModelEntityList<? extends ModelEntity> entities)
	{
		super(adapterFactory);
		this.modelNode = model;
		entityList = entities;
		// The tag is read once here, so getModelName does not see later changes to the model's
		// tag. The model argument and its model must be non-null.
		modelName = model.getModel().tag();
	}

	public GeomSequence getGeomSequence()
	{
		String modelTag = modelNode.tag();
		// Returns the first geometry sequence whose model() equals this node's tag. It returns
		// null when no sequence matches or the sequence list is empty.
		Iterator iterator = modelNode.getModel().geom().iterator();
		while (iterator.hasNext())
		{
			GeomSequence seq = (GeomSequence) iterator.next();
			if (seq.model().equals(modelTag))
			{
				return seq;
			}
		}
		return null;
	}

	public ModelNode getModelNode()
	{
		return modelNode;
	}

	public ModelEntity getAssociatedItem()
	{
		return modelNode;
	}

	protected ModelEntityList<? extends ModelEntity> getEntityList()
	{
		return entityList;
	}

	@Override
	public boolean addDeleteMenuItem(Object object)
	{
		return false;
	}

	@Override
	protected String getActivationAction(Object object)
	{
		return null;
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo)
	{

		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings",
			new FeatureGroup[0]);
	}
	
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo)
	{
	}
	
	public void addAdapters()
	{
		if (entityList != null)
			entityList.eAdapters().add(this);
	}
	
	public void removeAdapters()
	{
		if (entityList != null)
			entityList.eAdapters().remove(this);
	}

	/**
	 * Finds the model name for this unit. Should just return model().tag().
	 * 
	 * @return the model name
	 */
	public String getModelName()
	{
		return modelName;
	}
}
