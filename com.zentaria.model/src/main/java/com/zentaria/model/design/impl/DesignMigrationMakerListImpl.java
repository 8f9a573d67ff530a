/*
 * Configures the migration list that holds makers, with DESIGNMIGRATIONMAKER as its operation type
 * and "Components" as its default name.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignMigrationMakerListImpl extends DesignMigrationListImpl implements DesignMigrationMakerList
{
  protected DesignMigrationMakerListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MIGRATION_MAKER_LIST;
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.DESIGNMIGRATIONMAKER;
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
    return "Components";
  }
}
