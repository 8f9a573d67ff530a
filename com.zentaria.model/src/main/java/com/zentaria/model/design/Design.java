/*
 * Root of a design model: an EMF object that is also a Model and holds one typed entity list per
 * section. Sections cover physics interfaces, features, includes, properties, makers, areas,
 * material groups and migration versions, plus a resource tag string. Each list has a get/set pair
 * and a short-named accessor. DesignEntityListImpl.resolveFeaturePath searches only four of these
 * sections by name. initialize and createSavePoint(tag) are also declared here.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.SavePoint;

import org.eclipse.emf.ecore.EObject;

public interface Design extends Model, EObject {
  
  DesignPhysicsList getPhysicsInterfaceList();
  void setPhysicsInterfaceList(DesignPhysicsList value);
  
  DesignFeatureList getPhysicsFeatureList();
  void setPhysicsFeatureList(DesignFeatureList value);
    
  DesignImportsList getIncludeList();
  void setIncludeList(DesignImportsList value);
   
  DesignPropertyList getPhysicsPropertyList();
  void setPhysicsPropertyList(DesignPropertyList value);
  
  DesignPhysicsMakerList getPhysicsMakerList();
  void setPhysicsMakerList(DesignPhysicsMakerList value);  
  
  DesignPhysicsAreaList getPhysicsAreaList();
  void setPhysicsAreaList(DesignPhysicsAreaList value);
  
  DesignMaterialGroupList getMaterialGroupList();
  void setMaterialGroupList(DesignMaterialGroupList value);
  
  DesignMigrationVersionList getMigrationList();
  void setMigrationList(DesignMigrationVersionList value);
       
  String getResourceTag();
  void setResourceTag(String value);
  
  
  /**
   * resolveFeaturePath looks a top-level name up through these four accessors in this order:
   * physicsInterface, physicsFeature, physicsProperty, physicsMaker. The first list that holds the
   * name wins.
   */
  DesignPhysicsList physicsInterface();
  DesignFeatureList physicsFeature();
  DesignImportsList include();
  DesignPropertyList physicsProperty();
  DesignPhysicsMakerList physicsMaker();
  DesignPhysicsAreaList physicsArea();
  DesignMaterialGroupList materialGroup();
  DesignMigrationVersionList migration();
  
  void initialize();
  SavePoint createSavePoint(String tag);
}
