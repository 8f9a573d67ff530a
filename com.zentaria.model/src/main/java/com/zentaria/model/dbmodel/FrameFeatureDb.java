/*
 * Node-backed frame feature entity. The shape type, sort order and coordinate lists are stored as
 * properties on the wrapped node, and the reference frame is stored as a reference. Each setter
 * except clearRefFrame opens a history entry through ModelDbUtil, applies its change inside a
 * try-with-resources block and returns the result of completeLog. Reading and editing coordinates
 * is handed to the FrameFeatureMethod obtained from resolveMethod, so the whole-array and
 * per-index rules live there.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureType;
import com.zentaria.model.method.FrameFeatureMethod;
import com.zentaria.model.method.internal.IFrameFeatureInternal;

import java.util.List;

import lombok.SneakyThrows;

public class FrameFeatureDb extends SelectionEntityDb implements IFrameFeatureInternal {
  public FrameFeatureDb(Node node) {
    super(node);
  }

  @Override
  public FrameFeatureMethod method() {
    // Casts whatever resolveMethod returns; every coordinate operation below depends on it being a
    // FrameFeatureMethod.
    return (FrameFeatureMethod)this.resolveMethod();
  }

  @Override
  public FrameFeatureType getType() {
    return (FrameFeatureType)this.node.dGet("type");
  }

  @Override
  public List<String> getCoorddofs() {
    // This is an unchecked cast of the raw node property, so element types are not checked here.
    return (List<String>)this.node.dGet("coorddofs");
  }

  @Override
  public List<String> getCoordexprs() {
    return (List<String>)this.node.dGet("coordexprs");
  }

  @Override
  @SneakyThrows
  public FrameFeature type(String type) {
    // The name is validated before the history entry opens, so an unknown name throws
    // IllegalArgumentException and leaves neither a log entry nor a changed node.
    FrameFeatureType typeEnum = FrameFeatureType.get(type);
    if (typeEnum == null) {
      throw new IllegalArgumentException("Illegal shape type '" + type + "'");
    }
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{type})) {
      this.node.dSet("type", typeEnum);
      return logEntry.completeLog(this);
    }
  }

  @Override
  public String type() {
    // Returns the display name of the stored enum, not the string that was passed to type(String).
    return this.getType().getDisplayName();
  }

  @Override
  @SneakyThrows
  public FrameFeature refframe(String tag) {
    // The frame is looked up by tag before logging starts, so any exception from the lookup leaves
    // no log entry.
    Frame refFrame = this.getModel().frame(tag);
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{tag})) {
      this.setReference("refFrame", refFrame);
      return logEntry.completeLog(this);
    }
  }

  @Override
  public void clearRefFrame() {
    // Unlike refframe(String), this clears the reference directly, without a history entry.
    this.setReference("refFrame", null);
  }

  @Override
  public String refframe() {
    Frame refFrame = this.getRefFrame();
    // An unset reference gives an empty string rather than null.
    return refFrame == null ? "" : refFrame.tag();
  }

  @Override
  public Frame getRefFrame() {
    return (Frame)this.getReference("refFrame");
  }

  @Override
  public int sorder() {
    return (Integer)this.node.dGet("sorder");
  }

  @Override
  @SneakyThrows
  public FrameFeature sorder(int sorder) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{sorder})) {
      this.node.dSet("sorder", sorder);
      return logEntry.completeLog(this);
    }
  }

  @Override
  @SneakyThrows
  public FrameFeature coorddof(String[] exprs) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{exprs})) {
      this.method().coorddof(exprs);
      return logEntry.completeLog(this);
    }
  }

  @Override
  @SneakyThrows
  public FrameFeature coorddof(int i, String coorddof) {
    // Index bounds, and how the value is written back into the coorddofs list, are handled by
    // FrameFeatureMethod, not here.
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{i, coorddof})) {
      this.method().coorddof(i, coorddof);
      return logEntry.completeLog(this);
    }
  }

  @Override
  @SneakyThrows
  public FrameFeature coordexpr(String[] exprs) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{exprs})) {
      this.method().coordexpr(exprs);
      return logEntry.completeLog(this);
    }
  }

  @Override
  @SneakyThrows
  public FrameFeature coordexpr(int i, String coordexpr) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{i, coordexpr})) {
      this.method().coordexpr(i, coordexpr);
      return logEntry.completeLog(this);
    }
  }

  @Override
  public String[] coorddof() {
    return this.method().coorddof();
  }

  @Override
  public String[] coordexpr() {
    return this.method().coordexpr();
  }

  @Override
  public void createReset(FrameFeature feature, boolean recursive) {
    this.method().createReset(feature, recursive);
  }

  @Override
  protected String docMarkerText() {
    return "FrameFeature";
  }

  @Override
  protected String doGetDefaultName() {
    // No default name is produced; null is returned as-is to the base class.
    return null;
  }

  @Override
  public boolean hasSelection() {
    // Reports a selection unconditionally, whatever the node holds.
    return true;
  }
}
