/*
 * Turns the material groups and physical quantities held in designs into material models and
 * PhysicalQuantity objects. Both addMaterialModels and create walk each design's materialGroup()
 * list, taking the designs from getDesignsFor, which subclasses override to change the source. The
 * base serves BUILT_IN and ALL from the builders of the contributor looked up by the name given to
 * setPluginName, so that name must be set before either walk. The constants, multiphysics and
 * variable data queries return empty or null.
 */
package com.zentaria.design.util;

import com.zentaria.design.DesignVariableData;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantityProvider;
import com.zentaria.model.internal.physics.PhysicalConstant;
import com.zentaria.model.internal.physics.PhysicalQuantity;
import com.zentaria.util.interfaces.IPluginNamed;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Provider for physical quantities
 */
public class PhysicalQuantityProvider implements IPhysicalQuantityProvider, IPluginNamed {

	/**
	 * This field is replaced by a new list on every create call; a caller keeps the list returned
	 * by its own call.
	 */
	protected List<PhysicalQuantity> physicalQuantities = null;
	private String pluginName = null;
	
	@Override
	public void addMaterialModels(MaterialModelList materialModels, IPhysicalQuantityProvider.TYPE type) {

		// Built-in requests add nothing here even though the base getDesignsFor would return
		// builders for them, so in the base class only ALL adds material models.
		if( IPhysicalQuantityProvider.TYPE.BUILT_IN.equals(type) )
			return;

		for (Design design : getDesignsFor(type)) {
			for (PropFeature o : design.materialGroup()) {
				
				// material group
				if ( !OperationID.MATERIAL_GROUP.matches(o) || o.getFeature().size() == 0) 
					continue;
				
				// Empty groups were skipped above, so each model created here gets at least one
				// entry. The NAME property names the model, and the DESCRIPTION text passed
				// through FlLocale describes it.
				MaterialModel m = materialModels.create( o.getString(PropertyID.NAME.getName()), FlLocale.getString( o.getString(PropertyID.DESCRIPTION.getName()) ));
		
				m.getEntityFlags().add( ModelEntityFlags.NORENAME.getLiteral() );

				String parentName = o.getString(PropertyID.PARENT.getName());
				// PARENT must not be null here, because length() is called on it directly; an
				// empty value adds no category.
				if (parentName.length() > 0) {
					Information info = m.info().create("category");
					info.body(parentName);
				}
				
				// material parameters
				for (PropFeature p : o.getFeature()) {

					// The parameter's tag is the key both for its empty value and, for types other
					// than basic, for its output spec.
					String description = MaterialLinks.getMaterialParamTag(p);
					
					// set as plain constant
					if( "basic".equals( p.getString( PropertyID.MATERIAL_TYPE.getName() ) ) ) {
						m.set(description, "");
						continue;
					}
					
					// other parameter types also get an output spec
					m.setOutput(description, new DesignVariableData(p).spec().clone() );
					m.set(description, "");
				}
			}
		}		
	}

	/**
	 * The default source is the plug-in's registered builders for BUILT_IN or ALL, and nothing for
	 * other types.
	 */
	protected Collection<Design> getDesignsFor(IPhysicalQuantityProvider.TYPE type) {
		if( IPhysicalQuantityProvider.TYPE.BUILT_IN.equals( type ) || IPhysicalQuantityProvider.TYPE.ALL.equals( type ) )
			return ResourceContributor.getSingleton( getPluginName() ).getBuilders();
		
		return Collections.emptyList();
	}
	
	@Override
	public List<PhysicalQuantity> create(IPhysicalQuantityProvider.TYPE type) {
		// Each call rebuilds the list from the current designs, so features added or deactivated
		// since the previous call are taken into account.
		loadQuantities(type);
		return physicalQuantities;
	}

	private void loadQuantities(IPhysicalQuantityProvider.TYPE type) {

		physicalQuantities = new ArrayList<PhysicalQuantity>();
			
		for( Design model : getDesignsFor(type) ) {			
			for (PropFeature o : model.materialGroup() ) {
				// Only active PHYSICAL_QUANTITY features count, and each one yields one quantity,
				// in design order and then feature order.
				if ( !OperationID.PHYSICAL_QUANTITY.matches(o) || !o.isActive() )
					continue;
				physicalQuantities.add( PhysicalQuantityBuilder.create( o ) );
			}
		}
	}

	@Override
	public List<PhysicalConstant> createConstants() {
		return Collections.emptyList();
	}

	@Override
	public String[][] getMMPropertyFor3XProperty(String property) {
		return null;
	}

	@Override
	public IMultiphysicsItem createMultiphysicsInstance(ModelEntity entity) {
		return null;
	}
	
	@Override
	public IVariableData getVariableData(Model model) {
		return null;
	}	
	
	@Override
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	@Override
	public String getPluginName() {
		return this.pluginName;
	}
	
}
