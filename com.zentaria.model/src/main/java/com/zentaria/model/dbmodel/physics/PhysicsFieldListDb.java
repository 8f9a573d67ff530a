/*
 * Holds a static list of physics fields whose container is the owning Physics application mode.
 * createReset is forwarded to the method object, and fields are fetched or created by tag.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.dbmodel.ModelEntityListDb;
import com.zentaria.model.method.PhysicsFieldListMethod;

public class PhysicsFieldListDb extends ModelEntityListDb<PhysicsField> implements PhysicsFieldList<PhysicsField> {

  public PhysicsFieldListDb(Node n) {
    super(n);
  }

  @Override
  public PhysicsFieldListMethod method() {
    return (PhysicsFieldListMethod) resolveMethod();
  }

  @Override
  protected String docMarkerText() {
    return "PhysicsFieldList";
  }

  @Override
  public Physics getAppl() {
    // The cast fails with ClassCastException if the container is not a Physics.
    return (Physics) getContainer();
  }

  @Override
  public void createReset(PhysicsFieldList list, boolean wild) {
    method().createReset(list, wild);
  }

  @Override
  public PhysicsField createInternalField(String tag) {
    // Fetches or creates the child under this tag with type PhysicsField, and casts the result to
    // PhysicsField.
    return (PhysicsField) getOrCreateChild(tag, "PhysicsField");
  }
  
  @Override
  public boolean isStaticList() { return true; }
}
