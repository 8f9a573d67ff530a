/*
 * Geometry feature for errors and warnings whose child features sit in a GeomProblemFeatureList.
 * depth and get walk down a chain in which each level's list holds exactly one problem feature.
 * The feature always reports itself as disabled, and its operation is a geometry operation
 * initialized with this feature's sequence.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomProblemFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class GeomProblemFeatureImpl
  extends GeomFeatureImpl
  implements GeomProblemFeature
{
  protected GeomProblemFeatureImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_PROBLEM_FEATURE;
  }
  
  public int depth()
  {
    return getDependentSelectionFeature();
  }
  
  public GeomProblemFeature get(int depth)
  {
    return deleteVertexNative(depth);
  }
  
  /**
   * Starts at 1 and goes one level down for each list holding exactly one feature. A feature with
   * an empty list gives 1; one child whose own list is empty gives 2.
   */
  int getDependentSelectionFeature()
  {
    GeomProblemFeatureList feat = (GeomProblemFeatureList)getFeature();
    
    int level = 1;
    for (; 
        feat.size() == 1; level++) {
      feat = (GeomProblemFeatureList)((GeomProblemFeature)feat
        .getFeatures().get(0)).feature();
    }
    

    return level;
  }
  

  /**
   * Takes tag steps down the single-child chain, so 0 returns this feature. A negative count, or a
   * level whose list does not hold exactly one feature, throws Feature_not_found. At depth 2,
   * get(1) returns the child and get(2) throws.
   */
  GeomProblemFeature deleteVertexNative(int tag)
  {
    if (tag < 0) {
      throw new FlException("Feature_not_found");
    }
    GeomProblemFeature child = this;
    for (int i = 0; i < tag; i++)
    {
      GeomProblemFeatureList children = (GeomProblemFeatureList)child.getFeature();
      if (children.size() != 1)
        throw new FlException("Feature_not_found");
      child = (GeomProblemFeature)children.getFeatures().get(0);
    }
    return child;
  }
  
  @Override
  GeomProblemFeatureList getProblemFeatureList()
  {
    return (GeomProblemFeatureList)getFeature();
  }
  
  @Override
  GeomProblemFeature getProblemFeature(String type)
  {
    return (GeomProblemFeature)findFeature(type, "geom_problem");
  }
  

  protected PropFeatureList createFeatureList()
  {
    // The new list shares this feature's sequence.
    GeomProblemFeatureList list = ModelFactory.eINSTANCE.createGeomProblemFeatureList();
    list.setSequence(getSequence());
    return list;
  }
  

  @Override
  public IOperation createOperation()
  {
    IOperation op = OperationManager.create(OperationType.GEOMETRY, getOperationID());
    
    // The operation is stored on the feature before initialize runs; the cast expects GEOMETRY
    // operations to implement IGeomOperation.
    setOperation(op);
    
    IGeomOperation gop = (IGeomOperation)op;
    gop.initialize(getSequence(), this);
    return op;
  }
  
  @Override
  protected boolean isDisabled()
  {
    return true;
  }
  
  GeomProblemFeatureList getLayersLocal()
  {
    return (GeomProblemFeatureList)getFeature();
  }
  
  GeomFeatureList getGeomFeatureList() {
    return getLayersLocal();
  }
}
