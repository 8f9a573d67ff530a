/*
 * Stores a geometry entity set in a CDO object: every property is read and written through
 * eGet/eSet on the package literals, with no Java fields. The set refers either to a geometry
 * feature or to a geometry object, and useObject records which one was assigned last. It also
 * holds an all-geometry flag, a domain bit set, an own geometry and a geometry-OK flag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.classes.CsBitSet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class GeomEntitySetImpl extends CDOObjectImpl implements GeomEntitySet
{
  protected GeomEntitySetImpl()
  {
    super();
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_ENTITY_SET;
  }

  protected int eStaticFeatureCount()
  {
    // Returns 0 because every property is reached reflectively by its literal rather than by a
    // static feature index.
    return 0;
  }

  public boolean isUseObject()
  {
    // eGet with resolve true, so a proxy reference is resolved before the value is returned.
    return (Boolean) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__USE_OBJECT, true);
  }

  public void setUseObject(boolean newUseObject)
  {
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__USE_OBJECT, newUseObject);
  }

  public GeomFeature getFeature()
  {
    return (GeomFeature) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__FEATURE, true);
  }

  public void setFeatureGen(GeomFeature newFeature)
  {
    // The Gen setter stores only the reference and leaves useObject as it was.
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__FEATURE, newFeature);
  }

  public void setFeature(GeomFeature newFeature)
  {
    setFeatureGen(newFeature);
    // Assigning a feature clears useObject; after setGeom(g) and then setFeature(f), both
    // references are kept but useObject is false.
    setUseObject(false);
  }

  public GeomObject getGeom()
  {
    return (GeomObject) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__GEOM, true);
  }

  public void setGeomGen(GeomObject newGeom)
  {
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__GEOM, newGeom);
  }

  public void setGeom(GeomObject newGeom)
  {
    setGeomGen(newGeom);
    // Assigning a geometry object sets useObject, so whichever of the two setters ran last decides
    // the flag.
    setUseObject(true);
  }

  public boolean isAllgeom()
  {
    return (Boolean) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__ALLGEOM, true);
  }

  public void setAllgeom(boolean newAllgeom)
  {
    // Stored independently; neither source setter touches this flag.
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__ALLGEOM, newAllgeom);
  }

  public CsBitSet getDomains()
  {
    return (CsBitSet) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__DOMAINS, true);
  }

  public void setDomains(CsBitSet newDomains)
  {
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__DOMAINS, newDomains);
  }

  public GeomObject getMyGeom()
  {
    return (GeomObject) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__MY_GEOM, true);
  }

  public void setMyGeom(GeomObject newMyGeom)
  {
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__MY_GEOM, newMyGeom);
  }

  public boolean isGeomOK()
  {
    return (Boolean) eGet(ModelPackage.Literals.GEOM_ENTITY_SET__GEOM_OK, true);
  }

  public void setGeomOK(boolean newGeomOK)
  {
    eSet(ModelPackage.Literals.GEOM_ENTITY_SET__GEOM_OK, newGeomOK);
  }

} // GeomEntitySetImpl
