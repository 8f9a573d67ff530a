/*
 * EMF factory implementation for the design package. init first asks the global EPackage registry
 * for a factory registered under the package namespace URI. If that lookup returns null or throws,
 * it logs the exception through EcorePlugin and builds a new instance. create maps an EClass's
 * classifier ID to the matching typed create method. Each typed method calls a no-argument
 * constructor, and several of those are protected, so this same-package factory is how callers
 * obtain instances.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationEntityList;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPostPlotEntity;
import com.zentaria.model.design.DesignPropertyList;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class DesignFactoryImpl extends EFactoryImpl implements DesignFactory{
  public static DesignFactory init() {
    // The cast is inside the try block, so a registered factory of the wrong type is logged like
    // any other failure and replaced by a new instance.
    try {
      DesignFactory theDesignFactory = (DesignFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zentaria.com/mphdev/v2");
      if (theDesignFactory != null) {
        return theDesignFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    // Reached when nothing is registered or the lookup failed; the new instance is not put into
    // the registry here.
    return new DesignFactoryImpl();
  }

  
  public DesignFactoryImpl() {
    super();
  }

  /**
   * Reflective creation as used by EMF, for example when loading resources. The switch relies on
   * classifier IDs matching the package's class order.
   */
  @Override
  public EObject create(EClass eClass) {
    // Each case returns a new object from the typed method named on that line.
    switch (eClass.getClassifierID()) {
    case 0: return createDesign();
    case 1: return createDesignEntity();
    case 2: return createDesignMigrationEntity();
    case 3: return createDesignMigrationVersion();
    case 4: return createDesignEntityList();
    case 5: return createDesignFeatureList();
    case 6: return createDesignPhysicsList();
    case 7: return createDesignImportsList();
    case 8: return createDesignMaterialGroupList();
    case 10: return createDesignMigrationVersionList();
    case 11: return createDesignMigrationEntityList();
    case 12: return createDesignMigrationFeatureList();
    case 13: return createDesignMigrationMakerList();
    case 14: return createDesignMigrationPropertyList();
    case 15: return createDesignPropertyList();
    case 16: return createDesignPhysicsMakerList();    
    case 17: return createDesignPhysicsAreaList();
    case 18: return createDesignPostPlotEntity();
    default:
      // Any classifier ID not listed, including those of interface-only types, ends here with the
      // class name in the message.
      throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }
  
  /**
   * Returns a new DesignImpl; initialize is not called here.
   */
  public Design createDesign(){
    return new DesignImpl();      
  }

@Override
public DesignEntity createDesignEntity() {
  return new DesignEntityImpl();
}


@Override
public DesignMigrationEntity createDesignMigrationEntity() {
  return new DesignMigrationEntityImpl();
}


@Override
public DesignMigrationVersion createDesignMigrationVersion() {
  return new DesignMigrationVersionImpl();
}


@Override
public DesignEntityList createDesignEntityList() {
  return new DesignEntityListImpl();
}


@Override
public DesignFeatureList createDesignFeatureList() {
  return new DesignFeatureListImpl();
}


@Override
public DesignPhysicsList createDesignPhysicsList() {
  return new DesignPhysicsListImpl();
}


@Override
public DesignImportsList createDesignImportsList() {
  return new DesignImportsListImpl();
}


@Override
public DesignMaterialGroupList createDesignMaterialGroupList() {
  return new DesignMaterialGroupListImpl();
}


@Override
public DesignMigrationVersionList createDesignMigrationVersionList() {
  return new DesignMigrationVersionListImpl();
}


@Override
public DesignMigrationEntityList createDesignMigrationEntityList() {
  return new DesignMigrationEntityListImpl();
}


@Override
public DesignMigrationFeatureList createDesignMigrationFeatureList() {
  return new DesignMigrationFeatureListImpl();
}


@Override
public DesignMigrationMakerList createDesignMigrationMakerList() {
  return new DesignMigrationMakerListImpl();
}


@Override
public DesignMigrationPropertyList createDesignMigrationPropertyList() {
  return new DesignMigrationPropertyListImpl();
}


@Override
public DesignPropertyList createDesignPropertyList() {
  return new DesignPropertyListImpl();
}


@Override
public DesignPhysicsMakerList createDesignPhysicsMakerList() {
  return new DesignPhysicsMakerListImpl();
}



  
  @Override
  public DesignPhysicsAreaList createDesignPhysicsAreaList() {
    return new DesignPhysicsAreaListImpl();
  }

  @Override
  public DesignPostPlotEntity createDesignPostPlotEntity() {
    return new DesignPostPlotEntityImpl();
  }

  @Override
  public DesignPackage getDesignPackage() {
    return (DesignPackage)getEPackage();
  }


  /**
   * Returns DesignPackage.eINSTANCE, whereas getDesignPackage returns the package set on this
   * factory instance.
   */
  @Deprecated
  public static DesignPackage getPackage() {
    return DesignPackage.eINSTANCE;
  }

}
