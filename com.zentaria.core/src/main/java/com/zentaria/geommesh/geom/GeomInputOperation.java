package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An operation that makes a 3D object of the planar objects of its input selection ("input",
 * such as a work plane's object), in the coordinates of the work plane it names ("workplane",
 * "none" for the input's own planes): the kernel makes one object, named as the feature, from the
 * input objects and the feature's settings (the request's action is the operation's id in lower
 * case), and the input objects are removed.
 */
public abstract class GeomInputOperation extends GeomOperation {

    protected static final String INPUT = "input";

    protected GeomInputOperation(String id, String description, String shortName) {
        super(id, description, shortName);
    }

    /** Registers the input selection and the work plane setting. */
    protected void registerInput(PropertySet ps) {
        ps.registerProp(new SelectionProperty(INPUT, "Input_objects",
                emfSequence != null ? new GeomObjectSelectionFilter(emfSequence) : new GeomObjectSelectionFilter(sequence, feature)));
        ps.registerProp(new StringProp("workplane", "Work_plane", "none"));
    }

    @Override
    public boolean hasInputSelections() {
        return true;
    }

    @Override
    public String[] getSelPropNames(boolean checkDiscrete) {
        return new String[] { INPUT };
    }

    @Override
    public String[] getInputPropNames() {
        return new String[] { INPUT };
    }

    @Override
    public String[] getRemovableInputPropNames() {
        return new String[] { INPUT };
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
        List<String> inputNames = Arrays.asList(feature.selection(INPUT).objects());
        List<Geom> inputs = new ArrayList<Geom>();
        for (GeomObject object : sequence.method().getObjectsInPrecedingState(feature.tag()))
            if (inputNames.contains(object.tag()) && object.hasGeom())
                inputs.add(object.getGeom());
        String workPlane = feature.getString("workplane");
        double[][] plane = workPlane.equals("none") ? null : ((WorkPlaneFeature) sequence.feature(workPlane)).getWorkPlaneMatrix();
        feature.addOutputObjects(sequence.geomManagerNative().getNewID(), new Geom[] { request(inputs, plane, sequence.getSDim()) },
                new String[] { feature.tag() }, new int[][] { new int[0] }, null, true);
    }

    /** The EMF layer's form: the same request, from the EMF feature's input objects. */
    @Override
    public void execute() {
        List<Geom> inputs = new ArrayList<Geom>();
        for (com.zentaria.model.internal.GeomObject object : emfFeature.selection(INPUT).getGeomObjects())
            if (object.getGeom() != null)
                inputs.add(object.getGeom());
        String workPlane = emfFeature.getString("workplane");
        double[][] plane = workPlane.equals("none") ? null : ((IGeomOperation) emfSequence.feature(workPlane).getOperation()).getWorkPlaneMatrix();
        setEMFOutput(request(inputs, plane, emfSequence.getSdim()));
    }

    /** The kernel makes the object of the inputs, in the work plane's coordinates where one is named. */
    private Geom request(List<Geom> inputs, double[][] workPlane, int sdim) {
        PropertyMap options = new PropertyMap();
        options.setObject(INPUT, inputs.toArray(new Geom[0]));
        if (workPlane != null)
            options.setObject("workplane", workPlane);
        Geom geom = Geom.createEmpty(sdim);
        geom.execute(settingsRequest(id.toLowerCase()), options);
        return geom;
    }
}
