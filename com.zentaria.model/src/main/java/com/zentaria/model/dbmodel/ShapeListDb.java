/*
 * Keeps a list of shapes, each tied to a frame by tag, and removes shapes whose frame is removed.
 * Both initialization and re-initialization register this list as a child-removal handler on the
 * model's frame list under the event tag "FrameRemoved", which handleNodeEvent then matches.
 * create wraps createShape in a history log. createReset copies the non-derived shapes into
 * another list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.model.method.ShapeListMethod;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;

import java.util.ArrayList;
import java.util.List;

public class ShapeListDb extends ModelEntityListDb<ShapeDb> implements
    IEventHandler, ShapeList<ShapeDb> {
  protected ShapeListDb(Node nod) {
    super(nod);
  }
  
  @Override
  public ShapeListMethod<ShapeDb> method() {
    return (ShapeListMethod<ShapeDb>)resolveMethod();
  }
  
  @Override
  public void doInitialize() {

    registerFrameListener();

  }
  
  @Override
  protected void reInitializeThis(ReInitInfo info) {

    registerFrameListener();
  }
  
  // Register frame removal listener on the model's frame list.
  private void registerFrameListener() {

    // The event tag passed here must match the string checked in handleNodeEvent, or frame
    // removals will no longer prune shapes.
    getModel().metaUtil().getModelEventManager().addEventHandler
      (getModel().frame(), "FrameRemoved", this, NODE_EVENT_TYPES.REMOVECHILD,
       MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
  }
  
  @Override
  public ShapeDb create(String stag, String frameTag) {
    // The try-with-resources closes the history handle even if createShape throws. completeLog
    // receives the new shape, and the method returns what completeLog returns.
    try (ModelDbUtil.MethodHandle mh=ModelDbUtil.beginHistoryLog(this,stag, frameTag)) {
      return  mh.completeLog(createShape(stag, frameTag));
    }
  }
  
  ShapeDb createShape(String stag, String frameTag) {
    checkContains(stag);
    ShapeDb shp = (ShapeDb)node.createNode(stag,"Shape").getObjectEntity();
    shp.frame(frameTag);

    updateAllTags(stag);
    // The node joins the list only after its frame is set and tags are updated, and the
    // initialized event is sent last, once the shape is a child.
    node.addChild(shp.getNode());
    shp.feature();
    shp.getNode().sendInitializedEvent();
    return shp;
  }

  @Override
  public void createReset(ShapeList<? extends Shape> s, boolean setInitialValues) {
    createResetCommon(s, setInitialValues);
    
    // Derived shapes are skipped. For each other shape, the target's shape with the same tag is
    // reused, or created with the same frame tag, before the per-shape reset runs.
    for (Shape shp : this) {
      if (shp.getDerivedFrom() != null)
        continue;
      String stag = shp.tag();
      Shape shpTarget = s.hasTag(stag) ? s.get(stag) : null;
      if (shpTarget == null)
        shpTarget = s.create(stag, shp.getFrame().tag());
      shp.createReset(shpTarget, setInitialValues);
    }
  }
  
  @Override
  protected String docMarkerText() {
    return "ShapeList";
  }
  
  @Override
  protected void handleNodeEvent(NodeEvent evt) {
    String tag = evt.getTag();
    if ("FrameRemoved".equals(tag)) {
      // Remove shapes associated with the removed frames:
      List<String> rmes = new ArrayList<String>();
      for (Shape shp : this) { 
        // Shapes with no frame are never removed by a frame event.
        if (shp.frame() != null && evt.getRemovedEntities().contains(shp.getFrame()))
          rmes.add(shp.tag());
      }
      for (String st : rmes)
        remove(st);
    }
  }
  
}
