/*
 * Frame entity backed by a model `Node`: plain properties (coordinate names, shape type, shape
 * order, removable flag) are read and written directly on the node, while most behaviour is
 * delegated to the `FrameMethod` returned by `method()`. Public mutating calls run inside a
 * history-log handle that is closed by try-with-resources. The frame keeps a reference to a
 * geometry sequence and registers a node-removal handler on it, so that the frame deletes itself
 * from its container when that geometry is removed. It also registers, once, a shared-quantity
 * handler for moving frames. That handler uses `lastFeatureTag`, which `multiphysics` records, to
 * decide whether the provider entities' variables are refreshed before the frame's own.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.applapi.ISharedQuantityEvent;
import com.zentaria.model.applapi.ISharedQuantityEventHandler;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.MovingFrameAbstractContainer;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureList;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.method.FrameMethod;
import com.zentaria.model.method.internal.IFrameFeatureInternal;
import com.zentaria.model.method.internal.IFrameInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.List;

/**
 * Entity, node-event handler and multiphysics contributor in one object, so the same instance is
 * passed as the handler owner and as the entity whose variables are updated.
 */
public class FrameDb extends NoGuiModelEntityDb implements IEventHandler, IFrameInternal,
        MultiphysicsContributorInternal {
    /**
     * Only stored and returned by `setContributionInternal` and `getContributionInternal`; nothing
     * else in this class reads it.
     */
    private IContributionList contributionList;

    protected FrameDb(Node node) {
        super(node);
    }

    @Override
    public FrameMethod method() {
        // Every delegating call below goes through this cast of `resolveMethod()`.
        return (FrameMethod) resolveMethod();
    }

    @Override
    public GeomSequence getGeom() {

        return (GeomSequence) getReference("geom");
    }

    /**
     * The order matters: `noGeom` and `removeEventHandlers` both read the current reference, so
     * they must run before `setReference`, or the handler would be detached from the new geometry
     * instead of the old one. With `handleReinit` false the old handler is removed and no new one
     * is attached.
     */
    @Override
    public void setGeom(GeomSequence geom, boolean handleReinit) {
        // was no geometry set before
        boolean noGeom = getGeom() == null;

        // remove old handlers
        removeEventHandlers();

        // set the geom reference
        setReference("geom", geom);

        if (handleReinit) {
            // add event handlers
            addEventHandlers(noGeom);
        }
    }

    @Override
    public String[] getCoord() {
        return (String[]) node.dGet("coord");
    }

    @Override
    public void setCoord(String[] coord) {
        node.dSet("coord", coord);
    }

    @Override
    public void setRenameCoordinates(boolean rename) {
        node.dSet("renameCoordinates", rename);
    }

    @Override
    public boolean isRenameCoordinates() {
        // Unboxing a stored null would throw `NullPointerException`.
        return (Boolean) node.dGet("renameCoordinates");
    }

    @Override
    public String getShapeType() {
        return (String) node.dGet("shapeType");
    }

    @Override
    public void internalSetShapeType(String type) {
        node.dSet("shapeType", type);
    }

    @Override
    public List<Physics> getPhysics() {
        // A new wrapper around the node's raw reference list is built on every call.
        return new DRefListWrapper<Physics>((List) node.dGet("physics"));
    }

    @Override
    public String[] coord() {
        return method().coord();

    }

    @Override
    public Frame coord(String[] names) {
        // The history log is opened with the arguments, the method object does the work, and
        // `completeLog` returns this frame; the handle is closed even if the call throws.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, new Object[]{names})) {
            method().coord(names);
            return mh.completeLog(this);
        }
    }

    @Override
    public Frame coord(int i, String newName) {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, i, newName)) {
            method().coord(i, newName);
            return mh.completeLog(this);
        }
    }

    @Override
    public Frame geom(String tag) {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag)) {
            Model model = getModel();
            // The tag is resolved through the model, and `setGeom` is called with `handleReinit`
            // true, so the removal handler moves to the new geometry.
            GeomSequence newGeom = model.geom(tag);
            setGeom(newGeom, true);

            return mh.completeLog(this);
        }
    }

    @Override
    public String geom() {
        GeomSequence geom = getGeom();
        // An unset geometry is reported as an empty tag rather than null.
        if (geom == null) {
            return "";
        }

        return geom.tag();
    }

    @Override
    public Frame geometryFrame() {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
            method().geometryFrame();
            return mh.completeLog(this);
        }
    }

    @Override
    public String identifier() {
        return method().identifier();
    }

    @Override
    public String[] inPlaneCoord() {
        return method().inPlaneCoord();
    }

    @Override
    public boolean isGeometryFrame() {
        // This is an identity comparison against the frame the geometry holds for this role, and
        // it dereferences `getGeom()`, so a frame without geometry throws here and in the three
        // checks below.
        return this == getGeom().getGeometryFrame();
    }

    @Override
    public boolean isMaterialFrame() {
        return this == getGeom().getMaterialFrame();
    }

    @Override
    public boolean isMeshFrame() {
        return this == getGeom().getMeshFrame();
    }

    @Override
    public boolean isSpatialFrame() {
        return this == getGeom().getSpatialFrame();
    }

    @Deprecated
    @Override
    public boolean ismaterialframe() {

        return this.isMaterialFrame();
    }

    @Deprecated
    @Override
    public boolean ismeshframe() {
        return this.isMeshFrame();
    }

    @Override
    public boolean isspatialframe() {

        return this.isSpatialFrame();
    }

    @Override
    public Frame materialFrame() {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
            method().materialFrame();
            return mh.completeLog(this);
        }
    }

    @Deprecated
    @Override
    public Frame materialframe() {
        return materialFrame();
    }

    @Override
    public Frame meshFrame() {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
            method().meshFrame();
            return mh.completeLog(this);
        }
    }

    @Deprecated
    @Override
    public Frame meshframe() {

        return this.meshFrame();
    }

    @Override
    public int sorder() {
        // Only the mesh frame stores `sorder`; any other frame reads it from its geometry's mesh
        // frame. For example, a spatial frame returns whatever the mesh frame's node holds.
        if (isMeshFrame()) {
            return (Integer) node.dGet("sorder");
        } else {
            return getGeom().getMeshFrame().sorder();
        }
    }

    @Override
    public Frame sorder(int order) {
        return this;
    }

    @Override
    public Frame internalSetSorder(int order) {
        // This guard keeps the `sorder` value only on the mesh frame, which is the one that
        // `sorder()` reads.
        if (!isMeshFrame()) {
            throw new RuntimeException("Internal error: geometry shape order can only be set on the mesh frame.");
        }
        node.dSet("sorder", order);
        return this;
    }

    @Override
    public Frame spatialFrame() {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
            method().spatialFrame();
            return mh.completeLog(this);
        }
    }

    @Deprecated
    @Override
    public Frame spatialframe() {
        return this.spatialFrame();
    }

    @Override
    public FrameFeature sshape(String propName) {
        return (FrameFeature) findEntity(sshape(), propName, "spatial_shape");
    }

    @Override
    public FrameFeatureList<FrameFeature> sshape() {
        // The `sshape` child list is created on first access and reused afterwards.
        return (FrameFeatureList) getOrCreateChild("sshape", "FrameFeatureList");
    }

    @Override
    public String varNameSuffix() {
        return method().varNameSuffix();
    }

    @Override
    public void reInitializeThis(ReInitInfo reinitInfo) {
        // When pasting, no geometry handler is attached, but the `featureInfo("info")` step still
        // runs. Passing `true` here makes `addEventHandler` receive `false` as its first flag.
        if (!reinitInfo.isPasting()) {
            addEventHandlers(true);
        }

        featureInfo("info");
    }

    /**
     * `allowNull` is passed negated as the first argument to `addEventHandler`. Without a
     * geometry, only the GeomRemove registration is skipped; the shared-quantity handler is still
     * registered.
     */
    private void addEventHandlers(boolean allowNull) {
        // register event handlers to make sure that the frame is removed when the geom sequence is removed
        GeomSequence geom = getGeom();
        if (geom != null) {
            node.getRoot().getEventManager().addEventHandler(!allowNull, geom.getNode(), "GeomRemove", this,
                    NODE_EVENT_TYPES.REMOVE, false, false);
        }

        // The shared-quantity handler is registered once per frame; removeEventHandlers only
        // detaches the GeomRemove handler.
        if (movingFrameHandlerAdded) {
            return;
        }
        movingFrameHandlerAdded = true;
        // The anonymous handler captures this frame; `tag()`, `isInModel()` and `lastFeatureTag`
        // inside it all refer to `FrameDb.this`.
        getModel().physics()
                .getVarData()
                .registerSharedQuantityEventHandler(SharedQuantities.MovingFrame, new ISharedQuantityEventHandler() {

                    @Override
                    public boolean handleEvent(ISharedQuantityEvent event, Model model) {
                        // A frame that is no longer in the model returns `true` without doing
                        // anything.
                        if (isInModel()) {

                            // Every feature of every study is touched on every event while the
                            // frame is in the model, before the trigger is inspected.
                            model.study().stream().forEach(
                                    (s) -> s.feature().stream().forEach((f) -> ((StudyFeature) f).touch()));
                            // A `Model` trigger stops after the touching step and returns `true`.
                            if (!(event.getTriggerEntity() instanceof Model)) {
                                if (event.getTriggerEntity() instanceof MultiphysicsContributor) {
                                    IVariableData varData = model.physics().getVarData();

                                    // Looks up the moving-frame container keyed by this frame's
                                    // tag; it may be null.
                                    SharedQuantityContainer cont =
                                            varData.findSharedQuantityContainer(SharedQuantities.MovingFrame, tag(),
                                                    model);

                                    // Acts only if that container was added or changed, or if a
                                    // removed entry carries this frame's tag. Returns `true` when
                                    // it acts and `false` otherwise.
                                    if (event.getAdded().contains(cont) ||
                                            event.getChanged().contains(cont) ||
                                            event.getRemoved().stream().anyMatch((ii) -> ii.getKey().equals(tag()))) {
                                        try {

                                            // update the providers' variables before the frame's own variables

                                            String st = "";
                                            // `st` is the study step's tag, or `""` when the event
                                            // has no study step.
                                            if (event.getStudyStep() != null) {
                                                st = event.getStudyStep().tag();
                                            }
                                            if (cont != null) {
                                                // Providers are refreshed only when `st` differs
                                                // from the tag recorded by `multiphysics`. For
                                                // example, if `lastFeatureTag` is "s1", an event for
                                                // step "s1" skips the providers, while an event with
                                                // no step (`st` = "") refreshes them; if both are
                                                // "", they are skipped.
                                                if (!lastFeatureTag.equals(st)) {
                                                    cont.getProviders()
                                                            .stream()
                                                            .forEachOrdered(
                                                                    (ent) -> varData.updateVariables(
                                                                            event.getStudyStep(), (ModelEntity) ent, null, false, true));

                                                }
                                            }
                                            // The frame's own variables are always updated after
                                            // any provider update, with a null study step.
                                            varData.updateVariables(null, FrameDb.this, null);

                                        } catch (MovingFrameAbstractContainer.MovingFrameContainerException ex) {

                                        }
                                        return true;
                                    }
                                    return false;

                                } else {
                                    // Any trigger that is neither a `Model` nor a
                                    // `MultiphysicsContributor` is rejected.
                                    throw new InternalError("Event triggered by unexpected entity.");
                                }
                            }
                        }
                        return true;
                    }

                    @Override
                    public ModelEntity getOwner() {
                        return FrameDb.this;
                    }
                });
    }

    /**
     * Set once in `addEventHandlers` and never cleared here, so re-initialising or changing the
     * geometry does not register a second shared-quantity handler.
     */
    private boolean movingFrameHandlerAdded = false;

    /**
     * Detaches only the GeomRemove handler from the currently referenced geometry node.
     */
    private void removeEventHandlers() {
        GeomSequence prevGeom = getGeom();
        if (prevGeom != null) {
            node.getRoot().getEventManager()
                    .removeEventHandler(true, prevGeom.getNode(), this, NODE_EVENT_TYPES.REMOVE, "GeomRemove", false);
        }
    }

    @Override
    protected void handleNodeEvent(NodeEvent event) {
        // On removal of the geometry, the frame removes itself by tag from its container list;
        // with no container, nothing happens.
        if ("GeomRemove".equals(event.tag())) {
            ModelEntityList container = (ModelEntityList) getContainer();
            if (container != null) {
                container.remove(tag());
            }
        }
    }

    @Override
    public void createReset(Frame frame, boolean isGeom) {
        method().createReset(frame, isGeom);
    }

    @Override
    public IFrameFeatureInternal constructFrameFeature() {
        // Creates a child node named "frame" of type `FrameFeature` and returns the entity bound
        // to it.
        return (IFrameFeatureInternal) node.createNode("frame", "FrameFeature").getObjectEntity();
    }

    @Override
    public boolean isRemovable() {
        return method().isRemovable();
    }

    @Override
    ModelEntity doTag(String tag) {
        // check to make sure we are allowed.
        FrameType[] types = FrameType.values();
        // Any tag that equals a `FrameType` constant name (a case-sensitive `equals`) is rejected
        // before the superclass applies the tag.
        for (FrameType type : types) {
            if (type.name().equals(tag)) {
                throw new FlException("Reserved_frame_tag");
            }
        }
        return super.doTag(tag);
    }

    @Override
    protected String docMarkerText() {
        return "Frame";
    }

    @Override
    public FrameDb getFixedRefFrame() {
        return (FrameDb) method().getFixedRefFrame();
    }

    @Override
    public boolean isSplitFromFrame(IFrame frame) {
        return method().isSplitFromFrame(frame);
    }

    @Override
    public void setContributionInternal(IContributionList contributionList) {
        this.contributionList = contributionList;
    }

    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }

    /**
     * Written by `multiphysics` and read by the moving-frame handler to compare against the
     * event's study step tag.
     */
    private String lastFeatureTag = "";

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature feature, EVAL eval) {
        LicenseRequirement[] retVal = method().multiphysics(feature, eval);
        // The tag is recorded after delegation, so a throwing call leaves the previous value; a
        // null feature records `""`.
        lastFeatureTag = feature != null ? feature.tag() : "";
        return retVal;
    }

    @Override
    public boolean isRemovableFrame() {
        // Unboxing, as in `isRenameCoordinates`.
        return (Boolean) node.dGet("removableFrame");
    }

    @Override
    public void setRemovableFrame(boolean removableFrame) {
        node.dSet("removableFrame", removableFrame);
    }

    @Override
    public boolean allowPasteConflictMessages(CopyPasteInfo cpInfo) {
        return false;
    }

    @Override
    public Pair<String, String> getSolveForTagDescr(boolean pasting) {
        // Only spatial or material frames provide a solve-for tag; any other frame gets an empty
        // tag and the text "No provider".
        if (!isSpatialFrame() && !isMaterialFrame()) {
            return new Pair<String, String>("", "No provider");
        }

        // When pasting, the replacement text is empty. Otherwise it is the localized kind (spatial
        // takes precedence if the frame is both) followed by the parent model's label in
        // parentheses.
        String replaceString = pasting ? "" : (FlLocale.getString(isSpatialFrame() ? "Moving_mesh"
                : "Deformed_geometry") + " (" + getParentModel().label() + ")");

        String isel = "#";
        // no '#' prefix if a field or ODE is derived from this frame
        if (getModel().field().stream().anyMatch((field) -> field.getDerivedFrom() == this) ||
                getModel().ode().stream().anyMatch((ode) -> ode.getDerivedFrom() == this)) {
            isel = "";
        }
        // For a frame tagged "spatial1" this gives "#frame:spatial1", or "frame:spatial1" when a
        // field or ODE is derived from it.
        String sftag = isel + "frame:" + tag();
        return new Pair<String, String>(sftag, replaceString);
    }

    @Override
    public FeatureInfoList<FeatureInfo> getFeatureInfo() {
        // Creates the `featureInfo` child if it is absent; `getFeatureInfoGen` below only reads
        // it.
        return (FeatureInfoList) getOrCreateChild("featureInfo", "FeatureInfoList");
    }

    @Override
    public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {

        Node featureInfoNode = node.getChild("featureInfo");
        // Returns null rather than creating the child, so callers must handle an absent list.
        if (featureInfoNode != null) {

            return (FeatureInfoList<? extends FeatureInfo>) featureInfoNode.getObjectEntity();
        }

        return null;
    }

    @Override
    public void doInitialize() {

        // The same `featureInfo("info")` call as in `reInitializeThis` and `postLoadInitialize`,
        // so every initialisation path runs it.
        featureInfo("info");
    }

    @Override
    public void postLoadInitialize(boolean isTemplSave) {
        featureInfo("info");
    }
}
