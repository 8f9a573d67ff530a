/*
 * Holds the child features of a mesh problem feature and sorts them into errors and warnings by
 * asking each feature's mesh operation. New entries can be created only for operation names that
 * start with MeshError or equal MeshWarning. Each new feature gets this list's sequence, is stored
 * under an internal tag and is initialized last.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.MeshProblemFeature;
import com.zentaria.model.internal.MeshProblemFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class MeshProblemFeatureListImpl extends MeshFeatureListImpl implements
        MeshProblemFeatureList {
    protected MeshProblemFeatureListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_PROBLEM_FEATURE_LIST;
    }

    public String[] errorNames() {
        return getShortXmeshScopeDot();
    }

    public String[] warningNames() {
        return collectWarningNames();
    }

    String[] getShortXmeshScopeDot() {
        FlStringList list = new FlStringList();
        // Tags come out in iteration order. A feature whose operation reports neither error nor
        // warning appears in neither list. Every feature's operation is cast to IMeshOperation.
        for (PropFeature feature : this) {
            if (((IMeshOperation) feature.getOperation()).isError())
                list.add(feature.tag());
        }
        return list.toArray();
    }

    String[] collectWarningNames() {
        FlStringList list = new FlStringList();
        for (PropFeature feature : this) {
            if (((IMeshOperation) feature.getOperation()).isWarning())
                list.add(feature.tag());
        }
        return list.toArray();
    }

    @Override
    protected MeshProblemFeature findAttribute(String opName) {
        // The operation name is not used here, and every call returns a fresh feature bound to
        // this list's sequence.
        MeshProblemFeature state = ModelFactory.eINSTANCE
                .createMeshProblemFeature();
        state.setSequence(getSequence());
        return state;
    }

    @Override
    protected MeshProblemFeature createFeature(String tag, String opName) {
        // MeshError2 passes this check, while MeshWarning2 is rejected because a warning must
        // match exactly.
        if (!opName.startsWith("MeshError") && !opName.equals("MeshWarning")) {
            FlException exception = new FlException(
                    "Operation_cannot_be_created_in_this_context");
            exception.addParameterPair("Operation", opName);
            throw exception;
        }
        // The tag is checked before the feature is created and stored.
        checkTagIsFree(tag);
        MeshProblemFeature state = findAttribute(opName);
        state.tag(tag);
        ((PropFeatureImpl) state).setOperationID(opName);

        updateAllTags(tag);
        // The feature is stored under the internal form of its tag and is initialized only after
        // it is in the map.
        getFeatures().put(makeInternalTag(tag), state);
        ((PropFeatureImpl) state).initialize();
        return state;
    }
}
