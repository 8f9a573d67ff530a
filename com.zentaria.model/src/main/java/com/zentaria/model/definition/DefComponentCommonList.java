/*
 * Component prop feature list definition reused unchanged for common lists.
 */
package com.zentaria.model.definition;

public class DefComponentCommonList extends DefComponentPropFeatureList {
}
