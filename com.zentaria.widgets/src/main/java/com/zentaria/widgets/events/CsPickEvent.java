package com.zentaria.widgets.events;

import com.zentaria.graphics3d.PickedObjectCollection;

/**
 * Holder for what a pick in a 3D canvas hit.
 */
public class CsPickEvent {

  /**
   * One picked object: its kind and id, and the part of it that was hit.
   */
  public static class PickedItem {

    private PickedObjectCollection.PickedObjectType objectType;

    private int pickId;

    private PickedObjectCollection.PartType partType;

    private int partId;

    public PickedItem(PickedObjectCollection.PickedObjectType objectType, int pickId,
        PickedObjectCollection.PartType partType, int partId) {
      this.objectType = objectType;
      this.pickId = pickId;
      this.partType = partType;
      this.partId = partId;
    }

    public PickedObjectCollection.PickedObjectType getObjectType() {
      return objectType;
    }

    public int getPickId() {
      return pickId;
    }

    public PickedObjectCollection.PartType getPartType() {
      return partType;
    }

    public int getPartId() {
      return partId;
    }
  }
}
