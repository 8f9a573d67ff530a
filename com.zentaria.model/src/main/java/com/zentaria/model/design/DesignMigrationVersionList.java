/*
 * Entity list type holding a design's migration versions.
 */
package com.zentaria.model.design;

public interface DesignMigrationVersionList extends DesignEntityList{

}
