/*
 * Operations on a tagged list of parameter-group cases: copying one case under a new tag, and
 * pushing every case into a target list by reset or by duplication. Both bulk copies walk this
 * list's cases, create any tag the target lacks, then pass the matching pair to the child case's
 * own createReset or createDuplicate.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.ModelParamGroupCaseList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ModelParamGroupCaseListMethod<T extends ModelParamGroupCase> extends ModelEntityListMethod<T>
{
  public ModelParamGroupCaseListMethod(PrimitiveModelEntity pm)
  {
    super(pm);
  }

  @Override
  public ModelParamGroupCaseList<T> getMe() {
    return (ModelParamGroupCaseList)getEntity();
  }

  public T duplicate(String newtag, String fromtag)
  {
    // The new case is created before the source is looked up, so a failing lookup or copy must
    // undo it; the catch removes the new tag and rethrows, leaving the list as it was.
    ModelParamGroupCase newcase = (ModelParamGroupCase)getMe().create(newtag);
    try {
      ModelParamGroupCase oldcase = (ModelParamGroupCase)getMe().get(fromtag);
      oldcase.createDuplicate(newcase);
    } catch (RuntimeException ex) {
      remove(newtag);
      throw ex;
    }
    return (T) newcase;
  }

  public void createReset(ModelParamGroupCaseList<? extends ModelParamGroupCase> target, boolean full)
  {
    createResetCommon(target, full);
    for (ModelParamGroupCase child : getMe())
    {
      // Creating a missing tag first guarantees target.get returns an entry for the child to copy
      // into; tags already present are reused, not recreated.
      if (!target.hasTag(child.tag())) {
        target.create(child.tag()); } 
      child.createReset(target.get(child.tag()), full);
    }
  }

  @Override
  public void createDuplicate(ModelEntity e) {
    super.createDuplicate(e);
    ModelParamGroupCaseList cases = (ModelParamGroupCaseList)e;
    for (ModelParamGroupCase child : getMe())
    {
      if (!cases.hasTag(child.tag())) {
        cases.create(child.tag());
      }
      child.createDuplicate(cases.get(child.tag()));
    }
  }
}
