/*
 * Declares a list definition that adds nothing to DefDesignEntityList and inherits all of its
 * behaviour.
 */
package com.zentaria.model.definition;

public class DefDesignMigrationHelperList extends DefDesignEntityList
{
}
