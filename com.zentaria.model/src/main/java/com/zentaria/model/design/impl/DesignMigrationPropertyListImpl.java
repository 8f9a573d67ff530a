/*
 * Configures the migration list that holds properties, with DESIGNMIGRATIONPROPERTY as its
 * operation type and "Properties" as its default name.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignMigrationPropertyListImpl extends DesignMigrationListImpl implements DesignMigrationPropertyList
{
  protected DesignMigrationPropertyListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MIGRATION_PROPERTY_LIST;
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.DESIGNMIGRATIONPROPERTY;
  }

  @Override
  protected PropFeature applyVersion(String arg)
  {
    // Ignores the argument and always returns a new migration entity; the inherited findAttribute
    // then sets that entity's original to the value passed to create.
    return DesignFactory.eINSTANCE.createDesignMigrationEntity();
  }

  @Override
  protected String doGetDefaultName()
  {
    return "Properties";
  }
}
