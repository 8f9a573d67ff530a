/*
 * Holds the license types that satisfy a requirement together with the model entity that depends
 * on them, plus an optional property description. The two-argument constructor passes a null
 * description. The getters return the stored array reference itself, so callers share it.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.util.license.LicenseType;

/**
 * Model utility class used to store product license requirements.
 */
public class LicenseRequirement {
	
    // Product options
    private final LicenseType[] products;
    
    // Dependency parent
    private final ModelEntity modelEntity;
    /**
     * Null when the two-argument constructor is used. It is not declared final, but the shown code
     * never reassigns it after construction.
     */
    private String propertyDescription;

    public LicenseRequirement(LicenseType[] products, ModelEntity modelEntity) {
        this(products, modelEntity, null);
    }

    public LicenseRequirement(LicenseType[] products, ModelEntity modelEntity, String propertyDescription) {
        this.products = products;
        this.modelEntity = modelEntity;
        this.propertyDescription = propertyDescription;
    }

    public LicenseType[] getProducts() {
        return products;
    }

    public ModelEntity getModelEntity() {
        return modelEntity;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }
}
