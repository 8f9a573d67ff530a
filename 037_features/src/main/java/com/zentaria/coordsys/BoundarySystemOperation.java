package com.zentaria.coordsys;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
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
 * The boundary system: on the boundaries of a geometry, the first and second tangent directions
 * and the normal. Its basis is made of the kernel's geometric variables
 * t1, t2 and n, so it announces no variables of its own.
 */
public class BoundarySystemOperation extends AbstractOperation implements ICoordsysOperation {

    private final CoordsysID type;

    private final PropertySet propSet;

    /** The properties that CoordsysProperty gives a boundary system, with their defaults. */
    public BoundarySystemOperation() {
        this(CoordsysID.Boundary, "BoundarySystem");
    }

    /** The properties that CoordsysProperty gives a coordinate system of the type, with their defaults. */
    protected BoundarySystemOperation(CoordsysID type, String setName) {
        super(type.id(), type.descr());
        this.type = type;
        this.propSet = new PropertySet(setName, type.descr());
        for (CoordsysProperty p : CoordsysProperty.values()) {
            if (!p.isValidFor(type))
                continue;
            Object value = p.getDefaultValue();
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
        return type;
    }

    public String getShortName() {
        return type.shortName();
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public String[] getSettingsPropertyNames() {
        return new String[] { CoordsysProperty.FRAME_TYPE.getName(), CoordsysProperty.COORD.getName() };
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

    public FrameType getReferenceFrameType() {
        return FrameType.valueOf(CoordsysProperty.FRAME_TYPE.<String>getDefaultValue());
    }

    public boolean isOrthonormal() {
        return true;
    }

    public boolean isLinear() {
        return false;
    }

    public boolean definesBasisInFrame(FrameType specifiedFrame) {
        return specifiedFrame == getReferenceFrameType();
    }

    public String[] getBaseVectorNames() {
        return new String[] { "t1", "t2", "n" };
    }

    public String[] getNormalVectorNames(FrameType frameFilter) {
        return new String[] { "n" };
    }

    /** The components of the basis vectors: t1x, t1y, t1z, t2x, ... */
    public String[] getBaseVector(Coordsys fromCrsys, String frame) {
        String[] names = getBaseVectorNames();
        String[] out = new String[names.length * 3];
        for (int i = 0; i < names.length; i++)
            for (int j = 0; j < 3; j++)
                out[3 * i + j] = names[i] + "xyz".charAt(j);
        return out;
    }

    public String[] getOutOfPlaneCoordinates() {
        return new String[0];
    }

    public void addEventHandlers(EventManagerWrapper em, PropFeature feature) {
    }

    public void handleEvent(EventWrapper e, PropFeature lFeature) {
    }

    public LicenseType[][] getLicenseRequirements(boolean autoInitiated) {
        return new LicenseType[0][];
    }

    public boolean isAnalysisCaseDeactivatable() {
        return false;
    }

    public RenderWorkPlane getRenderWorkPlane() {
        return null;
    }

    public boolean isChildToCombined() {
        return false;
    }

    public ISelectionFilter getSelectionFilter(Coordsys baseSelection) {
        return null;
    }

    public LicenseType[][] multiphysics(StudyFeature sf, ModelEntity me, EVAL eval) {
        return new LicenseType[0][];
    }

    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.ModelEntity me,
            com.zentaria.model.internal.EVAL[] evals) {
        return new LicenseType[0][];
    }

    // the forms that the features of the EMF layer call

    public void initialize(com.zentaria.model.internal.PropFeature feature) {
    }

    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature) {
    }

    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.Coordsys owner,
            com.zentaria.model.internal.EVAL[] evalOptions) {
        return new LicenseType[0][];
    }

    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent e, com.zentaria.model.internal.PropFeature feature) {
    }
}
