/*
 * ODE list that takes all of its behaviour from DefGenericModelEntityList.
 */
package com.zentaria.model.definition;

public class DefOdeList extends DefGenericModelEntityList {
}
