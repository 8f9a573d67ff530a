/*
 * Builds and maintains a list of property features: creating features by operation name, copying
 * them between lists and models, resetting one list to match another, and resolving tags when
 * features are pasted. Creation checks the operation against the list's allowed operations and
 * enforces singleton operations. Copying runs in phases: createFeatureCopy makes the new feature,
 * createDuplicate fills it, and the PropFeatureMethod finish and clear steps complete and drop
 * duplicate state. createReset walks this list's features twice, first creating missing
 * counterparts in the target list and then resetting them, and finally removes target features
 * that this list lacks.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.IFeatureListCreate;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntity.Flags;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.api.OperationNameMapper;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class PropFeatureListMethod<T extends PropFeature> extends ModelEntityListMethod<T> {
    /**
     * Operation IDs that are never copied by createDuplicate and never created during createReset.
     */
    protected static final String[] problemFeatureTypes = new String[]{"GeomProblem", "GeomError", "GeomWarning", "GeomWarningCrd", "GeomWarningSel", "GeomWarningSel2", "GeomWarningObjSel", "SolverError", "SolverProblem", "SolverWarning", "MeshProblem", "MeshError", "MeshWarning"};

    public PropFeatureListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public PropFeatureList<T> getMe() {
        return (PropFeatureList<T>) getEntity();
    }

    /**
     * Counts features whose operation is an IMapOperation and throws on the second one, so a list
     * with two map features fails when it reaches the second of them.
     */
    public static void checkDuplicateMapFeature(PropFeatureList<? extends PropFeature> list) {
        int mapCount = 0;

        for (PropFeature feature : list) {
            if (feature.getOperation() instanceof IMapOperation && ++mapCount >= 2) {
                throw new FlException("At_most_one_map_feature_is_allowed");
            }
        }

    }

    /**
     * The operation name is first resolved against the list's feature type, and the resulting ID
     * is what gets checked, created and compared for singletons.
     */
    public T create(String tag, String operation) {
        String operationId = OperationNameMapper.getInstance().resolve(this.getMe().getFeatureType(), operation);
        String[] allowedOperations = this.getMe().getAllowedOperations();
        if (!ArrayUtil.contains(allowedOperations, operationId)) {
            FlException e = new FlException("Operation_cannot_be_created_in_this_context");
            e.addParameterPair("Operation", operationId);
            // When the ID fails only by case, the message names the allowed spelling, so "Mesh" vs
            // "mesh" is reported with the allowed form.
            String caseInsensitiveMatch = FlStringUtil.containsIgnoreCase(allowedOperations, operationId);
            if (caseInsensitiveMatch != null) {
                e.appendMessage("The_operation_is_case_sensitive_X_is_an_allowed_operation#" + caseInsensitiveMatch);
            }

            throw e;
        } else {
            // checkContains runs before any instance is made, so a failure here leaves the list
            // unchanged.
            this.checkContains(tag);
            PropFeature feature = this.getMe().createPropFeatureInstance(tag, operationId);
            ((PropFeatureList) this.getMe()).internalAddFeature(feature, tag, operationId);
            // The singleton check runs after the feature is added, so a clash removes the new
            // feature by tag before throwing and the earlier instance stays.
            if (feature.getOperation().isSingleton()) {
                for (PropFeature other : this.getMe()) {
                    if (other != feature && other.getOperationID().equals(operationId)) {
                        FlException e = new FlException("Only_one_instance_of_this_feature_is_allowed");
                        e.addParameterPair("Feature", feature.toString());
                        this.remove(feature.tag());
                        throw e;
                    }
                }
            }

            return (T) feature;
        }
    }

    @Override
    public T copy(String tag, String path) {
        // The path is split on "/" and handed to resolveFeatureToCopy; with the implementation in
        // this class that call throws UnsupportedOperationException before duplicate is reached.
        return this.duplicate(tag, this.getMe().resolveFeatureToCopy(path.split("/"), this.getModel()), null);
    }

    @Override
    public T copy(String tag, String path, String model) {
        return this.duplicate(tag, this.getMe().resolveFeatureToCopy(path.split("/"), this.getModel()), model);
    }

    @Override
    public T copyFromModel(String tag, String path, Model model) {
        return this.duplicate(tag, this.getMe().resolveFeatureToCopy(path.split("/"), model), null);
    }

    /**
     * The copy goes through the list's create, so allowed-operation and singleton checks apply to
     * copies as well.
     */
    T createFeatureCopy(String tag, T source, boolean notClipboardCopy) {
        return (T) this.getMe().create(tag, source.getOperationID());
    }

    @Override
    public void createDuplicate(ModelEntity entity) {
        super.createDuplicate(entity);
        PropFeatureList target = (PropFeatureList) entity;
        ArrayList features = new ArrayList();

        for (PropFeature feature : this.getMe()) {
            if (!feature.isAutoGenerated() && ArrayUtil.contains(target.getAllowedOperations(), feature.getOperationID()) && !ArrayUtil.contains(problemFeatureTypes, feature.getOperationID())) {
                features.add(feature);
            }
        }

        target.method().duplicateFeatures(features);
    }

    final void updateFeatures() {
        for (PropFeature feature : this.getMe()) {
            ((PropFeatureMethod) feature.method()).finishDuplicate();
        }

    }

    final void refreshFeatures() {
        for (PropFeature feature : this.getMe()) {
            ((PropFeatureMethod) feature.method()).clearDuplicateState();
        }

    }

    /**
     * Orders this list's features before resetting: on a full reset in list order, otherwise the
     * tags from getPreResetFeatures first, in that order and only if present, then every other
     * feature in list order.
     */
    public void createReset(PropFeatureList<T> list, ModelEntity entity, boolean fullReset) {
        createResetCommon(list, fullReset);
        PropFeatureList me = this.getMe();
        ArrayList<PropFeature> ordered = new ArrayList<>();
        if (fullReset) {
            for (PropFeature feature : (PropFeatureList<PropFeature>) me) {
                ordered.add(feature);
            }
        } else {
            String[] preResetFeatures = this.getPreResetFeatures();

            for (int i = 0; i < preResetFeatures.length; ++i) {
                if (me.hasTag(preResetFeatures[i])) {
                    ordered.add((PropFeature) me.get(preResetFeatures[i]));
                }
            }

            for (PropFeature feature : (PropFeatureList<PropFeature>) me) {
                if (!ArrayUtil.contains(preResetFeatures, feature.tag())) {
                    ordered.add(feature);
                }
            }
        }

        // The first pass creates missing features, the second pass resets them.
        for (int pass = 0; pass < 2; ++pass) {
            for (PropFeature feature : ordered) {
                if (!feature.isAutoGenerated()) {
                    String tag = feature.tag();
                    PropFeature target = list.hasTag(tag) ? list.get(tag) : null;
                    if (target == null) {
                        // On a partial reset, a missing feature is created only if allowsCreate
                        // accepts its operation, the target list allows it and it is not a problem
                        // type; otherwise it is skipped in both passes.
                        if (!fullReset && !this.allowsCreate(feature.getOperationID())) {
                            continue;
                        }

                        if (!ArrayUtil.contains(list.getAllowedOperations(), feature.getOperationID())) {
                            continue;
                        }

                        if (ArrayUtil.contains(problemFeatureTypes, feature.getOperationID())) {
                            continue;
                        }

                        target = this.createResetFeature(list, entity, (T) feature);
                    }

                    // Resetting only in the second pass means every target that can be created
                    // already exists when any feature is reset.
                    if (pass > 0 && target != null) {
                        this.resetFeatureTo(feature, target, fullReset);
                        // Sub-features are reset recursively only when the target's operation
                        // allows sub-operations.
                        if (this.hasSubOperations(target, fullReset)) {
                            feature.getFeature().createReset(target.getFeature(), target, fullReset);
                        }
                    }
                }
            }
        }

        for (String tag : list.tags()) {
            if (!me.hasTag(tag) && list.hasTag(tag) && list.get(tag).isRemovable() && !list.get(tag).isAutoGenerated()) {
                list.remove(tag);
            }
        }

    }

    /**
     * Pairs features by tag, calling postCreateReset on this list's feature with the target list's
     * feature of the same tag; tags present only in the target list are ignored.
     */
    public void postCreateReset(PropFeatureList<T> list) {
        PropFeatureList me = this.getMe();

        for (PropFeature feature : list) {
            String tag = feature.tag();
            if (me.hasTag(tag)) {
                ((PropFeature) me.get(tag)).postCreateReset(feature);
            }
        }

    }

    public String[] getPreResetFeatures() {
        return new String[0];
    }

    /**
     * A child from ComponentSyntaxUtil is used when it returns one; otherwise an
     * IFeatureListCreate entity creates the feature, and any other entity falls back to the list's
     * createFeatureCopy.
     */
    protected T createResetFeature(PropFeatureList<T> list, ModelEntity entity, T feature) {
        PropFeature child = ComponentSyntaxUtil.createResetChild(list, feature);
        if (child != null) {
            return (T) child;
        } else {
            return entity instanceof IFeatureListCreate ? (T) ((IFeatureListCreate) entity).create(feature.tag(), feature.getOperationID()) : list.method().createFeatureCopy(feature.tag(), feature, false);
        }
    }

    protected boolean allowsCreate(String operationId) {
        return true;
    }

    /**
     * If a model is given it is set on the copy; otherwise, when the copy lands under a different
     * parent model and cannot deduce a scope, the source's model is kept.
     */
    public T duplicate(String tag, T source, String model) {
        PropFeature copy = this.createFeatureCopy(tag, source, !source.isClipboardCopy());

        try {
            if (model != null) {
                copy.model(model);
            } else if (source.getParentModel() != copy.getParentModel() && copy.method().deduceScope() == null) {
                copy.model(source.model());
            }

            source.createDuplicate(copy);
            return (T) copy;
        } catch (RuntimeException e) {
            // Removing the tag on any runtime failure keeps a half-filled copy out of the list
            // before the exception propagates.
            this.remove(tag);
            throw e;
        }
    }

    protected T getCopyForInsertion(String tag, T source, int index) {
        return this.createFeatureCopy(tag, source, false);
    }

    final List<T> duplicateFeatures(List<T> features) {
        ArrayList copies = new ArrayList();

        for (int i = 0; i < features.size(); ++i) {
            PropFeature feature = features.get(i);
            // Tags already taken get a fresh one, so copying into a list that holds "f1" yields a
            // new tag built from "f" rather than a clash.
            String tag = this.uniqueTagFor(feature.tag());

            PropFeature copy = null;
            try {
                copy = this.getCopyForInsertion(tag, (T) feature, i);
                feature.createDuplicate(copy);
                copies.add(copy);
            } catch (FlException e) {
                // Features that cannot be copied are skipped; only a copy made here is removed (a
                // probe list may hand back its existing first feature, which stays).
                if (copy != null && tag.equals(copy.tag())) {
                    this.remove(tag);
                }
            }
        }

        return copies;
    }

    /**
     * The number suffix is stripped before asking for a unique tag, so the fresh tag is built from
     * the base name; a tag that is free is returned unchanged.
     */
    protected String uniqueTagFor(String tag) {
        if (this.getMe().hasTag(tag)) {
            tag = this.uniquetag(FlStringUtil.stripNumberSuffix(tag));
        }

        return tag;
    }

    void resetFeatureTo(PropFeature feature, PropFeature target, boolean fullReset) {
        feature.createReset(target, fullReset);
    }

    protected boolean hasSubOperations(PropFeature feature, boolean fullReset) {
        return feature.getOperation().getAllowedSubOperations().length > 0;
    }

    public PropFeature resolveFeatureToCopy(String[] path, Model model) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String resolvePasteTag(ModelEntity entity, String model, CopyPasteInfo info) {
        // Non-feature entities use the inherited resolution; a feature whose operation this list
        // does not allow yields null and nothing is pasted.
        if (!(entity instanceof PropFeature)) {
            return super.resolvePasteTag(entity, model, info);
        } else {
            PropFeature feature = (PropFeature) entity;
            String[] allowedOperations = this.getMe().getAllowedOperations();
            String operationId = feature.getOperationID();
            PropFeature target = null;
            if (ArrayUtil.contains(allowedOperations, operationId)) {
                if (entity.hasFlag(Flags.NOREMOVE)) {
                    // Match the pasted non-removable feature to the existing one at the same position.
                    String sourceModel = entity.model();
                    Predicate<PropFeature> sourceFilter = (candidate) -> {
                        return candidate.hasFlag(Flags.NOREMOVE) && candidate.getOperationID().equals(operationId) && sourceModel.equals(candidate.model());
                    };
                    Predicate<PropFeature> targetFilter = (candidate) -> {
                        return candidate.hasFlag(Flags.NOREMOVE) && candidate.getOperationID().equals(operationId) && (model != null ? model.equals(candidate.model()) : candidate.model().isEmpty());
                    };
                    // Finds the 0-based position of the pasted feature among the source's
                    // non-removable features of the same operation and model.
                    Iterator sourceIterator = feature.getPasteInfo().entityStream(feature.getClass()).filter(sourceFilter).iterator();

                    int index = -1;
                    while (sourceIterator.hasNext()) {
                        ++index;
                        if (sourceIterator.next() == feature) {
                            break;
                        }
                    }

                    Iterator targetIterator = this.getMe().stream().filter(targetFilter).iterator();

                    // Skips that many matching existing features and takes the next one: for index
                    // 1, the first match is skipped and the second becomes the target. If there
                    // are too few matches, target stays null and a new feature is created below.
                    while (targetIterator.hasNext() && index-- >= 0) {
                        if (index < 0) {
                            target = (PropFeature) targetIterator.next();
                        } else {
                            targetIterator.next();
                        }
                    }
                }

                String tag;
                if (target != null) {
                    tag = target.tag();
                } else {
                    tag = entity.tag();
                    // A new feature keeps the source tag when it is available for this operation,
                    // otherwise it gets a unique copy tag.
                    if (!this.isTagAvailable(tag, ((PropFeature) entity).getOperationID())) {
                        tag = ModelEntityUtil.getCopyUniqueTag(this.getMe(), entity);
                    }

                    target = this.createWithModel(tag, operationId, model, feature);
                }

                if (target != null) {
                    // Whether matched or newly created, the target is filled from the pasted
                    // entity before its tag is returned.
                    entity.createDuplicate(target);
                    return tag;
                }
            }

            return null;
        }
    }

    /**
     * A null model is treated as the empty model, and the model is set only when it differs from
     * the new feature's current one.
     */
    protected T createWithModel(String tag, String operationId, String model, PropFeature source) {
        PropFeature feature = this.getMe().create(tag, operationId);
        if (model == null) {
            model = "";
        }

        if (!model.equals(feature.model())) {
            feature.model(model);
        }

        return (T) feature;
    }

    /** Runs the second copy phase on each feature of the list. */
    void finishChildDuplicates() {
        for (PropFeature feature : this.getMe()) {
            ((PropFeatureMethod) feature.method()).finishDuplicate();
        }
    }

    /** Drops the recorded duplicate targets of the features of the list. */
    void clearChildDuplicateState() {
        for (PropFeature feature : this.getMe()) {
            ((PropFeatureMethod) feature.method()).clearDuplicateState();
        }
    }
}
