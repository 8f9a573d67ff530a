package com.zentaria.model.method;

import com.zentaria.model.dbimodel.NumericalBaseFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.operations.INumericalBaseOperation;
import com.zentaria.model.operations.IOperation;

/*
 * This class implements methods that are used within the fl_interface from
 * ModelNode level.
 */
public class NumericalBaseFeatureMethod extends ResultBaseFeatureMethod {

    /**
     * Main constructor, takes the ModelEntity attached to this interface
     * instance.
     */
    public NumericalBaseFeatureMethod(PrimitiveModelEntity entity) {
        super(entity);
    }
    
    @Override
    public NumericalBaseFeature getMe() {
        // The cast assumes the attached entity is a NumericalBaseFeature; other entities fail here
        // with ClassCastException.
        return (NumericalBaseFeature) getEntity();
    }

    protected INumericalBaseOperation getNumericalOperation() {
        return getMe().getOperation();
    }

    public String[] getTableColumnDescriptions(boolean insert) {
        return getNumericalOperation().getTableColumnDescriptions(insert);
    }

    public String[] getTableColumnUnits(boolean insert) {
        return getNumericalOperation().getTableColumnUnits(insert);
    }

    @Override
    protected IOperation getOperationInstance() {
        return getNumericalOperation();
    }


}
