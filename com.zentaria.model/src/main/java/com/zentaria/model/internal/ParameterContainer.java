/*
 * Declares a CDO-persisted holder of named parameters kept in an EMap from name to ParamValue. It
 * offers lookup of a value or its ParamSpec, checks for whether a name exists or is active as a
 * whole or at one index, a list of post-init hooks and a container ID.
 */
package com.zentaria.model.internal;

import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.param.ParamSpec;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public abstract interface ParameterContainer
  extends CDOObject
{
  public abstract EMap<String, ParamValue> getParam();
  
  public abstract ParamValue getParamValue(String name);
  
  public abstract EList<PostInitEventHook> getEventHooks();
  
  public abstract String getContainerID();
  
  public abstract ParamSpec getSpec(String name);
  
  public abstract boolean isActive(String name);
  
  public abstract boolean isActive(String name, int index);
  
  public abstract boolean hasParam(String name);
}
