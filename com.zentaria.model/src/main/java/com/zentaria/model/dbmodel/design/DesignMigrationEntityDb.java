package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignMigrationEntity;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelEntityUtil;

import java.util.Optional;

/**
 * The reference to the original node is serialized/proxied through
 * a serializable string representation given by
 * {@link ModelEntityUtil#getEntityPath}.
 * The actual reference gets lazily resolved from this internal
 * reference.
 * Note that this reference can be {@code null}.
 */
public class DesignMigrationEntityDb extends DesignEntityDb implements DesignMigrationEntity {


    public DesignMigrationEntityDb(final Node nd) {
        super(nd);
    }
    
    
    /**
     * Null means not resolved yet, while an empty Optional records that there is no original, so
     * that result is not looked up again.
     */
    private Optional<PropFeature> cachedOriginal = null;
    
    
    /**
     * Gets the original this object is a migration of
     * 
     * @return the original, or {@code null} if there is none
     * @throws IllegalStateException if the stored reference to the original is corrupt
     */
    @Override
    public PropFeature getOriginal() {
        if (cachedOriginal == null) {
            // A String holds a slash-separated entity path and null means no original; any other
            // type counts as corrupt.
            final Object dGet = node.dGet("original");
            
            if (dGet instanceof String) {
                final String path = (String) dGet;
                // The path is resolved against the saved model of the enclosing migration version,
                // from index 1; a missing or non-PropFeature target is cached as empty.
                final ModelEntity entity = ModelEntityUtil.findEntity(null, getSavedModel(), path.split("/"), /* startIdx = */ 1);
                
                if (entity instanceof PropFeature) {
                    cachedOriginal = Optional.of((PropFeature) entity);
                } else {
                    cachedOriginal = Optional.empty();
                }
            } else if (dGet == null) {
                cachedOriginal = Optional.empty();
            } else {
                throw new IllegalStateException("The reference to the original node is corrupt");
            }
        }
        
        return cachedOriginal.isPresent() ? cachedOriginal.get() : null;
    }
    
    public void setOriginal(final PropFeature pf) {
        // The cache is updated right away, so a later get returns pf without parsing the stored
        // path.
        cachedOriginal = Optional.ofNullable(pf);
        
        // A null original is stored as an empty string, which getOriginal later resolves to an
        // empty Optional rather than treating as corrupt.
        node.dSet("original",
                pf != null ? ModelEntityUtil.getEntityPath(pf)
                : "");
    }

    
    
    @Override
    public Design getSavedModel() {

        // Walks up the containers to the nearest DesignMigrationVersion; with none above, the
        // result is null.
        PrimitiveModelEntity anc = this.getContainer();
        while (anc != null && !(anc instanceof DesignMigrationVersion)) {
            //Traverse up to the enclosing migration version
            anc = anc.getContainer();
        }
        if (anc != null) {
            return ((DesignMigrationVersion) anc).getSavedModel();
        } else {
            //No enclosing migration version
            return null;
        }
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        return (PropFeatureListDb)this.node.createNode("feature", "DesignMigrationEntityList").getObjectEntity();
    }

    @Override
    protected OperationType initializeProperties() {
        return OperationType.DESIGNMIGRATION;
    }
    
    /**
     * Takes the identifier name from the original when one resolves, so a migration entity is
     * named after its source.
     */
    @Override
    public String getIdentifierName() {
        if (getOriginal() != null) {
            return getOriginal().getIdentifierName();
        } else {
            return super.getIdentifierName();
        }
    }
}
