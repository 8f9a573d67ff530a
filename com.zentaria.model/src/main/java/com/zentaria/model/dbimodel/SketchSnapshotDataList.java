/*
 * Declares the list of sketch snapshots, which are looked up and removed by integer ids.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.classes.CgKey;

public interface SketchSnapshotDataList extends ModelEntityList<SketchSnapshotData>
{
    /**
     * Returns false, overriding the inherited default for comparisons.
     */
    @Override
    public default boolean includeInComparison() {return false;};

    public void addRemoveChildren(CgKey cgKey);

    /**
     * The lookup takes both a parent id and an element id, matching getParentId and getId.
     */
    public SketchSnapshotData getById(int parentId,int elemId);
    public void removeById(int geomId);
}
