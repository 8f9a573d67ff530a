/*
 * Holds a list of Init entries as child nodes and registers a handler that cleans the list up when
 * geometry is removed. Create-reset copies every non-derived entry to a target list by tag.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.InitList;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.util.ReInitInfo;

public class InitListDb extends GenericModelEntityListDb<InitDb> implements InitList<InitDb> {
  
  public InitListDb(Node node) {
    super(node);
  }

  @Override
  public void doInitialize() {
    // The cleanup handler is registered on first initialization and again in reInitializeThis, so
    // both paths leave it in place.
    registerCleanupHandler();
  }

  @Override
  public void reInitializeThis(ReInitInfo rii) {
    registerCleanupHandler();    
  }
  
  private void registerCleanupHandler() {
    CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
  }

  @Override
  public InitDb createListMemberInstance(String name) {
    return (InitDb)this.node.createChild(name, "Init").getObjectEntity();
  }

  @Override
  protected void onEntityAdded(InitDb newEntity) {
    // Empty
  }
  
  @Override
  protected String docMarkerText() { return "InitList"; }
  
  @Override
  public void createReset(InitList<? extends Init> item, boolean finalized) {
    createResetCommon(item, finalized);
    
    for(Init fWrite : this) {
      // Derived entries are skipped, so the target receives only entries that are defined directly
      // in this list.
      if ( fWrite.getDerivedFrom() != null ) continue;  // do not perform on derived objects
      Init fCreate = null;
      if (item.hasTag(fWrite.tag())) {
        fCreate = item.get(fWrite.tag());
      }
      // A target entry that is missing under this tag is created before the reset copies state
      // into it.
      if(fCreate == null) {
        fCreate = item.create(fWrite.tag());
      }
      fWrite.createReset(fCreate, finalized);
    }
  }
  
}
