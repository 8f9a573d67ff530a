/*
 * Feature list for geometry problem features. It accepts new features only for error and warning
 * operation IDs, and reports the tags of those features whose operations flag an error or a
 * warning.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomProblemFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class GeomProblemFeatureListImpl
  extends GeomFeatureListImpl
  implements GeomProblemFeatureList
{
  protected GeomProblemFeatureListImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_PROBLEM_FEATURE_LIST;
  }
  


  public String[] errorNames()
  {
    return collectErrorTags();
  }
  
  public String[] warningNames()
  {
    return collectWarningTags();
  }
  
  protected GeomProblemFeature findAttribute(String operationID)
  {
    // Ignores the operation ID and always creates a problem feature with the list's sequence.
    GeomProblemFeature feature = ModelFactory.eINSTANCE.createGeomProblemFeature();
    feature.setSequence(getSequence());
    return feature;
  }
  
  protected GeomProblemFeature createFeature(String tag, String operationID)
  {
    // Any other operation ID throws Operation_cannot_be_created_in_this_context, with the ID as
    // the Operation parameter, before anything changes.
    if ((!operationID.startsWith("GeomError")) && (!operationID.startsWith("GeomWarning")))
    {
      FlException e = new FlException("Operation_cannot_be_created_in_this_context");
      e.addParameterPair("Operation", operationID);
      throw e;
    }
    // The tag is checked before creation, and tag and operation ID are set before the map insert
    // under the internal tag. initialize runs only once the feature is in the list.
    checkTagIsFree(tag);
    GeomProblemFeature f = findAttribute(operationID);
    f.tag(tag);
    ((PropFeatureImpl)f).setOperationID(operationID);
    updateAllTags(tag);
    getFeatures().put(makeInternalTag(tag), f);
    
    ((PropFeatureImpl)f).initialize();
    return f;
  }
  


  String[] collectErrorTags()
  {
    FlStringList tags = new FlStringList();
    // Each feature's operation is cast to IGeomOperation; an empty list gives an empty array.
    for (PropFeature feature : this)
    {
      IGeomOperation op = (IGeomOperation)feature.getOperation();
      if (op.isError())
        tags.add(feature.tag());
    }
    return tags.toArray();
  }
  
  String[] collectWarningTags()
  {
    FlStringList tags = new FlStringList();
    for (PropFeature feature : this)
    {
      IGeomOperation op = (IGeomOperation)feature.getOperation();
      if (op.isWarning())
        tags.add(feature.tag());
    }
    return tags.toArray();
  }
}
