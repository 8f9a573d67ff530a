package com.zentaria.model.definition;

/**
 * List for snapshot data nodes
 *
 */
public class DefSketchSnapshotDataList extends DefModelEntityList {
}
