package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A design migration entity, i.e. an object in the design model tree that refers to the original feature it
 * migrates.
 */
public class DesignMigrationEntityImpl extends DesignEntityImpl implements DesignMigrationEntity
{
  protected DesignMigrationEntityImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MIGRATION_ENTITY;
  }

  /**
   * {@inheritDoc}
   */
  public PropFeature getOriginal()
  {
    return (PropFeature)eGet(DesignPackage.Literals.DESIGN_MIGRATION_ENTITY__ORIGINAL, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setOriginal(PropFeature newOriginal)
  {
    eSet(DesignPackage.Literals.DESIGN_MIGRATION_ENTITY__ORIGINAL, newOriginal);
  }

  /* Child features of a migration entity are kept in a migration entity list. */
  @Override
  protected PropFeatureList createFeatureList()
  {
    // Children of a migration entity use a migration entity list, whose path resolution is based
    // on migration versions.
    PropFeatureList list = DesignFactory.eINSTANCE.createDesignMigrationEntityList();
    return list;
  }

  @Override
  protected OperationType currentTag()
  {
    final OperationType opt = OperationType.DESIGNMIGRATION;
    return opt;
  }

  /** Use the identifier of the original object when there is one. */
  @Override
  protected String getIdentifier2()
  {
    // A migrated entity reports its original's identifier so it stays identified like the feature
    // it migrates; without an original it falls back to its own.
    if (getOriginal() != null)
      return ((DesignEntityImpl)getOriginal()).getIdentifier2();
    else
      return super.getIdentifier2();
  }

  /**
   * @return the saved design model of the migration version that contains this object, or null.
   */
  public Design getSavedModel()
  {
    // Starts at the direct container; if no migration version is found up the chain, null is
    // returned.
    EObject container = getContainer();
    /* Walk up to the enclosing migration version. */
    while (container != null && !(container instanceof DesignMigrationVersion))
      container = container.eContainer();
    if (container != null)
    {
      DesignMigrationVersion geneticParent = (DesignMigrationVersion)container;
      return geneticParent.getSavedModel();
    }
    return null;
  }

}
