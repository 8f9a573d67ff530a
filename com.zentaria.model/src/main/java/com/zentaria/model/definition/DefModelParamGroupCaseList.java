/*
 * Parameter group case list that takes all of its behaviour from DefGenericModelEntityList.
 */
package com.zentaria.model.definition;

public class DefModelParamGroupCaseList extends DefGenericModelEntityList {
}
