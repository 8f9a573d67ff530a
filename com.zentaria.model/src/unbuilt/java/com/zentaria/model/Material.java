/*
 * Declares a material node with information entries, property groups reachable under three names,
 * and chainable identifier and material type setters and getters.
 */
package com.zentaria.model;

/** 
 * Represents a material node.  
 */
public interface Material extends MultiphysicsContributor, PropFeature, StudyContainer  {
    public InformationList info();
    public Information info(String tag);
    public MaterialModelList propertyGroup();
    public MaterialModel propertyGroup(String propertyGroupTag);
    public String identifier();
    public Material identifier(String identifier);
    public String materialType();
    public Material materialType(String type);
    /**
     * materialmodel and materialModel have the same parameters and return types as propertyGroup.
     */
    public MaterialModelList materialmodel();
    public MaterialModel materialmodel(String propertyGroupTag);
    public MaterialModelList materialModel();
    public MaterialModel materialModel(String propertyGroupTag);
}
