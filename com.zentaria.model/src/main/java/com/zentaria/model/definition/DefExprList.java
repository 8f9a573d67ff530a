/*
 * Expression list with no members; it inherits from DefGenericModelEntityList.
 */
package com.zentaria.model.definition;

public class DefExprList extends DefGenericModelEntityList {}
