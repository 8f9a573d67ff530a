/*
 * Geometry feature that exposes render data for its projection, both as a native array and as
 * RenderDraw arrays. It also provides getSequence2D, visualization floats and a RenderWorkPlane,
 * optionally for a given feature.
 */
package com.zentaria.model.internal;

import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderWorkPlane;

public interface WorkPlaneFeature extends GeomFeature {
    RenderDrawArrayNative getRenderProj();
    void buildToCorrectState();
    void generateRenderProj();
    RenderDraw[] getRenderProjAllArray();
    RenderDraw[] getRenderProjCoincidentArray();
    GeomSequence getSequence2D();
    float[] getVisualizationData();
    RenderWorkPlane getRenderWorkPlane();
    RenderWorkPlane getRenderWorkPlane(GeomFeature curFeat);
}
