/*
 * Model object for the GEOM_SEQUENCE_WRAPPER EMF class, extending CDOObjectImpl directly.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class GeomSequenceWrapperImpl
  extends CDOObjectImpl
  implements GeomSequenceWrapper
{
  protected GeomSequenceWrapperImpl() {}
  
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_SEQUENCE_WRAPPER;
  }
  


  /**
   * Returns 0, so this class reports no statically generated features of its own.
   */
  protected int eStaticFeatureCount()
  {
    return 0;
  }
  
  public GeomSequence getWrappedGeomSequence()
  {
    GeomSequence gs = unwrapGeomSequence();
    return gs;
  }
  

  GeomSequence unwrapGeomSequence()
  {
    throw new UnsupportedOperationException("Not implemented");
  }
}
