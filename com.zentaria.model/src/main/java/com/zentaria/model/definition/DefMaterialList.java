package com.zentaria.model.definition;

/** Material list node  */
public class DefMaterialList extends DefPropFeatureList {
}
