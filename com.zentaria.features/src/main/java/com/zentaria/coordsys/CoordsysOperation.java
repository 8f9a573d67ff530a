/*
 * Gives every coordinate system operation a property set built from CoordsysProperty for its
 * CoordsysID, plus neutral answers for everything else. The constructor walks the CoordsysProperty
 * values, keeps those valid for the ID and registers each as a typed property holding its default.
 * getPropSet then returns that same instance on each call. The other members, including the
 * overloads for the internal model types, do nothing or return empty arrays, false or null, so a
 * subclass overrides only what its kind of system uses.
 */
package com.zentaria.coordsys;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.IOperationContext;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.license.LicenseType;

/**
 * Base of the coordinate systems: the properties that CoordsysProperty gives the system's type,
 * with their defaults, and what a system does for the members that concern other kinds of systems
 * (scaling, relative and geometry settings, events, licences, selections): nothing.
 */
public abstract class CoordsysOperation extends AbstractOperation implements ICoordsysOperation {

    /**
     * Set once in the constructor; getCoordsysID and getShortName both read from it.
     */
    protected final CoordsysID coordsysID;
    /**
     * Built once in the constructor and never reassigned, so every getPropSet call sees the same
     * properties.
     */
    private final PropertySet propSet;

    /** The properties that CoordsysProperty gives a system of the type, with their defaults. */
    protected CoordsysOperation(CoordsysID coordsysID) {
        // The ID and description name both the base operation and the property set built just
        // below.
        super(coordsysID.id(), coordsysID.descr());
        this.coordsysID = coordsysID;
        propSet = new PropertySet(coordsysID.id(), coordsysID.descr());
        // Properties are registered in the enum's declaration order.
        for (CoordsysProperty p : CoordsysProperty.values()) {
            // Properties meant for other system types are left out of this system's set.
            if (!p.isValidFor(coordsysID))
                continue;
            // The default is cast to the Java type matching the declared class, so a default of
            // another type throws ClassCastException here.
            Object value = p.getDefaultValue();
            // Exact class comparison. Every class type other than these three falls to the last
            // branch, whose default must then be a String or null.
            if (p.getClassType() == String[][].class)
                propSet.registerProp(new StringMatrixProp(p.getName(), p.getDescription(), (String[][]) value));
            else if (p.getClassType() == String[].class)
                propSet.registerProp(new StringArrayProp(p.getName(), p.getDescription(), (String[]) value));
            else if (p.getClassType() == Boolean.class)
                propSet.registerProp(new BooleanProp(p.getName(), p.getDescription(), (Boolean) value));
            else
                propSet.registerProp(new StringProp(p.getName(), p.getDescription(), (String) value));
        }
    }

    public void initialize(PropFeature feature, IOperationContext operationContext) {
    }

    public void postCreateInit() {
    }

    public CoordsysID getCoordsysID() {
        return coordsysID;
    }

    public String getShortName() {
        return coordsysID.shortName();
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    /**
     * A zero-length array rather than null, so callers can loop over the result without a check.
     */
    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public String[] getGeometryPropertyNames() {
        return new String[0];
    }

    public String[] getScalingPropertyNames() {
        return new String[0];
    }

    public String[] getRelativeToPropertyNames() {
        return new String[0];
    }

    public boolean isAbsoluteSystem() {
        return false;
    }

    public String[] getOutOfPlaneCoordinates() {
        return new String[0];
    }

    public void addEventHandlers(EventManagerWrapper em, PropFeature feature) {
    }

    public void handleEvent(EventWrapper e, PropFeature lFeature) {
    }

    /**
     * An empty outer array means no licence requirement, whatever the value of autoInitiated.
     */
    public LicenseType[][] getLicenseRequirements(boolean autoInitiated) {
        return new LicenseType[0][];
    }

    public boolean isAnalysisCaseDeactivatable() {
        return false;
    }

    /**
     * Callers get null, not an empty plane, and must check for it before drawing.
     */
    public RenderWorkPlane getRenderWorkPlane() {
        return null;
    }

    public boolean isChildToCombined() {
        return false;
    }

    /**
     * Null means no filter, whatever base selection is passed.
     */
    public ISelectionFilter getSelectionFilter(Coordsys baseSelection) {
        return null;
    }

    /**
     * Returns the same empty result as getLicenseRequirements and ignores its arguments.
     */
    public LicenseType[][] multiphysics(StudyFeature sf, ModelEntity me, EVAL eval) {
        return new LicenseType[0][];
    }

    /**
     * Overload for the internal model types; it also reports no requirements.
     */
    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.ModelEntity me,
            com.zentaria.model.internal.EVAL[] evals) {
        return new LicenseType[0][];
    }

    // the forms that the features of the EMF layer call

    public void initialize(com.zentaria.model.internal.PropFeature feature) {
    }

    /**
     * Counterpart of addEventHandlers for the internal event manager; it registers nothing.
     */
    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature) {
    }

    /**
     * Keyed by the owning Coordsys rather than a ModelEntity; it also reports no requirements.
     */
    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.Coordsys owner,
            com.zentaria.model.internal.EVAL[] evalOptions) {
        return new LicenseType[0][];
    }

    /**
     * Drops every property event, so a subclass that must react to a changed setting has to
     * override this.
     */
    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent e, com.zentaria.model.internal.PropFeature feature) {
    }
}
