/*
 * EMF list entity whose members are geometry objects, kept in an EMap keyed by String under the
 * objects feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class GeomObjectListImpl
  extends GenericModelEntityListImpl<GeomObject>
  implements GeomObjectList
{
  protected GeomObjectListImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_OBJECT_LIST;
  }
  


  @Override
  public EMap<String, GeomObject> getObjects()
  {
    return (EMap)eGet(ModelPackage.Literals.GEOM_OBJECT_LIST__OBJECTS, true);
  }
  
  /**
   * Reports the GeomObject EClass as the element type of this list.
   */
  @Override
  public EClass getListType()
  {
    return ModelPackage.eINSTANCE.getGeomObject();
  }
  
  @Override
  protected String getOwnModel()
  {
    return "GeomObjectList";
  }
}
