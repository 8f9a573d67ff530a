package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;

import java.util.List;

/**
 * A primitive (a rectangle, a circle, ...): the geometry kernel makes one object, named as the
 * feature, from the feature's property values.
 */
public abstract class GeomPrimitiveOperation extends GeomOperation {

    protected GeomPrimitiveOperation(String id, String description, String shortName) {
        super(id, description, shortName);
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public boolean hasNoInputs() {
        return true;
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        Geom geom = doExecutePrimitive();
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), new Geom[] { geom }, new String[] { feature.tag() },
                new int[][] { new int[0] }, null, true);
    }

    /** The EMF layer's form: the same request, from the EMF feature. */
    @Override
    public void execute() {
        setEMFOutput(doExecutePrimitive());
    }

    /** Asks the kernel for the primitive: the request names it ("primitive") and holds each property's value. */
    @Override
    public Geom doExecutePrimitive() {
        PropertyMap request = settingsRequest("primitive");
        request.set("primitive", id);
        Geom geom = Geom.createEmpty(feature != null ? sequence.getSDim() : emfSequence.getSdim());
        geom.execute(request, new PropertyMap());
        return geom;
    }
}
