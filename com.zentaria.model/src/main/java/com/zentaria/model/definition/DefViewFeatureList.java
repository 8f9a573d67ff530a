/*
 * View feature list definition; all of its attributes come unchanged from DefPropFeatureList.
 */
package com.zentaria.model.definition;

public class DefViewFeatureList extends DefPropFeatureList {

}
