/*
 * Describes model files of the MODEL type to the model migrator, giving it a custom data type
 * converter and the model's EMF package.
 */
package com.zentaria.model.util;

import com.zentaria.loader.DataTypeConverter;
import com.zentaria.migration.IModelMigratorInfo;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EPackage;

public class ModelMigratorInfo
  implements IModelMigratorInfo
{
  public DataTypeConverter getDataTypeConverter()
  {
    // A new converter on each call, so callers never share one.
    return new ModelCustomDataTypeConverter();
  }

  public EPackage getEPackage()
  {
    return ModelPackage.eINSTANCE;
  }

  public IModelMigratorInfo.Type getType()
  {
    return IModelMigratorInfo.Type.MODEL;
  }
}
