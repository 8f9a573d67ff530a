/*
 * EMF implementation of a list of design entities. It moves entries by name and builds new entries
 * through the operation for the list's OperationType. It reports allowed operations either from
 * OperationManager or from the owning feature's operation. It resolves name paths inside a target
 * Design. Subclasses change the list's role mainly by overriding getOperationType and getOwnModel.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.impl.PropFeatureListImpl;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class DesignEntityListImpl extends PropFeatureListImpl implements DesignEntityList{

  protected DesignEntityListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return DesignPackage.Literals.DESIGN_ENTITY_LIST;
  }
  
 //-----------IListMove methods--------
  public void move(String fromName, int toIndex) {
    // Clamps the target into the range 0 to size minus 1. With three entries, a toIndex of 7
    // becomes 2 and a toIndex of -1 becomes 0.
    if (toIndex < 0) {
      toIndex = 0;
    }
    EMap<String, PropFeature> entities = getFeatures();
    if (toIndex >= entities.size()) {
      toIndex = entities.size() - 1;
    }
    // The return value is unused, so this call runs only for whatever checks it performs on the
    // name before the move.
    getEntityByTag(this, fromName, "feature");
    // EMap.move takes the target index first and the current index second; index looks up the
    // current position by name.
    entities.move(toIndex, index(fromName));
  }
  
  @Override
  protected PropFeature findAttribute(String operationId) {
    return applyVersion(operationId);
  }
  
  /**
   * Builds a new entry for the given operation id. An operation is created for this list's type
   * and asked to make the feature; if it returns null, a plain DesignEntity is returned instead.
   */
  protected PropFeature applyVersion(String operationId){      
    IDesignOperation operation = (IDesignOperation)OperationManager.create(getOperationType(), operationId) ;
    PropFeature pf = operation.createPropFeature(operationId);
    if (pf!= null){
      return pf;
    } 
    return DesignFactory.eINSTANCE.createDesignEntity();
  }
  
  @Override
  public final String[] getAllowedOperations() {
    // With no owning feature, the list is treated as top level and OperationManager supplies the
    // allowed sequence operations. The null is cast to pick the ModelEntityList overload.
    // Otherwise the owning feature's operation lists its sub-operations.
    if (getFeature() == null){
      return OperationManager.getAllowedSequenceOperations(getOperationType(), (com.zentaria.model.dbimodel.ModelEntityList<?>)null);
    } else {
      return getFeature().getOperation().getAllowedSubOperations();
    }
   
  }
  
  @Override
  protected OperationType getOperationType(){
    // Subclasses override this to change both the operation applyVersion builds and the allowed
    // operations reported.
    return OperationType.DESIGN;
  }
  
  @Override
  protected String getOwnModel(){
    return "DesignEntityList";
  }
  
  @Override
  protected PropFeature resolveFeaturePath(String[] path, Model targetModel) {
    // An empty path has no top-level name to look up and is rejected with the same error as an
    // unknown name.
    if (path.length == 0) {
      throw new FlException("Found_no_feature_to_copy"); 
    }
    // targetModel must be a Design, or this cast fails with ClassCastException.
    Design m = (Design) targetModel;
    PropFeature f = null;
    // Only interfaces, features, properties and makers are searched, in that order; areas,
    // material groups, includes and migrations are not.
    if (m.physicsInterface().index(path[0]) >= 0) {
      f = m.physicsInterface().get(path[0]);
    } else if (m.physicsFeature().index(path[0]) >= 0) {
      f = m.physicsFeature().get(path[0]);
    } else if (m.physicsProperty().index(path[0]) >= 0) {
      f = m.physicsProperty().get(path[0]);
    } else if (m.physicsMaker().index(path[0]) >= 0) {
      f = m.physicsMaker().get(path[0]);
    } else {
      throw new FlException("Found_no_feature_to_copy");      
    }
    // Each further element names a child in the current feature's list. For the path Heat, Wall
    // this returns physicsX().get("Heat").getFeature().get("Wall").
    for (int i=1; i<path.length; i++) {
      f = f.getFeature().get(path[i]);
    }
    return f;
  }
}
