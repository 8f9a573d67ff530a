package com.zentaria.model.definition;

/** Material model list node */
public class DefMaterialModelList   extends DefModelEntityList {}
