/*
 * Component prop feature list definition reused unchanged for Cpl lists.
 */
package com.zentaria.model.definition;

public class DefComponentCplList extends DefComponentPropFeatureList {

}
