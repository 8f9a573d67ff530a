package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods to manipulate a list of application features.
 *
 * @param <T> Feature type for the list
 */
public class AppFeatureListMethod<T extends AppFeature> extends PropFeatureListMethod<T> {

    /**
     * The constructor
     * @param me   The business object
     */
    public AppFeatureListMethod(PrimitiveModelEntity me) {
        super(me);
    }

    /**
     * Get the operation type.
     *
     * @return the operation type
     */
    public OperationType getOperationType() {
        // Always APPLICATION_MODEL. Both operation lookup and creation depend on it.
        return OperationType.APPLICATION_MODEL;
    }

    /**
     * Get the business object.
     *
     * @return the business object
     */
    @Override
    public AppFeatureList<T> getMe() {
        return (AppFeatureList<T>) getEntity();
    }

    /**
     * Get the available operations for this list.
     *
     * @return the array of available operations
     */
    public String[] getAllowedOperations() {
        // A list owned by a feature offers that feature's allowed sub-operations. A top-level list
        // offers the sequence operations for the operation type.
        if (getMe().getContainer() instanceof PropFeature)
            return ((PropFeature)getMe().getContainer()).getOperation().getAllowedSubOperations();
        return OperationManager.getAllowedSequenceOperations(getOperationType(), getMe());
     }

    /**
     * Get the list of initialized operations available to create, for example, in the GUI.
     *
     * @return list of operations
     */
    public List<IOperation> getOperations() {
        String[] allowedOperations = getAllowedOperations();
        List<IOperation> ops = new ArrayList<IOperation>();
        // Initialize all allowed operations with corresponding names.
        IModelInternal model = getModel();
        for (String opname : allowedOperations) {
            // A fresh operation is created and initialized for each allowed name. The cast
            // requires every allowed operation to implement IApplicationFeatureOperation, or it
            // throws ClassCastException.
            IOperation op = OperationManager.create(getOperationType(), opname);
            ((IApplicationFeatureOperation) op).initializeApplication(model);
            ops.add(op);
        }
        return ops;
    }

    /**
     * Adds nothing to the batch key seed for application feature lists.
     *
     * @param buf the batch key seed
     */
    @Override
    public void batchKeySeed(StringBuilder buf) {
        // NOP
    }

}
