package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationEntity;
import com.zentaria.model.dbimodel.design.DesignMigrationList;

/**
 * Migration list that hands an original to the entity being created through a field set during
 * create.
 */
public class DesignMigrationListDb extends DesignEntityListDb implements DesignMigrationList<PropFeature> {

    private PropFeature pendingOriginal;
    
    public DesignMigrationListDb(final Node nd) {
        super(nd);
    }
    
    
    @Override
    public PropFeature create(String type, String id, PropFeature original) {
        // The field carries the original into createPropFeatureInstance, which the base create
        // calls; finally clears it even when creation throws.
        pendingOriginal = original;
        try {
            return super.create(type, id);
        } finally {
            pendingOriginal = null;
        }
    }
    
    /**
     * Creates a property feature instance and sets it up accordingly, in particular
     * setting a reference to the original if it is a {@link DesignMigrationEntity}.
     * 
     * @param id the tag of the feature node to create
     * @param cmd the name of the feature
     * @return the created feature
     */
    @Override
    public PropFeature createPropFeatureInstance(String id, String cmd) {
        
        // Outside create(type, id, original) the pending original is null, so the entity gets an
        // empty original.
        final PropFeature feature = createFeatureNode(id, cmd);
        
        if (feature instanceof DesignMigrationEntity) {
            ((DesignMigrationEntityDb) feature).setOriginal(pendingOriginal);
        }
        
        return feature;
    }
}
