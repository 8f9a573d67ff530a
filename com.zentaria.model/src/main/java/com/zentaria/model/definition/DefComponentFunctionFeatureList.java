/*
 * Declares a list definition that adds nothing to DefComponentPropFeatureList and inherits all of
 * its behaviour.
 */
package com.zentaria.model.definition;

public class DefComponentFunctionFeatureList extends DefComponentPropFeatureList {
}
