package com.zentaria.model.definition;

/** Method call feature node list */
public class DefMethodCallFeatureList  extends DefModelEntityList {}
