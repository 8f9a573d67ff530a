/*
 * Form feature list that adds nothing to DefModelEntityList.
 */
package com.zentaria.model.definition;

public class DefFormFeatureList extends DefModelEntityList {

}
