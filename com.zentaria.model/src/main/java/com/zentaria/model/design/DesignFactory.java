/*
 * Factory for every design model type and list; each create method returns a new object of the
 * matching interface.
 */
package com.zentaria.model.design;

import com.zentaria.model.design.impl.DesignFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DesignFactory extends EFactory {

  /**
   * Built once when the interface is loaded. DesignFactoryImpl.init returns the factory registered
   * for the package if there is one, otherwise a new DesignFactoryImpl.
   */
  DesignFactory eINSTANCE = DesignFactoryImpl.init();

  /**
   * Each create method here is routed by DesignFactoryImpl.create from an EClass classifier ID to
   * a no-argument constructor.
   */
  Design createDesign();
  DesignEntity createDesignEntity();
  DesignMigrationEntity createDesignMigrationEntity();
  DesignMigrationVersion createDesignMigrationVersion();
  DesignEntityList createDesignEntityList();
  DesignFeatureList createDesignFeatureList();
  DesignPhysicsList createDesignPhysicsList();
  DesignImportsList createDesignImportsList();
  DesignMaterialGroupList createDesignMaterialGroupList();
  DesignMigrationVersionList createDesignMigrationVersionList();
  DesignMigrationEntityList createDesignMigrationEntityList();
  DesignMigrationFeatureList createDesignMigrationFeatureList();
  DesignMigrationMakerList createDesignMigrationMakerList();
  DesignMigrationPropertyList createDesignMigrationPropertyList();
  DesignPropertyList createDesignPropertyList();
  DesignPhysicsMakerList createDesignPhysicsMakerList();
  DesignPhysicsAreaList createDesignPhysicsAreaList();
  DesignPostPlotEntity createDesignPostPlotEntity();
  DesignPackage getDesignPackage();

}
