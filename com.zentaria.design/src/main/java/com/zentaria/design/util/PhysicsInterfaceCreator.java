package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.design.DesignMultiphysicsMode;
import com.zentaria.design.PhysicsApplMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.ApplModeIDImpl;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.interfaces.IPluginNamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**	
 * Registers the physics interfaces of the builder designs with the application level.
 */
public class PhysicsInterfaceCreator implements IApplModeCreator, IPluginNamed {

	/**
	 * ApplModeIDs mapped to the first active interface that produced them; later interfaces with
	 * an equal ID go to duplicateInterfaces, which keeps only the last one.
	 */
	protected Map<ApplModeID, PropFeature> designInterfaces = null;
	protected Map<ApplModeID, PropFeature> duplicateInterfaces = null;
	private String pluginName = null;
	
	/**	Returns the application mode IDs to register; none by default.
	 * 	@param type Indicates whether to return the built-in ApplModeIDs, the model specific ApplModeIDs or both kinds.
	 */
	@Override
	public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE type) {
		return new ApplModeID[0];
	}

	/**	Returns the LinkContext instance for an application mode, based on the specified ApplModeID 
	 *	@param applModeID The ApplModeID to use to find the application mode.
	 */
	@Override
	public final ApplMode create(ApplModeID applModeID) {
		
		// Lazy build; once built, the maps are only rebuilt by a subclass calling
		// buildInterfaceMaps.
		if (designInterfaces == null) {
			buildInterfaceMaps();
		}
		
		// Only IDs of the first interface are resolved; an ID found only among duplicates returns
		// null.
		if (designInterfaces.containsKey(applModeID)) {
			// create the correct kind of interface
			if (OperationID.MULTIPHYSICS_INTERFACE.matches( designInterfaces.get(applModeID)) )
				return new DesignMultiphysicsMode(designInterfaces.get(applModeID)); 
			
			return new PhysicsApplMode(designInterfaces.get(applModeID)); 
		}
		return null;
	}
	
	@Override
	public void update(List<ApplModeID> addList, List<ApplModeID> removeList) {
	}

	@Override
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	
	@Override
	public String getPluginName() {
		return this.pluginName;
	}	
	
	/**
	 * Kicks off the build of the maps
	 */
	protected final void buildInterfaceMaps() {
		
		// Both maps are replaced, not cleared, so a rebuild starts from nothing.
		designInterfaces = new HashMap<ApplModeID, PropFeature>();
		duplicateInterfaces = new HashMap<ApplModeID, PropFeature>();

		for( Design design : getDesigns() ) {
			registerDesign( design );
		}
	}
	
	protected Collection<Design> getDesigns() {
		return ResourceContributor.getSingleton( getPluginName() ).getBuilders();		
	}	
	
	protected void registerDesign(Design design) {
		// Null designs and designs without interfaces are skipped.
		if( design==null || design.physicsInterface()==null )
			return;
		
		for (PropFeature interfaceProp : design.physicsInterface()) {
			if (!interfaceProp.isActive()) 
				continue;
			
			ApplModeID applModeID = createApplModeID(interfaceProp);

			try {
				// Lookup relies on ApplModeID equality, so which interfaces count as duplicates
				// depends on how ApplModeIDImpl compares.
				if (designInterfaces.containsKey(applModeID)) {
					duplicateInterfaces.put(applModeID, interfaceProp);
				} 
				else {
					designInterfaces.put(applModeID, interfaceProp);
				}
			} 
			catch (Exception e) {
				// ignored
			}
		}
	}
	
	public static ApplModeID createApplModeID(PropFeature interfaceProp) {
		
		String type = interfaceProp.getString( PropertyID.TYPE.getName() );
		String description = PropFeatureUtil.getLocalizedString( interfaceProp, PropertyID.DESCRIPTION.getName() );
		String icon =  interfaceProp.getString( PropertyID.ICON.getName() );
		// Null or empty ICON falls back to "physics.png".
		if( icon==null || icon.length()==0 )
			icon = "physics.png";
		
		// The subclass marks every ID made here as coming from the builder area.
		ApplModeIDImpl id = new ApplModeIDImpl(type, description, icon) {
			@Override
			public boolean fromBuilderArea() {
				return true;
			}
		};
		
		String customId = interfaceProp.getString( PropertyID.CUSTOM_GUI_ID.getName() );
		// A custom GUI ID is set only when CUSTOM_GUI_ID is non-empty.
		if( customId!=null && customId.length()>0 )
			id.setCustomGuiUsage( customId );
		
		return id;
	}		
}
