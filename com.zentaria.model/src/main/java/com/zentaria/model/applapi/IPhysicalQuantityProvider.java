/*
 * Contributes physical quantities and constants, material models, variable data, multiphysics
 * items, external material sockets and physics builder functions to the model. defaultCategory
 * gives the PQCategory for its quantities, and isDynamic reports whether the provider is dynamic.
 * getVariableData comes in two forms, one taking only the model and one also taking an
 * AttributeMap.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.List;
import java.util.Map;

public interface IPhysicalQuantityProvider {

	public IPhysicalQuantity.PQCategory defaultCategory();
	
	public boolean isDynamic();
	
	public List<PhysicalQuantity> create();
	public List<PhysicalConstant> createConstants();
	
	public void addMaterialModels(MaterialModelList mml);  
	
	public IVariableData getVariableData(IModel self);
	
	public IVariableData getVariableData( AttributeMap att,IModel self);
	
	/**
	 * Creates a multiphysics item for the given entity; the final parameter only stops it being
	 * reassigned in implementations.
	 */
	public IMultiphysicsItem createMultiphysicsInstance(final ModelEntity entity);
	
	public String[][] getMMPropertyFor3XProperty(String proppath);

	public List<IExternalMaterialSocket> getExternalMaterialSockets();
	
	public Map<String, IFunctionOperatorInfo> getPhysicsBuilderFunctions();
	
}
