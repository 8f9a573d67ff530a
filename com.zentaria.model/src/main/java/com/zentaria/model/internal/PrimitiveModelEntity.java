/*
 * Declares the base contract for a CDO-persisted, tagged model object that also handles entity,
 * list, multiphysics, parameter and property events. It keeps three lists of ModelEventAdapter, a
 * settable reference to its owning Model that isInModel tests, and plain and styled display
 * strings. It also has a container that is itself a PrimitiveModelEntity.
 */
package com.zentaria.model.internal;

import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.IMultiphysicsEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.ModelEventAdapter;
import com.zentaria.util.classes.CsStyledText;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.common.util.EList;

public abstract interface PrimitiveModelEntity
  extends IModelEntityEventHandler, IModelEntityListEventHandler, IMultiphysicsEventHandler, IParameterEventHandler, IPropertyEventHandler, CDOObject
{
  public abstract String getTag();
  
  public abstract void setTag(String tag);
  
  public abstract EList<ModelEventAdapter> getEventAdapters();
  
  public abstract EList<ModelEventAdapter> getHandlesAdapters();
  
  public abstract EList<ModelEventAdapter> getClientEventAdapters();
  
  public abstract Model getModel();
  
  public abstract void setModelRef(Model model);
  
  public abstract boolean isInModel();
  
  public abstract void dispose();
  
  public abstract void disposeThis(boolean flag);
  
  public abstract String getDisplayString();
  
  public abstract CsStyledText getStyledDisplayString();
  
  /**
   * Because the container has this same type, callers can walk up the ownership chain one
   * PrimitiveModelEntity at a time.
   */
  public abstract PrimitiveModelEntity getContainer();
}
