/*
 * Manages the geometry sequences stored as child nodes of this entity's node: it creates, loads,
 * links, moves, clears and runs them. Most public calls open a history log handle from ModelDbUtil
 * in try-with-resources, do the work through doCreate or the resolved GeomListMethod, and call
 * completeLog only when the work returns normally. doCreate is shared by the tag/dimension,
 * type-name and derived creation paths. It validates its input, builds and attaches the child
 * node, and stores the sequence type and dimension. It then sets up the new sequence, an optional
 * material frame, the initial view and any parent updates, and fires the initialized event last.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FrameList;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.definitions.GeometryDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.GeomListMethod;
import com.zentaria.model.method.ModelNodeMethod;
import com.zentaria.model.method.internal.IFrameInternal;
import com.zentaria.model.method.internal.IGeomListInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

public class GeomListDb extends ModelEntityListDb<GeomSequenceDb> implements IGeomListInternal<GeomSequenceDb> {

    public GeomListDb(final Node node) {
        super(node);
    }

    @Override
    public GeomListMethod<GeomSequenceDb> method() {
        return (GeomListMethod<GeomSequenceDb>) resolveMethod();
    }

    @Override
    public GeomSequence create(final String tag, final int sdim) {
        // Always creates a standard sequence with no derived parent and no creator.
        final GEOMSEQUENCE_TYPES seqType = GEOMSEQUENCE_TYPES.STANDARD;
        // The call's own arguments are passed to the log, so the history records this call. If
        // doCreate throws, completeLog is skipped and try-with-resources still closes the handle.
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, tag, sdim)) {
            return lmh.completeLog(doCreate(tag, sdim, seqType, null, null));
        }
    }

    @Override
    public GeomSequence create(final String name, final String geomType, final int guiTabIndex) {
        // The third argument is passed on as the space dimension that doCreate checks and stores
        // as "sdim".
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, name, geomType, guiTabIndex)) {
            return lmh.completeLog(createFromTypeName(name, geomType, guiTabIndex));
        }
    }

    /**
     * Maps a UI type name to a sequence type. "Sequence" gives STANDARD, and "Part" or
     * "Subsequence" gives SUBSEQUENCE. Any other name, including null, throws FlException. For
     * example, ("g1", "Part", 2) becomes a SUBSEQUENCE with sdim 2.
     */
    private GeomSequence createFromTypeName(final String geomTag, final String geomType, int guiTabIndex) {

        final GEOMSEQUENCE_TYPES seqType;
        if ("Sequence".equals(geomType)) {
            seqType = GEOMSEQUENCE_TYPES.STANDARD;
        } else if ("Part".equals(geomType) || "Subsequence".equals(geomType)) {
            seqType = GEOMSEQUENCE_TYPES.SUBSEQUENCE;
        } else {
            throw new FlException("Invalid_geometry_sequence_type");
        }
        return doCreate(geomTag, guiTabIndex, seqType, null, null);
    }

    @Override
    public GeomSequence doCreate(String tag, int guiTabIndex, GEOMSEQUENCE_TYPES seqType, ModelNode derivedParent, ModelEntity oldCreator) {
        // A null type is rejected before anything in the list or model is changed.
        if (seqType == null) {
            throw new RuntimeException("Illegal input detected.");
        }
        // guiTabIndex is used as the space dimension and must be 1, 2 or 3. A value of 0 or 4
        // throws, and the bad value is attached as the "Space_dimension" parameter.
        if (guiTabIndex < 1 || guiTabIndex > 3) {
            throw new FlException("Space_dimension_not_valid").addParameterPair("Space_dimension", guiTabIndex);
        }
        final boolean isSubsequence = seqType == GEOMSEQUENCE_TYPES.SUBSEQUENCE;
        // This runs before any node is created, so if it fails the list is untouched.
        this.checkContains(tag);
        final IGeomSequenceInternal res;
        // Subsequences are attached directly. They skip the default-model, parent and component
        // checks, and derivedParent keeps whatever was passed in.
        if (isSubsequence) {
            final Node seqNode = node.createNode(tag, "GeomSubsequence");
            seqNode.dSet("sequenceType", seqType);
            seqNode.dSet("sdim", guiTabIndex);
            node.addChild(seqNode);
            res = (IGeomSequenceInternal) seqNode.getObjectEntity();
        } else {
            // The default model must exist before the default parent model node is looked up.
            getModel().method().createDefaultModel();
            if (derivedParent == null) {
                derivedParent = this.method().getDefaultModelNodeAllowXD(true);
            }
            // A mesh-part parent may hold at most one geometry, so adding a second one fails.
            if (MODEL_NODE_TYPES.MESH_PART == derivedParent.getModelType() && derivedParent.getAllGeom().length > 0) {
                throw new FlException("A_mesh_part_can_only_contain_one_geometry_sequence");
            }
            if (SystemUtil.isCadDesktop() && !getModel().isAddinModel() && MODEL_NODE_TYPES.STANDARD == derivedParent.getModelType()
                    && GEOMSEQUENCE_TYPES.STANDARD == seqType && getModel().geom().stream().anyMatch(x -> x.isMainGeometry(false) && !x.isAutoGenerated())) {
                throw new FlException("The_One_Window_Interface_only_supports_one_component");
            }

            final Node seqNode = node.createNode(tag, "GeomSequence");
            seqNode.dSet("sequenceType", seqType);
            seqNode.dSet("sdim", guiTabIndex);
            // For a standard sequence, the stored parent is set on the entity before addChild
            // attaches the node.
            res = (IGeomSequenceInternal) seqNode.getObjectEntity();
            res.setStoredParent(derivedParent);
            node.addChild(seqNode);
        }

        // Setup shared by both kinds: axisymmetry is turned off, the type is set again through the
        // method layer, geometry info is refreshed and the list's tags are updated with the new
        // tag.
        res.setAxisymmetric(false);
        res.method().setSequenceType(seqType, true);
        res.updateGeomInfo();
        this.updateAllTags(tag);
        // A sequence that supports physics gets a material frame, whose tag is made unique from
        // "material" and which is tied to this sequence's tag.
        if (res.supportsPhysics()) {
            final FrameList frameList = getModel().frame();
            final IFrameInternal matDs = (IFrameInternal) frameList.create(frameList.uniquetag("material"), tag);
        }
        res.initialize();
        this.method().createInitView(res.tag(), guiTabIndex, seqType);
        // A derived creation records its creator. Otherwise, a main geometry with a parent touches
        // that parent and makes it update its frames. Subsequences from createFromTypeName have a
        // null parent and skip this step.
        if (oldCreator != null) {
            res.setDerivedFrom(oldCreator);
        } else if (res.isMainGeometry(false) && derivedParent != null) {
            derivedParent.touch();
            ((ModelNodeMethod) derivedParent.method()).updateFrames();
        }
        res.feature();
        if (res.supportsPhysics()) {
            res.info();
        }
        // The initialized event is sent only after features, and for physics-capable sequences
        // info, have been set up.
        res.getNode().sendInitializedEvent();
        return res;
    }

    @Override
    public GeomSequence create(String geomTag, String dimension, String fileExt) {
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, geomTag, dimension, fileExt)) {
            return lmh.completeLog(method().create(geomTag, dimension, fileExt));
        }
    }

    @Override
    public GeomSequence createParticleGeometry(final String tag, final boolean derivedCreate) {
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, tag)) {
            return lmh.completeLog(method().createParticleGeometry(tag, derivedCreate));
        }
    }

    @Override
    public GeomSequence createDerived(final String tag, final int guiTabIndex, final ModelNode m, final ModelEntity creator) {
        // Not logged to history; always creates a standard sequence under parent m, recording
        // creator as its origin.
        return doCreate(tag, guiTabIndex, GEOMSEQUENCE_TYPES.STANDARD, m, creator);
    }

    @Override
    public void createReset(final GeomList<? extends GeomSequence> gl) {
        method().createReset(gl);
    }

    @Override
    public GeomSequence getSequenceInternal(final String tag) {
        // Returns null for an unknown tag instead of throwing.
        final Node child = this.node.getChild(tag);
        if (child != null) {
            return (GeomSequence) child.getObjectEntity();
        }
        return null;
    }

    @Override
    public RuntimeException prepareRemoval(final GeomSequence seq) {
        return method().prepareRemoval(seq);
    }

    @Override
    protected void doClear() {
        // preClear returns its error instead of throwing it, so super.doClear still runs. The
        // first error is kept: preClear's if there is one, otherwise doClear's. It is rethrown
        // only after both steps have run.
        RuntimeException ex = this.method().preClear();
        try {
            super.doClear();
        } catch (RuntimeException x) {
            if (ex == null) {
                ex = x;
            }
        }
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    public void run() {
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this)) {
            // Sequences run in iteration order. An exception stops the loop and skips completeLog.
            for (final GeomSequence seq : this) {
                seq.run();
            }
            lmh.completeLog();
        }
    }

    @Override
    protected String docMarkerText() {
        return "GeomList";
    }

    @Override
    protected String doGetDefaultName() {
        return "Geometry_parts";
    }

    @Override
    public List<GeomSequenceDb> getAllGeomSequences() {
        return this.method().getAllGeomSequences();
    }

    @Override
    public void linkFromLoadedModel(final Model loadedModel, final String[] geomTags, final String filePath, final String[] mtags) {
        this.method().linkFromLoadedModel(loadedModel, geomTags, filePath, mtags);
    }

    @Override
    public void load(String[] geomTags, String filePath, String[] mtags) {
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, geomTags, filePath, mtags)) {
            // The work itself is done by the method layer's link, logged under this load call.
            this.method().link(geomTags, filePath, mtags);
            lmh.completeLog();
        }
    }

    @Override
    public void link(final String[] geomTags, final String filePath, final String[] mtags) {
        // Link goes through load, so the history records it as "load".
        this.load(geomTags, filePath, mtags);
    }

    @Override
    public void logLink(final String[] geomTags, final String filePath, final String[] mtags) {
        final History hist = getModel().hist();
        // Only writes a "load" record when the history asks for logging; nothing is linked here.
        if (hist.shouldLog()) {
            hist.log(new MethodCall((PrimitiveModelEntity) this, "load", new Object[]{geomTags, filePath, mtags}));
        }
    }

    @Override
    public void move(final String geomTag, final int desiredIndex) {
        try (final ModelDbUtil.MethodHandle lmh = ModelDbUtil.beginHistoryLog(this, geomTag, desiredIndex)) {
            // The "geometry" text is passed to the shared moveTo helper along with the target
            // index.
            this.moveTo(geomTag, desiredIndex, "geometry");
            lmh.completeLog();
        }
    }

    @Override
    public GeomSubsequence getMainSubsequence() {
        return this.method().getMainSubsequence();
    }

    @Override
    public GeomSubsequence findLinkedSubsequence(final String loadedTag, final String existingTagInLinkingModel) {
        return this.method().findLinkedSubsequence(loadedTag, existingTagInLinkingModel);
    }

    @Override
    public void migrateNativeAfterLoad() {
        this.method().migrateNativeAfterLoad();
    }

    @Override
    public IDefinitionsInfo<GeomSequence> getDefinitionsInfo() {
        // A new GeometryDefinitions bound to this list is built on every call.
        return new GeometryDefinitions(this);
    }

    public void updateGeomFeatureStateKeys() {
        method().updateGeomFeatureStateKeys();
    }

}
