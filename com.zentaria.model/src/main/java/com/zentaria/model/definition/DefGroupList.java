package com.zentaria.model.definition;

/**
 * Data definition for lists of groups.
 **/
public class DefGroupList extends DefModelEntityList {
}
