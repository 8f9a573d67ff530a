/*
 * Entity list type returned by Design's include accessors.
 */
package com.zentaria.model.design;

public interface DesignImportsList extends DesignEntityList{
}
