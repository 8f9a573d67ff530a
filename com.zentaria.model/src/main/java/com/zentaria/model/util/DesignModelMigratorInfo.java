/*
 * Tells the migrator it handles the design type, supplies the design EPackage and creates a new
 * custom data type converter on each call.
 */
package com.zentaria.model.util;

import com.zentaria.loader.DataTypeConverter;
import com.zentaria.migration.IModelMigratorInfo;
import com.zentaria.model.design.DesignPackage;

import org.eclipse.emf.ecore.EPackage;

public class DesignModelMigratorInfo implements IModelMigratorInfo {

	@Override
	public Type getType() {
		return Type.DESIGN;
	}

	@Override
	public EPackage getEPackage() {
		return DesignPackage.eINSTANCE;
	}

	@Override
	public DataTypeConverter getDataTypeConverter() {
		return new ModelCustomDataTypeConverter();
	}

}
