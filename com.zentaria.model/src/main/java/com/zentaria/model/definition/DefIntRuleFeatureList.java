package com.zentaria.model.definition;

/** Integration rule feature node list */
public class DefIntRuleFeatureList  extends DefGenericModelEntityList {}
