/*
 * Keeps an ordered list of Information entries stored as child nodes. Create-reset mirrors each
 * non-derived entry into the target list, and moves are history-logged under the "information"
 * key.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;

public class InformationListDb extends GenericModelEntityListDb<InformationDb> implements InformationList<InformationDb> {
  
  public InformationListDb(Node node) {
    super(node);
  }
    
  @Override
  public InformationDb createListMemberInstance(String tag) {
    return (InformationDb)this.node.createChild(tag, "Information").getObjectEntity();
  }

  @Override
  protected void onEntityAdded(InformationDb newEntity) {
    // Empty
  }
  
  @Override
  protected String docMarkerText() { return "InformationList"; }
  
  @Override
  public void createReset(InformationList item, boolean finalized) {
    createResetCommon(item, finalized);
    for(InformationDb nlWrite : this) {
      // Derived entries are skipped, so they are neither created in the target nor reset there.
      if ( nlWrite.getDerivedFrom() != null ) continue;  // do not perform on derived objects
      Information nlCreate = null;
      // The target entry with the same tag is reused when present; otherwise one is created, and
      // then it is reset from this entry.
      if (item.hasTag(nlWrite.tag())) {
        nlCreate = (Information)item.get(nlWrite.tag());
      }
      if(nlCreate == null)
        nlCreate = (Information)item.create(nlWrite.tag());
      
      nlWrite.createReset(nlCreate, finalized);
    }
    
  }

  @Override
  protected String doGetDefaultName() {
    return "Information";
  }
  
  @Override
  public void move(String moved, int numReturn) {
    try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, moved, numReturn)) {
      moveTo(moved, numReturn, "information");
      operationSaved.completeLog();
    }
  }

}
