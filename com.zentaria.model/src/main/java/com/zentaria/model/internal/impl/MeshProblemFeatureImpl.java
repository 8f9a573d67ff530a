/*
 * Represents a mesh problem feature whose child list holds further mesh problem features, and
 * walks chains of such lists in which each level has a single child. depth() counts how many
 * levels that single-child chain spans. get(index) descends that many levels and fails when a
 * level does not hold exactly one child. The feature creates its child list with its own sequence,
 * sets up a MESH operation for itself, and reports itself as disabled.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshProblemFeature;
import com.zentaria.model.internal.MeshProblemFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class MeshProblemFeatureImpl extends MeshFeatureImpl implements
        MeshProblemFeature {

    protected MeshProblemFeatureImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_PROBLEM_FEATURE;
    }

    public int depth() {
        return currentTag();
    }

    // Counts the levels of nested feature lists that hold exactly one feature.
    int currentTag() {
        // The count starts at 1 for this feature's own level. If this list has one child whose own
        // list is empty, the loop runs once and the result is 2. A list with zero or several
        // features stops the walk at once.
        MeshProblemFeatureList feat = (MeshProblemFeatureList) getFeature();
        int cnt = 1;
        while (feat.size() == 1) {
            feat = (MeshProblemFeatureList) ((MeshProblemFeature) feat.getFeatures().get(0)
                    .getValue()).feature();
            cnt++;
        }
        return cnt;
    }

    public MeshProblemFeature get(int index) {
        return newApi(index);
    }

    MeshProblemFeature newApi(int depth) {
        if (depth < 0)
            throw new FlException("Feature_not_found");
        // Depth 0 returns this feature itself, and depth 2 takes the only child twice.
        MeshProblemFeature feat = this;

        for (int d = 0; d < depth; d++) {
            MeshProblemFeatureList featlist = (MeshProblemFeatureList) feat
                    .getFeature();
            // A level with zero or several children throws the same exception as a negative depth,
            // so callers cannot tell the two cases apart.
            if (featlist.size() != 1)
                throw new FlException("Feature_not_found");
            feat = (MeshProblemFeature) featlist.getFeatures().get(0)
                    .getValue();
        }
        return feat;
    }

    MeshProblemFeatureList problemList() {
        return ((MeshProblemFeatureList) getFeature());
    }

    MeshProblemFeature problemByTag(String tag) {
        return (MeshProblemFeature) findFeature(tag, "mesh_problem");
    }

    protected PropFeatureList createFeatureList() {
        MeshProblemFeatureList fl = ModelFactory.eINSTANCE
                .createMeshProblemFeatureList();
        // The new list shares this feature's sequence, and features later created in it take their
        // sequence from the list.
        fl.setSequence(getSequence());
        return fl;
    }

    @Override
    public IOperation createOperation() {
        IOperation operation = OperationManager.create(OperationType.MESH,
                getOperationID());
        // The operation is attached to this feature before initialize receives the sequence and
        // the feature.
        setOperation(operation);
        ((IMeshOperation) operation).initialize(getSequence(), this);

        return operation;
    }

    @Override
    protected boolean isDisabled() {
        return true;
    }

    MeshProblemFeatureList collectChoiceDependents() {
        return (MeshProblemFeatureList) getFeature();
    }

    /**
     * Returns the same child list that problemList and collectChoiceDependents return.
     */
    MeshFeatureList getFeatureList() {
        return collectChoiceDependents();
    }

}
