package com.zentaria.model.definition;

/** Integration rule list node */
public class DefIntRuleList extends DefModelEntityList {}
