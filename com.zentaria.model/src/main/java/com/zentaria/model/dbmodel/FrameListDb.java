/*
 * List of frames kept under one node. create wraps createFrame in a history log entry, while
 * resets and per-shape counts are delegated to the FrameListMethod returned by resolveMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameList;
import com.zentaria.model.method.FrameListMethod;

import lombok.SneakyThrows;

public class FrameListDb extends ModelEntityListDb<FrameDb> implements FrameList<FrameDb> {
  protected FrameListDb(Node node) {
    super(node);
  }

  @Override
  public FrameListMethod<FrameDb> method() {
    return (FrameListMethod)this.resolveMethod();
  }

  @Override
  @SneakyThrows
  public FrameDb create(String tag, String shape) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{tag, shape})) {
      FrameDb frameDb = this.createFrame(tag, shape);
      return logEntry.completeLog(frameDb);
    }
  }

  private FrameDb createFrame(String tag, String shape) {
    // Order matters here. The tag is checked before the Frame node exists, and setupFrame applies
    // the shape before the frame is added and initialized. The initialized event is sent only
    // after sshape has run.
    this.checkContains(tag);
    // Unlike FrameFeatureListDb, this uses createNode and then adds the frame explicitly with
    // internalAdd.
    FrameDb frameDb = (FrameDb)this.node.createNode(tag, "Frame").getObjectEntity();
    this.method().setupFrame(shape, frameDb);
    this.updateAllTags(tag);
    this.internalAdd(-1, frameDb);
    frameDb.initialize();
    frameDb.sshape();
    frameDb.getNode().sendInitializedEvent();
    return frameDb;
  }

  @Override
  public void createReset(FrameList<? extends Frame> src, boolean recursive) {
    this.method().createReset(src, recursive);
  }

  @Override
  public int nFrames(String shape) {
    return this.method().nFrames(shape);
  }

  @Override
  protected String docMarkerText() {
    return "FrameList";
  }
}
