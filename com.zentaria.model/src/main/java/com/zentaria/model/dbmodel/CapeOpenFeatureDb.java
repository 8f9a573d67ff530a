/*
 * Represents a CapeOpen feature whose behaviour comes from a CAPEOPEN operation picked by the
 * feature's operation id. Child features sit in a nested "feature" list of type
 * CapeOpenFeatureList, so features can nest. The load and dispose hooks run the superclass step
 * first, then the method object's step. The documentation marker joins "capeopen_" and the
 * operation id, plus a suffix for one- and two-phase property features based on how many compounds
 * they list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.method.CapeOpenFeatureMethod;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.CapeOpenOperationID;
import com.zentaria.nativeutil.properties.Property;

public class CapeOpenFeatureDb extends FunctionFeatureDb implements CapeOpenFeature {
    public CapeOpenFeatureDb(final Node node) {
        super(node);
    }
    
    @Override
    public CapeOpenFeatureList<? extends FunctionFeature> feature() {
        return (CapeOpenFeatureList<? extends FunctionFeature>)this.getFeature();
    }
    
    @Override
    public CapeOpenFeature feature(final String s) {
        return (CapeOpenFeature)this.findFeature(s, "Cape_Open_feature");
    }
    
    @Override
    public CapeOpenFeature storePersistenceData() {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this)) {
            // Takes the persistence data from the method object and stores it as the string
            // "persistence_data" inside the logged call, so the stored snapshot appears in
            // history.
            this.setString("persistence_data", this.method().getPersistenceData());
            return (CapeOpenFeature)beginHistoryLog.completeLog(this);
        }
    }
    
    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Resolves the "feature" child node of type CapeOpenFeatureList; its entity must extend
        // PropFeatureListDb or the cast fails.
        return (PropFeatureListDb)this.node.createNode("feature", "CapeOpenFeatureList").getObjectEntity();
    }
    
    @Override
    protected IOperation createOperation() {
        final IOperation create = OperationManager.create(OperationType.CAPEOPEN, this.getOperationID());
        // The operation is attached to this feature before initialize(this) runs, so the feature
        // already holds it during initialization.
        this.setOperation(create);
        ((IFunctionOperation)create).initialize(this);
        return create;
    }
    
    @Override
    protected String docMarkerText() {
        // With a one- or two-phase property id, a "compounds" string array of length 1 adds
        // "Species" and length 3 adds "Mixture". Length 0, a missing property, or another type
        // leaves just "capeopen_" plus the id.
        String s = "capeopen_" + this.getOperationID();
        if (this.getOperationID().equals(CapeOpenOperationID.ONEPHASEPROPERTY.id()) || this.getOperationID().equals(CapeOpenOperationID.TWOPHASEPROPERTY.id())) {
            final Property fromAllProperty = this.getOperation().getPropSet().getFromAllProperty("compounds");
            if (fromAllProperty != null && fromAllProperty.getType().equals(Property.PropertyType.STRING_ARRAY)) {
                final int length = fromAllProperty.getStringArray().length;
                if (length == 1) {
                    s += "Species";
                }
                else if (length >= 2) {
                    s += "Mixture";
                }
            }
        }
        return s;
    }
    
    @Override
    protected void postLoadInitializeThis(final boolean b) {
        // The superclass finishes loading before the method object initializes.
        super.postLoadInitializeThis(b);
        this.method().postLoadInitializeThis();
    }
    
    @Override
    public void disposeThis() {
        super.disposeThis();
        // Reverse pairing of load: the superclass disposes first, then the method object.
        this.method().disposeThis();
    }
    
    @Override
    public CapeOpenFeatureMethod method() {
        return (CapeOpenFeatureMethod)this.resolveMethod();
    }
    
    @Override
    public CapeOpenFeature create(final String s, final String s2) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2)) {
            return beginHistoryLog.completeLog(this.feature().create(s, s2));
        }
    }
}
