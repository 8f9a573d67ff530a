package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The finalization ("fin"): the kernel forms the union (or the assembly) of the objects that the
 * features before it built, and that becomes the geometry of the sequence.
 */
public class Finalize extends GeomOperation {

    public Finalize() {
        super("Finalize", "Form_union", "fin");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("action", "Action", "union"));
        // The pairs made for an assembly: identity pairs ("identity") or contact pairs.
        ps.registerProp(new StringProp("pairtype", "Pair type", "identity"));
    }

    @Override
    public InsertionType getInsertionType() {
        return InsertionType.General;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        // The objects before it that no later feature took as its input.
        List<Geom> inputs = new ArrayList<Geom>();
        for (GeomObject object : sequence.method().getObjectsInPrecedingState(feature.tag()))
            if (object.isActiveFlag() && object.hasGeom())
                inputs.add(object.getGeom());
        Geom geom = union(inputs, feature.getString("action"), sequence.getSDim());
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), new Geom[] { geom }, new String[] { feature.tag() },
                new int[][] { new int[0] }, null, true);
        sequence.method().setGeomFromLastActiveFeature(feature, true);
    }

    /** The EMF layer's form: the same union, which becomes the EMF sequence's geometry. */
    @Override
    public void execute() {
        // The objects before it, but those that a later feature took as its input.
        Map<String, Geom> objects = new LinkedHashMap<String, Geom>();
        for (Map.Entry<String, com.zentaria.model.internal.PropFeature> e : emfSequence.feature().getFeatures()) {
            com.zentaria.model.internal.GeomFeature f = (com.zentaria.model.internal.GeomFeature) e.getValue();
            if (f == emfFeature)
                break;
            if (f.isActive())
                addObjects(f, objects);
        }
        List<Geom> inputs = new ArrayList<Geom>(objects.values());
        Geom geom = union(inputs, emfFeature.getString("action"), emfSequence.getSdim());
        emfSequence.setGeom(geom, setEMFOutput(geom).getAssocID());
    }

    /** Adds the EMF feature's objects to the objects, and takes from them those that it took as its input. */
    static void addObjects(com.zentaria.model.internal.GeomFeature f, Map<String, Geom> objects) {
        for (String prop : ((IGeomOperation) f.getOperation()).getRemovableInputPropNames())
            for (com.zentaria.model.internal.GeomObject input : f.selection(prop).getGeomObjects())
                objects.remove(input.tag());
        for (Map.Entry<String, com.zentaria.model.internal.GeomObject> o : f.getGeom().getObjects())
            if (o.getValue().getGeom() != null)
                objects.put(o.getKey(), o.getValue().getGeom());
    }

    /** The kernel's union (or other action) of the objects, an object of the space dimension. */
    static Geom union(List<Geom> inputs, String action, int sdim) {
        PropertyMap request = new PropertyMap();
        request.set("action", action);
        PropertyMap options = new PropertyMap();
        options.setObject("input", inputs.toArray(new Geom[0]));
        Geom geom = Geom.createEmpty(sdim);
        geom.execute(request, options);
        return geom;
    }
}
