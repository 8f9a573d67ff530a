/*
 * Gives a design's migration list a property set holding one boolean, autoMigrate, shown in a
 * "Settings" group. The property's initial value is the list's current setting, and it is read and
 * written through isAutoMigrate and setAutoMigrate.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;

public class DesignMigrationVersionListMethod<T extends PropFeature> extends DesignEntityListMethod<T> { 

	public DesignMigrationVersionListMethod(PrimitiveModelEntity primitivemodelentity) {
		super(primitivemodelentity);
	}
	
	@Override
	public DesignMigrationVersionList<T> getMe() {
		// The superclass's entity is cast to the migration list type. This cast is unchecked with
		// respect to T.
		return (DesignMigrationVersionList<T>) super.getMe();
	}
	
	@Override
	public ModelEntityPropSet createEntityPropSet() {
		ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "migration", "Migration_settings", true);
		// The check box starts from the list's current isAutoMigrate value at the moment the
		// property set is built.
		Property autoMigrateProp = new BooleanProp("autoMigrate", "Add_migration_operations_automatically", getMe().isAutoMigrate());
		propSet.registerEntityProp(autoMigrateProp, "autoMigrate", "isAutoMigrate", "setAutoMigrate");
		propSet.registerPropertyGroup("design_list_section", "Settings", new String[] { autoMigrateProp.getName() }, true);
		return propSet;
	}

}
