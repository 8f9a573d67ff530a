/*
 * Declares operations between sketch snapshot data and a CGHandler: updating its feature,
 * restoring it after a build, restoring its constraint status, initializing after-build data, and
 * serializing draw-edit data to bytes.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.nativemph.geom.CGHandler;

public interface ISketchSnapshotUtil {
    void updateCGHFeature(CGHandler handler, SketchSnapshotData data, boolean flag);

    void restoreCGHandlerAfterBuild(CGHandler handler, SketchSnapshotData data);

    void restoreCGHandlerGeomConstrStatus(CGHandler handler, SketchSnapshotData data);

    void initSnapshotAfterBuildData(CGHandler handler, SketchSnapshotData data);

    byte[] serializeDrawEditData(SketchSnapshotData data);
}
