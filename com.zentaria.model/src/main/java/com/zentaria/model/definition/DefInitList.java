package com.zentaria.model.definition;

/**
 * Data definition for lists of init expression entities.
 **/
public class DefInitList extends DefGenericModelEntityList {

}
