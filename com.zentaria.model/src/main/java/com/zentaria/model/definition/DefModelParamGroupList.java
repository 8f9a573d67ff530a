/*
 * Parameter group list that takes all of its behaviour from DefGenericModelEntityList.
 */
package com.zentaria.model.definition;

public class DefModelParamGroupList extends DefGenericModelEntityList {
}
