package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EClass;

/**
 * Base of the migration lists; links each newly created entity to the feature it migrates.
 */
public abstract class DesignMigrationListImpl extends DesignEntityListImpl implements DesignMigrationList
{
  /**
   * Set only for the duration of create(spec, tag, arg); null at all other times.
   */
  private PropFeature origin;
  
  protected DesignMigrationListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MIGRATION_LIST;
  }

  public PropFeature create(String spec, String tag, PropFeature arg)
  {
    origin = arg;
    try
    {
      // Delegate to the super class; the new entity picks up the original while it is set.
      return super.create(spec, tag);
    }
    finally
    {
      // Unset in all cases so we don't leak the original to later calls.
      origin = null;
    }
  }
  
  @Override
  protected final PropFeature findAttribute(String spec)
  {
    // Entities created through the two-argument create get a null original, since origin is only
    // set in create(spec, tag, arg).
    PropFeature tmp = applyVersion(spec);

    if (tmp instanceof DesignMigrationEntity)
      ((DesignMigrationEntityImpl)tmp).setOriginal(origin);
    return tmp;
  }
}
