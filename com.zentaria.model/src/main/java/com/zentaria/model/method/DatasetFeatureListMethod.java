/*
 * Serves a list of data set features. getAllowedOperations reports which operations the list may
 * hold: the dataset sequence operations when the list sits directly under the results node,
 * otherwise the sub-operations of the owning data set's operation. addEventHandlers subscribes the
 * list to child additions on the model's solver sequence list. handleEvent answers each such
 * addition by creating a solution data set, but only when "Solution" is an allowed operation.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Method implementation for data set feature lists.
 */
public class DatasetFeatureListMethod<T extends DatasetFeature> extends PropFeatureListMethod<T> {
    /**
     * Instantiates the method for the given entity.
     */
    public DatasetFeatureListMethod(final PrimitiveModelEntity myobj) {
        super(myobj);
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unchecked")
    public DatasetFeatureList<T> getMe() {
        return (DatasetFeatureList<T>) getEntity();
    }

    /**
     * Adds a solution data set when a solver sequence is added.
     *
     * @param event the event
     */
    public void handleEvent(final EventWrapper event) {
        // The tag matches the one registered in addEventHandlers, so only solver sequence
        // additions reach the body. Lists whose allowed operations lack "Solution" ignore them.
        if ("datasetsolversequenceadded".equals(event.getTag())
            && ArrayUtil.contains(getMe().getAllowedOperations(), "Solution")) {
            // The tag of the event's object is passed on as the solution tag for the new data set.
            final String soltag = event.getObject().getTag();
            ModelPostUtil.addSolutionDataSet(getModel(), soltag);
        }
    }

    /**
     * Get the operations allowed in this list.
     *
     * @return the allowed operations
     */
    public String[] getAllowedOperations() {
        final String[] ops;
        if (getMe().getContainer() instanceof Results) {
            ops = OperationManager.getAllowedSequenceOperations(OperationType.DATASET, getMe());
        } else {
            // Any container other than Results is cast to DatasetFeature; a container of neither
            // type would throw ClassCastException.
            final IDatasetOperation datasetOp = ((DatasetFeature) getMe().getContainer()).getOperation();
            ops = datasetOp.getAllowedSubOperations();
        }
        return ops;
    }

    /**
     * Registers the handler for added solver sequences.
     */
    public void addEventHandlers() {
        EventManagerWrapper events = new EventManagerWrapper(getModel());
        // ADDCHILD on the solver sequence list fires once per added sequence.
        events.addListEventHandler(getModel().sol(), "datasetsolversequenceadded", getMe(),
                com.zentaria.model.data.events.NODE_EVENT_TYPES.ADDCHILD,
                com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    }

    @Override
    public PropFeature resolveFeatureToCopy(final String[] objectnames, final Model mymodel2) {
        // Exactly one name is accepted. An empty array or two names such as {"a","b"} throw.
        if (objectnames.length != 1) {
            throw new FlException("Found_no_feature_to_copy");
        }
        // The name is resolved among the data sets under the other model's results node.
        return mymodel2.result().dataset(objectnames[0]);
    }
}
