package com.zentaria.model.definition;

/**
 * Data definition for lists of hidden mesh entities.
 **/
public class DefHideMeshList extends DefModelEntityList {
}
