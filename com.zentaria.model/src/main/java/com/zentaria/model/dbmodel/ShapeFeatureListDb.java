/*
 * An ordered list of shape features that creates each entry as a "ShapeFeature" node. Operation
 * choices come from the sequence operations OperationManager allows for OperationType.SHAPE on
 * this list. create corrects the requested operation name to the spelling of an allowed name that
 * matches it ignoring case, and otherwise passes the name on as given.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class ShapeFeatureListDb extends PropFeatureListDb<ShapeFeatureDb> implements ShapeFeatureList<ShapeFeatureDb>
{
    protected ShapeFeatureListDb(final Node ne) {
        super(ne);
    }
    
    @Override
    public ShapeFeatureDb create(final String tag, final String op) {
        // Prefer the allowed operation's own spelling when the name matches ignoring case
        final String[] allowedOperations = this.getAllowedOperations();
        // The first match wins. For example, with allowed ["Abc"], op "abc" creates with "Abc",
        // while op "xyz" matches nothing and reaches super.create unchanged. A null op never
        // matches, since equalsIgnoreCase(null) is false.
        for (int length = allowedOperations.length, i = 0; i < length; ++i) {
            final String name = allowedOperations[i];
            if (name.equalsIgnoreCase(op)) {
                return super.create(tag, name);
            }
        }
        return super.create(tag, op);
    }
    
    @Override
    public ShapeFeatureDb createPropFeatureInstance(final String tag, final String operName) {
        // The node entity must be a ShapeFeatureDb for this cast to succeed.
        return (ShapeFeatureDb)this.node.createNode(tag, "ShapeFeature", operName).getObjectEntity();
    }
    
    @Override
    protected OperationType getListOperationType() {
        return OperationType.SHAPE;
    }
    
    @Override
    public String[] getAllowedOperations() {
        // The allowed names depend on the SHAPE type and on this list instance, so they can differ
        // from one list to another.
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }
    
    @Override
    protected String docMarkerText() {
        return "ShapeFeatureList";
    }
    
    @Override
    public void createReset(final ShapeFeatureList<? extends ShapeFeature> otherList, final ModelEntity parent, final boolean createAnew) {
        super.createReset(otherList, parent, createAnew);
    }
}
