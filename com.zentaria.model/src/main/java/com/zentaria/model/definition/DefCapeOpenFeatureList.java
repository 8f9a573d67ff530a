/*
 * Function feature list definition reused unchanged for Cape-Open feature lists.
 */
package com.zentaria.model.definition;

public class DefCapeOpenFeatureList extends DefFunctionFeatureList {
}
