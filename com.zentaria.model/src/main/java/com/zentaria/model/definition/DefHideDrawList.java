package com.zentaria.model.definition;

/**
 * Data definition for lists of hidden drawing entities.
 **/
public class DefHideDrawList extends DefModelEntityList {
}
