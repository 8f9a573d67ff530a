/*
 * Typed list of CapeOpen features. Each member is a child node of type CapeOpenFeature, the list
 * type and allowed sequence operations are CAPEOPEN, and its definitions come from a
 * ThermoDefinitions built over this list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.ThermoDefinitions;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class CapeOpenFeatureListDb extends FunctionFeatureListDb implements CapeOpenFeatureList<FunctionFeature> {
    protected CapeOpenFeatureListDb(final Node node) {
        super(node);
    }
    
    @Override
    public CapeOpenFeature create(final String s, final String s2) {
        return (CapeOpenFeature)super.create(s, s2);
    }
    
    @Override
    public CapeOpenFeature createPropFeatureInstance(final String s, final String s2) {
        // Both arguments go to createNode around the fixed type "CapeOpenFeature". The resulting
        // entity must be a CapeOpenFeature, otherwise the cast throws ClassCastException.
        return (CapeOpenFeature)this.node.createNode(s, "CapeOpenFeature", s2).getObjectEntity();
    }
    
    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(OperationType.CAPEOPEN, this);
    }
    
    @Override
    protected OperationType getListOperationType() {
        return OperationType.CAPEOPEN;
    }
    
    @Override
    public IDefinitionsInfo<FunctionFeature> getDefinitionsInfo() {
        // Builds a new ThermoDefinitions on each call; nothing is cached here.
        return new ThermoDefinitions(this);
    }
}
