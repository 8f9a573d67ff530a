/*
 * Function feature definition reused unchanged for Cape-Open features.
 */
package com.zentaria.model.definition;

public class DefCapeOpenFeature extends DefFunctionFeature {
}
