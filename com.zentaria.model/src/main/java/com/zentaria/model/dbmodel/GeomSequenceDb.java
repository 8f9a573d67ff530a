/*
 * Stores one geometry sequence as a node-backed model entity, with build counters, units, repair
 * tolerances, frames, association maps, feature lists and their derived objects. Simple properties
 * are read and written straight from the underlying node by string key. Heavier behaviour is
 * passed to the GeomSequenceMethod returned by method(). Public API calls open a history entry
 * through ModelDbUtil.beginHistoryLog and finish it with completeLog, so a call that throws is not
 * completed in the log. Internal calls suspend history with hist().disable() and re-enable it in a
 * finally block. A few flags are kept only in Java fields rather than in the node, and event
 * handlers are registered on initialize and on re-initialize.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.model.dbimodel.CGHandlerNative;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomExport;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomMeasure;
import com.zentaria.model.dbimodel.GeomMeasureFinal;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.SketchSnapshotDataList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.GeomSequenceMethod;
import com.zentaria.model.method.internal.IGeomDefeatureInternal;
import com.zentaria.model.method.internal.IGeomExportInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.GeomDefeatures;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.MissingGeometryBuildData;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.GuestSelectionManager;
import com.zentaria.model.unit.GeomUnitConverter;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.DrawEditGeometry;
import com.zentaria.nativeutil.data.DrawEditManagerUpdateData;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.data.RenderUpdate;
import com.zentaria.util.classes.CopyMapping;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the sequence interface, also acts as a multiphysics contributor; the contribution list
 * used for that role is the plain contributionInternal field, which is set from outside and never
 * stored in the node.
 */
public class GeomSequenceDb
        extends GeomContainerDb
        implements IGeomSequenceInternal, MultiphysicsContributorInternal {

    /**
     * Created on first use by getUnitConverter; it lives only in memory, so a re-created entity
     * starts without one.
     */
    private GeomUnitConverter unitConverter;
    /**
     * Built the same way as unitConverter but kept as a separate instance, so the length and angle
     * converters are never the same object.
     */
    private GeomUnitConverter angleUnitConverter;
    /**
     * Created on first use by getMissingGeometryBuildData and reused after that; it is not written
     * to the node.
     */
    private MissingGeometryBuildData missingGeometryBuildData = null;
    /**
     * True only while updateSelectionsAfterFinGeomChange runs, so code reached from it can ask
     * isDoingAssocUpdate whether selections are being remapped.
     */
    private boolean doingAssocUpdate = false;
    /**
     * In-memory flag only; its setter and getter simply store and return it.
     */
    private boolean needClearCommandStack = false;
    /**
     * In-memory flag with a plain setter and getter, not persisted with the sequence.
     */
    private boolean zoomExtentsOnBuild = false;
    /**
     * Reentrancy guard for createReset: a nested createReset on this same instance returns at once
     * instead of recursing.
     */
    private boolean inCreateReset = false;
    /**
     * Kept in memory only; each change is broadcast as a named event by setSketchBlockedStatus.
     */
    private boolean sketchBlocked = false;
    /**
     * Optional collaborator; while it is null, createCheckInGuestSelections and
     * updateCheckOutGuestSelections do nothing.
     */
    private GuestSelectionManager guestSelectionManager = null;
    private boolean inDrawMode = false;
    /**
     * Set and read only through setContributionInternal and getContributionInternal; null until
     * set.
     */
    private IContributionList contributionInternal;

    /**
     * Walks up the container chain from the given entity and returns the first GeomSequenceDb it
     * meets. If it reaches a View first, it returns that view's geometry sequence instead, which
     * assumes the View is a ViewDb. It returns null when the entity is null or when neither kind
     * of container is found before the chain ends.
     */
    public static GeomSequenceDb getParentSequence(PrimitiveModelEntityDb entity) {
        for (; entity != null; entity = entity.getContainer()) {
            if (entity instanceof GeomSequenceDb) {
                return (GeomSequenceDb) entity;
            }
            if (entity instanceof View) {
                return (GeomSequenceDb) ((ViewDb) entity).getGeomSequence();
            }
        }

        return null;
    }

    /**
     * Only wraps the node; set-up work such as event registration happens later in doInitialize or
     * reInitializeThis.
     */
    public GeomSequenceDb(Node node) {
        super(node);
    }

    @Override
    public GeomSequenceMethod method() {
        // Casts whatever resolveMethod produces to GeomSequenceMethod; nearly every behavioural
        // method below goes through this object.
        return (GeomSequenceMethod) resolveMethod();
    }

    @Override
    public void doInitialize() {
        // The method object is initialized first so that the base unit system lookup and the
        // handlers below work on a prepared method object.
        method().doInitialize();
        // The returned unit system is discarded; the call runs only for its effect, with history
        // suspended inside getBaseUnitSystem so nothing is logged.
        getBaseUnitSystem();
        registerEventHandlers();
    }

    @Override
    protected void reInitializeThis(ReInitInfo reInitInfo) {
        // On re-initialization the method object is refreshed first; handlers are re-registered
        // only when not pasting, so a paste does not run registerEventHandlers here.
        method().reInitializeThis(reInitInfo);
        if (!reInitInfo.isPasting()) {
            registerEventHandlers();
        }
    }

    @Override
    public void setDerivedFrom(ModelEntity derivedFrom) {
        // The base class records the derived-from link before the method object reacts to it.
        super.setDerivedFrom(derivedFrom);
        method().setDerivedFrom(derivedFrom);
    }

    @Override
    public String getAngularUnit() {
        // A null stored unit means it was never set. The default "deg" is written back, so later
        // reads and getAngularUnitGen see a stored value.
        String unit = getAngularUnitGen();
        if (unit == null) {
            unit = "deg";
            setAngularUnit(unit);
        }
        return unit;
    }

    /**
     * Raw read with no default; it can return null, unlike getAngularUnit.
     */
    public String getAngularUnitGen() {
        return (String) node.dGet("angularUnit");
    }

    @Override
    public void setAngularUnit(String s) {
        node.dSet("angularUnit", s);
    }

    /**
     * Both association queries are passed on unchanged to the method object with the given feature
     * and draw-topology data.
     */
    @Override
    public int[][] getAssocIDsPreceding(GeomFeature feature, DrawTopo drawtopo) {
        return method().getAssocIDsPreceding(feature, drawtopo);
    }

    @Override
    public int[][] getAssocIDsUpTo(GeomFeature feature, DrawTopo drawtopo) {
        return method().getAssocIDsUpTo(feature, drawtopo);
    }

    /**
     * Raw stored association maps; they are replaced only by setAssocMaps, and the method object
     * derives the no-void variant from them.
     */
    @Override
    public int[][] getAssocMaps() {
        return (int[][]) node.dGet("assocMaps");
    }

    @Override
    public void setAssocMaps(int[][] i) {
        node.dSet("assocMaps", i);
    }

    @Override
    public int getAssocMapsNFiniteVoids() {
        // Unboxes the stored Integer, so the attribute must hold a value; a null here would throw
        // NullPointerException on unboxing.
        return ((Integer) node.dGet("assocMapsNFiniteVoids")).intValue();
    }

    @Override
    public void setAssocMapsNFiniteVoids(int i) {
        node.dSet("assocMapsNFiniteVoids", Integer.valueOf(i));
    }

    /**
     * Computed by the method object rather than stored, unlike getAssocMaps.
     */
    @Override
    public int[][] getAssocMapsNoVoids() {
        return method().getAssocMapsNoVoids();
    }

    @Override
    public int[][] getInverseAssocMaps() {
        // The inverse maps and their finite-void count are stored independently of the forward
        // maps; nothing here keeps the two in step.
        return (int[][]) node.dGet("inverseAssocMaps");
    }

    @Override
    public void setInverseAssocMaps(int[][] i) {
        node.dSet("inverseAssocMaps", i);
    }

    @Override
    public int getInverseAssocMapsNFiniteVoids() {
        return ((Integer) node.dGet("inverseAssocMapsNFiniteVoids")).intValue();
    }

    @Override
    public void setInverseAssocMapsNFiniteVoids(int i) {
        node.dSet("inverseAssocMapsNFiniteVoids", Integer.valueOf(i));
    }

    @Override
    public boolean isAxisymmetric() {
        // Unboxes a stored Boolean; the flag is written without validation by setAxisymmetric,
        // while the logged API axisymmetric(boolean) goes through the method object.
        return ((Boolean) node.dGet("axisymmetric")).booleanValue();
    }

    @Override
    public void setAxisymmetric(boolean axisymmetric) {
        node.dSet("axisymmetric", Boolean.valueOf(axisymmetric));
    }

    @Override
    public UnitSystem getBaseUnitSystem() {
        // History is disabled before the lookup and re-enabled in finally, so any entities the
        // method object creates or changes are not recorded, even if the lookup throws.
        ModelDb modeldb = getModel();
        try {
            modeldb.hist().disable();
            return method().getBaseUnitSystem();
        } finally {
            modeldb.hist().enable();
        }
    }

    @Override
    public IUnitSystemInternal getBaseUnitSystemGen() {
        // Raw child read that returns null when no "baseUnitSystem" child exists, unlike
        // getBaseUnitSystem.
        return (IUnitSystemInternal) getChildEntity("baseUnitSystem");
    }

    @Override
    public void setBaseUnitSystem(UnitSystem unitsystem) {
        // The unit system's node is marked transient before it is attached as the "baseUnitSystem"
        // child.
        unitsystem.getNode().makeTransient();
        setChild("baseUnitSystem", unitsystem);
    }

    @Override
    public int getBuildNumber() {
        // Read by updateBuildNumber, which writes back the value plus one, for example 4 becomes
        // 5.
        return ((Integer) node.dGet("buildNumber")).intValue();
    }

    @Override
    public void setBuildNumber(int i) {
        node.dSet("buildNumber", Integer.valueOf(i));
    }

    @Override
    public int getBuildNumberFin() {
        // Counter for final builds, bumped by updateBuildNumberFin in the same read-add-write way
        // as buildNumber.
        return ((Integer) node.dGet("buildNumberFin")).intValue();
    }

    public void setBuildNumberFin(int i) {
        node.dSet("buildNumberFin", Integer.valueOf(i));
    }

    @Override
    public boolean hasCGHandler() {
        // True only when constraints and dimensions are enabled and the sequence holds more than
        // its optional finalize feature (see isEmptySequence).
        return useConstrDim() && !isEmptySequence();
    }

    @Override
    public CGHandlerNative getCgHandlerNativeRaw() {
        // May return null; obtainCgHandler creates the child on demand, while
        // getCgHandlerNativeNoCreate keeps the null.
        return (CGHandlerNative) getChildEntity("cgHandlerNative");
    }

    @Override
    public void setCgHandlerNative(CGHandlerNative cghandlernative) {
        setChild("cgHandlerNative", cghandlernative);
    }

    @Override
    public GeomFeature getCurrent() {
        // Stored as a reference, so it reads back the feature entity last set through
        // setCurrentGen.
        return (GeomFeature) getReference("current");
    }

    @Override
    public void setCurrentGen(GeomFeature geomfeature) {
        // For sequences that support physics, info() is called before the reference changes and
        // its result is discarded.
        if (supportsPhysics()) {
            info();
        }
        setReference("current", geomfeature);
    }

    @Override
    public void setCurrent(GeomFeature geomfeature, boolean fSetNull) {
        // The logic for choosing and validating the current feature, including fSetNull, lives in
        // the method object; setCurrentGen is the raw store.
        method().setCurrent(geomfeature, fSetNull);
    }

    @Override
    public boolean isCurrentBeforeFirst() {
        // Separate stored flag next to the "current" reference; setCurrentBeforeFirst writes it
        // directly.
        return ((Boolean) node.dGet("currentBeforeFirst")).booleanValue();
    }

    @Override
    public void setCurrentBeforeFirst(boolean flag) {
        node.dSet("currentBeforeFirst", Boolean.valueOf(flag));
    }

    @Override
    public String getCurrentOrPreFin() {
        return method().getCurrentOrPreFin();
    }

    @Override
    public boolean useConstrDim() {
        // Raw stored flag; the logged form useConstrDim(boolean) below goes through the method
        // object instead of writing it directly.
        return ((Boolean) node.dGet("useConstrDim")).booleanValue();
    }

    @Override
    public void setUseConstrDim(boolean flag) {
        node.dSet("useConstrDim", Boolean.valueOf(flag));
    }

    @Override
    public GeomSequence useConstrDim(boolean b) {
        // Typical logged setter: the handle records the call and its argument, the method object
        // applies the change, and completeLog(this) completes the entry and returns this for
        // chaining. The try-with-resources closes the handle even if the method object throws, in
        // which case completeLog is never reached.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(b))) {
            method().useConstrDim(b);
            return handle.completeLog(this);
        }
    }

    @Override
    public String constrDimBuild() {
        return (String) node.dGet("constrDimBuild");
    }

    @Override
    public void setConstrDimBuild(String s) {
        node.dSet("constrDimBuild", s);
    }

    @Override
    public GeomSequence constrDimBuild(String s) {
        // Same logging pattern as useConstrDim: the method object applies the string, while
        // setConstrDimBuild stores it without logging.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, s)) {
            method().constrDimBuild(s);
            return handle.completeLog(this);
        }
    }

    @Override
    public String constrDimStatus() {
        // Raw stored status text with no default; setConstrDimStatus writes it unchecked.
        return (String) node.dGet("constrDimStatus");
    }

    @Override
    public void setConstrDimStatus(String s) {
        node.dSet("constrDimStatus", s);
    }

    @Override
    public boolean getSketchBlockedStatus() {
        return sketchBlocked;
    }

    @Override
    public void setSketchBlockedStatus(boolean status) {
        // The flag changes before the UPDATE_SKETCH_BLOCKED_STATUS event is sent, so listeners
        // reading getSketchBlockedStatus see the new value; the event carries the sequence's
        // reference tag.
        sketchBlocked = status;
        getNode().getEventManager().sendNamedEvent(getNode(), NAMED_EVENT.UPDATE_SKETCH_BLOCKED_STATUS, null, getReferenceTag());
    }

    @Override
    public boolean getSketchBuiltStatus() {
        // Stored under the key "sketchStatus"; updateSketchBuiltStatus lets the method object
        // recompute it.
        return ((Boolean) node.dGet("sketchStatus")).booleanValue();
    }

    @Override
    public void setSketchBuiltStatus(boolean flag) {
        node.dSet("sketchStatus", Boolean.valueOf(flag));
    }

    @Override
    public void updateSketchBuiltStatus() {
        method().updateSketchBuiltStatus();
    }

    @Override
    public boolean hasDeletedConstraint() {
        // Raw stored flag under the key "hasDelConstr", written only by setHasDeletedConstraint
        // here.
        return ((Boolean) node.dGet("hasDelConstr")).booleanValue();
    }

    @Override
    public void setHasDeletedConstraint(boolean flag) {
        node.dSet("hasDelConstr", Boolean.valueOf(flag));
    }

    @Override
    public List<? extends GeomDefeature> getDefeature() {
        // Scans only the direct children of this node and keeps those whose node type is
        // "GeomDefeature", in child order. The list is wrapped unmodifiable, so callers cannot add
        // defeatures through it; it is empty when there are none.
        List l = new ArrayList();
        Iterator _itr1 = node.getChildren().iterator();
        do {
            if (!_itr1.hasNext())
                break;
            Node defeature = (Node) _itr1.next();
            if (defeature.getType().equals("GeomDefeature"))
                l.add((GeomDefeature) defeature.getObjectEntity());
        } while (true);
        return Collections.unmodifiableList(l);
    }

    @Override
    public boolean isDefinedByMesh() {
        // Compares the stored sequence type by identity; a null type gives false.
        return GEOMSEQUENCE_TYPES.DEFINED_BY_MESH == getSequenceType();
    }

    @Override
    public boolean isDeformed() {
        return GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION == getSequenceType();
    }

    @Override
    public GeomExport getExporter() {
        Node n;
        GeomExport result = getExporterGen();
        // On first access an "exporter" child of type GeomExport is created and attached with
        // setExporter before initialize() runs, so the exporter is already in place under this
        // sequence when it initializes.
        if (result == null) {
            n = node.createNode("exporter", "GeomExport");
            result = (GeomExport) n.getObjectEntity();
            setExporter(result);
            result.initialize();
        }
        return result;
    }

    @Override
    public GeomExport getExporterGen() {
        return (GeomExport) getChildEntity("exporter");
    }

    public void setExporter(GeomExport geomexport) {
        setChild("exporter", geomexport);
    }

    @Override
    public ModelEntityImage image() {
        // Gets or creates the "image" child, tagged with the operation ID from
        // getEntityImageOperationID.
        return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
    }

    @Override
    public String getEntityImageOperationID() {
        // Fixed operation ID used when the image child is created.
        return "Geometry";
    }

    @Override
    public boolean isExternallySet() {
        // Raw stored flag; setExternallySet writes it without checks.
        return ((Boolean) node.dGet("externallySet")).booleanValue();
    }

    @Override
    public void setExternallySet(boolean externallySet) {
        node.dSet("externallySet", Boolean.valueOf(externallySet));
    }

    @Override
    public GeomFeatureList getFeature() {
        // Creates the "feature" list child on first use, whereas getFeatureGen returns null when
        // it does not exist yet.
        return (GeomFeatureList) getOrCreateChild("feature", "GeomFeatureList");
    }

    @Override
    public GeomFeatureList getFeatureGen() {
        return (GeomFeatureList) getChildEntity("feature");
    }

    public void setFeature(GeomFeatureList geomfeaturelist) {
        // Sequences defined by a mesh reject a feature list; the check uses the current sequence
        // type, so set the type before attaching a list.
        if (isDefinedByMesh())
            throw new FlException("A_feature_list_cannot_be_added_to_a_geometry_that_is_defined_by_a_mesh");
        setChild("feature", geomfeaturelist);
    }

    @Override
    public GeomInfoBase getGeomInfo() {
        return (GeomInfoBase) getReference("geomInfo");
    }

    /**
     * Picks the info source for the sequence. A mesh-defined sequence uses the info of the first
     * mesh sequence whose geometry equals this one; if there is no such mesh, or the sequence is
     * not mesh-defined, the native geometry is used.
     */
    @Override
    public void updateGeomInfo() {
        MeshSequence mseq = null;
        GeomInfoBase geominfo;
        if (isDefinedByMesh()) {
            for (Iterator iterator = getModel().mesh().iterator(); iterator.hasNext(); ) {
                MeshSequence m = (MeshSequence) iterator.next();
                if (((Object) m.getGeom()).equals(this)) {
                    mseq = m;
                    break;
                }
            }

            if (mseq != null) {
                geominfo = (GeomInfoBase) mseq.info();
            } else {
                geominfo = getGeomnative();
            }
        } else {
            geominfo = getGeomnative();
        }
        // The entity count is requested and discarded before the reference is stored.
        geominfo.getNEntities();
        setGeomInfo(geominfo);
    }

    @Override
    public void setGeomInfo(GeomInfoBase geominfo) {
        // Stored as a reference rather than a child, so the info object stays owned by where it
        // came from (a mesh sequence or the native geometry).
        setReference("geomInfo", geominfo);
    }

    @Override
    public String getGeomrep() {
        // Raw stored value; geomRep(String) below is the logged form that goes through the method
        // object.
        return (String) node.dGet("geomrep");
    }

    @Override
    public void setGeomrep(String s) {
        node.dSet("geomrep", s);
    }

    @Override
    public double getUnitScale() {
        // Unboxes a stored Double; no range is enforced here or in setUnitScale.
        return ((Double) node.dGet("unitScale")).doubleValue();
    }

    @Override
    public void setUnitScale(double d) {
        node.dSet("unitScale", Double.valueOf(d));
    }

    @Override
    public boolean isHasFinalize() {
        // Read by isEmptySequence, where a finalize feature makes one feature count as empty.
        return ((Boolean) node.dGet("hasFinalize")).booleanValue();
    }

    @Override
    public void setHasFinalize(boolean b) {
        node.dSet("hasFinalize", Boolean.valueOf(b));
    }

    @Override
    public boolean isInDrawMode() {
        // In-memory flag only, with a plain setter.
        return inDrawMode;
    }

    @Override
    public void setInDrawMode(boolean isInDrawMode) {
        inDrawMode = isInDrawMode;
    }

    @Override
    public GeomFeature getLastBuiltFeature() {
        // Raw reference read; setLastBuiltFeature updates it through the method object, and
        // setLastBuiltFeatureGen is the unlogged direct write.
        return (GeomFeature) getReference("lastBuiltFeature");
    }

    @Override
    public void setLastBuiltFeatureGen(GeomFeature geomfeature) {
        setReference("lastBuiltFeature", geomfeature);
    }

    @Override
    public void setLastBuiltFeature(GeomFeature geomfeature) {
        method().setLastBuiltFeature(geomfeature);
    }

    /**
     * Private raw read that returns null when no length unit has been stored yet.
     */
    private String lengthUnitGen() {
        return (String) node.dGet("lengthUnit");
    }

    @Override
    public String getLengthUnit() {
        // When no unit is stored, the default comes from the parent model's converter, or from
        // this model's converter when there is no parent model. The converter is asked for the
        // unit expression of "1[m]"; if it gives null, "m" is used.
        if (lengthUnitGen() == null) {
            IModelNode pModel = getParentModel();
            String defaultUnit = (pModel != null ? pModel.getConverter() : getModel().getConverter())
                    .getUnitExpr("1[m]", 0);
            if (defaultUnit == null)
                defaultUnit = "m";
            // The default is written back, so the converter is consulted only once and later reads
            // return the stored string.
            setLengthUnit(defaultUnit);
        }
        return lengthUnitGen();
    }

    @Override
    public void setLengthUnit(String s) {
        node.dSet("lengthUnit", s);
    }

    @Override
    public Frame getMaterialFrame() {
        Frame mframe;

        // A deformed sequence whose undeformed geometry has a geometry frame that is not a
        // material frame takes its material frame from that undeformed sequence. Otherwise this
        // sequence's own "materialFrame" reference is used.
        if (isDeformed() && getUndefGeom() != null) {
            GeomSequence undefGeom = getUndefGeom();
            if (undefGeom.getGeometryFrame() != null && !undefGeom.getGeometryFrame().isMaterialFrame()) {
                mframe = undefGeom.getMaterialFrame();
                return mframe;
            }
        }
        mframe = (Frame) getReference("materialFrame");
        return mframe;

    }

    @Override
    public void setMaterialFrame(Frame frame) {
        setReference("materialFrame", frame);
    }

    @Override
    public Frame getMeshFrame() {
        // Plain reference read; unlike the material and spatial frames, it is never redirected to
        // the undeformed geometry.
        return (Frame) getReference("meshFrame");
    }

    @Override
    public void setMeshFrame(Frame frame) {
        setReference("meshFrame", frame);
    }

    @Override
    public Frame getGeometryFrame() {
        return (Frame) getReference("geometryFrame");
    }

    @Override
    public void setGeometryFrame(Frame frame) {
        setReference("geometryFrame", frame);
    }

    @Override
    public String[] getMessages() {
        // Raw stored message array, which may be null if never set.
        return (String[]) node.dGet("messages");
    }

    @Override
    public void setMessages(String as[]) {
        node.dSet("messages", as);
    }

    @Override
    public String getRepairtoltype() {
        // Raw stored type string; repairTolType(String) is the validated, logged form.
        return (String) node.dGet("repairtoltype");
    }

    @Override
    public void setRepairtoltype(String s) {
        node.dSet("repairtoltype", s);
    }

    @Override
    public double getRepairtol() {
        // A stored value of zero or below is replaced by 1e-6 when read but not written back. For
        // example, a stored 0.0 reads as 1.0E-6, while 0.002 reads unchanged.
        double res = ((Double) node.dGet("repairtol")).doubleValue();
        if (res <= 0.0D)
            res = 1.0E-006D;
        return res;
    }

    @Override
    public void setRepairtol(double d) {
        // Direct write with no range check, unlike repairTol(double), which accepts only values
        // above 0 and up to 0.1.
        node.dSet("repairtol", Double.valueOf(d));
    }

    @Override
    public void setAbsrepairtol(double d) {
        node.dSet("absrepairtol", Double.valueOf(d));
    }

    @Override
    public double getAbsrepairtol() {
        // Unlike getRepairtol, no fallback is applied, so a stored zero comes back as zero.
        return ((Double) node.dGet("absrepairtol")).doubleValue();
    }

    @Override
    public boolean isScaleUnits() {
        // Read by scaleUnitValue(); scaleUnitValue(boolean) writes it with history logging.
        return ((Boolean) node.dGet("scaleUnits")).booleanValue();
    }

    @Override
    public void setScaleUnits(boolean flag) {
        node.dSet("scaleUnits", Boolean.valueOf(flag));
    }

    @Override
    public int getSDim() {
        // Can be negative, which setSdim treats as "not yet set".
        return ((Integer) node.dGet("sdim")).intValue();
    }

    public int getSdim() {
        // Alias for getSDim, used internally by setSdim.
        return getSDim();
    }

    @Override
    public void setSdim(int i) {
        // Only dimensions 0 to 3 are accepted.
        if (i < 0 || i > 3)
            throw new FlException("Unsupported_choice_of_dimension");
        int sdim = getSdim();
        // Setting the same value again does nothing. A different value is stored only when the
        // current value is negative, so the dimension can be set once. For example, from -1,
        // setSdim(2) stores 2; after that, setSdim(3) throws a RuntimeException whose text ends
        // with 2.
        if (i != sdim) {
            if (sdim >= 0 && sdim != i)
                throw new RuntimeException((new StringBuilder()).append("Illegal_input_dimension,_current_dimension_is:_X#").append(sdim).toString());
            node.dSet("sdim", Integer.valueOf(i));
        }
    }

    @Override
    public Frame getSpatialFrame() {
        Frame sframe;
        // A deformed sequence with an undeformed geometry always uses that sequence's spatial
        // frame, with no frame-type check, unlike getMaterialFrame.
        if (isDeformed() && getUndefGeom() != null) {
            GeomSequence undefGeom = getUndefGeom();
            sframe = undefGeom.getSpatialFrame();
        } else {
            sframe = (Frame) getReference("spatialFrame");
        }
        return sframe;
    }

    @Override
    public void setSpatialFrame(Frame frame) {
        setReference("spatialFrame", frame);
    }

    @Override
    public GeomMeasure getMeasureGen() {
        return (GeomMeasure) getChildEntity("measure");
    }

    @Override
    public GeomMeasure getMeasure() {
        // Created on demand; getMeasureGen returns null instead, which removeExportMeasure relies
        // on to detect an existing measure.
        return (GeomMeasure) getOrCreateChild("measure", "GeomMeasure");
    }

    @Override
    public GeomMeasureFinal getMeasureFinalGen() {
        return (GeomMeasureFinal) getChildEntity("measureFinal");
    }

    @Override
    public GeomMeasureFinal getMeasureFinal() {
        // The final measure is created as a transient child, whereas the plain measure above is a
        // normal child.
        return (GeomMeasureFinal) getOrCreateTransientChild("measureFinal", "GeomMeasureFinal");
    }

    @Override
    public int getXmeshIndex() {
        // Unboxes a stored Integer; no range is checked here or in setXmeshIndex.
        return ((Integer) node.dGet("xmeshIndex")).intValue();
    }

    @Override
    public void setXmeshIndex(int xmeshIndex) {
        node.dSet("xmeshIndex", Integer.valueOf(xmeshIndex));
    }

    @Override
    public GeomDefeature getLastDefeature() {
        // Reference to the last defeature used, written only by setLastDefeature here.
        return (GeomDefeature) getReference("lastDefeature");
    }

    @Override
    public void setLastDefeature(GeomDefeature geomdefeature) {
        setReference("lastDefeature", geomdefeature);
    }

    @Override
    public GeomObjectSelection getLastDetailSelection() {
        // The stored reference is the feature, not the selection; the selection returned is that
        // feature's "input" selection, or null when no feature is stored.
        GeomFeature geomfeature = (GeomFeature) getReference("lastDetailSelection");
        if (geomfeature != null)
            return geomfeature.selection("input");
        else
            return null;
    }

    @Override
    public void setLastDetailSelection(GeomObjectSelection geomobjectselection) {
        // The selection must sit in a PropValue for the property "input" whose container is a
        // GeomFeature. The assert checks only the property name (and only with assertions
        // enabled); the container cast will fail if it is not a GeomFeature.
        if (geomobjectselection != null) {
            PropValue pv = (PropValue) geomobjectselection.getContainer();
            assert pv.getProperty().getName().equals("input");
            setReference("lastDetailSelection", (GeomFeature) pv.getContainer());
        } else {
            // Clearing writes null straight to the attribute rather than going through
            // setReference.
            node.dSet("lastDetailSelection", null);
        }
    }

    @Override
    public GEOMSEQUENCE_TYPES getSequenceType() {
        // Drives isDefinedByMesh, isDeformed, isParticle, isRay, isWorkPlane, isSubsequence and
        // several capability checks below.
        return (GEOMSEQUENCE_TYPES) node.dGet("sequenceType");
    }

    @Override
    public void setSequenceTypeGen(GEOMSEQUENCE_TYPES geomsequence_types) {
        node.dSet("sequenceType", geomsequence_types);
    }

    @Override
    public void setSequenceType(GEOMSEQUENCE_TYPES geomsequence_types) {
        // Always passes false as the second argument; setSequenceTypeGen is the raw store.
        method().setSequenceType(geomsequence_types, false);
    }

    @Override
    public GeomSequence getUndefGeom() {
        return (GeomSequence) getReference("undefGeom");
    }

    @Override
    public void setUndefGeom(GeomSequence geomsequence) {
        // The method object validates the new undeformed geometry first. Then the reference is
        // stored and this sequence's stored parent is set to that geometry's parent model, so the
        // parent follows the undeformed sequence.
        method().checkSetUndefGeom(geomsequence);
        setReference("undefGeom", geomsequence);
        setStoredParent(geomsequence.getParentModel());
    }

    @Override
    public String getAutorebuild() {
        return (String) node.dGet("autorebuild");
    }

    @Override
    public void setAutorebuild(String s) {
        node.dSet("autorebuild", s);
    }

    @Override
    public boolean isAllowAutoSwitchToCad() {
        return ((Boolean) node.dGet("allowAutoSwitchToCad")).booleanValue();
    }

    @Override
    public void setAllowAutoSwitchToCad(boolean allowAutoSwitchToCad) {
        node.dSet("allowAutoSwitchToCad", Boolean.valueOf(allowAutoSwitchToCad));
    }

    private void registerEventHandlers() {
        // Two handlers are registered. A named-event handler on this node reacts to
        // CGHANDLER_UPDATE_FROM_SNAPSHOT through CgHandlerUpdateHandler. A remove handler reacts
        // when this node is removed.
        final EventManager evmgr = getNode().getEventManager();
        // The model's geometry list node is captured once at registration, so the removal event
        // always goes to the node that was the list at registration time.
        final Node modelNode = getModel().geom().getNode();
        evmgr.addEventHandler(false, getNode(), "cgh_update_from_features", new CgHandlerUpdateHandler(), NODE_EVENT_TYPES.NAMED, true, false, NAMED_EVENT.CGHANDLER_UPDATE_FROM_SNAPSHOT.name());
        IEventHandler removeHandler = new IEventHandler() {

            @Override
            public void handleEvent(NodeEvent e) {
                // On removal, a GEOMETRY_REMOVED named event is sent on the geometry list node
                // with this sequence as payload, so listeners on the list learn which sequence
                // left.
                evmgr.sendNamedEvent(modelNode, NAMED_EVENT.GEOMETRY_REMOVED, GeomSequenceDb.this);
            }

            @Override
            public PrimitiveModelEntity getOwner() {
                return GeomSequenceDb.this;
            }

        };
        evmgr.addEventHandler(false, node, "Remove", removeHandler, NODE_EVENT_TYPES.REMOVE, false, false);
    }

    @Override
    public FlException updateSelectionsAfterFinGeomChange(int assocMapsUF[][], int assocMapsNFiniteVoidsUF, GeomAdj outGeomAdj) {
        doingAssocUpdate = true;
        try {
            // The flag is raised for exactly the length of the remap and cleared in finally, even
            // if the method object throws. Errors found during remapping are returned as an
            // FlException rather than thrown.
            return method().updateSelectionsAfterFinGeomChange(assocMapsUF, assocMapsNFiniteVoidsUF, outGeomAdj);
        } finally {
            doingAssocUpdate = false;
        }
    }

    @Override
    public IGeomSequence getWrappedGeomSequence() {
        // Already the sequence itself, so no wrapper is involved.
        return this;
    }

    @Override
    public boolean allowsMeshImportSequence() {
        // A mesh import sequence is allowed only while the sequence is empty, as reported by the
        // method object.
        return isEmpty();
    }

    @Override
    public String angularUnit() {
        return getAngularUnit();
    }

    @Override
    public GeomSequence angularUnit(String s) {
        // Only the angular unit changes: the current length unit is read first and passed back
        // unchanged. setUnits suspends history itself, so only this angularUnit call appears in
        // the log.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, s)) {
            String length_unit = getLengthUnit();
            setUnits(length_unit, s);
            return handle.completeLog(this);
        }
    }

    @Override
    public GeomSequence axisymmetric(boolean flag) {
        // Logged API form; the method object applies the flag, unlike setAxisymmetric, which
        // writes it directly.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(flag))) {
            method().axisymmetric(flag);
            return handle.completeLog(this);
        }
    }

    @Override
    public void createDefeatures() {
        // Tags of the existing defeature children are collected first, so each GeomDefeatures
        // value with no matching tag gets a new child. A second call creates nothing, and existing
        // children are never replaced.
        Set<String> containedNames = new HashSet();
        Iterator iterator = getDefeature().iterator();
        do {
            if (!iterator.hasNext())
                break;
            GeomDefeature gdef = (GeomDefeature) iterator.next();
            containedNames.add(gdef.tag());
        } while (true);
        GeomDefeatures gdef[];
        // Each missing value becomes a child named after getName() with its operation name; the
        // created entity is initialized right after creation.
        int j = (gdef = GeomDefeatures.values()).length;
        for (int i = 0; i < j; i++) {
            GeomDefeatures def = gdef[i];
            if (!containedNames.contains(def.getName())) {
                ((IGeomDefeatureInternal) node.createChild(def.getName(), "GeomDefeature", def.getOperationName()).getObjectEntity()).initialize();
            }
        }

    }

    @Override
    public GeomObject createFreeGeomObject(String tag) {
        // The object is created under the root of the node tree rather than under this sequence's
        // node; its tag is set before initialize() runs.
        Node geomNode = node.getRoot();
        Node n = geomNode.createNode(tag, "GeomObject");
        GeomObject gobj = (GeomObject) n.getObjectEntity();
        gobj.setTag(tag);
        gobj.initialize();
        return gobj;
    }

    @Override
    public String current() {
        return method().current();
    }

    @Override
    public int getFinalizeIndex(boolean geomAndWorkplanes) {
        // With work planes included, the index of "fin" comes from the linear list that also walks
        // work-plane features, so the two branches can return different indices for the same
        // sequence.
        if (geomAndWorkplanes)
            return getFeatureLinear().index("fin");
        else
            return getFeature().index("fin");
    }

    @Override
    public GeomDefeature defeaturing(String arg_tag) {
        // Defeaturing runs with history disabled and re-enabled in finally, so neither the call
        // nor what it creates is logged.
        getModel().hist().disable();
        try {
            return method().defeaturing(arg_tag);
        } finally {
            getModel().hist().enable();
        }
    }

    @Override
    public void delete(String arg_tagarray[]) {
        History hist = getModel().hist();
        // The call is logged, marked disabled, before the delete runs, so the entry exists even if
        // the delete then throws.
        if (hist.shouldLog()) {
            hist.log((new MethodCall((ModelEntity) this, "delete", (Object) arg_tagarray)).disabled(true));
        }
        // The delete runs inside a ModelDbUtil.EventQueueHandler scope on this node, which
        // try-with-resources closes on success and on failure.
        try (ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(node)) {
            method().delete(arg_tagarray);
        }
    }

    @Override
    public String[] deleteEdges(String arg_feat_tag, int arg_delids[]) {
        // The returned tag array is passed through completeLog, so the log entry records the
        // result as well as the arguments.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_feat_tag, arg_delids)) {
            return handle.completeLog(method().deleteEdges(arg_feat_tag, arg_delids));
        }
    }

    @Override
    public String[] deleteEdgesInPlace(String arg_feat_tag, int arg_delids[]) {
        // The edit runs with history disabled. Only when it returns a non-null result is a
        // "deleteEdges" call logged on the method object's owning entity, so a replayed history
        // performs an ordinary deleteEdges.
        History hist = getModel().hist();
        try {
            hist.disable();
            String ai_res[] = method().deleteEdgesInPlace(arg_feat_tag, arg_delids);
            if (ai_res != null) {
                PrimitiveModelEntity method = (PrimitiveModelEntity) method().getMe();
                MethodCall entry = new MethodCall(method, "deleteEdges",
                        new Object[]{arg_feat_tag, arg_delids});
                // Re-enable before logging so the entry is recorded.
                hist.enable();
                hist.log(entry);
            }
            return ai_res;
        } finally {
            // Re-enabling in finally covers the path where the edit throws before the logging
            // step.
            hist.enable();
        }
    }

    @Override
    public GeomExport export() {
        // Same as getExporter: the exporter child is created on first use.
        return getExporter();
    }

    @Override
    public String export(String arg_filename) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_filename)) {
            // export and exportFinal differ only in the boolean given to the exporter: false here,
            // true in exportFinal.
            return handle.completeLog(((IGeomExportInternal) getExporter()).export(arg_filename, false));
        }
    }

    @Override
    public String exportFinal(String arg_filename) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_filename)) {
            return handle.completeLog(((IGeomExportInternal) getExporter()).export(arg_filename, true));
        }
    }

    @Override
    public String geomRep() {
        // Plain read of the stored representation string.
        return getGeomrep();
    }

    @Override
    public GeomSequence geomRep(String arg_geomrep_tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_geomrep_tag)) {
            method().geomRep(arg_geomrep_tag);
            return handle.completeLog(this);
        }
    }

    @Override
    public String autoRebuild() {
        // Plain read of the stored autorebuild setting.
        return getAutorebuild();
    }

    @Override
    public GeomSequence autoRebuild(String autorebuild) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, autorebuild)) {
            method().autoRebuild(autorebuild);
            return handle.completeLog(this);
        }
    }

    @Override
    public double geomScaleFactor() {
        return method().geomScaleFactor();
    }

    @Override
    public List<? extends PropFeature> getActiveFeatures() {
        // Asks the feature list for its active features, creating the list first if needed.
        return getFeature().getActiveList();
    }

    @Override
    public GeomFeature getCadSyncFeature() {
        return method().getCadSyncFeature();
    }

    @Override
    public int[][] getDefaultMap(int inMapsUF[], int inMapsUFnf[], int dim, boolean forward) {
        return method().getDefaultMap(inMapsUF, inMapsUFnf, dim, forward);
    }

    @Override
    public GeomFeature getFeatureOfObject(String arg_objtag) {
        return method().getFeatureOfObject(arg_objtag);
    }

    @Override
    public GeomFeature getFinalizeFeature() {
        return method().getFinalizeFeature();
    }

    @Override
    public Frame getFrame(String arg_name) {
        // The frame is looked up by name through FrameType against this sequence and cast to
        // Frame.
        return (Frame) FrameType.getFrame(this, arg_name);
    }

    @Override
    public long getGeomId() {
        return method().getGeomId();
    }

    @Override
    public GeomFeature getLastFeature() {
        return method().getLastFeature();
    }

    @Override
    public String getPreceding(String arg_block_tag) {
        return method().getPreceding(arg_block_tag);
    }

    @Override
    public double getRadians(double arg_val) {
        // Uses the current angular unit, which getAngularUnit defaults to "deg" and stores on
        // first read.
        return GeomSequenceUtil.getRadian(arg_val, getAngularUnit());
    }

    @Override
    public long getRealGeomId() {
        return method().getRealGeomId();
    }

    @Override
    public RenderUpdate getRenderUpdateInfo(String arg_up_tag, int trid_art[], boolean up_or_down[], RenderLevel renderLevel) {
        return method().getRenderUpdateInfo(arg_up_tag, trid_art, up_or_down, renderLevel);
    }

    @Override
    public RenderUpdate.DrawInfo[] getRenderDrawInfo(String arg_up_tag, RenderLevel renderLevel) {
        // Requests a full render update with empty selection arrays and keeps only its draw
        // information.
        RenderUpdate renderupdate = method().getRenderUpdateInfo(arg_up_tag, new int[0],
                new boolean[0], renderLevel);
        return renderupdate.drawInfos;
    }

    @Override
    public RenderUpdate.DrawInfo[] getRenderDrawInfoForSel(GeomObjectSelection geomobjectselection, RenderLevel renderLevel) {
        return method().getRenderDrawInfoForSel(geomobjectselection, renderLevel);
    }

    @Override
    public RenderDraw getRenderDrawEditObject(String arg_up_tag, RenderLevel renderLevel) {
        return method().getRenderDrawEditObject(arg_up_tag, renderLevel);
    }

    @Override
    public void prepareGetDrawEditManagerUpdateData(String arg_feature_tag, boolean arg_compute_xml) {
        method().prepareGetDrawEditManagerUpdateData(arg_feature_tag, arg_compute_xml);
    }

    @Override
    public DrawEditManagerUpdateData getDrawEditManagerUpdateData(String arg_up_tag, DrawEditGeometry inGeom,
                                                                  CGHandler inCGHandler) {
        return method().getDrawEditManagerUpdateData(arg_up_tag, inGeom, inCGHandler);
    }

    @Override
    public boolean applyDrawEditManagerUpdateData(DrawEditGeometry outGeom, DrawEditManagerUpdateData updateData) {
        return method().applyDrawEditManagerUpdateData(outGeom, updateData);
    }

    @Override
    public float[] getRenderWorkPlane2DBox(double corners[][], GeomFeature wpFeature) {
        return method().getRenderWorkPlane2DBox(corners, wpFeature);
    }

    @Override
    public double getRotation(double arg_angle) {
        return method().getRotation(arg_angle);
    }

    @Override
    public IUnitConverter getUnitConverter() {
        // Created lazily from this sequence and reused afterwards.
        if (unitConverter == null)
            unitConverter = new GeomUnitConverter(this);
        return unitConverter;
    }

    @Override
    public IUnitConverter getAngleUnitConverter() {
        // Built the same way as the length converter, but kept in its own field, so each getter
        // returns its own instance.
        if (angleUnitConverter == null)
            angleUnitConverter = new GeomUnitConverter(this);
        return angleUnitConverter;
    }

    @Override
    public void logInsertFile(String arg_filename, String arg_operation_tag) {
        // Only records an "insertFile" call in history; it does not insert anything. Nothing is
        // logged when history says it should not log.
        History hist = getModel().hist();
        if (hist.shouldLog())
            hist.log(new MethodCall((PrimitiveModelEntity) this, "insertFile",
                    new Object[]{arg_filename, arg_operation_tag}));
    }

    @Override
    public void insertFile(String arg_filename, String arg_operation_tag) {
        // The insert runs while holding the parameter database's function modification lock,
        // released by try-with-resources even on failure.
        try (IParamDatabase.IFunctionModificationLock ignored = getModel().paramDatabase()
                .getFunctionModificationLock()) {
            method().insertFile(arg_filename, arg_operation_tag);
        }
    }

    @Override
    public void insertSequence(String arg_filename, String arg_operation_tag) {
        // Same locking as insertFile, around a sequence insert.
        try (IParamDatabase.IFunctionModificationLock ignored = getModel().paramDatabase()
                .getFunctionModificationLock()) {
            method().insertSequence(arg_filename, arg_operation_tag);
        }
    }

    @Override
    public boolean isCurrentStateCorrect(String arg_feat_tag) {
        return method().isCurrentStateCorrect(arg_feat_tag);
    }

    @Override
    public boolean isCurrentStateCorrectIgnoreCumSelKey(String arg_feat_tag) {
        return method().isCurrentStateCorrectIgnoreCumSelKey(arg_feat_tag);
    }

    @Override
    public boolean isBuiltState(String arg_feat_tag) {
        return method().isBuiltState(arg_feat_tag);
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the method object, separately from isEmptySequence, which only
        // counts features.
        return method().isEmpty();
    }

    @Override
    public boolean hasNonEmptyOutput() {
        return method().hasNonEmptyOutput();
    }

    @Override
    public boolean isMainGeometry(boolean includeMeshPart) {
        // The ordinal test depends on the declaration order of GEOMSEQUENCE_TYPES: only its first
        // two constants qualify, so reordering that enum changes the result. Sequences in a
        // mesh-part model count only when includeMeshPart is true.
        return (getSequenceType().ordinal() <= 1) && (includeMeshPart || getParentModelType() != MODEL_NODE_TYPES.MESH_PART);
    }

    private MODEL_NODE_TYPES getParentModelType() {
        // Null when there is no parent model, which never equals MESH_PART in the callers'
        // comparisons.
        ModelNode parentModel = getParentModel();
        if (parentModel != null)
            return parentModel.getModelType();
        else
            return null;
    }

    @Override
    public boolean isParticle() {
        return GEOMSEQUENCE_TYPES.PARTICLE == getSequenceType();
    }

    @Override
    public boolean isRay() {
        return GEOMSEQUENCE_TYPES.RAY == getSequenceType();
    }

    @Override
    public boolean isWorkPlane() {
        return GEOMSEQUENCE_TYPES.WORK_PLANE == getSequenceType();
    }

    @Override
    public boolean isInDerivedExtraDim() {
        return method().isInDerivedExtraDim();
    }

    @Override
    public String lengthUnit() {
        return getLengthUnit();
    }

    @Override
    public String lengthUnitOrNone() {
        // Returns the empty string when the method object reports no unit at all, otherwise the
        // length unit (defaulted and stored on first read).
        if (method().hasAnyUnit())
            return getLengthUnit();
        else
            return "";
    }

    @Override
    public GeomSequence lengthUnit(String s) {
        // The current angular unit is kept and passed back with the new length unit; setUnits is
        // not logged itself, so only this call is recorded.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, s)) {
            String angular_unit = getAngularUnit();
            setUnits(s, angular_unit);
            return handle.completeLog(this);
        }
    }

    @Override
    public double lengthUnitValue() {
        return method().lengthUnitValue();
    }

    @Override
    public String makeCADDesktopSequence(String arg_name) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_name)) {
            // The name of the created sequence returned by the method object is recorded through
            // completeLog.
            return handle.completeLog(method().makeCADDesktopSequence(arg_name));
        }
    }

    @Override
    public boolean needsBuildFinal(boolean forPreview) {
        return method().needsBuildFinal(forPreview);
    }

    @Override
    public GeomObject obj(String arg_objname) {
        // Resolves without adding to the error list; -1 is passed as the feature index.
        return resolveObjectName(arg_objname, false, -1);
    }

    @Override
    @Deprecated
    public GeomObject object(String arg_objname) {
        // Kept for compatibility; it behaves exactly like obj.
        GeomObject geomobject = obj(arg_objname);
        return geomobject;
    }

    @Override
    public String[] objectNames() {
        return method().objectNames();
    }

    @Override
    public String[] objectNamesCAD() {
        return method().objectNamesCAD();
    }

    @Override
    public void preExecute(String arg_feat_tag) {
        try (ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(node)) {
            method().preExecute(arg_feat_tag);
        }
    }

    @Override
    public void removeDeadReferences(int removedIndex) {
        method().removeDeadReferences(removedIndex);
    }

    @Override
    public String repairTolType() {
        // All three tolerance getters read from the sequence given by getThisOr3D(), while the
        // setters below write to this sequence, so a set value may not be what these getters
        // return.
        return method().getThisOr3D().getRepairtoltype();
    }

    @Override
    public void repairTolType(String s) {
        // Only "auto", "relative" and "absolute" pass; anything else, including null, throws
        // before the history log is opened, so a rejected call is never logged.
        if ("auto".equals(s) || "relative".equals(s) || "absolute".equals(s))
            ;
        else
            throw new FlException("Invalid_repair_tolerance_type");
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, s)) {
            setRepairtoltype(s);
            handle.completeLog();
        }
    }

    @Override
    public double repairTol() {
        return method().getThisOr3D().getRepairtol();
    }

    @Override
    public void repairTol(double d) {
        // The relative tolerance must be above 0 and at most 0.1, for example 1e-4 is accepted and
        // 0.2 is rejected before logging.
        if (d <= 0.0D || d > 0.1D)
            throw new FlException("Invalid_value_of_repair_tolerance");
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Double.valueOf(d))) {
            setRepairtol(d);
            // Setting a relative tolerance also switches the tolerance type to "relative".
            setRepairtoltype("relative");
            handle.completeLog();
        }
    }

    @Override
    public double absRepairTol() {
        return method().getThisOr3D().getAbsrepairtol();
    }

    @Override
    public void absRepairTol(double d) {
        // Any positive absolute tolerance is accepted, with no upper bound, unlike the relative
        // one.
        if (d <= 0.0D)
            throw new FlException("Invalid_value_of_repair_tolerance");
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Double.valueOf(d))) {
            setAbsrepairtol(d);
            // Setting an absolute tolerance also switches the type to "absolute".
            setRepairtoltype("absolute");
            handle.completeLog();
        }
    }

    @Override
    public GeomObject resolveObjectName(String arg_objname, boolean addToError, int geomFeatureIndex) {
        return method().resolveObjectName(arg_objname, addToError, geomFeatureIndex);
    }

    @Override
    public void run() {
        // The build runs inside the history handle. The mesh statistics are refreshed in finally
        // even when the build throws, but completeLog is reached only after a successful build.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            try {
                method().run();
            } finally {
                checkMeshStatistics();
            }
            handle.completeLog();
        }
    }

    @Override
    public GeomSequence run(String arg_feat_tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_feat_tag)) {
            try {
                method().run(arg_feat_tag);
            } finally {
                checkMeshStatistics();
            }
            return handle.completeLog(this);
        }
    }

    // Touches the geometry and mesh statistics after a build; errors from the meshes are ignored.
    private void checkMeshStatistics() {
        // The emptiness result is discarded; the call is made only for its effect on the method
        // object.
        isEmpty();
        Iterator iterator = getModel().mesh().iterator();
        do {
            if (!iterator.hasNext())
                break;
            MeshSequence mesh_seq = (MeshSequence) iterator.next();
            // An FlException from one mesh's statistics is swallowed so that the remaining meshes
            // are still visited and the build outcome is not replaced by a mesh error.
            try {
                mesh_seq.getGlobalStatistics().isEmpty();
            } catch (FlException flexception) {
            }
        } while (true);
    }

    @Override
    public GeomSequence runAll() {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            try {
                // Same pattern as run(): statistics refresh in finally, log completion only on
                // success.
                method().runAll();
            } finally {
                checkMeshStatistics();
            }
            return handle.completeLog(this);
        }
    }

    @Override
    public GeomSequence runCurrent() {
        // Goes through the logged run(String), so the log shows a run of the current feature's
        // tag.
        return run(current());
    }

    @Override
    public void runCurrentOrPreFinIfNeeded() {
        // Builds only when the state at the current or pre-finalize feature is not correct; when a
        // build happens it goes through the logged run(String).
        String feat_tag = getCurrentOrPreFin();
        if (!isCurrentStateCorrect(feat_tag)) {
            run(feat_tag);
        }
    }

    @Override
    public GeomSequence runPre(String arg_feat_tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_feat_tag)) {
            try {
                // Builds up to the feature before the given one by calling the logged run, which
                // refreshes mesh statistics itself, so they are refreshed twice on this path.
                run(getPreceding(arg_feat_tag));
            } finally {
                checkMeshStatistics();
            }
            return handle.completeLog(this);
        }
    }

    @Override
    public void runPreInsertion(GeomFeature feat, IGeomOperation.InsertionType insertionType) {
        method().runPreInsertion(feat, insertionType);
    }

    @Override
    public GeomSequence stepInto(String arg_feat_tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_feat_tag)) {
            return handle.completeLog(method().stepInto(arg_feat_tag));
        }
    }

    @Override
    public void guiPostInsertion(String tag) {
        // The feature must exist; feature(tag) is resolved by the method object before its
        // operation's GUI defaults are applied.
        feature(tag).getOperation().setGuiDefaults();
    }

    @Override
    public void scale(String arg_geomobjs[], double arg_xscale[], double arg_yscale[]) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_geomobjs, arg_xscale, arg_yscale)) {
            // This overload takes per-object x and y scale arrays.
            method().scale(arg_geomobjs, arg_xscale, arg_yscale);
            handle.completeLog();
        }
    }

    @Override
    public void scale(String arg_geomobjs[], double scale, double arg_yscale[]) {
        // This overload takes one scale value plus a y-scale array; the value is boxed for the
        // history entry.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_geomobjs, Double.valueOf(scale), arg_yscale)) {
            method().scale(arg_geomobjs, scale, arg_yscale);
            handle.completeLog();
        }
    }

    @Override
    public void move(String arg_geomobjs[], double offset[]) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_geomobjs, offset)) {
            // Objects are moved by the offset array through the method object, with the call
            // logged.
            method().move(arg_geomobjs, offset);
            handle.completeLog();
        }
    }

    @Override
    public boolean scaleUnitValue() {
        // Plain read of the stored scale-units flag.
        return isScaleUnits();
    }

    @Override
    public GeomSequence scaleUnitValue(boolean scaleUnitValue) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(scaleUnitValue))) {
            // The flag is written directly inside a logged call; no method-object logic runs.
            setScaleUnits(scaleUnitValue);
            return handle.completeLog(this);
        }
    }

    @Override
    public void runInternal(List<GeomFeatureList> alr_operations) {
        // Runs the given operation lists directly, with no history logging or statistics refresh.
        method().runInternal(alr_operations);
    }

    @Override
    public void setGeom(String arg_filename) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, arg_filename)) {
            // Logged replacement of the geometry from a file, done by the method object.
            method().setGeom(arg_filename);
            handle.completeLog();
        }
    }

    @Override
    public void setGeomAndAssoc(long bs_geom_id, Geom arg_geom, int assocData_f_f_i[], boolean useAssocData) {
        try {
            // Installs native geometry and association data with history disabled and re-enabled
            // in finally.
            getModel().hist().disable();
            method().setGeomAndAssoc(bs_geom_id, arg_geom, assocData_f_f_i, useAssocData);
        } finally {
            getModel().hist().enable();
        }
    }

    @Override
    public void setUnits(String arg_length_unit, String arg_angular_unit) {
        try {
            // Both units are applied together with history off; the logged entry points are
            // lengthUnit(String) and angularUnit(String).
            getModel().hist().disable();
            method().setUnits(arg_length_unit, arg_angular_unit);
        } finally {
            getModel().hist().enable();
        }
    }

    @Override
    public GeomMeasure measure() {
        return getMeasure();
    }

    @Override
    public GeomMeasureFinal measureFinal() {
        // Allowed when the sequence type has finalized geometry (see hasFinalizedGeometry) or the
        // sequence is defined by a mesh; otherwise it throws before the transient measure child is
        // created.
        if (!hasFinalizedGeometry() && !isDefinedByMesh()) {
            throw new FlException("This_sequence_has_no_finalized_geometry");
        } else {
            GeomMeasureFinal geommeasurefinal = getMeasureFinal();
            return geommeasurefinal;
        }
    }

    @Override
    public void prepareParametricSweep() {
        // Nothing is run or logged unless the cluster operation check says to proceed.
        if (ModelDbUtil.runClusterOperation(this).shouldProceed()) {
            try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
                method().prepareParametricSweep();
                handle.completeLog();
            }
        }
    }

    @Override
    public String[] meshes() {
        // The mesh list is computed by GeomSequenceUtil from this sequence.
        return GeomSequenceUtil.meshes(this);
    }

    @Override
    public GeomFeatureList<? extends GeomFeature> feature() {
        return getFeature();
    }

    @Override
    public GeomFeature feature(String tag) {
        // Lookup by tag is done by the method object, not by the stored feature list directly.
        return method().findFeature(tag);
    }

    @Override
    public GeomInfo info() {
        return method().info();
    }

    @Override
    public boolean isEmptySequence() {
        // The finalize feature does not count. With hasFinalize true, a single feature gives empty
        // and two do not; with it false, any feature makes the sequence non-empty. The feature
        // list is created if absent.
        return getFeature().size() <= (isHasFinalize() ? 1 : 0);
    }

    @Override
    public void updateBuildNumber() {
        // Read-add-write with no overflow guard; Integer.MAX_VALUE would wrap to
        // Integer.MIN_VALUE.
        setBuildNumber(getBuildNumber() + 1);
    }

    @Override
    public void updateBuildNumberFin() {
        setBuildNumberFin(getBuildNumberFin() + 1);
    }

    @Override
    protected String docMarkerText() {
        // Work-plane sequences get "PlaneGeometry" as their marker text; every other type gets
        // "GeomSequence".
        return isWorkPlane() ? "PlaneGeometry" : "GeomSequence";
    }

    @Override
    protected String doGetDefaultName() {
        // The default name comes from the method object.
        return method().getDefaultName();
    }

    @Override
    public void updateHideDrawDefinitions() {
        method().updateHideDrawDefinitions();
    }

    @Override
    public void updateHideDraw() {
        method().updateHideDraw();
    }

    @Override
    public void resetMeasureExportDefeature() {
        // Resets the measure, export and defeature state through the method object;
        // removeExportMeasure below is the direct form that removes the children.
        method().resetMeasureExportDefeature();
    }

    @Override
    public CGHandler getCgHandlerNative() {
        // May create the CGHandlerNative child; it passes false, so it does not ask for a new
        // version.
        return obtainCgHandler(false);
    }

    @Override
    public CGHandler getCgHandlerNativeNoCreate() {
        // Never creates anything: returns null when the child is absent and otherwise asks it
        // without creation.
        CGHandlerNative cgHandlerNative = getCgHandlerNativeRaw();
        if (cgHandlerNative == null)
            return null;
        else
            return cgHandlerNative.getCgHandlerNoCreate();
    }

    @Override
    public CGHandler getCgHandlerNativeNewVersion() {
        // Same as getCgHandlerNative but passes true, so the handler is asked for a new version.
        return obtainCgHandler(true);
    }

    private CGHandler obtainCgHandler(boolean forceNewVersion) {
        // On the first call the child is created and then read again, so the returned handler
        // always comes from a stored child; forceNewVersion is passed to it unchanged.
        CGHandlerNative cgHandlerNative = getCgHandlerNativeRaw();
        if (cgHandlerNative == null) {
            createCGHandlerNative();
            cgHandlerNative = getCgHandlerNativeRaw();
        }
        return cgHandlerNative.getCgHandler(forceNewVersion);
    }

    @Override
    public void createCGHandlerNative() {
        // Creates the "cgHandlerNative" child only if absent; an existing child is kept.
        getOrCreateChild("cgHandlerNative", "CGHandlerNative");
    }

    @Override
    public void createFinalizeFeature() {
        method().createFinalizeFeature();
    }

    @Override
    public void updatePairs() {
        method().updatePairs();
    }

    @Override
    public GeomSequence getSequence() {
        // The sequence is its own sequence.
        return this;
    }

    @Override
    public LicenseRequirement[] getRequiredLicenses(boolean onlyActive) {
        // onlyActive is passed through to the method object, which works out the licence
        // requirements.
        return method().getRequiredLicenses(onlyActive);
    }

    @Override
    public GeomObject[] getObjectsUpToFeature(String featureTag) {
        return method().getObjectsUpToFeature(featureTag);
    }

    @Override
    public GeomObject[] getObjectsInPrecedingState(String featureTag) {
        return method().getObjectsInPrecedingState(featureTag);
    }

    @Override
    public GeomObjectSelectionFeatureList<GeomObjectSelectionFeature> selection() {
        // The selection list is created on first use.
        return (GeomObjectSelectionFeatureList) getOrCreateChild("selection", "GeomObjectSelectionFeatureList");
    }

    @Override
    public GeomObjectSelectionFeature selection(String s) {
        // Looks up by tag in the selection list, creating the list if needed.
        return selection().get(s);
    }

    @Override
    public boolean canModifyGeomFeature() {
        return method().canModifyGeomFeature();
    }

    @Override
    public void setEmptyGeom() {
        // Logged call that empties the geometry through the method object.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            method().setEmptyGeom();
            handle.completeLog();
        }
    }

    @Override
    public void setWorkplane3d(boolean workPlane3d) {
        // The display settings in this block are passed to the method object without history
        // logging.
        method().setWorkplane3d(workPlane3d);
    }

    @Override
    public boolean getWorkplane3d() {
        return method().getWorkplane3d();
    }

    @Override
    public void setShowCoincident(boolean showCoincident) {
        method().setShowCoincident(showCoincident);
    }

    @Override
    public boolean getShowCoincident() {
        return method().getShowCoincident();
    }

    @Override
    public void setShowIntersection(boolean showIntersection) {
        method().setShowIntersection(showIntersection);
    }

    @Override
    public boolean getShowIntersection() {
        return method().getShowIntersection();
    }

    @Override
    public void setShowProjection(boolean showProjection) {
        method().setShowProjection(showProjection);
    }

    @Override
    public boolean getShowProjection() {
        return method().getShowProjection();
    }

    @Override
    public double[][][] createSplineApproximation(String fragName, double start, double end, String exprs[],
                                                  int n, double reltol, int maxiter, FunctionFeature keepFF[]) {
        // A temporary local model is created for the computation and closed by try-with-resources
        // once the arrays are produced, even if the method object throws; keepFF is passed
        // through.
        try (LocalModel localModel = ModelInternalUtil.createLocalModel()) {
            double ai_OUTReturn[][][] = method().createSplineApproximation(fragName, start, end, exprs, n, reltol,
                    maxiter, localModel.getModel(), keepFF);
            return ai_OUTReturn;
        }
    }

    @Override
    public double[][][][] createSplineApproximation(String fragName, double start, double end, String fragName2,
                                                    double start2, double end2, String exprs[],
                                                    int n, double reltol, int maxiter, FunctionFeature keepFF[]) {
        // Two-parameter variant with the same local-model lifetime as the one above.
        try (LocalModel localModel = ModelInternalUtil.createLocalModel()) {
            double ai_OUTReturn[][][][] = method().createSplineApproximation(fragName, start, end, fragName2,
                    start2, end2, exprs, n, reltol, maxiter, localModel.getModel(), keepFF);

            return ai_OUTReturn;
        }
    }

    @Override
    public ModelParam paramLocalOrGlobal() {
        // Always the model's global parameters; there is no local lookup despite the method name.
        return getModel().param();
    }

    @Override
    public GeomManagerNative geomManagerNative() {
        // A work-plane sequence, which is contained in a GeomFeature, uses the manager of the
        // sequence that owns that feature, reached by recursion; all other sequences use the
        // model's manager.
        if (isWorkPlane())
            return ((GeomFeature) getContainer()).getSequence().geomManagerNative();
        else
            return getModel().getGeomManagerNative();
    }

    @Override
    public ModelParam inputParam() {
        // Not allowed on this kind of sequence; argument() routes here too.
        GeomSequenceUtil.throwMethodNotAllowed("inputParam");
        return null;
    }

    @Override
    public ModelParam argument() {
        return inputParam();
    }

    @Override
    public ModelParam localParam() {
        // Not allowed either; param() routes here.
        GeomSequenceUtil.throwMethodNotAllowed("localParam");
        return null;
    }

    @Override
    public ModelParam param() {
        return localParam();
    }

    @Override
    public long getHashKey() {
        // Unboxes a stored Long; updateHashKey recomputes it through the method object.
        return ((Long) node.dGet("hashKey")).longValue();
    }

    @Override
    public boolean isSubsequence() {
        // Used with the container check in isLocalSubsequence and with GUI editability.
        return getSequenceType() == GEOMSEQUENCE_TYPES.SUBSEQUENCE;
    }

    @Override
    public boolean isMeshPart() {
        // False when there is no parent model; true only for a MESH_PART parent.
        ModelNode parent = getParentModel();
        if (parent == null)
            return false;
        if (parent.getModelType() == MODEL_NODE_TYPES.MESH_PART)
            return true;
        else
            return false;
    }

    @Override
    public GeomSequence partVariant(boolean v) {
        // The part-related methods from here to relink are not supported on this class and throw
        // an FlException; linked() and relink() route into loaded() and reload(), so they throw as
        // well.
        throw new FlException("Method_is_only_applicable_for_parts");
    }

    @Override
    public boolean partVariant() {
        throw new FlException("Method_is_only_applicable_for_parts");
    }

    @Override
    public boolean loaded() {
        throw new FlException("Method_is_only_applicable_for_parts");
    }

    @Override
    public boolean linked() {
        return loaded();
    }

    @Override
    public String filename() {
        // Throws because this class is not a loaded part; the same holds for the file metadata
        // getters and setters below.
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void filename(String filename) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String labelInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String tagInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public GeomSequence tagInFile(String tagInFile) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String getTagInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String getLabelInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void setLabelInFile(String labelInFile) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String versionInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String dateModifiedInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public String commentsInFile() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void setVersionInFile(String versionInFile) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void setModifyTimeInFile(long modifyTimeInFile) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void setCommentsInFile(String commentsInFile) {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void reload() {
        throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }

    @Override
    public void relink() {
        reload();
    }

    @Override
    public boolean isLocalSubsequence() {
        // Local only when the sequence is a subsequence directly contained in a subsequence call
        // feature.
        return isSubsequence() && (getContainer() instanceof GeomSubsequenceCallFeature);
    }

    @Override
    public void setHashKey(long l) {
        node.dSet("hashKey", Long.valueOf(l));
    }

    @Override
    public void updateHashKey() {
        method().updateHashKey();
    }

    @Override
    public GeomSequence geomSubCopy() {
        // Copies into no target with a fresh mapping and returns the copy as a new sequence.
        return (GeomSequenceDb) copyGeneral(null, new CopyMapping());
    }

    @Override
    public void geomSubCopy(GeomSubsequence targetPart, Map<GeomSubsequence, GeomSubsequence> sourceSubToTargetSub,
                            Map<PropValue, StringPair<String, String>> parameterMappings) {
        CopyMapping createMapping = new CopyMapping();
        // The whole sequence is copied under targetPart, and createMapping records each copied
        // node with the references that point at it, so those references can be redirected below.
        GeomSequenceDb targetSequence = (GeomSequenceDb) copyGeneral((ModelEntityDb) targetPart, createMapping);
        Set alreadyAssignedParents = new HashSet();
        Iterator _itr33 = createMapping.getCopiedNodes().iterator();
        do {
            if (!_itr33.hasNext())
                break;
            Node targetChild = (Node) _itr33.next();
            PrimitiveModelEntityDb targetChildEntity = targetChild.getObjectEntity();
            // For a copied subsequence, every reference must come from a PropValue inside a
            // GeomSubsequenceCallFeature. The caller's "key" is rewritten from the old tag to the
            // new one, for example with old "pi1" and new "pi2", "partpi1" and "subsequencepi1"
            // both become "partpi2", and the reference is resolved to the matching part's node.
            if (targetChildEntity instanceof GeomSubsequenceDb) {
                String oldPartTag = targetChildEntity.getTag();
                // The part matching this copied subsequence is looked up with the copied entity as
                // map key, so the map must contain an entry for every copied subsequence.
                GeomSubsequence sourcePart = sourceSubToTargetSub.get(targetChildEntity);
                String newPartTag = sourcePart.tag();
                Node sourcePartNode = sourcePart.getNode();
                Iterator _itr35 = createMapping.getReferences(targetChild).iterator();
                do {
                    if (!_itr35.hasNext())
                        break;
                    DReference dref = (DReference) _itr35.next();
                    PrimitiveParent owner = dref.getOwner();
                    if (owner instanceof PropValue) {
                        Node featureNode = owner.getNodeParent();
                        if (featureNode.getObjectEntity() instanceof GeomSubsequenceCallFeature) {
                            String key = (String) featureNode.dGet("key");
                            key = key.replace((new StringBuilder()).append("part").append(oldPartTag).toString(), (new StringBuilder()).append("part").append(newPartTag).toString());
                            key = key.replace((new StringBuilder()).append("subsequence").append(oldPartTag).toString(), (new StringBuilder()).append("part").append(newPartTag).toString());
                            featureNode.dSet("key", key);
                            assert featureNode.dGet("p:part") == owner;
                            dref.resolveTo(sourcePartNode);
                        } else {
                            assert false;
                        }
                    } else {
                        assert false;
                    }
                } while (true);
                alreadyAssignedParents.add(targetChild);
            } else if (targetChildEntity instanceof GeomList) {
                Node guiTargetParent = targetPart.getModel().geom().getNode();
                Iterator _itr36 = createMapping.getReferences(targetChild).iterator();
                do {
                    if (!_itr36.hasNext())
                        break;
                    DReference dref = (DReference) _itr36.next();
                    dref.resolveTo(guiTargetParent);
                } while (true);
                alreadyAssignedParents.add(targetChild);
            } else if (targetChildEntity instanceof MeshList) {
                Node meshTargetParent = targetPart.getModel().mesh().getNode();
                Iterator _itr38 = createMapping.getReferences(targetChild).iterator();
                do {
                    if (!_itr38.hasNext())
                        break;
                    DReference dref = (DReference) _itr38.next();
                    dref.resolveTo(meshTargetParent);
                } while (true);
                alreadyAssignedParents.add(targetChild);
            }
        } while (true);
        // Nodes already handled are removed from the mapping so that the work-plane pass below
        // does not see them.
        Iterator _itr40 = alreadyAssignedParents.iterator();
        do {
            if (!_itr40.hasNext())
                break;
            Node n = (Node) _itr40.next();
            createMapping.removeNode(n);
        } while (true);
        Iterator _itr43 = createMapping.getCopiedNodes().iterator();
        do {
            if (!_itr43.hasNext())
                break;
            Node n = (Node) _itr43.next();
            ModelEntityDb child = (ModelEntityDb) n.getObjectEntity();
            // For each copied work-plane feature, every PropValue that refers to it is recorded in
            // parameterMappings with the feature's label and tag, for the caller to use.
            if (child instanceof WorkPlaneFeatureDb) {
                StringPair LabelAndTagPair = new StringPair(child.label(), child.tag());
                Iterator _itr46 = createMapping.getReferences(n).iterator();
                do {
                    if (!_itr46.hasNext())
                        break;
                    DReference dref = (DReference) _itr46.next();
                    PrimitiveParent owner = dref.getOwner();
                    if (owner instanceof PropValue)
                        parameterMappings.put((PropValue) owner, LabelAndTagPair);
                    else
                        assert false;
                } while (true);
            }
        } while (true);
        // The target's features are cleared, and its part-specific settings are saved before the
        // copied sequence's attributes overwrite them.
        targetPart.feature().clear();
        String sourceEntityName = targetPart.getEntityName();
        String sourceFilename = targetPart.filename();
        String tagInFile = targetPart.tagInFile();
        String sourceLabelInFile = targetPart.labelInFile();
        boolean isIndirectlyLinked = targetPart.isIndirectlyLinked();
        String originalLabel = ((GeomSubsequenceDb) targetPart).getOriginalLabel();
        Node sourceNode = targetSequence.getNode();
        Node targetNode = targetPart.getNode();
        int numberOfAttributes = targetNode.numAttributes();
        int linkedAttribId = targetNode.getAttribIx("linked");
        int flagsIx = targetNode.getAttribIx("entityFlags");
        // Attributes are copied by index, so both nodes must share the same attribute layout.
        // "linked" and "entityFlags" are skipped so the target keeps its own values for them.
        for (int i = 0; i < numberOfAttributes; i++) {
            if (i != linkedAttribId && i != flagsIx)
                targetNode.dSet(i, sourceNode.dGet(i));
        }

        // Tags are captured before any child is moved, and children are then fetched by tag, so
        // the move does not depend on child positions in sourceNode staying fixed.
        targetNode.clearChildren();
        int numberOfChildren = sourceNode.numChildren();
        String ai_tag[] = new String[numberOfChildren];
        for (int i = 0; i < numberOfChildren; i++)
            ai_tag[i] = sourceNode.getChild(i).tag();

        for (int i = 0; i < numberOfChildren; i++)
            targetNode.addChild(sourceNode.getChild(ai_tag[i]));

        // The saved part settings are put back over the copied values, and the part is finally
        // marked as linked.
        targetPart.setEntityName(sourceEntityName);
        targetPart.setFilename(sourceFilename);
        Node targetbaseNode = targetPart.getNode();
        targetbaseNode.dSet("tagInFile", tagInFile);
        ((GeomSubsequenceDb) targetPart).setLabelInFile(sourceLabelInFile);
        targetPart.setIndirectlyLinked(isIndirectlyLinked);
        ((GeomSubsequenceDb) targetPart).setOriginalLabel(originalLabel);
        targetPart.setLinked(true);
    }

    @Override
    public boolean hasFinalizedGeometry() {
        GEOMSEQUENCE_TYPES geomSeqType = getSequenceType();
        // Only the standard, deformed, particle and ray types have finalized geometry;
        // measureFinal relies on this.
        return geomSeqType == GEOMSEQUENCE_TYPES.STANDARD || geomSeqType == GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION || geomSeqType == GEOMSEQUENCE_TYPES.PARTICLE || geomSeqType == GEOMSEQUENCE_TYPES.RAY;
    }

    @Override
    public boolean isEditableInGui() {
        GEOMSEQUENCE_TYPES geomSeqType = getSequenceType();
        // Editable when the type is STANDARD or WORK_PLANE, or SUBSEQUENCE that is not loaded, and
        // the sequence is not in a derived extra dimension; loaded() is called only for the
        // SUBSEQUENCE type.
        return !((geomSeqType != GEOMSEQUENCE_TYPES.STANDARD && geomSeqType != GEOMSEQUENCE_TYPES.WORK_PLANE && (geomSeqType != GEOMSEQUENCE_TYPES.SUBSEQUENCE || loaded())) || isInDerivedExtraDim());
    }

    @Override
    public boolean supportsPhysics() {
        // Sequences in a mesh-part model never support physics; otherwise only work planes and
        // subsequences are excluded.
        if (getParentModelType() == MODEL_NODE_TYPES.MESH_PART)
            return false;
        GEOMSEQUENCE_TYPES geomSeqType = getSequenceType();
        return geomSeqType != GEOMSEQUENCE_TYPES.WORK_PLANE && geomSeqType != GEOMSEQUENCE_TYPES.SUBSEQUENCE;
    }

    @Override
    public String getReferenceTag() {
        // The reference tag comes from the method object and is also what setSketchBlockedStatus
        // sends with its event.
        return method().getReferenceTag();
    }

    @Override
    public String getReferenceLabel() {
        return method().getReferenceLabel();
    }

    @Override
    public GeomSequence getMainGeometryOrSubsequence() {
        return method().getMainGeometryOrSubsequence();
    }

    @Override
    public void updateFollowingSelections(GeomFeature feat, List<GeomFeatureList> doneList) {
        method().updateFollowingSelections(feat, doneList);
    }

    @Override
    public GeomFeature create(String tag, String type) {
        // The feature is created in the feature list, creating the list if needed, and the new
        // feature is recorded as the logged result.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type)) {
            return handle.completeLog(feature().create(tag, type));
        }
    }

    @Override
    public MissingGeometryBuildData getMissingGeometryBuildData() {
        // Created once and reused; it lives only in memory.
        if (missingGeometryBuildData == null)
            missingGeometryBuildData = new MissingGeometryBuildData();
        return missingGeometryBuildData;
    }

    @Override
    public LinkedHashSet<String> getSubsequenceReferences() {
        // Passes false to the method object's reference query.
        return method().getSubsequenceReferences(false);
    }

    @Override
    public void setCumulativeSelectionsVisible(boolean status) {
        node.dSet("cumulativeSelectionsVisible", Boolean.valueOf(status));
    }

    @Override
    public boolean isCumulativeSelectionsVisible() {
        // Unboxes a stored Boolean written by setCumulativeSelectionsVisible.
        return ((Boolean) node.dGet("cumulativeSelectionsVisible")).booleanValue();
    }

    @Override
    public void setCgHandlerInitialized(boolean initialized) {
        node.dSet("cghandlerInitialized", Boolean.valueOf(initialized));
    }

    @Override
    public boolean isCgHandlerInitialized() {
        // Stored flag, separate from whether the CGHandlerNative child exists.
        return ((Boolean) node.dGet("cghandlerInitialized")).booleanValue();
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        return method().createEntityPropSet();
    }

    @Override
    public boolean isDoingAssocUpdate() {
        return doingAssocUpdate;
    }

    @Override
    public void notifyImportMeshAssocChanged(String importNodeTag, int assocMaps28[][]) {
        method().notifyImportMeshAssocChanged(importNodeTag, assocMaps28);
    }

    @Override
    public void createReset(GeomSequence source) {
        // A nested call made while a reset is already running returns without doing anything. The
        // flag is cleared in finally, so a failed reset does not block later ones.
        if (inCreateReset)
            return;
        try {
            inCreateReset = true;
            method().createReset(source);
        } finally {
            inCreateReset = false;
        }
    }

    @Override
    public void setContributionInternal(IContributionList contributionInternal) {
        this.contributionInternal = contributionInternal;
    }

    @Override
    public IContributionList getContributionInternal() {
        return contributionInternal;
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL evaluationType) {
        // Passes this sequence as the contributor along with the study feature and evaluation
        // type.
        return method().multiphysics(studyFeature, this, evaluationType);
    }

    @Override
    public boolean isMeshControl(int dim, int sel) {
        return method().isMeshControl(dim, sel);
    }

    @Override
    public void removeExportMeasure() {
        // The exporter and measure children are removed only if present; the method object's
        // status is then updated in both cases.
        if (getExporterGen() != null)
            setExporter(null);
        if (getMeasureGen() != null)
            setChild("measure", null);
        method().updateCurrentStatus();
    }

    @Override
    public boolean hasAnyUnit() {
        return method().hasAnyUnit();
    }

    @Override
    public Iterable<GeomFeature> allFeatures(boolean include3DWorkPlanes) {
        // Returns one of two iterables kept on the method object, chosen by whether 3D work planes
        // are included; no new iterable is built per call.
        return include3DWorkPlanes ? method().mainLinearIterable : method().linearIterable;
    }

    @Override
    public String uniquetag(String tagBase) {
        // The unique tag is computed over the linear list, so work-plane features are taken into
        // account as well.
        return getFeatureLinear().uniquetag(tagBase);
    }

    @Override
    public LinearGeomFeatureList getFeatureLinear() {
        return method().getFeatureLinear();
    }

    @Override
    public String[] problems() {
        // Problems come from the feature list's own method object, creating the list if it is
        // absent.
        return feature().method().problems();
    }

    @Override
    public boolean hasCachedData(IGeomSequence.CachedDataType cachedDataType) {
        // The info is cast to GeomInfoBase, which must be what the method object's info() returns.
        GeomInfoBase geominfo = (GeomInfoBase) info();
        return geominfo.hasCachedData(cachedDataType);
    }

    @Override
    public List<GeomObjectSelectionFeature> getVisibleSelections(int dim, int objType) {
        return method().getVisibleSelections(dim, objType);
    }

    @Override
    public List<GeomObjectSelectionFeature> getVisibleEntitySelections() {
        return method().getVisibleEntitySelections();
    }

    @Override
    public List<GeomObjectSelectionFeature> getPlaneGeometryOutputSelections() {
        return method().getPlaneGeometryOutputSelections();
    }

    @Override
    public String getCoordName(int dim, boolean reuseEmpty) {
        return method().getCoordName(dim, reuseEmpty);
    }

    @Override
    public String[] getCoordNames() {
        return method().getCoordNames();
    }

    @Override
    public void setNeedClearCommandStack(boolean needClear) {
        this.needClearCommandStack = needClear;
    }

    @Override
    public boolean isNeedClearCommandStack() {
        return needClearCommandStack;
    }

    @Override
    public boolean isBuiltUpTo(int lastIndex) {
        return method().isBuiltUpTo(lastIndex);
    }

    @Override
    public void checkBuilt() {
        method().checkBuilt();
    }

    @Override
    public void setZoomExtentsOnBuild(boolean zoomExtentsOnBuild) {
        this.zoomExtentsOnBuild = zoomExtentsOnBuild;
    }

    @Override
    public boolean isZoomExtentsOnBuild() {
        return zoomExtentsOnBuild;
    }

    @Override
    public GeomFeature getGeomFeature(int tag) {
        return method().getGeomFeature(tag);
    }

    @Override
    public SketchSnapshotDataList getSketchSnapshot() {
        return (SketchSnapshotDataList) getOrCreateChild("sketchsnapshot", "SketchSnapshotDataList");
    }

    @Override
    public SketchSnapshotDataList getSketchSnapshotGen() {
        return (SketchSnapshotDataList) getChildEntity("sketchsnapshot");
    }

    @Override
    public SketchSnapshotData updateSketchSnapshot(String tag) {
        return method().updateSketchSnapshot(tag);
    }

    @Override
    public void updateSnapshotSelections(String dim_wp) {
        method().updateSnapshotSelections(dim_wp);
    }

    @Override
    public void setGuestSelectionManager(GuestSelectionManager guestSelectionManager) {
        this.guestSelectionManager = guestSelectionManager;
    }

    @Override
    public void createCheckInGuestSelections() {
        if (guestSelectionManager != null)
            guestSelectionManager.createCheckInGuestSelections(this);
    }

    @Override
    public void updateCheckOutGuestSelections() {
        if (guestSelectionManager != null)
            guestSelectionManager.updateCheckOutGuestSelections(this);
    }

    @Override
    public void setGuestAssocIDs(int guestAssocIDs[][]) {
        // The native manager gets the new IDs to add and the previously stored IDs to remove
        // before the attribute is overwritten; reading the old value after the write would make it
        // release the new IDs instead.
        geomManagerNative().addRemoveRefs(guestAssocIDs, getGuestAssocIDs());
        node.dSet("guestAssocIDs", guestAssocIDs);
    }

    private int[][] getGuestAssocIDs() {
        return (int[][]) node.dGet("guestAssocIDs");
    }

    @Override
    public void toLimbo() {
        // After the base class moves the entity to limbo, the stored guest IDs are released from
        // the native manager. This happens only if the manager already exists, so no manager is
        // created just to release references. The stored attribute itself is left unchanged.
        super.toLimbo();

        int[][] guestAssocIDs = getGuestAssocIDs();
        if (guestAssocIDs != null) {
            GeomManagerNativeDb geomManagerDb = (GeomManagerNativeDb) geomManagerNative();
            if (geomManagerDb.getGeomManagerNoCreate() != null)
                geomManagerDb.addRemoveRefs(null, guestAssocIDs);
        }
    }

    /**
     * Handler for the named CGHANDLER_UPDATE_FROM_SNAPSHOT event registered in
     * registerEventHandlers; it reports this sequence as its owner.
     */
    private class CgHandlerUpdateHandler
            implements IEventHandler {

        @Override
        public PrimitiveModelEntity getOwner() {
            return GeomSequenceDb.this;
        }

        @Override
        public void handleEvent(NodeEvent ev) {
            try {
                // Only undo and redo events are acted on; all other events of this name are
                // ignored.
                if (ev.isUndoRedo()) {
                    // The read-only manager is requested first, and its result is discarded,
                    // before the handler is rebuilt from the snapshot.
                    geomManagerNative().getGeomManagerReadOnly();
                    method().updateCGHandlerFromSnapshot(true);
                }
            } catch (FlException e) {
                // Failures are wrapped in FlExceptionThrowImmediately rather than rethrown as they
                // are.
                throw new GeomSequenceMethod.FlExceptionThrowImmediately(e);
            }
        }

        /**
         * Private, so only the enclosing sequence creates instances.
         */
        private CgHandlerUpdateHandler() {
        }

    }

}
