package com.zentaria.model.definition;

/**
 * Data definition for lists of information entries.
 **/
public class DefInformationList extends DefGenericModelEntityList {
}
