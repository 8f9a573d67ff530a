/*
 * Manages a list of coordinate system features held either by the model or by a parent coordinate
 * system. The create paths turn the operation ID into its canonical spelling and set activeGeom
 * only around the inherited create call, so getGeom reports the geometry while a feature is being
 * built. They then flag every system that is not a scaling system with NODEACTIVATE. initialize
 * and handleEvent add non-removable Boundary systems for geometries of at least two dimensions,
 * and removing a geometry removes its systems. createReset aligns the tags of boundary systems in
 * a reset list with the existing ones before the inherited reset runs.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.OperationIdResolver;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class CoordsysListMethod<T extends Coordsys> extends PropFeatureListMethod {
    /**
     * Holds a geometry only during the inherited create call in create and createChild, and is
     * null at all other times, so getGeom returns null outside those calls.
     */
    private GeomSequence activeGeom;

    public CoordsysListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public CoordsysList<T> getMe() {
        return (CoordsysList<T>) this.getEntity();
    }

    T createFeatureCopy(String tag, T referenceFeature, boolean skipReferenceFeatureEvaluation) {
        // The geometry tag comes from the parent model node when there is one, otherwise from the
        // reference feature; the copy keeps the reference feature's operation ID.
        String geom = Optional.ofNullable(this.getMe().getParentModel()).map((node) -> {
            return node.getGeom().tag();
        }).orElse(referenceFeature.geom());
        return (T) this.getMe().create(tag, geom, referenceFeature.getOperationID());
    }

    public T create(String tag, String geomTag, String operationID) {
        // The order of steps matters: resolve the ID, set activeGeom, canonicalize, create, then
        // clear activeGeom before the scaling check.
        operationID = OperationIdResolver.getInstance().resolve(this.getMe().getFeatureType(), operationID);
        this.activeGeom = this.getModel().geom(geomTag);
        operationID = canonicalId(operationID);

        T coord = (T)this.create(tag, operationID);
        this.activeGeom = null;
        // Scaling systems are left without NODEACTIVATE; every other coordinate system gets the
        // flag.
        if (!CoordsysID.valueOf(operationID).isScalingSystem()) {
            coord.addFlag(ModelEntity.Flags.NODEACTIVATE);
        }

        return coord;
    }

    /**
     * Matches the operation ID case-insensitively against the known coordinate system IDs. After a
     * match, the ID takes the exact spelling of the enum ID. For example, "boundary" becomes the
     * canonical ID, so that valueOf succeeds. An unmatched ID is returned as it is, and valueOf
     * then throws IllegalArgumentException.
     */
    private static String canonicalId(String operationID) {
        for (CoordsysID id : CoordsysID.values()) {
            if (id.id().toUpperCase(Locale.ENGLISH).equals(operationID.toUpperCase(Locale.ENGLISH))) {
                return id.id();
            }
        }
        return operationID;
    }

    protected T createOnNodeGeom(String tag, String operationID, String geomTag, PropFeature referenceFeature) {
        GeomSequence geom;
        // geomTag is looked up as a model node tag, and that node's geometry is used only if the
        // tag is non-empty and the node has a geometry; otherwise creation falls back to the
        // inherited path.
        if (!FlStringUtil.isNullOrEmpty(geomTag) && (geom = this.getModel().modelNode(geomTag).getGeom()) != null) {
            return (T)this.getMe().create(tag, geom.tag(), operationID);
        } else {
            return (T)super.createWithModel(tag, operationID, geomTag, referenceFeature);
        }
    }

    public Coordsys createChild(String tag, String operationID) {
        operationID = canonicalId(operationID);

        // Child systems take their geometry from the containing coordinate system, so the cast
        // requires the container to be a Coordsys.
        this.activeGeom = ((Coordsys)this.getMe().getContainer()).getGeom();
        Coordsys coord = (Coordsys)this.create(tag, operationID);
        this.activeGeom = null;
        if (!CoordsysID.valueOf(operationID).isScalingSystem()) {
            coord.addFlag(ModelEntity.Flags.NODEACTIVATE);
        }

        return coord;
    }

    public GeomSequence getGeom() {
        return this.activeGeom;
    }

    public void initialize() {
        this.addEventHandlers();
        // Only the list held directly by the model seeds boundary systems. History is disabled
        // around these automatic creations and re-enabled in finally, even when a creation throws.
        if (this.getMe().getContainer() == this.getModel()) {
            this.getModel().hist().disable();

            try {
                for (GeomSequence geom : this.getModel().physicsGeom()) {
                    // A geometry gets a Boundary system only if it has two or more dimensions and
                    // its dimension type, including the axisymmetric setting, is one the Boundary
                    // system applies to; each new system gets a unique "sys" tag and NOREMOVE.
                    if (geom.getSDim() >= 2) {
                        SDimType sdimType = SDimType.settingsToType(geom.getSDim(), geom.isAxisymmetric());
                        if (CoordsysID.Boundary.appliesToSDimType(sdimType)) {
                            String tag = this.uniquetag("sys");
                            Coordsys coordSys = this.getMe().create(tag, geom.tag(), CoordsysID.Boundary.id());
                            coordSys.addFlag(ModelEntity.Flags.NOREMOVE);
                        }
                    }
                }
            } finally {
                this.getModel().hist().enable();
            }
        }
    }

    public void addEventHandlers() {
        Model m = this.getModel();
        EventManagerWrapper emw = new EventManagerWrapper(this.getModel());
        // Lists nested inside a coordinate system do not listen for added frames, so only a
        // top-level list adds boundary systems for new frames.
        if (!(this.getMe().getContainer() instanceof Coordsys)) {
            emw.addListEventHandler(m.frame(), "frame_added", this.getMe(), NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        }

        emw.addListEventHandler(this.getMe(), "CoordsysRemoved", this.getMe(), NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        emw.addListEventHandler(m.geom(), "GeomRemoved", this.getMe(), NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    }

    public void handleEvent(EventWrapper event) {
        if (event.getTag().equals("frame_added")) {
            Model model = this.getModel();
            GeomSequence g = ((Frame)event.getObject()).getGeom();
            // Frames on geometries below two dimensions, or on geometries that are not main
            // geometries, are ignored.
            if (g.getSDim() < 2 || !g.isMainGeometry(false)) {
                return;
            }

            boolean addNew = true;

            // Prevents duplicates: for example, a new frame on "geom1" creates nothing when any
            // model coordinate system already has the Boundary ID and geometry "geom1".
            for (Coordsys existing : model.coordSystem()) {
                if (existing.getOperationID().equals(CoordsysID.Boundary.id()) && existing.geom().equals(g.tag())) {
                    addNew = false;
                    break;
                }
            }

            if (addNew) {
                String tag = this.uniquetag("sys");
                PropFeature propFeature = this.getMe().create(tag, g.tag(), CoordsysID.Boundary.id());
                propFeature.addFlag(ModelEntity.Flags.NOREMOVE);
            }
        } else if ("CoordsysRemoved".equals(event.getTag())) {
            // Refreshes the physics variable data for the removed coordinate system.
            this.getModel().physics().getVarData().updateVariables(null, (ModelEntity)event.getObject(), null, true, true, false, true);
        } else if ("GeomRemoved".equals(event.getTag())) {
            // Tags are collected first and removed in a second loop, so the list is not changed
            // while it is being iterated; matching is by object identity with the removed
            // geometry.
            List<String> removeTags = new ArrayList();

            for (PropFeature feature : this.getMe()) {
                if (((Coordsys)feature).getGeom() == event.getObject()) {
                    removeTags.add(feature.tag());
                    if (!feature.isRemovable()) {
                        // NOREMOVE is cleared so that the removability check in remove passes and
                        // the system's labeled items are removed too.
                        feature.removeFlag(ModelEntity.Flags.NOREMOVE);
                    }
                }
            }

            for (String tag : removeTags) {
                this.remove(tag);
            }
        }

    }

    @Override
    public void remove(String tag) {
        // Labeled items are removed only for a removable feature with this tag; super.remove is
        // called in every case.
        for (PropFeature coordsys : this.getMe().getListView()) {
            if (coordsys.tag().equals(tag) && coordsys.isRemovable()) {
                ModelInternalUtil.removeLabeledItems(this.getModel(), coordsys);
            }
        }

        super.remove(tag);
    }

    @Override
    public void createReset(PropFeatureList list, ModelEntity entity, boolean disable) {
        String boundarySysID = CoordsysID.Boundary.id();
        // Maps each geometry tag to the tag of the first non-removable Boundary system in the
        // current list, with the ID compared case-insensitively; features that are not a Coordsys
        // are keyed under null.
        Map<String, String> geomToBoundarySysMap = new HashMap();

        for (PropFeature coordSys : this.getMe()) {
            String tag = coordSys instanceof Coordsys ? ((Coordsys)coordSys).geom() : null;
            boolean isBoundaryOrthoCoordSys = !coordSys.isRemovable() && coordSys.getOperationID().equalsIgnoreCase(boundarySysID);
            if (!geomToBoundarySysMap.containsKey(tag) && isBoundaryOrthoCoordSys) {
                geomToBoundarySysMap.put(tag, coordSys.tag());
            }
        }

        List<String> tagsToChange = new ArrayList();

        for (PropFeature coordSys : (PropFeatureList<PropFeature>) list) {
            String geomTag = coordSys instanceof Coordsys ? ((Coordsys)coordSys).geom() : null;
            boolean isBoundaryOrthoCoordSys = !coordSys.isRemovable() && coordSys.getOperationID().equalsIgnoreCase(boundarySysID);
            // A reset-list boundary system whose geometry has no counterpart is marked for
            // renaming. One whose counterpart has a different tag takes that tag, for example
            // "sys2" on geom1 becomes "sys1" when the current list has "sys1" on geom1.
            if (isBoundaryOrthoCoordSys) {
                if (!geomToBoundarySysMap.containsKey(geomTag)) {
                    tagsToChange.add(coordSys.tag());
                } else if (!coordSys.tag().equals(geomToBoundarySysMap.get(geomTag))) {
                    // Another reset entry already holding the target tag is first given a unique
                    // tag, so two entries never share a tag.
                    if (list.hasTag(geomToBoundarySysMap.get(geomTag))) {
                        ((PropFeature)list.get(geomToBoundarySysMap.get(geomTag))).tag(list.uniquetag(geomToBoundarySysMap.get(geomTag)));
                    }

                    coordSys.tag(geomToBoundarySysMap.get(geomTag));
                }
            }
        }

        // Renaming happens after the loop, adding the "obsolete_" prefix, so the tag lookups above
        // still see the original tags.
        for (String tag : tagsToChange) {
            list.get(tag).tag("obsolete_" + tag);
        }

        super.createReset(list, entity, disable);
    }

    protected T createResetFeature(PropFeatureList<T> list, ModelEntity entity, T propFeature) {
        // Features on mesh-part geometries get null instead of a reset feature.
        return propFeature.getGeom().isMeshPart() ? null : (T) super.createResetFeature(list, entity, propFeature);
    }

    @Override
    public Coordsys resolveFeatureToCopy(String[] path, Model sourceModel) {
        // A one-element path names a top-level coordinate system, and a two-element path names a
        // feature inside that system; any other length throws.
        switch(path.length) {
            case 1:
                return sourceModel.coordSystem(path[0]);
            case 2:
                return sourceModel.coordSystem(path[0]).feature(path[1]);
            default:
                throw new FlException("Found_no_feature_to_copy");
        }
    }

    public String[] getAllowedOperations() {
        // With no container or a Model container, the allowed operations are the sequence
        // operations for COORDSYS. A Coordsys container supplies its own allowed sub-operations,
        // and any other container throws.
        if (this.getMe().getContainer() != null && !(this.getMe().getContainer() instanceof Model)) {
            if (this.getMe().getContainer() instanceof Coordsys) {
                return ((Coordsys)this.getMe().getContainer()).getOperation().getAllowedSubOperations();
            } else {
                throw new RuntimeException("Internal error in CoordsysListMethod.");
            }
        } else {
            return OperationManager.getAllowedSequenceOperations(this.getOperationType(), this.getMe());
        }
    }

    public OperationType getOperationType() {
        return OperationType.COORDSYS;
    }

    @Override
    protected String getDisplayText() {
        return FlLocale.getString("Coordinate_systems");
    }

    @Override
    protected PropFeature createWithModel(String tag, String operationID, String geomTag, PropFeature referenceFeature) {
        // Model-based creation always goes through createOnNodeGeom, so the model node's geometry
        // is preferred when it exists.
        return this.createOnNodeGeom(tag, operationID, geomTag, referenceFeature);
    }

    @Override
    protected PropFeature createResetFeature(PropFeatureList list, ModelEntity entity, PropFeature propFeature) {
        // Bridges the untyped override to the typed version; the cast fails if the feature is not
        // a Coordsys.
        return this.createResetFeature(list, entity, (T)(Coordsys)propFeature);
    }

    @Override
    PropFeature createFeatureCopy(String tag, PropFeature referenceFeature, boolean skipReferenceFeatureEvaluation) {
        // Bridges the untyped copy override to the typed version, passing the skip flag through
        // unchanged.
        return this.createFeatureCopy(tag, (T)(Coordsys)referenceFeature, skipReferenceFeatureEvaluation);
    }
}
