/*
 * Base provider for tree nodes that group part of a Study rather than one entity. It holds the
 * study, the entity list and the model tag read at construction. The study serves as the
 * associated item and as the parent of any object this provider is asked about. No delete entry or
 * activation action is offered, and the property view has no feature groups.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.Study;

import org.eclipse.emf.common.notify.AdapterFactory;

public abstract class AbstractSubStudyItemProvider extends ModelEntityItemProvider implements INonEntityItemProvider
{
	private ModelEntityList<? extends ModelEntity> entityList;
	private Study study;
	private String modelName;

	public AbstractSubStudyItemProvider(AdapterFactory adapterFactory, Study study, ModelEntityList<? extends ModelEntity> entities)
	{
		super(adapterFactory);
		this.study = study;
		entityList = entities;
		// The tag is captured once, and getModelName returns this copy even if the model's tag
		// changes later.
		modelName = study.getModel().tag();
	}
	
	protected ModelEntityList<? extends ModelEntity> getEntityList()
	{
		return entityList;
	}
	
	public Study getStudy()
	{
		return study;
	}

	public ModelEntity getAssociatedItem()
	{
		return study;
	}

	@Override
	public Object getParent(Object object)
	{
		// Ignores the argument, so every object handled by this provider sits under the same
		// study.
		return study;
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

	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomSequence)
	{
		// Makes a new default GuiInfo on each call and does not use the geometry sequence.
		GuiInfo retInfo = new GuiInfo();
		return retInfo;
	}


	/**
	 * Finds the model name for this study. Should just return model().tag().
	 * 
	 * @return the model name
	 */
	public String getModelName()
	{
		return modelName;
	}
}
