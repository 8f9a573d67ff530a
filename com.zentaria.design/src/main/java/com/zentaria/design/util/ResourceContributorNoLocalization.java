package com.zentaria.design.util;

/**
 * Resource contributor that provides no localized resources.
 */
public class ResourceContributorNoLocalization extends ResourceContributor {

    /**
     * No resource bundle name, so no localized text is looked up.
     */
    @Override
    public String getResource() {
        return null;
    }
    
    @Override
    public String getErrorResource() {
        return null;
    }

}
