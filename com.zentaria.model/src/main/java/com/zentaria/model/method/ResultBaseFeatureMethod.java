/*
 * Supplies the behaviour of a result feature entity on top of the generic property-feature logic,
 * reached through getMe() as a ResultBaseFeature. During reset history it always allows the reset,
 * adds the "data" and "data2" properties when the operation defines them, and carries a changed
 * dataset string back to the original feature. For copy and paste it first runs the inherited
 * step, then records extra references such as space dimension and parent operation id, and finally
 * hands over to the feature's operation. Selection failures during reset go to the model's error
 * handler unless entity counts match.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.SelectionOutOfBoundsException;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultProblemFeature;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class ResultBaseFeatureMethod extends PropFeatureMethod {

    /**
     * Instantiate a new ResultBaseFeatureMethod for the given entity.
     *
     * @param entity
     *            The entity
     */
    public ResultBaseFeatureMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public ResultBaseFeature getMe() {
        return (ResultBaseFeature) super.getMe();
    }

    @Override
    public IModelNode deduceScope() {
        return null;
    }

    @Override
    public void createDuplicate(ModelEntity target) {
        // The operation instance prepares the target feature first, and its result is passed along
        // with the target to the inherited duplication.
        super.createDuplicate(target, ((IPostBaseOperation) getOperationInstance())
                .preDuplication((PropFeature) target));
    }

    /**
     * A reset history is always allowed for result features.
     *
     * @return true
     */
    @Override
    protected boolean isResetAlwaysAllowed() {
        return true;
    }

    @Override
    protected String[] getExtraResetProperties(boolean addingFeature) {
        // When a feature is being added, no extra properties are reset and null is returned
        // instead of an empty array.
        if (addingFeature) {
            return null;
        }
        // Only properties the operation's property set defines are listed, so the result holds
        // zero, one or both of "data" and "data2".
        List<String> list = new ArrayList<>();
        if (getOperationInstance().getPropSet().getFromAllProperty("data") != null) {
            list.add("data");
        }
        if (getOperationInstance().getPropSet().getFromAllProperty("data2") != null) {
            list.add("data2");
        }
        return list.toArray(new String[list.size()]);
    }

    public void setResetStringProp(PropFeature originalFeature, String prop) {
        // Copies this feature's string value for prop onto originalFeature, but only when this
        // feature has the property, the value is non-null and it differs; for example "dset2" over
        // "dset1" is written, while an equal value or null leaves originalFeature unchanged.
        if (!getMe().hasProperty(prop)) {
            return;
        }
        String origDataset = getMe().getString(prop);
        if (origDataset == null || origDataset.equals(originalFeature.getString(prop))) {
            return;
        }
        originalFeature.set(prop, origDataset);
    }

    @Override
    public boolean allowChangeSynchronize() {
        return true;
    }

    @Override
    public boolean allowMergeOverwrite() {
        return true;
    }

    /**
     * Resets the "data" property of the given feature when this feature uses another dataset that exposes a
     * selection.
     * 
     * @param originalFeature
     *            The feature with the affected property
     */
    protected void findParentPropFeature(PropFeature originalFeature) {
        // only use parent prop feature for evaluations with selection
        DatasetFeature origDataset = ModelPostUtil.getDataset(getMe());
        // The dataset must be a different entity from this feature itself, and its operation must
        // expose a selection; otherwise "data" is not touched.
        if (origDataset != null && origDataset != getMe() && origDataset.getOperation().exposesSelection()) {
            getMe().setResetStringProp(originalFeature, "data");
        }
    }

    @Override
    protected void resetSelection(PropFeature originalFeature, boolean hasExplicitSelection) {
        try {
            super.resetSelection(originalFeature, hasExplicitSelection);
        } catch (SelectionOutOfBoundsException soob) {
            // Rethrow when the entity counts match; otherwise report the failed selection
            if (Arrays.equals(getMe().selection().getGeomSequence().getNEntities(),
                    originalFeature.selection().getGeomSequence().getNEntities())) {
                throw soob;
            }
            // When the entity counts differ, the failure is passed to the model's reset history
            // error handler and not rethrown, so the reset can go on.
            getModel().getResetHistoryErrorHandler().resultSelectionFailed(soob);
        }
    }

    @Override
    public void appendToBatchKey(StringBuilder sb) {
        // result features add nothing to the batch key
    }

    public ResultProblemFeature findProblem(String tag) {
        if (getMe().hasProblemFeature()) {
            // The problem object is found by tag with the kind "feature" and cast to
            // ResultProblemFeature.
            return (ResultProblemFeature) getMe().problem().findObject(tag, "feature");
        }
        // A feature without a problem feature is an error here and never returns null.
        throw new FlException("No_problem_feature_was_found");
    }

    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> col, CopyPasteInfo copyPasteInfo) {
        super.collectObjectsToCopy(col, copyPasteInfo);

        // All references below are stored under the entity path of this feature, so a paste can
        // match them to the copied feature.
        String id = ModelEntityUtil.getEntityPath(getMe());
        // store the space dimension of the feature
        copyPasteInfo.addReference(id).set("sDim",
                String.valueOf(((IPostBaseOperation) getOperationInstance()).getSDim()));
        // if the container's parent is a PropFeature, store its operation id
        Optional.ofNullable(getMe().getContainer())
                .map(container -> container.getContainer())
                .filter(PropFeature.class::isInstance)
                .map(PropFeature.class::cast)
                .map(PropFeature::getOperationID)
                .ifPresent( (String operationId) -> copyPasteInfo.addReference(id).set("parentID", operationId));

        ((ICopyPasteOperation) getMe().getOperation()).collectObjectsToCopy(getMe(), col, copyPasteInfo);
    }

    @Override
    public void handleReferencesInPaste(ModelEntity targetEntity, List<ModelEntity> copyList,
            CopyPasteInfo copyPasteInfo) {
        // The inherited paste handling runs before the operation fixes up its own references on
        // the pasted target feature.
        super.handleReferencesInPaste(targetEntity, copyList, copyPasteInfo);
        ((ICopyPasteOperation) getMe().getOperation()).handleReferencesInPaste((PropFeature) targetEntity, getMe(),
                copyList, copyPasteInfo);
    }

}
