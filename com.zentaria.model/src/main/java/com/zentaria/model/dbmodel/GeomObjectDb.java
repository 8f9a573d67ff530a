/*
 * Represents a geometry object. Its node stores an object status and an optional "sketchObject"
 * child, and it forwards geometric containment tests, labels, rendering, feature lookup and naming
 * to its method object. The native geometry tag and index are read from a GeomNativeDb returned by
 * getGeomnativeNoCreate, with 0 used for both when none is returned. For drawing, the GEOM
 * topology always maps to this object. Any other topology maps to the sketch object when one
 * exists, and to this object otherwise.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GEOM_OBJECT_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SketchObject;
import com.zentaria.model.method.GeomObjectMethod;
import com.zentaria.model.method.internal.IGeomObjectInternal;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.nativeutil.data.RenderDraw;

public class GeomObjectDb
extends GeomContainerDb
implements IGeomObjectInternal {
    protected GeomObjectDb(Node node) {
        super(node);
    }

    @Override
    public GeomObjectMethod method() {
        return (GeomObjectMethod)this.resolveMethod();
    }

    @Override
    public void doInitialize() {
        // Initialization adds the NORETAG flag to this entity.
        this.addFlag(ModelEntity.Flags.NORETAG);
    }

    @Override
    public GEOM_OBJECT_STATUS objectStatus() {
        return (GEOM_OBJECT_STATUS)this.node.dGet("objectStatus");
    }

    @Override
    public void objectStatus(GEOM_OBJECT_STATUS status) {
        this.node.dSet("objectStatus", status);
    }

    @Override
    public SketchObject getSketchObject() {
        return (SketchObject)this.getChildEntity("sketchObject");
    }

    @Override
    public SketchObject createSketchObject() {
        // Creates the child under the same "sketchObject" name that getSketchObject reads. After
        // removeSketchObject, getRepInSketch falls back to this object.
        Node sketchObjectNode = this.node.createChild("sketchObject", "SketchObject");
        return (SketchObject)sketchObjectNode.getObjectEntity();
    }

    @Override
    public void removeSketchObject() {
        this.node.removeChild("sketchObject");
    }

    @Override
    public boolean isInBall(int n, double[] coords, double d, int n2, boolean flag) {
        // The containment tests pass every argument through unchanged; their meaning is set by the
        // method object.
        return this.method().isInBall(n, coords, d, n2, flag);
    }

    @Override
    public boolean isInDisk(int n, double[] coords, double d, double d2, double d3, double d4, int n2, boolean flag) {
        return this.method().isInDisk(n, coords, d, d2, d3, d4, n2, flag);
    }

    @Override
    public boolean isInBox(int n, double[] coords, int n2, boolean flag) {
        return this.method().isInBox(n, coords, n2, flag);
    }

    @Override
    public boolean isInCylinder(int n, double[] coords, double[] coords2, double[] coords3, double d, double d2, double d3, double d4, double d5, double d6, int n2, boolean flag) {
        return this.method().isInCylinder(n, coords, coords2, coords3, d, d2, d3, d4, d5, d6, n2, flag);
    }

    @Override
    public String getLabel() {
        return this.method().getLabel();
    }

    @Override
    public RenderDraw getRenderDraw(int meshSize) {
        return this.method().getRenderDraw(meshSize);
    }

    @Override
    public RenderDraw getRenderDrawEditObject() {
        return this.method().getRenderDrawEditObject();
    }

    @Override
    public GeomFeature getFeature() {
        return this.method().getFeature();
    }

    @Override
    public GeomSequence getSequence() {
        // geomManagerNative depends on this returning a sequence, and a null result makes it throw
        // NullPointerException.
        return GeomSequenceDb.getParentSequence(this);
    }

    @Override
    public String doGetDefaultName() {
        return this.method().getDefaultName();
    }

    @Override
    public String getIdentifierName() {
        return this.method().getIdentifierName();
    }

    @Override
    protected String docMarkerText() {
        return "GeomObject";
    }

    @Override
    public long getGeomTag() {
        long l = 0L;
        GeomNativeDb geomNativeDb = this.getGeomnativeNoCreate();
        if (geomNativeDb != null) {
            l = geomNativeDb.getGeomTag();
        }
        return l;
    }

    @Override
    public int getGeomIndex() {
        // The default here is 0, while GeomNativeDb itself reports -1 when it holds no primitive.
        // Callers therefore see 0 with no native child and -1 with a child that has no geometry.
        int n = 0;
        GeomNativeDb geomNativeDb = this.getGeomnativeNoCreate();
        if (geomNativeDb != null) {
            n = geomNativeDb.getGeomIndex();
        }
        return n;
    }

    @Override
    public GeomManagerNative geomManagerNative() {
        return this.getSequence().geomManagerNative();
    }

    @Override
    public GeomObject getRepInGeom() {
        return this;
    }

    @Override
    public DrawObject getRepInSketch() {
        DrawObject drawObject = this.getSketchObject();
        if (drawObject == null) {
            drawObject = this;
        }
        return drawObject;
    }

    @Override
    public GeomObject castToGeomObject() {
        return this;
    }

    @Override
    public DrawObject getRepIn(DrawTopo drawTopo) {
        // Only GEOM returns this object directly. Every other topology value, including null, gets
        // the sketch representation.
        if (drawTopo == DrawTopo.GEOM) {
            return this;
        }
        return this.getRepInSketch();
    }

    @Override
    public void setAssocAdjInfo() {
        this.method().setAssocAdjInfo();
    }
}
