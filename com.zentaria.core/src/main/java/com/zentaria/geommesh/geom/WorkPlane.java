package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A work plane: a plane in 3D with a 2D geometry sequence of its own (the feature's sequence2D).
 * Building it builds that sequence and has the kernel embed its objects in the plane: united into
 * one object named as the feature, or each on its own as feature.object. The plane is a quick plane
 * (xy, yz, zx, or the same with the axes swapped) at an offset along its normal.
 */
public class WorkPlane extends GeomOperation {

    public WorkPlane() {
        super("WorkPlane", "Work_Plane", "wp");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("planetype", "Plane_type", "quick"));
        ps.registerProp(new StringProp("quickplane", "Plane", "xy"));
        ps.registerProp(new DoubleProp("quickx", "x-coordinate", "0"));
        ps.registerProp(new DoubleProp("quicky", "y-coordinate", "0"));
        ps.registerProp(new DoubleProp("quickz", "z-coordinate", "0"));
        ps.registerProp(new BooleanProp("unite", "Unite_objects", true));
        ps.registerProp(new BooleanProp("showcoincident", "Coincident_entities", false));
        ps.registerProp(new BooleanProp("showintersection", "Intersecting_entities", false));
        ps.registerProp(new BooleanProp("showprojection", "Projected_entities", false));
    }

    @Override
    public boolean isWorkPlaneOperation() {
        return true;
    }

    @Override
    public boolean allowSubFeatures() {
        return false;
    }

    @Override
    public WorkPlaneFeature getWorkPlaneFeature() {
        return (WorkPlaneFeature) feature;
    }

    @Override
    public String[] getPropsAffectingRenderWorkPlane() {
        return new String[] { "planetype", "quickplane", "quickx", "quicky", "quickz" };
    }

    /**
     * The plane's three vectors as columns: its origin, and the directions of its first and second
     * coordinates in 3D.
     */
    @Override
    public double[][] getWorkPlaneMatrix() {
        String plane = feature != null ? feature.getString("quickplane") : emfFeature.getString("quickplane");
        double[][] m = new double[3][3];
        // The normal's axis is the one the plane does not name; the origin lies on it at the offset.
        int u = axis(plane.charAt(0));
        int v = axis(plane.charAt(1));
        int n = 3 - u - v;
        m[n][0] = offset("quick" + "xyz".charAt(n));
        m[u][1] = 1;
        m[v][2] = 1;
        return m;
    }

    private static int axis(char c) {
        return c - 'x';
    }

    /** The offset's expression (a number or of the model's parameters) evaluated by the model's parameters, in SI. */
    private double offset(String name) {
        return feature != null ? feature.getModel().param().evaluate(feature.getString(name))
                : ModelInternalUtil.evaluateSI(emfFeature, emfFeature.getString(name));
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        GeomSequence plane = ((WorkPlaneFeature) feature).getSequence2D();
        plane.method().run();
        List<Geom> geoms = new ArrayList<Geom>();
        List<String> names = new ArrayList<String>();
        for (GeomObject object : plane.method().getObjectsUpToFeature(plane.current()))
            if (object.hasGeom()) {
                geoms.add(object.getGeom());
                names.add(object.tag());
            }
        List<Geom> embedded = embed(geoms, names, feature.getBoolean("unite"));
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), embedded.toArray(new Geom[0]), names.toArray(new String[0]),
                new int[embedded.size()][0], null, true);
    }

    /** The EMF layer's form: the same objects (the current ones), of the EMF feature's 2D sequence. */
    @Override
    public void execute() {
        com.zentaria.model.internal.GeomSequence plane = ((com.zentaria.model.internal.WorkPlaneFeature) emfFeature).getSequence2D();
        plane.run();
        // The objects of its active features up to its current one, but those that a later feature took as its input.
        Map<String, Geom> objects = new LinkedHashMap<String, Geom>();
        for (Map.Entry<String, com.zentaria.model.internal.PropFeature> e : plane.feature().getFeatures()) {
            com.zentaria.model.internal.GeomFeature f = (com.zentaria.model.internal.GeomFeature) e.getValue();
            if (f.isActive())
                Finalize.addObjects(f, objects);
            if (f == plane.getCurrent())
                break;
        }
        List<Geom> geoms = new ArrayList<Geom>(objects.values());
        List<String> names = new ArrayList<String>(objects.keySet());
        List<Geom> embedded = embed(geoms, names, emfFeature.getBoolean("unite"));
        setEMFOutputs(embedded.toArray(new Geom[0]), names.toArray(new String[0]));
    }

    /**
     * The plane's 2D objects (of the names) in 3D: united as one object named as the feature, or
     * each as feature.object; names become the 3D objects' names.
     */
    private List<Geom> embed(List<Geom> geoms, List<String> names, boolean unite) {
        String tag = feature != null ? feature.tag() : emfFeature.tag();
        List<Geom> embedded = new ArrayList<Geom>();
        if (unite) {
            embedded.add(embed(Finalize.union(geoms, "union", 2)));
            names.clear();
            names.add(tag);
        } else {
            for (int i = 0; i < geoms.size(); i++) {
                embedded.add(embed(geoms.get(i)));
                names.set(i, tag + "." + names.get(i));
            }
        }
        return embedded;
    }

    /** The kernel places a 2D object in the plane, as an object of the 3D geometry. */
    private Geom embed(Geom geom2D) {
        PropertyMap options = new PropertyMap();
        options.setObject("input", new Geom[] { geom2D });
        options.setObject("workplane", getWorkPlaneMatrix());
        Geom geom = Geom.createEmpty(3);
        geom.execute(settingsRequest("embed"), options);
        return geom;
    }
}
