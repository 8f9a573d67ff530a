/*
 * Holds a list of WeakDb members, each created as a "Weak" child of the list's node.
 * Initialization and reinitialization register the same event handlers, and createReset copies the
 * list onto another WeakList member by member.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.Weak;
import com.zentaria.model.dbimodel.WeakList;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.WeakMethod;
import com.zentaria.model.util.ReInitInfo;

public class WeakListDb extends GenericModelEntityListDb<WeakDb> implements WeakList<WeakDb> {
  public WeakListDb(Node node) {
    super(node);
  }

  @Override
  public void doInitialize() {
    registerEventHandlers();
  }

  @Override
  protected void reInitializeThis(ReInitInfo info) {
    registerEventHandlers();
  }

  private void registerEventHandlers() {
    // Listens for children removed from the node of getModel().intRule() and passes each such
    // event to a WeakMethod.HandleIntRuleRemove bound to this list.
    this.getNode().getRoot().getEventManager()
        .addEventHandler(
            false,
            getModel().intRule().getNode(),
            "IntRuleRemoved",
            new WeakMethod.HandleIntRuleRemove(this),
            NODE_EVENT_TYPES.REMOVECHILD,
            false,
            false);
    CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
  }

  @Override
  public void createReset(WeakList<? extends Weak> wysiwyg, boolean tableData) {
    createResetCommon(wysiwyg, tableData);

    // Skips members with a non-null getDerivedFrom(). For each other member, the target entry with
    // the same tag is reused or created, so it exists before that member's createReset runs.
    for (Weak f : this) {
      if (f.getDerivedFrom() != null) {
        continue;
      }

      Weak w = wysiwyg.hasTag(f.tag()) ? wysiwyg.get(f.tag()) : null;
      if (w == null) {
        w = wysiwyg.create(f.tag());
      }

      f.createReset(w, tableData);
    }
  }

  @Override
  public WeakDb createListMemberInstance(String wysiwyg) {
    return (WeakDb) this.node.createChild(wysiwyg, "Weak").getObjectEntity();
  }

  @Override
  protected void onEntityAdded(WeakDb member) {}

  @Override
  protected String docMarkerText() {
    return "WeakList";
  }
}
