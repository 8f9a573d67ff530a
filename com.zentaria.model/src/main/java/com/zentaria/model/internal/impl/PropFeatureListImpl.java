/*
 * Serves as the abstract base for ordered, tagged lists of property features kept as an EMap from
 * internal tag to feature. Subclasses supply the allowed operation IDs, the operation type, a
 * factory for blank features and, for copies, a way to resolve a tag path. create and
 * createFeature validate an operation ID, build the feature, insert it and enforce singleton
 * operations. Duplication, copy and reset all create features through createLike, then transfer
 * settings with doCreateDuplicate or createReset. Problem and warning operation types are never
 * carried into duplicates or resets.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.ApiMigration;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.StringMethods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public abstract class PropFeatureListImpl extends ModelEntityListImpl<PropFeature> implements PropFeatureList {
    /**
     * Operation IDs listed here are skipped by doCreateDuplicate and by createReset when a feature
     * must be created.
     */
    private final String[] problemTypes = new String[]{
            "GeomProblem", "GeomError", "GeomWarning",
            "GeomWarningCrd", "GeomWarningSel", "GeomWarningSel2",
            "SolverError", "SolverProblem", "SolverWarning",
            "MeshProblem", "MeshError", "MeshWarning"
    };

    protected PropFeatureListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.PROP_FEATURE_LIST;
    }

    @Override
    public EMap<String, PropFeature> getList() {
        return this.getFeatures();
    }

    public EMap<String, PropFeature> getFeatures() {
        return (EMap<String, PropFeature>)this.eGet(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES, true);
    }

    /** The feature that owns the list: the one set, else the feature that contains the list. */
    public PropFeature getFeature() {
        PropFeature feature = (PropFeature)this.eGet(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURE, true);
        return feature == null && this.eContainer() instanceof PropFeature ? (PropFeature)this.eContainer() : feature;
    }

    public void setFeature(PropFeature newFeature) {
        this.eSet(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURE, newFeature);
    }

    public PropFeature create(final String tag, final String operation) {
        ClientManager cc = ClientServerUtil.getClientManager();
        // The transactional path logs the call with the created feature attached as its return
        // value; the direct path returns createFeature's result with no history entry.
        return cc != null && !cc.isWritable(this) ? (PropFeature)cc.modify(this, new ClientManager.TransactionalOperation<PropFeatureListImpl>() {
            public PropFeature execute(PropFeatureListImpl obj) {
                History hist = obj.getModel().hist();
                MethodCall mc = null;
                if (hist.shouldLog()) {
                    mc = new MethodCall(PropFeatureListImpl.this, "create", tag, operation);
                }

                PropFeature feat = obj.createFeature(tag, operation);
                if (hist.shouldLog()) {
                    mc.setReturn(feat);
                    ((HistoryImpl)hist).log(mc);
                }

                return feat;
            }
        }) : this.createFeature(tag, operation);
    }

    public List<IOperation> getOperations() {
        return this.listOperations();
    }

    @Override
    public void doCreateDuplicate(ModelEntity sourceEntity) {
        super.doCreateDuplicate(sourceEntity);
        PropFeatureListImpl copyFeat = (PropFeatureListImpl)sourceEntity;
        // Features of this list are copied into the given entity, not the other way round. Nothing
        // is copied when this list has a derived-from source, and only features whose operation
        // the target allows and which are not problem types are copied.
        ArrayList cv = new ArrayList();

        for(PropFeature feat : this) {
            if (this.getDerivedFrom() != null || !ArrayMethods.contains(copyFeat.getAllowedOperations(), feat.getOperationID()) || ArrayMethods.contains(this.problemTypes, feat.getOperationID())) {
                continue;
            }

            cv.add(feat);
        }

        copyFeat.copyFeatures(cv);
    }

    protected List<PropFeature> copyFeatures(List<PropFeature> source) {
        ArrayList<PropFeature> newFeatures = new ArrayList();

        // Tags already taken in this list are replaced by a unique tag built from the tag's
        // prefix. The index goes to createCopy so subclasses can treat the first feature
        // differently.
        for(int i = 0; i < source.size(); ++i) {
            PropFeature templateFeat = source.get(i);
            String tag = templateFeat.tag();
            if (this.index(tag) >= 0) {
                tag = this.uniquetag(StringMethods.tagPrefix(tag));
            }

            try {
                PropFeatureImpl feature = (PropFeatureImpl)this.createCopy(tag, templateFeat, i);
                newFeatures.add(feature);
                ((PropFeatureImpl)templateFeat).doCreateDuplicate(feature);
            } catch (FlException e) {
            }
        }

        return newFeatures;
    }

    protected PropFeature createCopy(String newTag, PropFeature srcFeature, int srcIndex) {
        return this.createLike(newTag, srcFeature);
    }

    public void createReset(PropFeatureList newPropFeatureList, boolean isGenesys) {
        this.createResetCommon(newPropFeatureList, isGenesys);
        // Resets the given list to match this one. Each non-derived feature is matched by tag or,
        // if missing and allowed and not a problem type, created. Its settings are reset, and its
        // sub-feature list is reset too when its operation allows sub-operations. Finally,
        // removable target features whose tags this list lacks are deleted; e.g. this {a, b}
        // against target {b, c} adds a, resets b and removes c.
        Iterator featureIterator = this.iterator();

        while(true) {
            while(featureIterator.hasNext()) {
                PropFeature tFeat = (PropFeature)featureIterator.next();
                if (tFeat.getDerivedFrom() == null) {
                    String tag = tFeat.tag();
                    PropFeature newFeat = null;
                    if (newPropFeatureList.hasTag(tag)) {
                        newFeat = newPropFeatureList.get(tag);
                    }

                    if (newFeat == null) {
                        if (!ArrayMethods.contains(newPropFeatureList.getAllowedOperations(), tFeat.getOperationID()) || ArrayMethods.contains(this.problemTypes, tFeat.getOperationID())) {
                            continue;
                        }

                        newFeat = ((PropFeatureListImpl)newPropFeatureList).createLike(tFeat.tag(), tFeat);
                    }

                    this.resetFeature(tFeat, newFeat, isGenesys);
                    if (newFeat.getOperation().getAllowedSubOperations().length > 0) {
                        tFeat.getFeature().createReset(newFeat.getFeature(), isGenesys);
                    }
                }
            }

            String[] newTags = newPropFeatureList.tags();
            String[] tagArray = newTags;
            int tagCount = newTags.length;

            for(int index = 0; index < tagCount; ++index) {
                String tag = tagArray[index];
                if (!this.hasTag(tag) && newPropFeatureList.hasTag(tag) && newPropFeatureList.get(tag).isRemovable()) {
                    newPropFeatureList.remove(tag);
                }
            }

            return;
        }
    }

    void resetFeature(PropFeature srcFeat, PropFeature dstFeat, boolean isGenesys) {
        srcFeat.createReset(dstFeat, isGenesys);
    }

    PropFeature createLike(String newTag, PropFeature srcFeature) {
        return this.create(newTag, srcFeature.getOperationID());
    }

    protected PropFeature createFeature(String tag, String operationID) {
        // Old operation IDs are first mapped to their current alias, and that alias is what gets
        // validated and stored.
        String aliasOperationID = ApiMigration.getInstance().migrateOperationId(this.getFeatureType(), operationID);
        if (!ArrayMethods.contains(this.getAllowedOperations(), aliasOperationID)) {
            FlException fe = new FlException("Operation_cannot_be_created_in_this_context");
            fe.addParameterPair("Operation", aliasOperationID);
            throw fe;
        } else {
            // The tag is checked before any feature exists, so a taken tag fails without leaving
            // anything behind.
            this.checkTagIsFree(tag);
            PropFeature feat = this.findAttribute(aliasOperationID);
            synchronized(feat) {
                feat.tag(tag);
                ((PropFeatureImpl)feat).setOperationID(aliasOperationID);
                this.updateAllTags(tag);
                // Tag and operation ID are set before the insert index is asked for, and
                // initialize runs only after the entry is in the map under its internal tag.
                int newPos = this.getInsertIndex(feat);
                PropFeatureEntryImpl entry = (PropFeatureEntryImpl)((ModelFactoryImpl)ModelFactory.eINSTANCE).createPropFeatureEntry();
                entry.setKey(this.makeInternalTag(tag));
                entry.setValue(feat);
                this.getFeatures().add(newPos, entry);
                ((PropFeatureImpl)feat).initialize();
            }

            // For a singleton operation, finding any other feature with the same operation ID
            // removes the new feature again and throws; e.g. a second instance of an existing
            // singleton leaves the list unchanged.
            if (feat.getOperation().isSingleton()) {
                Iterator featureIterator = this.iterator();

                PropFeature f;
                do {
                    if (!featureIterator.hasNext()) {
                        return feat;
                    }

                    f = (PropFeature)featureIterator.next();
                } while(f == feat || !f.getOperationID().equals(aliasOperationID));

                this.remove(feat.tag());
                FlException fe2 = new FlException("Only_one_instance_of_this_feature_is_allowed");
                fe2.addParameterPair("Feature", feat.toString());
                throw fe2;
            } else {
                return feat;
            }
        }
    }

    protected int getInsertIndex(PropFeature entry) {
        // Appends by default; subclasses may override to place new features elsewhere.
        return this.getFeatures().size();
    }

    protected IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.PROP_FEATURE;
    }

    List<IOperation> listOperations() {
        // Creates one fresh operation per allowed ID, in the order getAllowedOperations returns
        // them.
        String[] ids = this.getAllowedOperations();
        List<IOperation> ops = new ArrayList();
        String[] idArray = ids;
        int idCount = ids.length;

        for(int index = 0; index < idCount; ++index) {
            String id = idArray[index];
            ops.add(OperationManager.create(this.getOperationType(), id));
        }

        return ops;
    }

    protected abstract OperationType getOperationType();

    public abstract String[] getAllowedOperations();

    protected abstract PropFeature findAttribute(String operationID);

    protected void checkMapFeatureCount() {
        int count = 0;
        Iterator featureIterator = this.iterator();

        while(featureIterator.hasNext()) {
            PropFeature feature = (PropFeature)featureIterator.next();
            if (feature.getOperation() instanceof IMapOperation) {
                ++count;
                // Throws as soon as a second feature with a map operation is seen; zero or one
                // passes.
                if (count >= 2) {
                    throw new FlException("At_most_one_map_feature_is_allowed");
                }
            }
        }

    }

    @Override
    public PropFeature doDuplicate(String newTag, String oldTag) {
        PropFeature oldFeat = this.get(oldTag);
        return this.duplicateFeature(newTag, (PropFeatureImpl)oldFeat, null);
    }

    private PropFeature duplicateFeature(String newTag, PropFeatureImpl oldFeature, String otherModelRef) {
        PropFeatureImpl newFeature = (PropFeatureImpl)this.createLike(newTag, oldFeature);

        try {
            // An explicit model reference wins. Otherwise the old model is copied only when the
            // two features have different parent models and the new one cannot deduce a scope
            // itself.
            if (otherModelRef != null) {
                newFeature.model(otherModelRef);
            } else if (oldFeature.getParentModel() != newFeature.getParentModel() && newFeature.deduceScope() == null) {
                newFeature.model(oldFeature.model());
            }

            oldFeature.doCreateDuplicate(newFeature);
            return newFeature;
        } catch (RuntimeException e) {
            // On any runtime failure the half-built copy is removed under its new tag before
            // rethrowing, so no partial feature remains.
            this.remove(newTag);
            throw e;
        }
    }

    @Override
    protected PropFeature doCopy(String newTag, String copyPath) {
        // The copy path uses "/" between tags, e.g. "pnt1/ppb1", and is resolved in this list's
        // model.
        PropFeatureImpl oldFeature = (PropFeatureImpl)this.resolveFeaturePath(copyPath.split("/"), this.getModel());
        return this.duplicateFeature(newTag, oldFeature, null);
    }

    @Override
    protected PropFeature doCopyWithName(String newTag, String copyPath, String name) {
        PropFeatureImpl oldFeature = (PropFeatureImpl)this.resolveFeaturePath(copyPath.split("/"), this.getModel());
        // The name argument is passed on as the model reference given to the new feature.
        return this.duplicateFeature(newTag, oldFeature, name);
    }

    @Override
    protected PropFeature doCopyFromModel(String newTag, String copyPath, String modelRef) {
        // The source feature is resolved in the model found by this reference, not in this list's
        // own model.
        Model fromModel = ModelInternalUtil.emfModel(modelRef);
        PropFeatureImpl oldFeature = (PropFeatureImpl)this.resolveFeaturePath(copyPath.split("/"), fromModel);
        return this.duplicateFeature(newTag, oldFeature, null);
    }

    protected PropFeature resolveFeaturePath(String[] tags, Model model) {
        // Copying by path fails with FlException unless a subclass overrides this.
        throw new FlException("Unsupported_operation");
    }
}
