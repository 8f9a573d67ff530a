/*
 * Weak contribution list definition; everything comes from DefGenericModelEntityList.
 */
package com.zentaria.model.definition;

public class DefWeakList extends DefGenericModelEntityList {
}
