/*
 * Collection of frame features held as children of one node. create logs a history entry around
 * createFeature. createFeature rejects a taken tag and an unknown type before it makes the child
 * node. createReset walks this list and mirrors its non-derived features into a source list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureList;
import com.zentaria.model.dbimodel.FrameFeatureType;

import lombok.SneakyThrows;

public class FrameFeatureListDb extends ModelEntityListDb<FrameFeatureDb> implements FrameFeatureList<FrameFeatureDb> {
  protected FrameFeatureListDb(Node node) {
    super(node);
  }

  @Override
  @SneakyThrows
  public FrameFeature create(String tag, String type) {
    try (ModelDbUtil.MethodHandle logEntry = ModelDbUtil.beginHistoryLog(this, new Object[]{tag, type})) {
      FrameFeature feature = this.createFeature(tag, type);
      return logEntry.completeLog(feature);
    }
  }

  private FrameFeature createFeature(String tag, String type) {
    this.checkContains(tag);
    FrameFeatureType typeEnum = FrameFeatureType.get(type);
    if (typeEnum == null) {
      throw new IllegalArgumentException(type);
    } else {
      FrameFeature feature = (FrameFeature)this.node.createChild(tag, "FrameFeature").getObjectEntity();
      // The child gets its type only after the tags are updated, and the initialized event is sent
      // last, once the type is set. feature.type records its own nested history entry.
      this.updateAllTags(tag);
      feature.type(type);
      feature.getNode().sendInitializedEvent();
      return feature;
    }
  }

  @Override
  public void createReset(FrameFeatureList<? extends FrameFeature> src, boolean recursive) {
    this.createResetCommon(src, recursive);
    for (FrameFeature feature : this) {
      // Derived features are skipped, so only features owned by this list are matched by tag. Any
      // tag missing from src is first created there with the same type, and the recursive reset
      // follows.
      if (feature.getDerivedFrom() != null) {
        continue;
      }
      FrameFeature srcFeature = src.hasTag(feature.tag()) ? src.get(feature.tag()) : null;
      if (srcFeature == null) {
        srcFeature = src.create(feature.tag(), feature.type());
      }
      feature.createReset(srcFeature, recursive);
    }
  }

  @Override
  protected String docMarkerText() {
    return "FrameFeatureList";
  }
}
