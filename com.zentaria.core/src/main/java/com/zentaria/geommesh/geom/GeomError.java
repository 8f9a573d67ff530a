package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.List;

/**
 * The node of a geometry feature's problem ("GeomError", or a warning "GeomWarning"): the message of
 * the error, its details and parameters, and the coordinates of the point it happened at; it builds
 * nothing.
 */
public class GeomError extends GeomOperation {

    private final boolean error;

    public GeomError(String id) {
        super(id, id.equals("GeomError") ? "Error" : "Warning", id.equals("GeomError") ? "error" : "warning");
        this.error = id.equals("GeomError");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("message", "Message", ""));
        ps.registerProp(new StringProp("details", "Details", ""));
        ps.registerProp(new StringMatrixProp("parameters", "Parameters", 2));
        ps.registerProp(new DoubleArrayProp("coordinate", "Coordinates", new double[0]));
    }

    @Override
    public boolean isError() {
        return error;
    }

    /** A problem's node hears none of its settings: its message, set as a build fails, is no feature of the sequence to update. */
    @Override
    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager) {
    }

    @Override
    public boolean isWarning() {
        return !error;
    }

    @Override
    public boolean neverHasOutputObjects() {
        return true;
    }

    @Override
    public void execute(List<GeomFeatureList> featureLists) {
    }
}
