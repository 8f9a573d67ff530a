package com.zentaria.model.definition;

/**
 * This is the container of all the studies.
 *
 */
public class DefStudyList extends DefGenericModelEntityList {
}
