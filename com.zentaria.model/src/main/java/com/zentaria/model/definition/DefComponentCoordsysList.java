/*
 * Component prop feature list definition reused unchanged for coordinate system lists.
 */
package com.zentaria.model.definition;

public class DefComponentCoordsysList extends DefComponentPropFeatureList {
}
