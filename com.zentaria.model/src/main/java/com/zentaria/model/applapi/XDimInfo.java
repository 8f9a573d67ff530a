/*
 * Holds seven references for an extra dimension: the selection entity it derives from, a tag, a
 * model node, geometry and mesh sequences, and two extra-dimension features. All fields are final
 * and set once in the constructor, so an instance never changes after creation, and the getters
 * return the stored references directly.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.SelectionEntity;

public class XDimInfo {

    private final SelectionEntity derivedFrom;
    private final java.lang.String tag;
    private final ModelNode modelNode;
    private final GeomSequence geomSequence;
    private final MeshSequence mesh;
    private final ExtraDimFeature pointsToAttachFeature;
    private final ExtraDimFeature attachedExtradimFeature;

    public SelectionEntity getDerivedFrom() {
        return derivedFrom;
    }
    public java.lang.String getTag() {
        return tag;
    }
    public ModelNode getModelNode() {
        return modelNode;
    }

    public GeomSequence getGeomSequence() {
        return geomSequence;
    }
    public MeshSequence getMesh() {
        return mesh;
    }
    public ExtraDimFeature getPointsToAttachFeature() {
        return pointsToAttachFeature;
    }
    public ExtraDimFeature getAttachedExtradimFeature() {
        return attachedExtradimFeature;
    }
    /**
     * Stores each argument as given, without null checks, so any of the seven references may be
     * null if the caller passes null.
     */
    public XDimInfo(SelectionEntity derivedFrom, java.lang.String tag, ModelNode modelNode,
                    GeomSequence geomSequence, MeshSequence mesh,
                    ExtraDimFeature pointsToAttachFeature,
                    ExtraDimFeature attachedExtradimFeature) {
        super();
        this.tag = tag;
        this.derivedFrom = derivedFrom;
        this.modelNode = modelNode;
        this.geomSequence = geomSequence;
        this.mesh = mesh;
        this.pointsToAttachFeature = pointsToAttachFeature;
        this.attachedExtradimFeature = attachedExtradimFeature;
    }

}
