/*
 * Provides the CDO-backed base for model entities: a tag and three adapter lists stored as EMF
 * features, a way to find the owning Model, recursive disposal and re-evaluation over contained
 * objects, and display labels built from the class name and tag. The owning model is found by
 * walking up the containment chain, and an entity that is not contained in a model can still reach
 * one through a reference set with setModelRef. All event handlers here do nothing, so subclasses
 * override only the events they need. addContentAdapter and resetReinitFlag share the reinitFlag
 * state, which controls when the model's content adapter is attached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.ModelContentAdapter;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventAdapter;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.validation.ModelValidator;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public abstract class PrimitiveModelEntityImpl extends CDOObjectImpl implements PrimitiveModelEntity,
		IModelEntityEventHandler, IModelEntityListEventHandler, IModelEventHandler, IParameterEventHandler,
		IPropertyEventHandler
{
	/**
	 * Model reference held in a plain Java field rather than an EMF feature; findContainingModel
	 * consults it for containers that are ModelEntityImpl instances.
	 */
	private Model model = null;

	/**
	 * Set by addContentAdapter and cleared only by resetReinitFlag; while true, addContentAdapter
	 * does not look for an adapter.
	 */
	protected boolean reinitFlag = false;

	protected PrimitiveModelEntityImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY;
	}

	protected int eStaticFeatureCount()
	{
		return 0;
	}

	public String getTag()
	{
		return (String)this.eGet(ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY__TAG, true);
	}

	public void setTag(String newTag)
	{
		this.eSet(ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY__TAG, newTag);
	}

	public EList<ModelEventAdapter> getEventAdapters()
	{
		return (EList<ModelEventAdapter>)this.eGet(ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY__EVENT_ADAPTERS, true);
	}

	public EList<ModelEventAdapter> getHandlesAdapters()
	{
		return (EList<ModelEventAdapter>)this.eGet(ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY__HANDLES_ADAPTERS,
				true);
	}

	public EList<ModelEventAdapter> getClientEventAdapters()
	{
		return (EList<ModelEventAdapter>)this.eGet(ModelPackage.Literals.PRIMITIVE_MODEL_ENTITY__CLIENT_EVENT_ADAPTERS,
				true);
	}

	private Model getOwnModel()
	{
		return this.model;
	}

	public void setModelRef(Model model)
	{
		this.model = model;
	}

	public boolean isInModel()
	{
		return this.belongsToModel();
	}

	/**
	 * Disposes contained entities depth-first before this one; contents are mapped through
	 * ModelValidator.getInterfaceFor, and only results that are PrimitiveModelEntity are disposed.
	 */
	public final void dispose()
	{

		for (Iterator<EObject> iterator = this.eContents().iterator(); iterator.hasNext();)
		{
			EObject content = iterator.next();
			Object obj = ModelValidator.getInterfaceFor(content);
			if (obj instanceof PrimitiveModelEntity)
			{
				PrimitiveModelEntity me = (PrimitiveModelEntity)obj;
				me.dispose();
			}
		}
		this.disposeThis(false);
	}

	/**
	 * Does nothing by default; dispose always calls it with false.
	 */
	public void disposeThis(boolean undoRedo)
	{
	}

	public String getDisplayString()
	{
		return this.buildDisplayText();
	}

	public CsStyledText getStyledDisplayString()
	{
		return this.buildStyledLabel();
	}

	/**
	 * Skips one intermediate container level, so the result is the nearest meaningful parent
	 * entity, or null if that object is not a PrimitiveModelEntity.
	 */
	public PrimitiveModelEntity getContainer()
	{
		PrimitiveModelEntity ret = null;
		EObject ic = this.eContainer();
		if (ModelValidator.isIntermediateContainer(ic))
		{
			ic = ic.eContainer();
		}

		if (ic instanceof PrimitiveModelEntity)
		{
			ret = (PrimitiveModelEntity)ic;
		}

		return ret;
	}

	protected final String buildDisplayText()
	{
		return this.buildStyledLabel().getPlainText();
	}

	/**
	 * Drops a trailing "Impl" from the class's simple name and adds the tag in secondary style;
	 * for example a class named GeomImpl with tag "g1" gives "Geom" followed by " (g1)", and with
	 * no tag just "Geom".
	 */
	protected CsStyledText buildStyledLabel()
	{
		String res = "";
		// add name
		String tag = this.getTag();
		String name = this.getClass().getSimpleName();
		if (name.endsWith("Impl"))
		{
			name = name.substring(0, name.length() - 4);
		}
		CsStyledText styledName = new CsStyledText();
		styledName.append(name);
		if (tag != null)
		{
			res = " (" + tag + ")";
			return styledName.appendStyled(res, CsStyledText.FontStyle.SECONDARY);
		}
		return styledName;
	}

	/**
	 * Checks containment only and ignores any setModelRef reference, so isInModel can return false
	 * while getModel still succeeds.
	 */
	boolean belongsToModel()
	{
		boolean ret = false;
		EObject container = this;

		while (container != null)
		{
			if (container instanceof Model)
			{
				ret = true;
				break;
			}
			container = container.eContainer();
		}
		return ret;
	}

	public Model getModel()
	{
		Model model = this.findContainingModel();
		if (model == null)
		{
			throw new RuntimeException("Found a model entity with name " + this.getTag()
					+ " that does not belong to a model");
		}
		return model;
	}

	/**
	 * Climbs eContainer links from this object and returns the first Model found; on the way, any
	 * ModelEntityImpl holding a non-null explicit reference ends the search with that model.
	 */
	private Model findContainingModel()
	{
		EObject container = this;

		while (container != null)
		{
			if (container instanceof Model)
			{
				return (Model)container;
			}
			if (container instanceof ModelEntityImpl)
			{
				Model model = ((PrimitiveModelEntityImpl)container).getOwnModel();
				if (model != null)
				{
					return model;
				}
			}
			container = container.eContainer();
		}
		return null;
	}

	public final boolean disposeOnUndoRedo()
	{
		return false;
	}

	public boolean triggerDuringUndoRedo()
	{
		return false;
	}

	/**
	 * These event handlers do nothing here.
	 */
	public void handleEvent(ModelEntityEvent evt)
	{
	}

	public void handleEvent(ModelEntityListEvent evt)
	{
	}

	public void handleEvent(ParameterEvent evt)
	{
	}

	public void handleEvent(PropertyEvent evt)
	{
	}

	public void handleEvent(MultiphysicsEvent evt)
	{
	}

	@Override
	public String toString()
	{
		return "Node: " + this.getDisplayString();
	}

	public boolean isCreateReset()
	{
		return ((ModelImpl)this.getModel()).isCreateReset();
	}

	/**
	 * Visits direct contents only: entity children re-evaluate recursively, property values
	 * re-evaluate themselves, and an object of both kinds gets both calls.
	 */
	protected void reEvaluateValues()
	{
		Iterator<EObject> it = this.eContents().iterator();
		while (it.hasNext())
		{
			EObject e = it.next();
			Object obj = ModelValidator.getInterfaceFor(e);
			if (obj instanceof PrimitiveModelEntityImpl && (obj != this))
			{
				((PrimitiveModelEntityImpl)obj).reEvaluateValues();
			}
			if (obj instanceof PropValueImpl)
			{
				((PropValueImpl)obj).internalReEvaluate();
			}
		}
	}

	/**
	 * Always 0 and final, so subclasses cannot change it.
	 */
	protected final int getApiVersion()
	{
		return 0;
	}

	/**
	 * Reset the reinitialization flag to be false
	 */
	public void resetReinitFlag()
	{
		this.reinitFlag = false;
	}
	
	/**
	 * True if any adapter on this entity is a ModelContentAdapter.
	 */
	protected boolean hasContentAdapter()
	{
		for (Iterator<Adapter> iter = this.eAdapters().iterator(); iter.hasNext();)
		{
			Adapter adapter = iter.next();
			if (adapter instanceof ModelContentAdapter)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Attaches the first ModelContentAdapter found on the owning model to this entity, unless the
	 * flag is already set or one is already attached; getModel throws if the entity has no model.
	 */
	protected void addContentAdapter()
	{
		if (!this.reinitFlag && !this.hasContentAdapter())
		{
			// Find the model content adapter
			Model model = this.getModel();
			EList<Adapter> modelAdapters = model.eAdapters();
			ModelContentAdapter modelCA = null;
			for (Iterator<Adapter> it = modelAdapters.iterator(); it.hasNext();)
			{
				Adapter modelAdapter = it.next();
				if (modelAdapter instanceof ModelContentAdapter)
				{
					modelCA = (ModelContentAdapter)modelAdapter;
					break;
				}
			}
			// Attach the model content adapter to this entity
			if (modelCA != null)
			{
				EList<Adapter> ourAdaptors = this.eAdapters();
				ourAdaptors.add(modelCA);
			}
		}
		// The flag is set even when the model has no content adapter, so later calls skip the
		// search until resetReinitFlag clears it.
		this.reinitFlag = true;
	}

} // PrimitiveModelEntityImpl
