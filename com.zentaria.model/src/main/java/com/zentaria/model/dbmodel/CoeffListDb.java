/*
 * Keeps a list of coefficient entities, each bound to one or more model fields, and keeps those
 * bindings in step when a field is removed. On initialization and again on re-initialization, it
 * registers itself for child-removal events on the model's field list node under the tag
 * "FieldRemoved". The event handler then drops the removed entity from every coefficient's field
 * collection. Creation checks each named field, gets or creates the child node and initializes it;
 * the public create methods wrap that in a history log.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffList;
import com.zentaria.model.util.ReInitInfo;

public class CoeffListDb extends ModelEntityListDb<CoeffDb> implements IEventHandler, CoeffList<CoeffDb> {
  public CoeffListDb(Node node) {
    super(node);
  }

  @Override
  public void doInitialize() {
    registerFieldRemovedHandler();
  }

  @Override
  protected void reInitializeThis(ReInitInfo info) {
    registerFieldRemovedHandler();
  }

  @Override
  protected void handleNodeEvent(NodeEvent event) {
    // Only events that arrive under the tag used at registration are handled, so other removals
    // reaching this handler are ignored.
    if ("FieldRemoved".equals(event.getTag())) {
      for (Coeff c : this) {
        c.getFields().remove(event.getEntity());
      }
    }
  }

  /**
   * Called from both initialize paths, so the handler exists on a fresh list and on a
   * re-initialized one.
   */
  private void registerFieldRemovedHandler() {
    getNode()
      .getRoot()
      .getEventManager()
      .addEventHandler(
        false,
        getModel().field().getNode(),
        "FieldRemoved",
        this,
        NODE_EVENT_TYPES.REMOVECHILD,
        false,
        false);
  }

  @Override
  public CoeffDb create(String tag, String[] field) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, field)) {
      return handle.completeLog(createCoeff(tag, field));
    }
  }

  @Override
  public CoeffDb create(final String tag, final String f) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, f)) {
      // Wraps the single field in a one-element array and uses the array overload, so both paths
      // go through createCoeff.
      return handle.completeLog(create(tag, new String[]{f}));
    }
  }

  @Override
  public void createReset(CoeffList<? extends Coeff> parent, boolean resetTags) {
    createResetCommon(parent, resetTags);
    // Coefficients with a derivedFrom link are skipped. For each other coefficient, the parent's
    // coefficient with the same tag is reused, or created with the same fields if it is missing,
    // before the child is reset against it.
    for (Coeff c : this) {
      if (c.getDerivedFrom() != null) {
        continue;
      }
      Coeff cp = parent.hasTag(c.tag()) ? parent.get(c.tag()) : null;
      if (cp == null) {
        cp = parent.create(c.tag(), c.field());
      }
      c.createReset(cp, resetTags);
    }
  }

  CoeffDb createCoeff(String tag, String[] field) {
    checkContains(tag);
    for (String s : field) {
      getModel().field(s); // throw exception if field does not exist
    }
    CoeffDb coeffDb = (CoeffDb) getOrCreateChild(tag, "Coeff");
    // Fields are assigned before initialize() runs, and the initialized event goes out last, after
    // feature() has been called.
    coeffDb.field(field);
    updateAllTags(tag);
    coeffDb.initialize();
    coeffDb.feature();
    coeffDb.getNode().sendInitializedEvent();
    return coeffDb;
  }

  @Override
  protected String docMarkerText() {
    return "CoeffList";
  }
}
