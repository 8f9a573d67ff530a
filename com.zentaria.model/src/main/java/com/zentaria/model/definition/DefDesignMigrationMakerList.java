/*
 * Declares a list definition that adds nothing to DefDesignMigrationList and inherits all of its
 * behaviour.
 */
package com.zentaria.model.definition;

public class DefDesignMigrationMakerList extends DefDesignMigrationList
{
}
