/*
 * One migration version of a design entity. It holds a SavePoint, an integer model version and
 * three migration lists for features, properties and makers. Each list has a get/set pair and a
 * short-named accessor. getSavedModel returns a Design.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.SavePoint;

public interface DesignMigrationVersion extends DesignEntity {

  SavePoint getSavePoint();
  void setSavePoint(SavePoint value);
  
  int getModelVersion();
  void setModelVersion(int value);
  
  DesignMigrationFeatureList getPhysicsFeatureList();
  void setPhysicsFeatureList(DesignMigrationFeatureList value);
  
  DesignMigrationPropertyList getPhysicsPropertyList();
  void setPhysicsPropertyList(DesignMigrationPropertyList value);
  
  DesignMigrationMakerList getPhysicsMakerList();
  void setPhysicsMakerList(DesignMigrationMakerList value);
 
  Design getSavedModel();
  
  DesignMigrationFeatureList physicsFeature();
  DesignMigrationMakerList physicsMaker();
  DesignMigrationPropertyList physicsProperty();
}
