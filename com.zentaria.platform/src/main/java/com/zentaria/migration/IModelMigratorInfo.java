package com.zentaria.migration;

import com.zentaria.loader.DataTypeConverter;

import org.eclipse.emf.ecore.EPackage;

/**
 * A package whose older files the model migrator loads, with the converter of its data types;
 * contributed through the extension point com.zentaria.migration.modelmigratorinfo.
 */
public interface IModelMigratorInfo
{
	public enum Type
	{
		MODEL, DESIGN
	}

	public Type getType();

	public EPackage getEPackage();

	public DataTypeConverter getDataTypeConverter();
}
