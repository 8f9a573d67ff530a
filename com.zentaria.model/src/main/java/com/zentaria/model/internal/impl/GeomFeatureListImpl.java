/*
 * Manages the ordered feature list of a geometry sequence: creating, removing and clearing
 * features, and deciding which operations may be created. When a client manager exists and the
 * list is not writable locally, create and initDynamicOperations run inside a ClientManager
 * transaction, and create is logged to history there. createFeature validates the sequence type
 * and the operation, inserts the new feature at the sequence's build index, initializes it, and
 * updates the current feature and the finalize or work-plane status. removeByTag and doClear keep
 * the sequence's current feature, last built feature, build number and selections consistent with
 * the list. The dynamicOpsEnabled flag records whether dynamic operations were set up through a
 * connected client manager.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object {@link GeomFeatureList}
 */
public class GeomFeatureListImpl extends PropFeatureListImpl implements GeomFeatureList {

    /**
     * Set only by getAllowedOperations after initDynamicOperations ran with a connected client
     * manager; releaseDynamicOperations resets it and clears the sequence's dynamic operations.
     */
    private boolean dynamicOpsEnabled = false;

    protected GeomFeatureListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.GEOM_FEATURE_LIST;
    }

    public GeomSequence getSequence() {
        return (GeomSequence) this.eGet(ModelPackage.Literals.GEOM_FEATURE_LIST__SEQUENCE, true);
    }

    public void setSequence(GeomSequence newSequence) {
        this.eSet(ModelPackage.Literals.GEOM_FEATURE_LIST__SEQUENCE, newSequence);
    }

    @Override
    public GeomFeature create(final String tag, final String operation) {
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        GeomFeature res;
        // With a client manager present and this list not writable, creation runs through
        // clientManager.modify on the impl it supplies; otherwise createFeature runs directly and
        // nothing is logged by this method.
        if (clientManager != null && !clientManager.isWritable(this)) {
            res = (GeomFeature) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<GeomFeatureListImpl>() {
                public Object execute(GeomFeatureListImpl impl) {
                    History hist = impl.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        // The call records this list, the tag and the operation; once the feature
                        // exists it is attached as the return value and logged through
                        // HistoryImpl.
                        call = new MethodCall(GeomFeatureListImpl.this, "create", tag, operation);
                    }
                    GeomFeature f = impl.createFeature(tag, operation);
                    if (hist.shouldLog()) {
                        call.setReturn(f);
                        ((HistoryImpl) hist).log(call);
                    }
                    return f;
                }
            });
        } else {
            res = this.createFeature(tag, operation);
        }
        return res;
    }

    public void initDynamicOperations() {
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        // Validation runs only when the cs.validate system property is set, and a failure is only
        // logged as a warning, so initialization continues.
        if (System.getProperty("cs.validate") != null) {
            if(!ModelValidator.isValid(getModel())) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeatureList.initDynamicOperations()");
            }
        }


        // Three paths: if not writable, then inside a transaction run the server job when
        // connected or release locally otherwise; if writable and connected, run the server job
        // directly; with no client manager or no connection, release locally.
        if (clientManager != null && !clientManager.isWritable(GeomFeatureListImpl.this)) {
            clientManager.modify(GeomFeatureListImpl.this, new ClientManager.TransactionalOperation<GeomFeatureListImpl>() {
                public Object execute(GeomFeatureListImpl impl) {
                    if (clientManager.isConnected()) {
                        clientManager.runServerJob(GeomFeatureListImpl.this, "initDynamicOperations", new Object[]{});
                    } else {
                        impl.releaseDynamicOperations();
                    }
                    return null;
                }
            });
        } else if (clientManager != null && clientManager.isConnected()) {
            clientManager.runServerJob(GeomFeatureListImpl.this, "initDynamicOperations", new Object[]{});
        } else {
            releaseDynamicOperations();
        }
    }

    @Override
    public void createReset(PropFeatureList features, boolean allFeatures) {
        super.createReset(features, allFeatures);
        // After a reset of all features, the last feature of the source list's sequence becomes
        // its current feature.
        if (allFeatures) {
            GeomSequenceImpl geom = (GeomSequenceImpl) ((GeomFeatureListImpl) features).getSequence();
            geom.setCurrent(geom.getLastFeature());
        }
    }

    protected void releaseDynamicOperations() {
        getAllowedOperations();
        // The sequence's dynamic operations are cleared only when a client manager exists and the
        // flag was set; the flag is then reset in either case.
        if (ClientServerUtil.getClientManager() != null) {
            if (dynamicOpsEnabled) {
                getSequence().setDynamicOperations(null);
            }
            dynamicOpsEnabled = false;
        }
    }

    @Override
    PropFeature createLike(String name, PropFeature protoFeature) {
        // Dynamic operations are initialized before copying when the sequence has none yet.
        if (getSequence().getDynamicOperations() == null) {
            initDynamicOperations();
        }
        // A LiveLinkCAD prototype is recreated using its "cadconnection" string as the operation
        // name; any other prototype is recreated with its own operation ID.
        if (protoFeature.getOperationID().equals("LiveLinkCAD")) {
            return this.create(name, protoFeature.getString("cadconnection"));
        } else {
            return this.create(name, protoFeature.getOperationID());
        }
    }

    @Override
    protected GeomFeature createFeature(String tag2, String operation2) {
        String operation;

        // The requested name is migrated for the geometry feature type first, and every check
        // below uses the migrated name.
        operation = ApiMigrator.getInstance().migrateOperation(getFeatureType(), operation2);
        GeomSequenceImpl geom = (GeomSequenceImpl) getSequence();
        // For a mesh-defined sequence, creation fails if any mesh sequence on this geometry has at
        // least one feature; otherwise the sequence becomes STANDARD and creation continues.
        if (geom.isDefinedByMesh()) {
            // Check whether some mesh sequence on this geometry has a feature
            boolean found = false;
            for (MeshSequence mesh : getModel().mesh()) {
                if (mesh.getGeom() == geom && mesh.feature().size() > 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                throw new FlException("Features_cannot_be_created_on_a_geometry_that_is_defined_by_a_mesh");
            } else {
                // The geometry sequence was defined by mesh but there is no mesh
                // sequence with a feature anymore so we can change the type to standard.
                geom.setSequenceType(GEOMSEQUENCE_TYPES.STANDARD);
            }
        } else if (geom.isParticle()) {
            throw new FlException("Features_cannot_be_created_on_a_particle_geometry");
        }

        EMap features = getFeatures();
    
        // Extrude and Revolve cannot be created in 2D geometries
        if ((operation.equals("Extrude") || operation.equals("Revolve")) && geom.getSdim()==2) {
            FlException ex = new FlException("The_requested_geometry_operation_is_unknown_or_cannot_be_created_in_this_context");
            ex.addParameterPair("Operation", operation);
            throw ex;
        }

        // Special case for the initial Finalize feature, which may be created even if it is not an allowed operation.
        boolean findGeomFinalizeFeature = operation.equals("Finalize") && (features.size() == 0);

        if (!(findGeomFinalizeFeature || ArrayUtil.contains(getAllowedOperations(), operation))) {
            FlException ex =
                    new FlException("The_requested_geometry_operation_is_unknown_or_cannot_be_created_in_this_context");
            ex.addParameterPair("Operation", operation);
            throw ex;
        }

        GeomFeatureImpl feature;

        // The tag is checked before any feature object or native ID is allocated.
        checkTagIsFree(tag2);
        
    	// WorkPlane gets a WorkPlaneFeature and every other operation a plain GeomFeature; both
    	// draw a new native ID.
    	if(operation.equals("WorkPlane"))
    		feature = (WorkPlaneFeatureImpl) newWorkPlaneFeature();
		else
			feature = (GeomFeatureImpl) findAttribute(operation);

        feature.tag(tag2);
        feature.setOperationID(operation);
        // Whether the operation is virtual selects the insertion index from getBuildIndex and
        // decides whether the finalize or work-plane update runs at the end.
        boolean virtual = ((IGeomOperation) OperationManager.create(OperationType.GEOMETRY, operation)).isVirtual();
        int pos = geom.getBuildIndex(virtual);

        // The entry, keyed by the internal tag, is inserted at pos before initialize; if
        // initialize throws FlException the entry is removed again and the exception rethrown.
        synchronized (feature) {
            updateAllTags(tag2);
            PropFeatureEntryImpl f = (PropFeatureEntryImpl) ((ModelFactoryImpl) ModelFactory.eINSTANCE).createPropFeatureEntry();
            f.setKey(makeInternalTag(tag2));
            f.setValue(feature);
            features.add(pos, f);
            try {
                feature.initialize();
                // The operation ID is reset from the initialized operation, which may differ from
                // the requested name.
                feature.setOperationID(feature.getOperation().getID());
            } catch (FlException e) {
                features.remove(f);
                throw e;
            }
        }
        // The new feature becomes current; a Selection feature gets its key and is marked BUILT at
        // once, while all other features start as EDITED.
        geom.setCurrent(feature);
        if (operation.equals("Selection")) {
            feature.setKey(feature.computeKey());
            feature.setStatus(FEATURE_STATUS.BUILT);
        } else {
            feature.setStatus(FEATURE_STATUS.EDITED);
        }
        if (!virtual) {
            // For non-virtual features, a sequence with a Finalize feature updates it; otherwise
            // the work-plane status is updated.
            if (geom.isHasFinalize()) {
                geom.updateFinalizeFeature();
            } else {
                geom.updateWorkPlaneStatus();
            }
        }
        return feature;
    }

    protected void removeByTag(String tag) {
        int xi_new = -1;
        GeomFeatureImpl f = (GeomFeatureImpl) get(tag);
        GeomSequenceImpl geom = (GeomSequenceImpl) getSequence();
        // Position of the feature in the sequence, read before it is removed; negative when it is
        // absent.
        int pos = geom.feature().index(tag);

        // Problem features skip this bookkeeping and go only through the base removal and
        // dead-reference cleanup.
        if (!(f instanceof GeomProblemFeature)) {
            geom.refreshHideDrawDefs();
            // Unless the operation keeps its inputs, the features referenced by
            // its selections are marked for rebuild
            if (!((IGeomOperation) f.getOperation()).keepsInputs()) {
                // Input features are marked NEEDS_REBUILD only when the removed feature sits at or
                // before the current feature and is active.
                if (geom.getCurrent() != null && pos <= geom.feature().index(geom.getCurrent().tag())) {
                    String[] sels = f.getSelPropNames();
                    for (int i = 0; i < sels.length; i++) {
                        GeomObjectSelectionImpl sel = (GeomObjectSelectionImpl) f.getSelection2(sels[i]);
                        for (GeomFeature feat : sel.collectFeatures()) {
                            if (f.isActiveFlag()) {
                                feat.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                            }
                        }
                    }
                }
            }
            // Non-selection features are deactivated and their objects' native geometry is
            // cleared; if the removed feature is at or before the last built one it clears that
            // marker, e.g. pos 2 with last built at 4 clears it, pos 5 keeps it.
            boolean isSelectionFeature = f.getOperation().getID().equals("Selection");
            if (!isSelectionFeature) {
                f.setActiveFlag2(false);
                for (GeomObject obj : f.object()) {
                    ((GeomObjectImpl) obj).clearNativeGeom();
                }
                xi_new = -1;
                GeomFeature lastBuiltFeature = geom.getLastBuiltFeature();
                if (lastBuiltFeature != null) {
                    xi_new = this.index(lastBuiltFeature.tag());
                }
                if (pos <= xi_new) {
                    geom.setLastBuiltFeature(null);
                }
            }
            // Removing the current feature makes the previous feature current, or null when it was
            // the first.
            if (f == geom.getCurrent()) {
                GeomFeature last = null;
                if (pos > 0) last = (GeomFeature) ((Map.Entry) geom.feature().getFeatures().get(pos - 1)).getValue();
                geom.setCurrent(last);
            }
            geom.updateBuildNumber();
            geom.refreshMeasureSelections();
            // If the last feature of a non-work-plane sequence is removed, the geometry is rebuilt
            // from the last active feature; Selection features skip this.
            if (!geom.isWorkPlane() && geom.getLastFeature() == f) {
                if (!isSelectionFeature) {
                    geom.setGeomFromLastActiveFeature();
                }
            }
        }
        // Base removal comes after the bookkeeping because the steps above look up indexes while
        // the feature is still in the list.
        super.removeByTag(tag);
        // pos < 0 => not in the sequence => nothing to refresh
        if (pos >= 0) {
            geom.removeDeadReferences(pos);
        }

        if (!(f instanceof GeomProblemFeature)) {
            geom.refreshHideDraws();
        }
    }

    /**
     * Clears the geometry feature list and resets the state of the sequence.
     */
    @Override
    public void doClear() {
        GeomSequenceImpl geom = (GeomSequenceImpl) getSequence();
        geom.refreshHideDrawDefs();
        // Give the finalize feature a new id
        if (geom.isHasFinalize()) {
            // The Finalize feature receives a fresh native ID.
            int newID = getModel().getGeomManagerNative().getNewID();
            geom.getFinalizeFeature().setId(newID);
        }

        // Mark the first feature for rebuild
        if (!geom.hasNoFeatures()) {
            ((GeomFeature) ((Map.Entry) geom.feature().getFeatures().get(0)).getValue()).setStatus(FEATURE_STATUS.NEEDS_REBUILD);
            // After the first feature is marked, the finalize and work-plane status are refreshed.
            geom.updateFinalizeFeature();
            geom.updateWorkPlaneStatus();
        }
        // The current and last built markers are reset before the base list is cleared.
        geom.setCurrent(null);
        geom.setLastBuiltFeature(null);

        geom.refreshMeasureSelections();
        super.doClear();

        // Dead references are removed from position 0, since the whole list is gone.
        geom.removeDeadReferences(0);
        geom.refreshHideDraws();

        geom.updateBuildNumber();
    }

    @Override
    protected PropFeature findAttribute(String op) {
        GeomFeature obj;

        // The op argument is not read; a plain GeomFeature bound to this sequence with a fresh
        // native ID is always returned.
        obj = ModelFactory.eINSTANCE.createGeomFeature();
        obj.setSequence(getSequence());
        int newId = getModel().getGeomManagerNative().getNewID();
        obj.setId(newId);
        return obj;
    }

    private WorkPlaneFeature newWorkPlaneFeature() {
    	WorkPlaneFeature obj;

        obj = ModelFactory.eINSTANCE.createWorkPlaneFeature();
        obj.setSequence(getSequence());
        int newId = getModel().getGeomManagerNative().getNewID();
        obj.setId(newId);
        return obj;
    }

    @Override
    public String[] getAllowedOperations() {
        // Runs initDynamicOperations unless the list is stored locally; the flag becomes true only
        // with a connected client manager, so otherwise initialization is attempted again on each
        // call.
        if (!dynamicOpsEnabled) {
            if (!isStoredLocally()) {
                initDynamicOperations();
                ClientManager clientManager = ClientServerUtil.getClientManager();
                if (clientManager != null && clientManager.isConnected()) dynamicOpsEnabled = true;
            }
        }
        String[] opList = null;

        // A list owned by a sequence gets the sequence-level operations, a list inside a feature
        // gets that feature's sub-operations, and any other container yields null.
        PrimitiveModelEntity perspective = getContainer();
        if (perspective instanceof GeomSequence) {
            opList = OperationManager.getAllowedSequenceOperations(OperationType.GEOMETRY, null);
        } else if (perspective instanceof GeomFeature) {
            GeomFeature feature = (GeomFeature) getFeature();
            opList = feature.getOperation().getAllowedSubOperations();
        }

        return opList;
    }


    @Override
    protected OperationType getOperationType() {
        return OperationType.GEOMETRY;
    }

    @Override
    protected IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.GEOMETRY;
    }

    protected String getOwnModel() {
        return "GeomFeatureList";
    }

    @Override
    protected PropFeature resolveFeaturePath(String[] featurePath, Model model) {
        return findFeature(featurePath, model);
    }

    static PropFeature findFeature(String[] featurePath, Model model) {
        PropFeature feature;

        // A two-element path is sequence tag and feature tag; a three-element path is sequence,
        // parent feature, and feature in the parent's child sequence; any other length throws.
        if (featurePath.length == 2) {
            GeomSequence geom = model.geom(featurePath[0]);
            feature = (PropFeature) geom.feature(featurePath[1]);
        } else if (featurePath.length == 3) {
            GeomSequence geom = model.geom(featurePath[0]);
            GeomFeature parentFeature = geom.feature(featurePath[1]);
            GeomSequence childGeom = parentFeature.geom();
            feature = (PropFeature) childGeom.feature(featurePath[2]);
        } else {
            throw new FlException("Found_no_feature_to_copy");
        }
        return feature;
    }
}
