package com.zentaria.model.definition;

/** Mesh list node  */
public class DefMeshList extends DefModelEntityList {}
